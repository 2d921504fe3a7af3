/*
 * Lists pickup zones inside a PickUpPop sheet. On a tap, it stores that zone as the current
 * location in pickup mode and opens RestaurantListingActivity. A confirmation dialog comes first
 * when the tap would switch zones while the cart has items and pickup mode is off. Cancelling it
 * changes nothing, and confirming clears the cart. moveNext then writes the zone, sets pickup
 * mode, blanks the stored delivery address fields, dismisses the sheet and starts the listing.
 */
package com.app.ahlan.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.BottomSheets.PickUpPop;
import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.Models.home.Zone;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.RestaurantListingActivity;

import java.util.ArrayList;

public class AdapterPickupStoreList extends RecyclerView.Adapter<AdapterPickupStoreList.ViewHolder> {

    Context context;
    PickUpPop pick;

   ArrayList<Zone> ZoneArrayList;
    LoginPrefManager loginPrefManager;
    private final ProductRespository productRespository;

    public AdapterPickupStoreList(Context context, PickUpPop pickUpPop, ArrayList<Zone> zoneArrayList) {
        this.context = context;
        pick = pickUpPop;
        ZoneArrayList=zoneArrayList;
        loginPrefManager = new LoginPrefManager(context);
        productRespository = new ProductRespository();

    }


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating without a parent drops the layout_ attributes of the row's root view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_pick_up_store, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Zone location = ZoneArrayList.get(position);
        holder.textViewStoreTitle.setText(location.getZoneName());

        holder.itemView.setOnClickListener(v -> {

            // The dialog is needed only when all three conditions hold. For example, stored id
            // "3", tapped zid 5, two cart items and pickup off lead to the dialog. The same tap
            // with pickup already on goes straight to moveNext.
            if (!loginPrefManager.getLocID().equals(String.valueOf(location.getZid())) &&
                    productRespository.getCartCount() > 0 && !loginPrefManager.getBooleanValue("isPickUpSelected")) {
                CartClearConfDialog(location);
            } else {
                moveNext(location);
            }

        });

    }

    private void CartClearConfDialog(Zone location) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, 5);
        dialog.setTitle(context.getResources().getString(R.string.prod_det_cart_conf_dialog_tit_txt));
        // The message is formatted with the outlet name that productRespository reports for the
        // current cart.
        dialog.setMessage("" + String
                .format(context.getResources().getString(R.string.prod_det_cart_conf_dialog_msg_txt),
                        productRespository.getOutletName()));
        dialog.setNegativeButton(context.getResources().getString(R.string.prod_det_cart_conf_dialog_cancel_txt), (dialog1, which) -> {
            dialog1.dismiss();
        });
        dialog.setPositiveButton(context.getResources().getString(R.string.filter_menu_clear_all_txt), (dialog12, which) -> {
            // The cart is cleared before moveNext, so the new zone starts with an empty cart.
            productRespository.ClearCart(context);

            moveNext(location);


        });
        dialog.show();
    }

    private void moveNext(Zone item) {
        loginPrefManager.setLocIDandName(String.valueOf(item.getZid()), item.getZoneName());
        loginPrefManager.setBooleanValue("isPickUpSelected", true);
        // The stored delivery address fields are set to empty strings, so none of the earlier
        // delivery address stays stored alongside pickup mode.
        loginPrefManager.setStringValue("deliveryAddressName", "");
        loginPrefManager.setStringValue("deliveryAddressLocationName", "");
        loginPrefManager.setStringValue("deliveryArea", "");
        loginPrefManager.setStringValue("deliveryAddressId", "");
        loginPrefManager.setStringValue("deliveryAddressBlockNumber", "");
        Intent intent = new Intent(context, RestaurantListingActivity.class);
        // The sheet is dismissed before the listing activity starts.
        pick.dismiss();
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {


        // A null list counts as zero rows.
        return ZoneArrayList == null ? 0 : ZoneArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewStoreTitle;


        public ViewHolder(View v) {
            super(v);
            textViewStoreTitle = v.findViewById(R.id.textViewStoreTitle);

        }
    }
}
