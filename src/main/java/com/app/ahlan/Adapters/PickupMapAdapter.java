/*
 * Binds a list of restaurant outlets into map-list rows and opens an outlet's details screen when
 * a row is tapped. Each bind reads the shared "isPickUpSelected" preference through
 * LoginPrefManager to switch between delivery and pickup visuals, and formats the minimum order
 * and delivery fee as currency. A tap on a closed outlet checks the cart held in
 * RestaurantListingActivity.myProductRepository; if the cart has items, a confirmation dialog
 * clears it before navigating. The list is kept by reference, so rows reflect whatever the
 * caller's list holds at bind and click time.
 */
package com.app.ahlan.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.RestaurantModel;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.RestaurantDetailsActivity;
import com.app.ahlan.activities.RestaurantListingActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PickupMapAdapter extends RecyclerView.Adapter<PickupMapAdapter.ViewHolder> {
    /**
     * Created from the adapter's context. It is read on every bind and click for the pickup flag,
     * and on every bind for currency formatting.
     */
    public LoginPrefManager loginPrefManager;
    Context context;
    ArrayList<RestaurantModel> arrayList;
    public DDProgressBarDialog progressDialog;
    /**
     * Not shown in rows. It is only forwarded as an extra to the details screen on every
     * navigation path.
     */
    private final String deliveryAddressBlockNumber;

    public PickupMapAdapter(Context context, ArrayList<RestaurantModel> arrayList, String deliveryAddressBlockNumber) {
        this.context = context;
        this.arrayList = arrayList;
        this.loginPrefManager = new LoginPrefManager(context);
        this.deliveryAddressBlockNumber = deliveryAddressBlockNumber;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.restaurant_map_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding sets each view on both branches because rows are recycled. A value left unset
        // here would carry over from the outlet that previously used this holder.
        RestaurantModel venderListModel = arrayList.get(position);

        // TextUtils.isEmpty treats both null and "" as empty, so either hides the offer badge
        // entirely.
        if (TextUtils.isEmpty(venderListModel.getOfferText())) {
            holder.offerValueText.setVisibility(View.GONE);
        } else {
            holder.offerValueText.setVisibility(View.VISIBLE);
            holder.offerValueText.setText(venderListModel.getOfferText());
        }

        holder.restaurant_delivery_mins.setText(venderListModel.getDeliveryTime());

        // Any exception from the image load or the name update is rethrown unchecked, so binding
        // stops instead of leaving a half-filled row.
        try {
            Glide.with(context)
                    .load(venderListModel.getSecondImage())
                    .centerCrop()
                    .into(holder.restaurant_image);

            holder.restaurant_name.setText(venderListModel.getOutletsName());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // The pickup flag uses INVISIBLE rather than GONE, so the time icon and minutes keep their
        // space and the row layout does not shift between modes.
        if (!loginPrefManager.getBooleanValue("isPickUpSelected")) {
            holder.deliveryTypeImage.setVisibility(View.VISIBLE);
            holder.restaurant_delivery_mins.setVisibility(View.VISIBLE);
            holder.minLabel.setVisibility(View.VISIBLE);
        } else {
            holder.deliveryTypeImage.setVisibility(View.INVISIBLE);
            holder.restaurant_delivery_mins.setVisibility(View.INVISIBLE);
            holder.minLabel.setVisibility(View.INVISIBLE);
        }

        // An open value of 0 marks the outlet as closed. Any other value is treated as open. The
        // timeLayout visibility set here is overwritten by the pickup check further down, so in
        // delivery mode the time row ends up VISIBLE even for closed outlets.
        if (venderListModel.getOpenRestaurant() == 0) {
            holder.timeLayout.setVisibility(View.GONE);
            holder.closedTextBottom.setText(venderListModel.getClosedTextEnglish());
            holder.closedTextView.setVisibility(View.VISIBLE);
            holder.closedImage.setVisibility(View.VISIBLE);
        } else {
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.closedImage.setVisibility(View.GONE);
            holder.closedTextView.setVisibility(View.GONE);
            // Clears any color filter left on a recycled image so an open outlet's picture shows
            // normally.
            holder.restaurant_image.setColorFilter(null);
        }


        holder.restaurant_cuisines_name.setText(venderListModel.getCuisineName());
        // The minimum order string is parsed as a float, so a non-numeric value throws
        // NumberFormatException during binding. The formatted result then has every "H" character
        // removed.
        holder.valueMinimumOrder.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(venderListModel.getMinimumOrderAmount()))).toString().replace("H", ""));
        String deliveryMin = "";
        // The fee is normalised through Float's string form before comparing. "0", "0.00" and
        // "0.000" all print as "0.0" and count as free, while "2.500" prints as "2.5" and shows a
        // paid fee.
        if (!String.valueOf(Float.parseFloat(venderListModel.getDeliveryCostFixed())).equals("0.0") && !String.valueOf(Float.parseFloat(venderListModel.getDeliveryCostFixed())).equals("0") && !String.valueOf(Float.parseFloat(venderListModel.getDeliveryCostFixed())).equals("0.000")) {
            holder.deliveryFeesText.setText(context.getString(R.string.delivery_fees));
            holder.deliveryFeesText.setTypeface(null, Typeface.NORMAL);
            // The typeface is reset to NORMAL because a recycled row may still be bold from a
            // free-delivery outlet.
            deliveryMin = String.valueOf(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(venderListModel.getDeliveryCostFixed()))));
        } else {
            // No delivery cost: show a bold "free delivery" label instead of an amount
            deliveryMin = context.getString(R.string.custom_free);
            holder.deliveryFeesText.setTypeface(null, Typeface.BOLD);
            holder.deliveryFeesText.setText(context.getString(R.string.custom_delivery));
        }
        // The same "H" stripping as the minimum order applies to the fee. The free label goes
        // through it too.
        holder.valueDeliveryFees.setText(deliveryMin.replace("H", ""));
        holder.valueAhlanCredit.setText(venderListModel.getAhlanCredit() + "%");
        // Only the exact string "0" gives the light-blue background. Any other flag value, such as
        // "1", selects the red one.
        if (venderListModel.getAhlanCreditRedFlag().equals("0")) {
            holder.ahlanCreditLayout.setBackgroundResource(R.drawable.rounded_light_blue);
        } else {
            holder.ahlanCreditLayout.setBackgroundResource(R.drawable.rounded_filled_red);
        }

        // Runs last, so its visibility for timeLayout wins over the open/closed branch above.
        // Pickup mode also swaps the icon and hides the price row.
        if (loginPrefManager.getBooleanValue("isPickUpSelected")) {
            holder.timeLayout.setVisibility(View.GONE);
            holder.deliveryTypeImage.setImageResource(R.drawable.ic_pickup_time);
            holder.linearLayoutPrice.setVisibility(View.GONE);
        } else {
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.linearLayoutPrice.setVisibility(View.VISIBLE);
            holder.deliveryTypeImage.setImageResource(R.drawable.ic_delivery_time);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView restaurant_image, restaurant_logo, deliveryTypeImage, closedImage;
        TextView offerValueText, minLabel, closedTextBottom, deliveryFeesText, valueMinimumOrder, restaurant_name, restaurant_cuisines_name, valueDeliveryFees, valueAhlanCredit;
        LinearLayout closedTextView, ahlanCreditLayout, timeLayout, linearLayoutPrice;
        TextView restaurant_delivery_mins;

        public ViewHolder(View itemView) {
            super(itemView);
            restaurant_image = itemView.findViewById(R.id.restaurant_image);
            restaurant_logo = itemView.findViewById(R.id.restaurant_logo);
            deliveryTypeImage = itemView.findViewById(R.id.deliveryTypeImage);
            closedImage = itemView.findViewById(R.id.closedImage);
            offerValueText = itemView.findViewById(R.id.offerValueText);
            closedTextBottom = itemView.findViewById(R.id.closedTextBottom);
            deliveryFeesText = itemView.findViewById(R.id.deliveryFeesText);
            restaurant_name = itemView.findViewById(R.id.restaurant_name);
            minLabel = itemView.findViewById(R.id.minLabel);
            closedTextView = itemView.findViewById(R.id.closedTextView);
            restaurant_cuisines_name = itemView.findViewById(R.id.restaurant_cuisines_name);
            valueAhlanCredit = itemView.findViewById(R.id.valueAhlanCredit);
            valueDeliveryFees = itemView.findViewById(R.id.valueDeliveryFees);
            restaurant_delivery_mins = itemView.findViewById(R.id.restaurant_delivery_mins);
            ahlanCreditLayout = itemView.findViewById(R.id.ahlanCreditLayout);
            timeLayout = itemView.findViewById(R.id.timeLayout);
            linearLayoutPrice = itemView.findViewById(R.id.linearLayoutPrice);
            valueMinimumOrder = itemView.findViewById(R.id.valueMinimumOrder);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is returned when the row is being removed or the data has changed and
            // the layout has not caught up. Reading the list then could hit the wrong index, so
            // the tap is ignored.
            if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {

                // Only closed outlets check the cart. Open outlets always go straight to the
                // details screen without asking.
                if (arrayList.get(getAbsoluteAdapterPosition()).getOpenRestaurant() == 0) {
                    // Closed restaurant with items in the cart: ask before clearing the cart
                    if (RestaurantListingActivity.myProductRepository.getCartCount() > 0) {
                        CartClearConfDialog();
                    } else {
                        Intent i = new Intent(context, RestaurantDetailsActivity.class);
                        // Prefixing with "" turns each value into a String extra. A null value
                        // arrives as the text "null".
                        i.putExtra("vender_name", "" + arrayList.get(getAbsoluteAdapterPosition()).getOutletsName());
                        i.putExtra("vender_id", "" + arrayList.get(getAbsoluteAdapterPosition()).getVendorsId());
                        i.putExtra("outlet_id", "" + arrayList.get(getAbsoluteAdapterPosition()).getOutletsId());
                        i.putExtra("deliveryAddressBlockNumber", deliveryAddressBlockNumber);
                        i.putExtra("estimatedTime", arrayList.get(getAbsoluteAdapterPosition()).getDeliveryTime());
                        // The current pickup flag is sent so the details screen opens in the same
                        // mode as this list.
                        i.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                        context.startActivity(i);
                    }
                } else {
                    Intent i = new Intent(context, RestaurantDetailsActivity.class);
                    i.putExtra("vender_name", "" + arrayList.get(getAbsoluteAdapterPosition()).getOutletsName());
                    i.putExtra("vender_id", "" + arrayList.get(getAbsoluteAdapterPosition()).getVendorsId());
                    i.putExtra("outlet_id", "" + arrayList.get(getAbsoluteAdapterPosition()).getOutletsId());
                    i.putExtra("deliveryAddressBlockNumber", deliveryAddressBlockNumber);
                    i.putExtra("estimatedTime", arrayList.get(getAbsoluteAdapterPosition()).getDeliveryTime());

                    i.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                    context.startActivity(i);
                }

            }

        }

        private void CartClearConfDialog() {
            // The outlet is taken when the dialog is built, not when the button is pressed.
            final RestaurantModel restaurantModel = arrayList.get(getAbsoluteAdapterPosition());
            AlertDialog alertDialog;
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

            builder.setTitle(context.getResources().getString(R.string.prod_det_cart_conf_dialog_tit_txt));

            // The message names the outlet whose items are in the cart, read from the repository,
            // not the outlet being opened.
            builder.setMessage(String.format(context.getResources().getString(R.string.prod_det_cart_conf_dialog_msg_txt), RestaurantListingActivity.myProductRepository.getOutletName()));


            // Cancel only closes the dialog. The cart is left as it was and no screen is opened.
            builder.setNegativeButton(context.getResources().getString(R.string.prod_det_cart_conf_dialog_cancel_txt), (dialog, which) -> dialog.dismiss());

            builder.setPositiveButton(context.getResources().getString(R.string.filter_menu_clear_all_txt), (dialog, which) -> {
                // The cart is cleared before the details screen starts. The row is taken when the
                // dialog opens, so later list changes do not alter which outlet is opened.
                RestaurantListingActivity.myProductRepository.ClearCart(context);
                dialog.dismiss();
                Intent i = new Intent(context, RestaurantDetailsActivity.class);
                i.putExtra("vender_name", "" + restaurantModel.getOutletsName());
                i.putExtra("vender_id", "" + restaurantModel.getVendorsId());
                i.putExtra("deliveryAddressBlockNumber", deliveryAddressBlockNumber);
                i.putExtra("outlet_id", "" + restaurantModel.getOutletsId());

                i.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                context.startActivity(i);
            });

            // The dialog uses the device-default light alert theme passed to the builder, and is
            // shown immediately from the tap.
            alertDialog = builder.create();
            alertDialog.show();
        }
    }

}
