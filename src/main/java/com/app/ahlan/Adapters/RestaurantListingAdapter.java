/*
 * Fills each row of a scrollable outlet list from a RestaurantModel and opens the matching outlet
 * screen when a row is tapped. The adapter keeps its own copy of the list, which the constructor
 * and searchFilter set. onBindViewHolder reads that list by position, and the holder's click
 * handler reads it again by the holder's current position. Preferences read through
 * LoginPrefManager set how money is formatted, whether the delivery fee shows, and whether a tap
 * goes to the store or the restaurant screen. When the cart check fails, a tap first shows a
 * confirmation dialog that can clear the shared cart.
 */
package com.app.ahlan.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.RestaurantModel;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.activities.RestaurantDetailsActivity;
import com.app.ahlan.activities.RestaurantListingActivity;
import com.app.ahlan.activities.StoreListingActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are recycled, so every bind sets visibility both ways for each optional view rather than
 * relying on the layout defaults.
 */
public class RestaurantListingAdapter extends RecyclerView.Adapter<RestaurantListingAdapter.MenuRestaurantsHolder> {
    /**
     * Replaced rather than mutated by searchFilter; each replacement is a fresh ArrayList.
     */
    private ArrayList<RestaurantModel> restaurantList;
    private final Context context;
    /**
     * Only forwarded as an intent extra to the restaurant details screen; binding never reads it.
     */
    private final String deliveryAddressBlockNumber;
    /**
     * When true, every row hides delivery time, delivery fee and the closed overlay, whatever the
     * outlet's open flag says.
     */
    private final boolean guestCheckout;
    public LoginPrefManager loginPrefManager;
    public DDProgressBarDialog progressDialog;


    public RestaurantListingAdapter(Context context, ArrayList<RestaurantModel> restaurantList, String block, boolean guestCheckout) {
        this.context = context;
        this.deliveryAddressBlockNumber = block;
        progressDialog = new DDProgressBarDialog(context);
        loginPrefManager = new LoginPrefManager(context);
        // Copies the caller's list, so adding or removing items in the original later does not
        // change what the adapter shows.
        this.restaurantList = new ArrayList<>(restaurantList);
        this.guestCheckout = guestCheckout;
    }


    @Override
    public long getItemId(int position) {
        // Derives the row id from the hash of the outlet id, so the id follows the outlet rather
        // than its position; two outlets whose ids hash alike get the same item id.
        return restaurantList.get(position).getOutletsId().hashCode();
    }

