/*
 * Shows the user's saved addresses as a checkout list and lets one be chosen as the delivery
 * address. Each row shows the address type and location name. A row is drawn as selected when it
 * is the row last tapped here, or else when its address id matches the "deliveryAddressId"
 * preference. A tap writes that address's location, id, name, type, block and area into
 * LoginPrefManager and clears the pick-up and gift-checkout flags. It then redraws the rows and
 * sends two local broadcasts, so the preference store is the state this list shares with whoever
 * listens.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.AddressList;
import com.app.ahlan.Utils.LoginPrefManager;

import java.util.ArrayList;

public class CheckoutAddressAdapter extends RecyclerView.Adapter<CheckoutAddressAdapter.MyLocAddrViewHolder> {

    private final Context context;
    private LoginPrefManager loginPrefManager;
    private final ArrayList<AddressList> addressLists;
    public MyAddressAdapter.MyAddressAdapterInterface myAddressAdapterInterface;
    public DDProgressBarDialog progressDialog;
    /**
     * Position of the row tapped in this adapter. It is NO_POSITION (-1) until the first tap, so
     * before then only the stored preference decides which row is highlighted.
     */
    private int selectedPos = RecyclerView.NO_POSITION;

    public CheckoutAddressAdapter(Context context, ArrayList<AddressList> addrList) {
        this.context = context;
        this.addressLists = addrList;
        loginPrefManager =new LoginPrefManager(context);
    }

    @NonNull
    @Override
    public MyLocAddrViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_checkout_address, parent, false);
        return new MyLocAddrViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyLocAddrViewHolder holder, int position) {
        AddressList add = addressLists.get(position);
        holder.textViewAddressName.setText(String.valueOf(add.getAddressType()));
        holder.textViewZoneName.setText(String.valueOf(add.getLocationName()));
        // The tapped position wins; otherwise the stored id decides, e.g. an address with id 42 is
        // marked when "deliveryAddressId" holds "42". Every branch sets both the image and the
        // tick visibility because recycled holders keep the previous row's look.
        if (selectedPos == position) {
            holder.imageViewAddNewAddress.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_address_select));
            holder.imageViewAddNewAddressTick.setVisibility(View.VISIBLE);
        } else {
            if (loginPrefManager.getStringValue("deliveryAddressId").equals(String.valueOf(add.getAddressId()))) {
                holder.imageViewAddNewAddress.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_address_select));
                holder.imageViewAddNewAddressTick.setVisibility(View.VISIBLE);
            } else {
                holder.imageViewAddNewAddress.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_address_unselected));
                holder.imageViewAddNewAddressTick.setVisibility(View.GONE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound. The tap is recorded
                // before the preferences are rewritten and the list is redrawn.
                selectedPos = position;
                AddressList add = addressLists.get(position);
                loginPrefManager.setLocIDandName(String.valueOf(add.getLocationId()), add.getLocationName());
                loginPrefManager.setBooleanValue("isPickUpSelected", false);
                loginPrefManager.setGiftCheckout(false);
                // Stored as a string so the id comparison in onBindViewHolder matches it on the
                // next bind.
                loginPrefManager.setStringValue("deliveryAddressId", String.valueOf(add.getAddressId()));
                loginPrefManager.setStringValue("deliveryAddressName", add.getName());
                loginPrefManager.setStringValue("deliveryAddressLocationName", add.getAddressType());
                loginPrefManager.setStringValue("deliveryAddressBlockNumber", add.getBlock());
                loginPrefManager.setStringValue("deliveryArea", add.getLocationName());
                // Redraws every row, which clears the highlight on the previously chosen row as
                // well as drawing the new one.
                notifyDataSetChanged();
                // Both broadcasts go out after the preferences are written, so a receiver that
                // reads them sees the newly chosen address.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("address_selected_store"));
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("addressSelected"));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (addressLists == null) ? 0 : addressLists.size();
    }

    public static class MyLocAddrViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageViewAddNewAddress, imageViewAddNewAddressTick;
        final TextView textViewAddressName, textViewZoneName;

        public MyLocAddrViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewAddNewAddress = itemView.findViewById(R.id.imageViewAddNewAddress);
            imageViewAddNewAddressTick = itemView.findViewById(R.id.imageViewAddNewAddressTick);
            textViewAddressName = itemView.findViewById(R.id.textViewAddressName);
            textViewZoneName = itemView.findViewById(R.id.textViewZoneName);
        }
    }
}
