/*
 * Lists the user's saved delivery addresses inside a DeepDeliveryPopup and, on a tap, opens the
 * deep-linked outlet in RestaurantDetailsActivity for that address. Inactive addresses are greyed
 * out and ignore taps. For an active address, the click compares its id with the stored
 * deliveryAddressId and checks the cart count in ProductRespository. It then either goes straight
 * to saveSelectedAddress, moveNext and dismissing the popup, or first shows a dialog whose confirm
 * button clears the cart and then takes that same path. The preferences written by
 * saveSelectedAddress are what the next tap compares against.
 */
package com.app.ahlan.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.BottomSheets.DeepDeliveryPopup;
import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.Models.deep_linking.DeliveryAddessesItem;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.RestaurantDetailsActivity;

import java.util.ArrayList;

public class DeepDeliveryAddressAdapter extends RecyclerView.Adapter<DeepDeliveryAddressAdapter.CustomViewHolder> {
    private final Context context;
    private ArrayList<DeliveryAddessesItem> deliveryAddresses = new ArrayList<>();
    LoginPrefManager loginPrefManager;
    private final ProductRespository productRespository;


    private final DeepDeliveryPopup deepDeliveryPopup;

    /**
     * The popup is kept so the adapter can dismiss it once the outlet has been opened.
     */
    public DeepDeliveryAddressAdapter(Context context, ArrayList<DeliveryAddessesItem> deliveryAddresses, DeepDeliveryPopup deepDeliveryPopup1) {
        this.context = context;
        this.deliveryAddresses = deliveryAddresses;
        deepDeliveryPopup = deepDeliveryPopup1;
        loginPrefManager = new LoginPrefManager(context);
        productRespository = new ProductRespository();
    }

    @NonNull
    @Override
    public DeepDeliveryAddressAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_delivery_address, null);
        DeepDeliveryAddressAdapter.CustomViewHolder holder = new DeepDeliveryAddressAdapter.CustomViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        DeliveryAddessesItem obj = deliveryAddresses.get(position);

        holder.textViewAddressTitle.setText(obj.getAddressType());
        holder.textViewAddressDetail.setText(obj.getLocationName());


        holder.itemView.setOnClickListener(v -> {

        });

        // Only the status string "active" counts as selectable; any other value paints both layers
        // in the divider color, and the click listener below then does nothing for that row.
        if (obj.getStatus().equals("active")) {
            holder.childBg.setBackgroundColor(context.getResources().getColor(R.color.white_color, context.getTheme()));
            holder.parentBg.setBackgroundColor(context.getResources().getColor(android.R.color.transparent, context.getTheme()));
        } else {
            holder.parentBg.setBackgroundColor(context.getResources().getColor(R.color.colorDivider, context.getTheme()));
            holder.childBg.setBackgroundColor(context.getResources().getColor(R.color.colorDivider, context.getTheme()));
        }


        // This listener replaces the one set above, since a view holds a single click listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (obj.getStatus().equals("active")) {
                    String lastSelectedId = loginPrefManager.getStringValue("deliveryAddressId");

                    // The new address is saved only when the outlet is opened, so it is not
                    // selected if the clear-cart dialog is cancelled.
                    // For the same address as before, the cart is kept and the outlet opens
                    // without asking. A different address with items in the cart needs
                    // confirmation first.
                    if (lastSelectedId.equals(String.valueOf(obj.getAddressId()))) {
                        saveSelectedAddress(obj);
                        moveNext(obj);
                        deepDeliveryPopup.dismiss();

                    } else if (productRespository.getCartCount() > 0) {
                        CartClearConfDialog(obj);
                    } else {
                        saveSelectedAddress(obj);
                        moveNext(obj);
                        deepDeliveryPopup.dismiss();
                    }

                }

            }
        });
    }

    /**
     * Non-static holder keeping the two background layers tinted by status and the two text lines.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout childBg;
        RelativeLayout parentBg;
        TextView textViewAddressTitle;
        TextView textViewAddressDetail;


        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            childBg = itemView.findViewById(R.id.childBg);
            parentBg = itemView.findViewById(R.id.parentBg);
            textViewAddressTitle = itemView.findViewById(R.id.textViewAddressTitle);
            textViewAddressDetail = itemView.findViewById(R.id.textViewAddressDetail);
        }
    }

    /**
     * Asks before switching addresses while the cart has items, naming the cart's outlet through
     * the string's format placeholder. Cancelling only closes the dialog, so the previous address
     * stays stored and the popup stays open. Confirming clears the cart, then saves the address,
     * opens the outlet and dismisses the popup.
     */
    private void CartClearConfDialog(DeliveryAddessesItem obj) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(context.getResources().getString(R.string.prod_det_cart_conf_dialog_tit_txt));
        builder.setMessage(String.format("" + context.getResources().getString(R.string.prod_det_cart_conf_dialog_msg_txt), productRespository.getOutletName()));
        builder.setNegativeButton(context.getResources().getString(R.string.prod_det_cart_conf_dialog_cancel_txt), (dialog, i) -> dialog.dismiss());
        builder.setPositiveButton(context.getResources().getString(R.string.filter_menu_clear_all_txt), (dialogInterface, i) -> {
            productRespository.ClearCart(context);
            saveSelectedAddress(obj);
            moveNext(obj);
            deepDeliveryPopup.dismiss();
        });
        builder.show();
    }

    /**
     * Writes the chosen address as the current location and switches the app to delivery by
     * setting isPickUpSelected to false. The stored deliveryAddressId is what the click handler
     * compares with on the next tap. deliveryAddressLocationName receives the address type, the
     * same value shown as the row title.
     */
    private void saveSelectedAddress(DeliveryAddessesItem obj) {
        loginPrefManager.setLocIDandName(String.valueOf(obj.getLocationId()), obj.getLocationName());
        loginPrefManager.setBooleanValue("isPickUpSelected", false);
        loginPrefManager.setStringValue("deliveryAddressId", String.valueOf(obj.getAddressId()));
        loginPrefManager.setStringValue("deliveryAddressName", obj.getAddress());
        loginPrefManager.setStringValue("deliveryAddressLocationName", obj.getAddressType());
        loginPrefManager.setStringValue("deliveryAddressBlockNumber", obj.getBlock());
    }

    /**
     * Opens the outlet from the deep link with the address's location and city.
     */
    private void moveNext(DeliveryAddessesItem obj) {
        Intent provider = new Intent(context, RestaurantDetailsActivity.class);
        provider.putExtra("outlet_id", obj.getBranchId());
        provider.putExtra("location_id", obj.getLocationId());
        provider.putExtra("city_id", obj.getCityId());
        // Enables ordering in the opened outlet screen.
        provider.putExtra("isOrderEnabled", true);
        context.startActivity(provider);

    }

    /**
     * A null list shows no rows instead of throwing.
     */
    @Override
    public int getItemCount() {
        if (deliveryAddresses != null) {
            return deliveryAddresses.size();
        } else {
            return 0;
        }
    }
}