    @Override
    public MenuRestaurantsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.restaurant_item, parent, false);
        return new MenuRestaurantsHolder(view);
    }


    @Override
    public void onBindViewHolder(MenuRestaurantsHolder holder, int position) {
        // Every step below runs inside one try, so an exception such as a malformed amount string
        // ends binding for this row at that step and is only logged; fields after it keep whatever
        // the recycled holder last showed.
        try {
            RestaurantModel restaurantModel = restaurantList.get(position);

            // TextUtils.isEmpty treats null and "" alike, so either one hides the offer label.
            if (TextUtils.isEmpty(restaurantModel.getOfferText())) {
                holder.offerValueText.setVisibility(View.GONE);
            } else {
                holder.offerValueText.setVisibility(View.VISIBLE);
                holder.offerValueText.setText(restaurantModel.getOfferText());
            }

            holder.restaurant_delivery_mins.setText(restaurantModel.getDeliveryTime());

            try {
                Glide.with(context).load(restaurantModel.getSecondImage()).placeholder(R.drawable.restaurant_place).error(R.drawable.restaurant_place).centerCrop().into(holder.restaurant_image);
                Glide.with(context).load(restaurantModel.getFeaturedImage()).placeholder(R.drawable.logo_place).error(R.drawable.logo_place).centerCrop().into(holder.restaurant_logo);

            } catch (Exception e) {
                // A Glide failure is rethrown unchecked, which the outer catch then logs, skipping
                // the rest of this row's binding.
                throw new RuntimeException(e);
            }

            holder.restaurant_name.setText(Utils.capWordFirstLetter(restaurantModel.getOutletsName()));

            // Guest mode also clears the image color filter and hides the closed overlay
            // regardless of the open flag.
            if (guestCheckout) {
                holder.timeLayout.setVisibility(View.GONE);
                holder.deliveryFee.setVisibility(View.GONE);
                holder.closedImage.setVisibility(View.GONE);
                holder.closedTextView.setVisibility(View.GONE);
                holder.restaurant_image.setColorFilter(null);

            } else {
                holder.timeLayout.setVisibility(View.VISIBLE);
                holder.deliveryFee.setVisibility(View.VISIBLE);
                // An open flag of 0 replaces the delivery time with the closed overlay and its two
                // status lines; any other value counts as open.
                if (restaurantModel.getOpenRestaurant() == 0) {
                    holder.timeLayout.setVisibility(View.GONE);
                    holder.closedTextView.setVisibility(View.VISIBLE);
                    holder.closedImage.setVisibility(View.VISIBLE);
                    holder.closedTextTop.setText(restaurantModel.getStatusTextOne());
                    holder.closedTextBottom.setText(restaurantModel.getStatusTextTwo());

                } else {
                    holder.closedImage.setVisibility(View.GONE);
                    holder.closedTextView.setVisibility(View.GONE);
                    holder.restaurant_image.setColorFilter(null);
                }
            }

            holder.restaurant_cuisines_name.setText(restaurantModel.getCuisineName());
            // The amount string is parsed as a float, formatted by LoginPrefManager, and every "H"
            // character is stripped from the result; a non-numeric amount throws
            // NumberFormatException here.
            holder.valueMinimumOrder.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(restaurantModel.getMinimumOrderAmount()))).toString().replace("H", ""));

            // A fixed cost that parses to exactly 0 shows the localized free label on a red
            // background; for example "0.00" takes this branch, while "0.5" shows the formatted
            // amount on dark blue.
            if (Double.parseDouble(restaurantModel.getDeliveryCostFixed()) == 0) {
                String free = context.getString(R.string.free);
                holder.valueDeliveryFees.setText(free);
                holder.deliveryFee.setBackground(context.getResources().getDrawable(R.drawable.rounded_filled_red, null));

            } else {
                String deliveryCharges = String.valueOf(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(restaurantModel.getDeliveryCostFixed()))));
                holder.valueDeliveryFees.setText(deliveryCharges.replace("H", ""));
                holder.deliveryFee.setBackground(context.getResources().getDrawable(R.drawable.dark_blue_round, null));
            }

            // Appends a percent sign to the raw credit value, so 5 shows as "5%".
            holder.valueAhlanCredit.setText(restaurantModel.getAhlanCredit() + "%");


            // Only the exact string "0" gives the light blue background; any other string,
            // including "", gives red.
            if (restaurantModel.getAhlanCreditRedFlag().equals("0")) {
                holder.ahlanCreditLayout.setBackgroundResource(R.drawable.rounded_light_blue);
            } else {
                holder.ahlanCreditLayout.setBackgroundResource(R.drawable.rounded_filled_red);
            }

            // Must run after the branches above that make the fee visible, since pickup mode hides
            // it for every row, guest or not.
            if (loginPrefManager.getBooleanValue("isPickUpSelected")) {
                holder.deliveryFee.setVisibility(View.GONE);
            }

            if (restaurantModel.getBadgeIdsList() != null && restaurantModel.getBadgeIdsList().size() > 0) {
                // A new layout manager and badge adapter are built on every bind, so a recycled
                // holder never keeps the previous outlet's badges.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                holder.badgeList.setLayoutManager(linearLayoutManager);
                BadgeListAdapter badgeListAdapter = new BadgeListAdapter(restaurantModel.getBadgeIdsList());
                holder.badgeList.setAdapter(badgeListAdapter);
                holder.badgeList.setVisibility(View.VISIBLE);
            } else {
                holder.badgeList.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
        }
    }


    @Override
    public int getItemCount() {
        // Reports zero rows when no list is set.
        return restaurantList == null ? 0 : restaurantList.size();
    }

    /**
     * Replaces the whole list with a copy of the filtered results and redraws every row; the
     * previous list is dropped, so each call must pass the complete set to be shown.
     */
    public void searchFilter(List<RestaurantModel> filterRestaurants) {
        restaurantList = new ArrayList<>();
        restaurantList.addAll(filterRestaurants);
        notifyDataSetChanged();
    }

    public class MenuRestaurantsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView restaurant_image, deliveryTypeImage, restaurant_logo, closedImage;
        private final TextView restaurant_name, restaurant_cuisines_name, restaurant_delivery_mins, valueMinimumOrder,
                valueDeliveryFees, valueAhlanCredit, closedTextBottom, closedTextTop, deliveryFeesText,
                offerValueText, minLabel;
        private final LinearLayout ahlanCreditLayout, timeLayout, deliveryFee, closedTextView;
        private final RecyclerView badgeList;


        public MenuRestaurantsHolder(View itemView) {
            super(itemView);

            minLabel = itemView.findViewById(R.id.minLabel);
            ahlanCreditLayout = itemView.findViewById(R.id.ahlanCreditLayout);
            offerValueText = itemView.findViewById(R.id.offerValueText);
            deliveryFee = itemView.findViewById(R.id.deliveryFee);
            deliveryTypeImage = itemView.findViewById(R.id.deliveryTypeImage);
            deliveryFeesText = itemView.findViewById(R.id.deliveryFeesText);
            closedImage = itemView.findViewById(R.id.closedImage);
            closedTextView = itemView.findViewById(R.id.closedTextView);
            valueDeliveryFees = itemView.findViewById(R.id.valueDeliveryFees);
            valueMinimumOrder = itemView.findViewById(R.id.valueMinimumOrder);
            valueAhlanCredit = itemView.findViewById(R.id.valueAhlanCredit);
            timeLayout = itemView.findViewById(R.id.timeLayout);
            restaurant_logo = itemView.findViewById(R.id.restaurant_logo);
            restaurant_image = itemView.findViewById(R.id.restaurant_image);
            restaurant_name = itemView.findViewById(R.id.restaurant_name);
            restaurant_cuisines_name = itemView.findViewById(R.id.restaurant_cuisines_name);
            restaurant_delivery_mins = itemView.findViewById(R.id.restaurant_delivery_mins);
            closedTextBottom = itemView.findViewById(R.id.closedTextBottom);
            closedTextTop = itemView.findViewById(R.id.closedTextTop);
            badgeList = itemView.findViewById(R.id.badgeList);

            // The whole row is the tap target, and the listener is the holder itself so onClick
            // can read its own adapter position.
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // Ignores taps that arrive while the row has no adapter position, such as during
            // removal.
            if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                // Ask before clearing a cart that holds items from another outlet
                if (restaurantList == null || restaurantList.get(getAbsoluteAdapterPosition()) == null || RestaurantListingActivity.myProductRepository == null || RestaurantListingActivity.myProductRepository.getCartCount() <= 0 || RestaurantListingActivity.myProductRepository.getOutLetID(String.valueOf(restaurantList.get(getAbsoluteAdapterPosition()).getOutletsId()))) {
                    // isStoreSelected picks the screen. The store listing gets only the outlet id
                    // and a false deep-link flag. Restaurant details also gets the name, vendor
                    // id, block number, estimated time and pickup flag.
                    if (loginPrefManager.getBooleanValue("isStoreSelected")) {
                        Intent intent = new Intent(context, StoreListingActivity.class);
                        intent.putExtra("outlet_id", restaurantList.get(getAbsoluteAdapterPosition()).getOutletsId() + "");
                        intent.putExtra("isDeepLink", false);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, RestaurantDetailsActivity.class);
                        intent.putExtra("vender_name", restaurantList.get(getAbsoluteAdapterPosition()).getOutletsName() + "");
                        intent.putExtra("vender_id", restaurantList.get(getAbsoluteAdapterPosition()).getVendorsId() + "");
                        intent.putExtra("outlet_id", restaurantList.get(getAbsoluteAdapterPosition()).getOutletsId() + "");
                        intent.putExtra("deliveryAddressBlockNumber", deliveryAddressBlockNumber);
                        intent.putExtra("estimatedTime", restaurantList.get(getAbsoluteAdapterPosition()).getDeliveryTime());
                        intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                        context.startActivity(intent);
                    }
                } else {
                    CartClearConfDialog();
                }
            }
        }

        /**
         * Shows a confirmation dialog whose message names the outlet already held by the cart
         * repository. Cancel only dismisses, while the clear button empties the cart and then
         * navigates the way onClick does.
         */
        private void CartClearConfDialog() {
            final RestaurantModel restaurantModel = restaurantList.get(getAbsoluteAdapterPosition());
            AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            builder.setTitle(context.getResources().getString(R.string.prod_det_cart_conf_dialog_tit_txt));
            // The outlet name comes from the cart repository, not from the tapped row, so the
            // message names the cart's current outlet.
            builder.setMessage(String.format(context.getResources().getString(R.string.prod_det_cart_conf_dialog_msg_txt), RestaurantListingActivity.myProductRepository.getOutletName()));
            builder.setNegativeButton(context.getResources().getString(R.string.prod_det_cart_conf_dialog_cancel_txt), (dialogInterface, i) -> dialogInterface.dismiss());
            builder.setPositiveButton(context.getResources().getString(R.string.filter_menu_clear_all_txt), (dialog, which) -> {
                // The cart is cleared only from this button; closing the dialog any other way
                // leaves it as it was.
                RestaurantListingActivity.myProductRepository.ClearCart(context);
                dialog.dismiss();
                // The preference is read again when the button is pressed, not when the dialog
                // opened.
                if (loginPrefManager.getBooleanValue("isStoreSelected")) {
                    Intent intent = new Intent(context, StoreListingActivity.class);
                    // The row is taken when the dialog opens, so later list changes do not alter
                    // which outlet is sent.
                    intent.putExtra("outlet_id", restaurantModel.getOutletsId() + "");
                    intent.putExtra("isDeepLink", false);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, RestaurantDetailsActivity.class);
                    intent.putExtra("vender_name", restaurantModel.getOutletsName() + "");
                    intent.putExtra("vender_id", restaurantModel.getVendorsId() + "");
                    intent.putExtra("deliveryAddressBlockNumber", deliveryAddressBlockNumber);
                    intent.putExtra("outlet_id", restaurantModel.getOutletsId() + "");
                    intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                    context.startActivity(intent);
                }
            });
            // show returns at once; clearing and navigation happen later, inside the button
            // callbacks.
            builder.show();
        }

    }

}
