/*
 * Binds restaurant or store rows in a RecyclerView from a list of RestaurantModel and opens the
 * matching screen when a row is tapped. Rows show the offer text, name, badges, cuisine, delivery
 * time, delivery fee, credit percentage and a closed overlay. Guest checkout and the shared
 * "isPickUpSelected" flag in LoginPrefManager hide some of these parts. A tap reads the static
 * RestaurantListingActivity.myProductRepository cart: if it holds items and getOutLetID returns
 * false for the tapped outlet, a dialog must clear the cart before navigating. The
 * "isStoreSelected" flag chooses StoreListingActivity or RestaurantDetailsActivity.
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

import androidx.annotation.NonNull;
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

public class RestaurantListingAdapterList extends RecyclerView.Adapter<RestaurantListingAdapterList.CustomViewholder> {

    /**
     * Not final because searchFilter swaps in a new list. The constructor copies the caller's
     * list, so later changes to the caller's list do not reach the adapter without a searchFilter
     * call.
     */
    private ArrayList<RestaurantModel> restaurantList;
    private final Context context;
    private final String deliveryAddressBlockNumber;
    private final LoginPrefManager loginPrefManager;
    private final DDProgressBarDialog progressDialog;
    /**
     * When true, every bound row hides the delivery time, the fee and the closed overlay, whatever
     * the model holds.
     */
    private final boolean guestCheckout;

    public RestaurantListingAdapterList(Context context, ArrayList<RestaurantModel> restaurantList,
                                        String deliveryAddressBlockNumber, boolean guestCheckout) {
        this.context = context;
        this.deliveryAddressBlockNumber=deliveryAddressBlockNumber;
        progressDialog=new DDProgressBarDialog(context);
        loginPrefManager=new LoginPrefManager(context);
        // The ArrayList copy constructor throws if the passed list is null, so callers must pass a
        // list, even an empty one.
        this.restaurantList = new ArrayList<>(restaurantList);
        this.guestCheckout = guestCheckout;
    }


    @NonNull
    @Override
    public CustomViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row gets its layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.restaurant_item_list, parent, false);

        return new CustomViewholder(v);
    }


    /**
     * Each visibility is set in both directions because holders are recycled and would otherwise
     * keep the previous row's state. Any exception inside is only logged, which leaves that row
     * partly bound with older values.
     */
    @Override
    public void onBindViewHolder(@NonNull CustomViewholder holder, int position) {

        try {
            RestaurantModel model = restaurantList.get(position);

            if (TextUtils.isEmpty(model.getOfferText())) {
                holder.offerText.setVisibility(View.GONE);
            } else {
                holder.offerText.setVisibility(View.VISIBLE);
                holder.offerText.setText(model.getOfferText());
            }

            if(guestCheckout){
                holder.llTimeLayout.setVisibility(View.GONE);
                holder.deliveryFee.setVisibility(View.GONE);
                holder.closedView.setVisibility(View.GONE);
            }else {
                holder.llTimeLayout.setVisibility(View.VISIBLE);
                holder.time.setText(model.getDeliveryTime());
                holder.deliveryFee.setVisibility(View.VISIBLE);
                // A value of 0 marks the outlet closed and shows the two status texts on the
                // overlay; any other value hides it.
                if (model.getOpenRestaurant() == 0){
                    holder.closedTextTop.setText(model.getStatusTextOne());
                    holder.closedTextBottom.setText(model.getStatusTextTwo());
                    holder.closedView.setVisibility(View.VISIBLE);
                }else {
                    holder.closedView.setVisibility(View.GONE);
                }
            }

            try {
                // Both the placeholder and the error image are the same logo drawable. A Glide
                // exception is swallowed so the remaining fields still bind.
                Glide.with(context).load(model.getFeaturedImage())
                        .placeholder(R.drawable.logo_place)
                        .error(R.drawable.logo_place)
                        .centerCrop()
                        .into(holder.restaurant_logo);

            } catch (Exception ignored) {

            }


            holder.restaurant_name.setText(Utils.capWordFirstLetter(model.getOutletsName()));

            if (model.getBadgeIdsList() != null && model.getBadgeIdsList().size() > 0){
                // A new layout manager and BadgeListAdapter are built on every bind, so a recycled
                // holder never shows the previous row's badges.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                holder.badgeList.setLayoutManager(layoutManager);
                BadgeListAdapter horizontalAdapter = new BadgeListAdapter(model.getBadgeIdsList());
                holder.badgeList.setAdapter(horizontalAdapter);
                holder.badgeList.setVisibility(View.VISIBLE);
            } else {
                holder.badgeList.setVisibility(View.GONE);
            }

            // A null or empty cuisine name hides the line.
            if (!TextUtils.isEmpty(model.getCuisineName())) {
                holder.restaurant_cuisines_name.setText(model.getCuisineName());
                holder.restaurant_cuisines_name.setVisibility(View.VISIBLE);
            } else {
                holder.restaurant_cuisines_name.setVisibility(View.GONE);
            }

            // A null or non-numeric cost hides the fee line so the row keeps no previous fee.
            // Any value equal to zero, such as "0" or "0.00", shows the free label with the red
            // icon instead of a formatted amount.
            Double deliveryCost = null;
            try {
                deliveryCost = Double.parseDouble(model.getDeliveryCostFixed());
            } catch (NullPointerException | NumberFormatException e) {
                holder.deliveryFee.setVisibility(View.GONE);
            }
            // Example: "0.00" parses to 0.0 and shows the free label. "1.5" takes the else branch,
            // which parses the same string again as a float and formats it through
            // LoginPrefManager.
            if (deliveryCost != null && deliveryCost == 0) {
                String free = context.getString(R.string.free);
                holder.deliveryFeesText.setText(free);
                holder.deliveryFeesText.setTextColor(context.getResources().getColor(R.color.new_red, null));
                holder.deliveryicon.setVisibility(View.GONE);
                holder.deliveryIconred.setVisibility(View.VISIBLE);
            } else if (deliveryCost != null) {
                String fees = String.valueOf(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(model.getDeliveryCostFixed()))));
                // Every capital H is removed from the formatted text before it is shown.
                holder.deliveryFeesText.setText(fees.replace("H", ""));
                holder.deliveryFeesText.setTextColor(context.getResources().getColor(R.color.dark_blue, null));
                holder.deliveryicon.setVisibility(View.VISIBLE);
                holder.deliveryIconred.setVisibility(View.GONE);
            }


            // The credit value is concatenated with a percent sign, so 5 displays as "5%".
            holder.credit_percentage.setText(model.getAhlanCredit() + "%");

            // Checked last so pick-up mode hides the fee line even after the branches above made
            // it visible.
            if (loginPrefManager.getBooleanValue("isPickUpSelected")){
                holder.deliveryFee.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
        }
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return restaurantList == null ? 0 : restaurantList.size();
    }

    /**
     * The id comes from the outlet id's hash, so two outlets whose ids hash alike would share an
     * id.
     */
    @Override
    public long getItemId(int position) {

        return restaurantList.get(position).getOutletsId().hashCode();
    }


    /**
     * Replaces the list with a fresh copy of the filtered results. notifyDataSetChanged then
     * rebinds every visible row, because no finer change events are sent.
     */
    public void searchFilter(List<RestaurantModel> searchfilter) {
        this.restaurantList = new ArrayList<>();
        this.restaurantList.addAll(searchfilter);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views once per holder, and registers itself as the click listener for
     * the whole row.
     */
    public class CustomViewholder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView restaurant_logo,deliveryicon,deliveryIconred;
        TextView restaurant_name, restaurant_cuisines_name, credit_percentage, deliveryFeesText, time,offerText;
        TextView text,closedTextBottom,closedTextTop;
        LinearLayout deliveryFee,closedView;
        LinearLayout llTimeLayout;
        RecyclerView badgeList;


        public CustomViewholder(View itemView) {
            super(itemView);
            restaurant_logo = itemView.findViewById(R.id.restaurant_logo);
            restaurant_name = itemView.findViewById(R.id.restaurant_name);
            deliveryIconred= itemView.findViewById(R.id.deliveryIconred);
            restaurant_cuisines_name = itemView.findViewById(R.id.restaurant_cuisines_name);
            credit_percentage = itemView.findViewById(R.id.credit_percentage);
            deliveryFeesText = itemView.findViewById(R.id.deliveryFeesText);
            deliveryicon = itemView.findViewById(R.id.deliveryIcon);
            time = itemView.findViewById(R.id.time);
            deliveryFee = itemView.findViewById(R.id.deliveryFee);
            closedView = itemView.findViewById(R.id.closedView);
            offerText = itemView.findViewById(R.id.offerText);
            closedTextBottom = itemView.findViewById(R.id.closedTextBottom);
            closedTextTop = itemView.findViewById(R.id.closedTextTop);
            llTimeLayout = itemView.findViewById(R.id.llTimeLayout);
            badgeList = itemView.findViewById(R.id.badgeList);


            itemView.setOnClickListener(this);

        }


        /**
         * The position is read at tap time with getAbsoluteAdapterPosition, so a row moved by
         * searchFilter opens the outlet now shown there.
         */
        @Override
        public void onClick(View v) {
            // The dialog opens only when the repository exists, its cart count is above zero and
            // getOutLetID returns false for this outlet's id. Otherwise navigation is direct.
            if ((RestaurantListingActivity.myProductRepository != null &&
                    RestaurantListingActivity.myProductRepository.getCartCount() > 0) &&
                    !RestaurantListingActivity.myProductRepository.getOutLetID(String.valueOf(restaurantList.get(getAbsoluteAdapterPosition()).getOutletsId()))) {
                CartClearConfDialog();
            } else {
                if (loginPrefManager.getBooleanValue("isStoreSelected")) {
                    // Store mode sends only the outlet id and a false deep-link flag.
                    Intent intent = new Intent(context, StoreListingActivity.class);
                    intent.putExtra("outlet_id", restaurantList.get(getAbsoluteAdapterPosition()).getOutletsId() + "");
                    intent.putExtra("isDeepLink", false);
                    context.startActivity(intent);
                }
                else{
                    // Restaurant mode also sends the vendor name and id, the delivery block
                    // number, the estimated time and the current pick-up flag.
                    Intent intent = new Intent(context, RestaurantDetailsActivity.class);
                    intent.putExtra("vender_name", restaurantList.get(getAbsoluteAdapterPosition()).getOutletsName() + "");
                    intent.putExtra("vender_id", restaurantList.get(getAbsoluteAdapterPosition()).getVendorsId() + "");
                    intent.putExtra("outlet_id", restaurantList.get(getAbsoluteAdapterPosition()).getOutletsId() + "");
                    intent.putExtra("deliveryAddressBlockNumber", deliveryAddressBlockNumber);
                    intent.putExtra("estimatedTime",restaurantList.get(getAbsoluteAdapterPosition()).getDeliveryTime());
                    intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                    context.startActivity(intent);
                }
            }
        }


        //CART CLEAR CONFIRMATION DIALOG
        private void CartClearConfDialog() {
            final RestaurantModel restaurantModel = restaurantList.get(getAbsoluteAdapterPosition());
            AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            builder.setTitle(context.getResources().getString(R.string.prod_det_cart_conf_dialog_tit_txt));
            // The message is filled with the outlet name held by the repository, which is the
            // cart's current outlet, not the tapped one.
            builder.setMessage(String.format(context.getResources().getString(R.string.prod_det_cart_conf_dialog_msg_txt), RestaurantListingActivity.myProductRepository.getOutletName()));
            // Cancel only dismisses; the cart stays as it is and no screen opens.
            builder.setNegativeButton(context.getResources().getString(R.string.prod_det_cart_conf_dialog_cancel_txt), (dialog, which) -> dialog.dismiss());
            // The row is taken when the dialog opens, so later list changes do not alter which
            // outlet is sent. The cart is cleared before the next screen starts.
            builder.setPositiveButton(context.getResources().getString(R.string.filter_menu_clear_all_txt), (dialog, which) -> {
                RestaurantListingActivity.myProductRepository.ClearCart(context);

                dialog.dismiss();
                if (loginPrefManager.getBooleanValue("isStoreSelected")) {
                    Intent intent = new Intent(context, StoreListingActivity.class);
                    intent.putExtra("outlet_id", restaurantModel.getOutletsId() + "");
                    intent.putExtra("isDeepLink", false);
                    context.startActivity(intent);
                } else {
                    // Unlike a direct tap, this path sends no estimatedTime extra to
                    // RestaurantDetailsActivity.
                    Intent intent = new Intent(context, RestaurantDetailsActivity.class);
                    intent.putExtra("vender_name", restaurantModel.getOutletsName() + "");
                    intent.putExtra("vender_id", restaurantModel.getVendorsId() + "");
                    intent.putExtra("deliveryAddressBlockNumber", deliveryAddressBlockNumber);
                    intent.putExtra("outlet_id", restaurantModel.getOutletsId() + "");
                    intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                    context.startActivity(intent);
                }
            });

            // The builder runs on the adapter's context, so that context must be able to host a
            // dialog.
            builder.show();
        }

    }

}
