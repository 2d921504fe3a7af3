/*
 * Binds a list of previous orders to rows showing the outlet logo, banner, name, total and a
 * delivery or pickup icon, and makes each row's button start a reorder. The button takes one of
 * three paths. Guest-checkout orders fetch outlet info and open a delivery/pickup chooser.
 * Delivery orders (type "1") fetch the saved addresses for the outlet and open an address popup.
 * Pickup orders (type "2") reset the stored delivery address and call the reorder service
 * directly, and a successful reorder replaces the local cart through the shared repository and
 * opens the cart screen. Every network call shows the shared progress dialog and dismisses it in
 * both callbacks; tapping the row itself opens the order detail screen.
 */
package com.app.ahlan.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.BottomSheetDialog.ReOrderSheetChangeType;
import com.app.ahlan.BottomSheets.DeliveryPopup;
import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.Models.home.OrdersList;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.AddressListing;
import com.app.ahlan.RequestModels.IngredientList;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.RequestModels.ReOrdResp;
import com.app.ahlan.RequestModels.ReOrderReq;
import com.app.ahlan.RequestModels.SelectedIngredient;
import com.app.ahlan.RequestModels.StoProdVendorInfo;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.activities.CartActivity;
import com.app.ahlan.activities.OrderDetailActivity;
import com.app.ahlan.menu.FragmentDashboard;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePreviousAdapter extends RecyclerView.Adapter<HomePreviousAdapter.ProductViewHolder> {

    private final Context context;
    private final ArrayList<OrdersList> myCartListArrayList;
    /**
     * One dialog instance is shared by all three network paths: each shows it before enqueueing
     * and dismisses it in both onResponse and onFailure.
     */
    public DDProgressBarDialog progressDialog;
    /**
     * Host fragment: its isAdded() gates the bottom sheets shown from network callbacks, and its
     * parent FragmentManager hosts them.
     */
    private final FragmentDashboard self;
    private final Activity activity;
    private final LoginPrefManager loginPrefManager;
    /**
     * Local cart store; UpdateCartDetails clears it before inserting reordered items, and clears
     * it again if copying fails.
     */
    public ProductRespository productRespository;
    private AlertDialog alertDialog;

    /**
     * The context is read from the fragment once, here, and reused for inflation, preferences,
     * Glide, toasts, dialogs and starting activities.
     */
    public HomePreviousAdapter(FragmentDashboard self, ArrayList<OrdersList> myCartListArrayList, Activity act) {
        this.self = self;
        this.context = self.getContext();
        this.myCartListArrayList = myCartListArrayList;
        this.activity = act;
        this.loginPrefManager = new LoginPrefManager(context);
        progressDialog = Webdata.getProgressBarDialog(context);
        productRespository = new ProductRespository();
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_previous_order, parent, false);

        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        OrdersList obj = myCartListArrayList.get(position);
        try {
            // A failure to load the logo is swallowed so the row still binds, whereas a failure to
            // load the banner below is rethrown unchecked.
            Glide.with(context).load(obj.getLogoImage()).centerCrop().into(holder.imageViewIcon);
        } catch (Exception exception) {

        }
        try {
            Glide.with(context).load(obj.getSecondImage()).centerCrop().into(holder.imageBanner);
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }

        holder.textViewName.setText(Utils.capitilizeString(obj.getOutletName()));
        // Type "1" gets the delivery icon; every other value, including the "2" used for pickup
        // below, gets the pickup icon.
        if (obj.getType().equals("1"))
            holder.imageViewAddToCart.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.del_new, context.getTheme()));
        else
            holder.imageViewAddToCart.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.pick_new, context.getTheme()));

        // Shows the currency label string, a space, then the raw total; for example, label L and
        // total 3.5 give "L 3.5".
        holder.textViewAmount.setText(String.format("%s %s", context.getString(R.string.BHD_title), obj.getTotalAmount()));
        holder.relativeLayoutAddToCart.setOnClickListener((View v) ->
        {
            // Guest checkout is checked before type, so a guest order always goes through getData.
            // A non-guest order whose type is neither "1" nor "2" does nothing on tap.
            if (obj.getGuestCheckout())
                getData(obj);
            else if (obj.getType().equals("1"))
                GetMySavedAddressRequestMethod(obj);
            else if (obj.getType().equals("2")) {
                // Before reordering for pickup, the stored location is set to the order's zId and
                // location name, pickup is flagged, and all five delivery-address keys are
                // blanked, so later screens do not carry over an earlier delivery address.
                loginPrefManager.setLocIDandName(obj.getzId(), obj.getLocationName());
                loginPrefManager.setBooleanValue("isPickUpSelected", true);
                loginPrefManager.setStringValue("deliveryAddressId", "");
                loginPrefManager.setStringValue("deliveryAddressName", "");
                loginPrefManager.setStringValue("deliveryAddressLocationName", "");
                loginPrefManager.setStringValue("deliveryAddressBlockNumber", "");
                loginPrefManager.setStringValue("deliveryArea", "");
                ReOrderMethod(obj.getId().toString());
            }
        });


        // Both extras are built by string concatenation, so a null id or tracking value arrives as
        // the text "null". NEW_TASK is added because the intent is started from a plain Context.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("Order_id", "" + obj.getId());
            intent.putExtra("tracking_enable", "" + obj.getTrackingEnable());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return myCartListArrayList == null ? 0 : myCartListArrayList.size();
    }

    /**
     * Caches the row's views once per inflated layout so binding does not repeat the lookups.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageViewIcon;
        private final TextView textViewName;
        private final TextView textViewAmount;
        private final ImageView imageBanner;
        private final ImageView imageViewAddToCart;
        LinearLayout relativeLayoutAddToCart;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewIcon = itemView.findViewById(R.id.imageViewIcon);
            imageViewAddToCart = itemView.findViewById(R.id.imageViewAddToCart);
            imageBanner = itemView.findViewById(R.id.imageBanner);
            relativeLayoutAddToCart = itemView.findViewById(R.id.relativeLayoutAddToCart);
            textViewName = itemView.findViewById(R.id.textViewName);
            textViewAmount = itemView.findViewById(R.id.textViewAmount);
        }
    }

    /**
     * Fetches the user's saved addresses for the order's outlet and, on success, opens a
     * DeliveryPopup listing them for this order. Used only for non-guest delivery orders.
     */
    private void GetMySavedAddressRequestMethod(OrdersList mySavedAddress) {
        // The dialog is shown only while the fragment is attached; any exception from show() is
        // printed and ignored so the request is still sent.
        if (progressDialog != null) {
            try {
                if (self.isAdded())
                    progressDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }

        // The client is built with the stored token, which is also passed as an argument together
        // with the user id, the language code and the outlet id as a string.
        Call<AddressListing> call = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), context).create(APIService.class).
                get_address2(
                        loginPrefManager.getStringValue("user_id"),
                        loginPrefManager.getStringValue("Lang_code"),
                        loginPrefManager.getStringValue("user_token"), String.valueOf(mySavedAddress.getOutletId()));
        call.enqueue(new Callback<AddressListing>() {
            @Override
            public void onResponse(Call<AddressListing> call, Response<AddressListing> response) {
                // Dismissal also requires a live, non-finishing host activity, since the response
                // may arrive after the screen has gone.
                if (progressDialog != null && progressDialog.isShowing() && self.getActivity() != null && !self.getActivity().isFinishing())
                    progressDialog.dismiss();
                // The status tested is the httpCode inside the body, not the transport status. A
                // value of 200 opens the popup, 400 hands off to Utils.showPopUp, and any other
                // code only dismisses the dialog.
                if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                    if (self.isAdded()) {
                        try {
                            // The order id is narrowed with intValue() for the popup. The popup is
                            // skipped if the fragment has detached, and any exception while
                            // showing it is ignored.
                            new DeliveryPopup(response.body().getResponse().getAddressList(), true, mySavedAddress.getId().intValue()).show(self.getParentFragmentManager(), self.getTag());
                        } catch (Exception e) {

                        }
                    }
                } else if (response.body() != null && response.body().getResponse().getHttpCode() == 400)
                    Utils.showPopUp(context,activity);
            }

            @Override
            public void onFailure(Call<AddressListing> call, Throwable t) {

                // A transport failure only dismisses the dialog; the user gets no message.
                if (progressDialog != null && progressDialog.isShowing() && self.getActivity() != null && !self.getActivity().isFinishing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Asks the server to rebuild order orderId, sending the user id, the language, the
     * reorder-type string resource and the token. On httpCode 200 the returned items replace the
     * local cart and the delivery instructions are stored under "Instruction". Public, so other
     * classes can start a reorder for a known order id.
     */
    public void ReOrderMethod(String orderId) {
        try {
            if (progressDialog != null)
                progressDialog.show();

            // Each argument is turned into a String by concatenation, so a null preference value
            // is sent as the text "null".
            Call<ReOrderReq> call = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), context).create(APIService.class).
                    re_order_Request_call_method
                            ("" + orderId,
                                    "" + loginPrefManager.getStringValue("user_id"),
                                    "" + loginPrefManager.getStringValue("Lang_code"),
                                    "" + context.getString(R.string.my_ord_det_ret_ord_type),
                                    "" + loginPrefManager.getStringValue("user_token"));
            call.enqueue(new Callback<ReOrderReq>() {
                @Override
                public void onResponse(@NonNull Call<ReOrderReq> call, @NonNull Response<ReOrderReq> response) {

                    try {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        // UpdateCartDetails catches its own exceptions, so the instructions are
                        // saved even when copying the cart fails.
                        if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                            UpdateCartDetails(response.body().getResponse());
                            loginPrefManager.setStringValue("Instruction", response.body().getResponse().getDeliveryInstructions());
                        } else if (response.body() != null && response.body().getResponse() != null && !response.body().getResponse().getMessage().equals("")) {
                            Toast.makeText(context, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(context, "Error Reorder", Toast.LENGTH_SHORT).show();
                    } catch (Exception exception) {
                        // Exceptions while reading the response, for example a null response
                        // inside a 200 check, are only logged.
                        Log.e("Exception", exception.toString());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ReOrderReq> call, @NonNull Throwable t) {
                    // A transport failure only dismisses the dialog, with no message to the user.
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while building or enqueuing the call; the dialog may
            // already be showing at that point.
            Log.e("Exception", "" + e.getMessage());
        }
    }

    //update Cart Details
    private void UpdateCartDetails(ReOrdResp data) {
        // Clears the cart, then copies each returned order line into a ProductList_Data plus at
        // most one ingredient group, inserts it, and finally opens CartActivity. With an empty
        // order list the cart is left empty and no screen opens. Any exception part-way through
        // clears the cart again, so no partial reorder remains, and shows a fixed error text.
        try {
            productRespository.ClearCart(context);
            if (data.getOrders().size() != 0) {
                for (int i = 0; i < data.getOrders().size(); i++) {

                    ProductList_Data listData = new ProductList_Data();
                    listData.setProductId(data.getOrders().get(i).getProductId());
                    listData.setproductName(data.getOrders().get(i).getProductName());
                    listData.setProductUrl(data.getOrders().get(i).getProductUrl());
                    listData.setWeight(data.getOrders().get(i).getWeight());
                    listData.setOriginalPrice(data.getOrders().get(i).getOriginalPrice());
                    listData.setDiscountPrice(data.getOrders().get(i).getDiscountPrice());
                    listData.setCategoryId(data.getOrders().get(i).getCategoryId());
                    listData.setUnit(data.getOrders().get(i).getUnit());
                    listData.setDescription(data.getOrders().get(i).getDescription());
                    listData.setTitle(data.getOrders().get(i).getTitle());
                    listData.setOutletId(data.getOrders().get(i).getOutletId());
                    listData.setOutletName(data.getOrders().get(i).getOutletName());
                    // The rating may be fractional, such as "4.5", and is rounded to the nearest
                    // whole number.
                    listData.setAverageRating(Math.round(Float.parseFloat(data.getOrders().get(i).getAverageRating())));
                    listData.setProductImage(data.getOrders().get(i).getProductImage());
                    listData.setCartCount(data.getOrders().get(i).getCartCount());
                    listData.setSpecialReq(data.getOrders().get(i).getSpecialReq());
                    // The stored total is per unit: the line total divided by qty. For example,
                    // total "6.0" with qty 3 gives "2.0".
                    listData.setTotal("" + (Float.parseFloat(data.getOrders().get(i).getTotal()) / Float.parseFloat(String.valueOf(data.getOrders().get(i).getQty()))));
                    ArrayList<SelectedIngredient> selectedIngredientArrayList = new ArrayList<>();
                    // All of a line's ingredients go into one SelectedIngredient whose type id,
                    // name, required flag and type come from the first ingredient only. A line
                    // whose ingredients have several types is therefore stored under the first
                    // type.
                    if (data.getOrders().get(i).getIngredientList().size() != 0) {
                        SelectedIngredient selectedIngredient = new SelectedIngredient();
                        selectedIngredient.setIngredientTypeId(data.getOrders().get(i).getIngredientList().get(0).getIngredientType());
                        selectedIngredient.setIngredientTypeName(data.getOrders().get(i).getIngredientList().get(0).getIngredientTypeName());
                        selectedIngredient.setRequired(data.getOrders().get(i).getIngredientList().get(0).getRequired());
                        selectedIngredient.setType(data.getOrders().get(i).getIngredientList().get(0).getType());
                        ArrayList<IngredientList> ingredientListArrayList = new ArrayList<>();
                        for (int j = 0; j < data.getOrders().get(i).getIngredientList().size(); j++) {
                            IngredientList ingredientList = new IngredientList();
                            ingredientList.setIngredientId(data.getOrders().get(i).getIngredientList().get(j).getIngredientId());
                            ingredientList.setIngredientName(data.getOrders().get(i).getIngredientList().get(j).getIngredientName());
                            ingredientList.setPrice(data.getOrders().get(i).getIngredientList().get(j).getIngredientPrice());
                            ingredientListArrayList.add(ingredientList);
                        }
                        selectedIngredient.setIngredientLists(ingredientListArrayList);
                        selectedIngredientArrayList.add(selectedIngredient);
                    }
                    // Also passes the line quantity, the vendor id as a string, the same per-unit
                    // total computed above and the server's cart count.
                    insertOrupdate(listData, data.getOrders().get(i).getQty(), selectedIngredientArrayList, data.getOrders().get(i).getVendorId() + "", "" + (Float.parseFloat(data.getOrders().get(i).getTotal()) / Float.parseFloat(String.valueOf(data.getOrders().get(i).getQty()))), data.getOrders().get(i).getCartCount());
                }
                Toast.makeText(context, "" + context.getString(R.string.my_ord_det_reorder_suc_msg), Toast.LENGTH_SHORT).show();
                // The current time becomes the cart start time and the store flag is cleared
                // before the cart screen opens.
                loginPrefManager.setStringValue("cart_add_start_time", String.valueOf(System.currentTimeMillis()));
                loginPrefManager.setBooleanValue("isStore", false);
                Intent cart_intent = new Intent(context, CartActivity.class);
                cart_intent.putExtra("screen_flow", "3");
                cart_intent.putExtra("country_id", "" + loginPrefManager.getCountryID());
                // Cutlery is on only when the value is exactly "1". A null value turns it off.
                cart_intent.putExtra("cutleryValue", "1".equals(data.getCutlery()));
                context.startActivity(cart_intent);
            }
        } catch (Exception e) {
            // Clearing here undoes items already inserted for earlier lines.
            Log.e("Exception", "" + e.getMessage());
            productRespository.ClearCart(context);
            Toast.makeText(context, "Error Reorder", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Thin pass-through to the repository insert; every argument is forwarded unchanged.
     */
    private void insertOrupdate(ProductList_Data listData, int qty, ArrayList<SelectedIngredient> selectedIngredientArrayList, String vendorId, String total, int cartCount) {
        productRespository.insertProductData(listData, qty, selectedIngredientArrayList, vendorId, total, cartCount);
    }


    /**
     * For guest-checkout orders, fetches the outlet's store and vendor info by outlet id, with the
     * other filter arguments left blank. The outlet's open status and future slots then decide
     * which dialog appears.
     */
    private void getData(OrdersList obj) {
        if (progressDialog != null) {
            progressDialog.show();
        }

        Call<StoProdVendorInfo> call = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), context).create(APIService.class).
                get_store_Prod_VenderInfo
                        ("" + loginPrefManager.getStringValue("Lang_code"),
                                "" + obj.getOutletId(),
                                "",
                                "",
                                "" + loginPrefManager.getStringValue("user_id"),
                                "" + loginPrefManager.getStringValue("user_token"), "", "", "");

        call.enqueue(new Callback<StoProdVendorInfo>() {
            @Override
            public void onResponse(Call<StoProdVendorInfo> call, Response<StoProdVendorInfo> response) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // Unlike the other two calls, this one checks the transport status; a failed
                // status or a null body only dismisses the dialog.
                if (response.isSuccessful()) {
                    StoProdVendorInfo vendorInfo = response.body();
                    if (vendorInfo != null) {
                        // An outlet with open status 1 gets the ReOrderSheetChangeType chooser.
                        // Otherwise, if both the future delivery and future pickup slot lists are
                        // non-empty, Utils.showPopUp is shown. If either list is null or empty,
                        // the flow falls to the last branch and shows the same chooser.
                        if (vendorInfo.getResponse().getStoInfoOutletDetails().getOpenStatus() == 1) {
                            ReOrderSheetChangeType deliveryOptionsDialog = ReOrderSheetChangeType.getInstance(activity, vendorInfo.getResponse().getStoInfoOutletDetails(), String.valueOf(obj.getId()));
                            if (self.isAdded())
                                deliveryOptionsDialog.show(self.getParentFragmentManager(), "changeDeliveryPickUp");
                        } else if (vendorInfo.getResponse().getStoInfoOutletDetails().getFutureDeliverySlots() != null && vendorInfo.getResponse().getStoInfoOutletDetails().getFutureDeliverySlots().size() > 0 && vendorInfo.getResponse().getStoInfoOutletDetails().getFuturePickSlots() != null && vendorInfo.getResponse().getStoInfoOutletDetails().getFuturePickSlots().size() > 0) {
                            Utils.showPopUp(context,activity);
                        } else {
                            ReOrderSheetChangeType deliveryOptionsDialog = ReOrderSheetChangeType.getInstance(activity, vendorInfo.getResponse().getStoInfoOutletDetails(), String.valueOf(obj.getId()));
                            if (self.isAdded())
                                deliveryOptionsDialog.show(self.getParentFragmentManager(), "changeDeliveryPickUp");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<StoProdVendorInfo> call, Throwable t) {
                // A transport failure only dismisses the dialog.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }
}
