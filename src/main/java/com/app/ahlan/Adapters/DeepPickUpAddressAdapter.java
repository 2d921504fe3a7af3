/*
 * Lists pickup zones inside a DeepPickUpPopUp and, on a tap, switches the app to pickup at that
 * zone and opens the deep-linked outlet in RestaurantDetailsActivity. Rows use the ViewHolder of
 * AdapterPickupStoreList and show the zone name. The click asks before clearing the cart only when
 * the zone differs from the stored location id, the cart has items and pickup is not already the
 * selected mode. Every other case goes straight to moveNext, which saves the zone, clears the
 * stored delivery address, dismisses the popup and starts the activity.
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

import com.app.ahlan.BottomSheets.DeepPickUpPopUp;
import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.Models.deep_linking.PickupCitiesItem;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.RestaurantDetailsActivity;

import java.util.ArrayList;

public class DeepPickUpAddressAdapter extends RecyclerView.Adapter<AdapterPickupStoreList.ViewHolder> {

    Context context;
    DeepPickUpPopUp pick;
    ArrayList<PickupCitiesItem> ZoneArrayList;
    LoginPrefManager loginPrefManager;
    private final ProductRespository productRespository;

    public DeepPickUpAddressAdapter(Context context, DeepPickUpPopUp pickUpPopUp, ArrayList<PickupCitiesItem> ZoneArrayList) {
        this.context = context;
        pick = pickUpPopUp;
        this.ZoneArrayList = ZoneArrayList;
        loginPrefManager = new LoginPrefManager(context);
        productRespository = new ProductRespository();
    }

    @NonNull
    @Override
    public AdapterPickupStoreList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_pick_up_store, null);
        AdapterPickupStoreList.ViewHolder holder = new AdapterPickupStoreList.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterPickupStoreList.ViewHolder holder, int position) {
        PickupCitiesItem obj = ZoneArrayList.get(position);

        holder.textViewStoreTitle.setText(obj.getZoneName());


        // Example: with stored location "12", tapped zone 15, three cart items and
        // isPickUpSelected false, the dialog shows; the same tap while pickup is already selected
        // keeps the cart and opens the outlet.
        holder.itemView.setOnClickListener(v -> {
            if (!loginPrefManager.getLocID().equals(String.valueOf(obj.getZid()))) {
                if (productRespository.getCartCount() > 0 && !loginPrefManager.getBooleanValue("isPickUpSelected")) {
                    CartClearConfDialog(obj);
                }else
                {
                    moveNext(obj);
                }
            } else {
                // Tapping the zone already stored as the location never touches the cart.
                moveNext(obj);
            }
        });
    }

    /**
     * Cancelling leaves preferences untouched and the popup open; confirming clears the cart
     * before moveNext, so the outlet opens with an empty cart.
     */
    private void CartClearConfDialog(PickupCitiesItem obj) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(context.getResources().getString(R.string.prod_det_cart_conf_dialog_tit_txt));
        builder.setMessage(String.format("" + context.getResources().getString(R.string.prod_det_cart_conf_dialog_msg_txt), productRespository.getOutletName()));
        builder.setNegativeButton(context.getResources().getString(R.string.prod_det_cart_conf_dialog_cancel_txt), (dialog, i) -> dialog.dismiss());
        builder.setPositiveButton(context.getResources().getString(R.string.filter_menu_clear_all_txt), (dialogInterface, i) -> {
            productRespository.ClearCart(context);
            moveNext(obj);
        });
        builder.show();
    }

    /**
     * All preference writes happen here, so a cancelled dialog changes nothing. The delivery keys
     * are set to empty strings so no delivery address stays selected alongside the pickup zone.
     */
    private void moveNext(PickupCitiesItem obj) {
        loginPrefManager.setLocIDandName(String.valueOf(obj.getZid()), obj.getZoneName());
        loginPrefManager.setBooleanValue("isPickUpSelected", true);
        loginPrefManager.setStringValue("deliveryAddressName", "");
        loginPrefManager.setStringValue("deliveryAddressLocationName", "");
        loginPrefManager.setStringValue("deliveryArea", "");
        loginPrefManager.setStringValue("deliveryAddressId", "");
        loginPrefManager.setStringValue("deliveryAddressBlockNumber", "");


        Intent provider = new Intent(context, RestaurantDetailsActivity.class);
        provider.putExtra("outlet_id", obj.getBranchId());
        provider.putExtra("location_id", obj.getZid());
        // The city id is a fixed value rather than one taken from the item.
        provider.putExtra("city_id", 73);
        provider.putExtra("isOrderEnabled", true);
        // The popup is dismissed before the activity starts.
        pick.dismiss();
        context.startActivity(provider);
    }


    @Override
    public int getItemCount() {
        return ZoneArrayList == null ? 0 : ZoneArrayList.size();
    }

    /**
     * Holder with only the store title text view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textViewStoreTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewStoreTitle = itemView.findViewById(R.id.textViewStoreTitle);
        }
    }
}
