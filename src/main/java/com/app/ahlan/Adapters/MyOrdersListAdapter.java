/*
 * Binds a list of past orders to RecyclerView rows and turns a row's reorder button into one of
 * three server flows that end by refilling the local cart. Each row shows the reformatted delivery
 * date with a delivery or pickup label, the order key, and the outlet name and logo. Tapping the
 * row opens order details, and the rate label opens the rating screen. Guest-checkout orders fetch
 * outlet info and show a type-change sheet or popup; type "1" fetches saved addresses for
 * DeliveryPopup; type "2" switches the saved preferences to pickup and calls ReOrderMethod, whose
 * success feeds UpdateCartDetails. The single progress dialog is shown before each request and
 * dismissed in that request's callbacks.
 */
package com.app.ahlan.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.app.ahlan.activities.MyOrdersListActivity;
import com.app.ahlan.activities.OrderDetailActivity;
import com.app.ahlan.activities.RateOrderActivity;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MyOrdersListAdapter extends RecyclerView.Adapter<MyOrdersListAdapter.MyOrderViewHolder> {
    private final MyOrdersListActivity moContext;
    private final ArrayList<OrdersList> myOrdersArrayList;
    /**
     * Parses the server's "yyyy-MM-dd" delivery date; the row redisplays it through
     * new_date_format as day-month-year.
     */
    private final SimpleDateFormat old_date_format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private final SimpleDateFormat new_date_format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    private final Activity activity;
    private final LoginPrefManager loginPrefManager;
    /**
     * Written by every reorder click from the order's outlet id and read later by
     * GetMySavedAddressRequestMethod, so it always holds the outlet of the most recent click.
     */
    private String restaurantId;

    /**
     * One dialog instance shared by the address, reorder and outlet-info requests; a request shows
     * it and its onResponse or onFailure dismisses it.
     */
    public DDProgressBarDialog progressDialog;

    public ProductRespository productRespository;


    /**
     * The list reference is stored as given, so the caller's later changes appear once the adapter
     * is notified; context inflates rows, starts screens and supplies the fragment manager, while
     * activity is passed to the popup and sheet helpers.
     */
    public MyOrdersListAdapter(MyOrdersListActivity context, ArrayList<OrdersList> homeDataArrayList, Activity activity) {
        this.moContext = context;
        this.activity = activity;
        loginPrefManager = new LoginPrefManager(moContext);
        this.myOrdersArrayList = homeDataArrayList;
        progressDialog = Webdata.getProgressBarDialog(context);
        productRespository = new ProductRespository();
    }
    @NonNull
    @Override
    public MyOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MyOrderViewHolder(LayoutInflater.from(moContext).inflate(R.layout.my_order_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyOrderViewHolder holder, final int pos) {

        final OrdersList ordersList = myOrdersArrayList.get(pos);

        Date date = null;
        try {
            // String concatenation turns a null date into "null", which fails to parse and leaves
            // date null; parse(String) reads from the start, so a trailing time part after the
            // date is ignored.
            date = old_date_format.parse("" + ordersList.getDeliveryDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("Date", "" + ordersList.getDeliveryDate());
        // When the date does not parse, the date TextView is cleared for this row.
        if (date != null) {
            // Only type "1" gets the delivery label; any other type value gets the pickup label.
            holder.my_order_restaurant_date.setText(
                    new_date_format.format(date) + " - " + (ordersList.getType().equals("1") ? moContext.getString(R.string.home_delivery) : moContext.getString(R.string.home_pickUp)));
        } else {
            holder.my_order_restaurant_date.setText("");
        }

        holder.my_order_restaurant_orderId.setText(moContext.getString(R.string.order_id_txt) + " " + ordersList.getOrderKeyFormated());
        try {
            Glide.with(moContext).load(ordersList.getLogoImage()).placeholder(R.drawable.logo_place).into(holder.imageViewItem);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        holder.my_order_restaurant_name.setText(ordersList.getOutletName());
        // The listener is set again on every bind, so the captured ordersList always matches the
        // order now shown in a recycled row.
        holder.relativeLayoutAddToBag.setOnClickListener(view -> {
            restaurantId = String.valueOf(ordersList.getOutletId());
            // Guest checkout is tested before the type, so a guest order never reaches the type
            // branches; a non-guest order whose type is neither "1" nor "2" does nothing on click.
            if(ordersList.getGuestCheckout()){
                getData(ordersList);
            }else if (ordersList.getType().equals("1")) {
                GetMySavedAddressRequestMethod(ordersList);
            } else if (ordersList.getType().equals("2")) {
                // Pickup path: stores the order's zone id and location name, marks pickup as
                // selected and blanks the saved delivery-address and gift values before
                // reordering, with no address choice shown.
                loginPrefManager.setLocIDandName(ordersList.getzId(), ordersList.getLocationName());

                loginPrefManager.setBooleanValue("isPickUpSelected", true);
                loginPrefManager.setStringValue("deliveryAddressId", "");
                loginPrefManager.setStringValue("deliveryAddressName", "");
                loginPrefManager.setStringValue("deliveryAddressLocationName", "");
                loginPrefManager.setStringValue("deliveryArea", "");
                loginPrefManager.setStringValue("deliveryAddressBlockNumber", "");

                loginPrefManager.setStringValue("gift_checkout", "");
                // Passes the order id, not the outlet id, even though ReOrderMethod names its
                // parameter restaurant_Id.
                ReOrderMethod(ordersList.getId().toString());
            }
        });



        // A delivered order not yet rated offers its rating screen.
        holder.my_order_rate_txt_view.setVisibility(ordersList.getRateEnable() == 1 ? View.VISIBLE : View.GONE);
        // The whole OrdersList goes into the intent, which compiles only because it is
        // Serializable or Parcelable; the id is sent as a string.
        holder.my_order_rate_txt_view.setOnClickListener(view -> moContext.startActivity(new Intent(moContext, RateOrderActivity.class)
                .putExtra("order_id", "" + ordersList.getId()).putExtra("order_details", ordersList)));

       // Both extras are sent as strings built by concatenation, so a null id or tracking flag
       // arrives as "null".
       holder.rowView.setOnClickListener(new android.view.View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(moContext, OrderDetailActivity.class);
               intent.putExtra("Order_id", "" + ordersList.getId());
               intent.putExtra("tracking_enable", "" + ordersList.getTrackingEnable());
               moContext.startActivity(intent);
           }
       });
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return myOrdersArrayList == null ? 0 : myOrdersArrayList.size();
    }


    /**
     * Looks up each child view once per inflated row so binding does not repeat findViewById.
     */
    public static class MyOrderViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewItem;
        RelativeLayout relativeLayoutAddToBag;
        TextView my_order_restaurant_date, my_order_restaurant_orderId, my_order_restaurant_name, my_order_rate_txt_view;

        final View rowView;

        public MyOrderViewHolder(View rowView) {
            super(rowView);
            this.rowView = rowView;
            imageViewItem = rowView.findViewById(R.id.imageViewItem);
            relativeLayoutAddToBag = rowView.findViewById(R.id.relativeLayoutAddToBag);
            my_order_restaurant_date = rowView.findViewById(R.id.my_order_restaurant_date);
            my_order_restaurant_orderId = rowView.findViewById(R.id.my_order_restaurant_orderId);
            my_order_restaurant_name = rowView.findViewById(R.id.my_order_restaurant_name);
            my_order_rate_txt_view = rowView.findViewById(R.id.my_order_rate_txt_view);
        }
    }




    /**
     * Replaces the local cart with the items of a previous order, then opens CartActivity. The
     * cart is cleared first, so an empty order list leaves it empty and shows no toast and no cart
     * screen. Any exception, for example a non-numeric rating or total, empties the cart again
     * and shows an error toast.
     */
    private void UpdateCartDetails(ReOrdResp re_order_resp) {

        try {
            productRespository.ClearCart(moContext);
            if(re_order_resp.getOrders().size() != 0){
                for (int i = 0; i < re_order_resp.getOrders().size(); i++) {
                    // Each line of the previous order is copied field by field into a new cart
                    // product.
                    ProductList_Data productDetail = new ProductList_Data();
                    productDetail.setProductId(re_order_resp.getOrders().get(i).getProductId());
                    productDetail.setproductName(re_order_resp.getOrders().get(i).getProductName());
                    productDetail.setProductUrl(re_order_resp.getOrders().get(i).getProductUrl());
                    productDetail.setWeight(re_order_resp.getOrders().get(i).getWeight());
                    productDetail.setOriginalPrice(re_order_resp.getOrders().get(i).getOriginalPrice());
                    productDetail.setDiscountPrice(re_order_resp.getOrders().get(i).getDiscountPrice());
                    productDetail.setCategoryId(re_order_resp.getOrders().get(i).getCategoryId());
                    productDetail.setUnit(re_order_resp.getOrders().get(i).getUnit());
                    productDetail.setDescription(re_order_resp.getOrders().get(i).getDescription());
                    productDetail.setTitle(re_order_resp.getOrders().get(i).getTitle());
                    productDetail.setOutletId(re_order_resp.getOrders().get(i).getOutletId());
                    productDetail.setOutletName(re_order_resp.getOrders().get(i).getOutletName());
                    // The server sends the rating as text; a decimal such as "4.5" is rounded to
                    // the nearest whole number. An empty value throws, which ends the whole
                    // rebuild through the outer catch.
                    productDetail.setAverageRating(Math.round(Float.parseFloat(re_order_resp.getOrders().get(i).getAverageRating())));
                    productDetail.setProductImage(re_order_resp.getOrders().get(i).getProductImage());
                    productDetail.setCartCount(re_order_resp.getOrders().get(i).getCartCount());
                    productDetail.setSpecialReq(re_order_resp.getOrders().get(i).getSpecialReq());

                    // Unit price is the line total divided by its quantity: a total of "30.0" with
                    // qty 3 gives 10.0. Float division by zero does not throw, so a qty of 0 gives
                    // Infinity or NaN.
                    Float price = Float.parseFloat(re_order_resp.getOrders().get(i).getTotal());
                    Float Quantity = Float.parseFloat(String.valueOf(re_order_resp.getOrders().get(i).getQty()));
                    float prouduitPrice = price / Quantity;

                    // Concatenation stores the float in its default text form, for example "10.0".
                    productDetail.setTotal("" + prouduitPrice);

                    ArrayList<SelectedIngredient> selected_ingredientList = new ArrayList<>();
                    // Only one ingredient group is built: its type id, name, required flag and
                    // type come from the first ingredient, and every ingredient of the line is
                    // placed under it. A line with no ingredients gets an empty selection.
                    if (re_order_resp.getOrders().get(i).getIngredientList().size() != 0) {
                        SelectedIngredient selectedIngredient = new SelectedIngredient();
                        selectedIngredient.setIngredientTypeId(re_order_resp.getOrders().get(i).getIngredientList().get(0).getIngredientType());
                        selectedIngredient.setIngredientTypeName(re_order_resp.getOrders().get(i).getIngredientList().get(0).getIngredientTypeName());
                        selectedIngredient.setRequired(re_order_resp.getOrders().get(i).getIngredientList().get(0).getRequired());
                        selectedIngredient.setType(re_order_resp.getOrders().get(i).getIngredientList().get(0).getType());
                        ArrayList<IngredientList> ingredientList = new ArrayList<>();
                        for (int j = 0; j < re_order_resp.getOrders().get(i).getIngredientList().size(); j++) {
                            IngredientList ingredientList1 = new IngredientList();
                            ingredientList1.setIngredientId(re_order_resp.getOrders().get(i).getIngredientList().get(j).getIngredientId());
                            ingredientList1.setIngredientName(re_order_resp.getOrders().get(i).getIngredientList().get(j).getIngredientName());
                            ingredientList1.setPrice(re_order_resp.getOrders().get(i).getIngredientList().get(j).getIngredientPrice());
                            ingredientList.add(ingredientList1);
                        }

                        selectedIngredient.setIngredientLists(ingredientList);
                        selected_ingredientList.add(selectedIngredient);
                    }

                    // The unit price, not the server total, is stored as the item total, and the
                    // vendor id is passed as text.
                    insertOrupdate(productDetail, re_order_resp.getOrders().get(i).getQty(), selected_ingredientList, "" + re_order_resp.getOrders().get(i).getVendorId(), "" + prouduitPrice, re_order_resp.getOrders().get(i).getCartCount());
                    // These two preferences are rewritten on every iteration; the values left are
                    // those written for the last line.
                    loginPrefManager.setStringValue("cart_add_start_time", String.valueOf(System.currentTimeMillis()));

                    loginPrefManager.setBooleanValue("isStore", false);
                }
                Toast.makeText(moContext, "" + moContext.getString(R.string.my_ord_det_reorder_suc_msg), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(moContext, CartActivity.class);
                intent.putExtra("screen_flow", "3");
                intent.putExtra("country_id", "" + loginPrefManager.getCountryID());
                // Cutlery is true only for the exact string "1"; calling equals on the literal
                // keeps a null value from throwing.
                intent.putExtra("cutleryValue", "1".equals(re_order_resp.getCutlery()));
                moContext.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
            productRespository.ClearCart(moContext);
            Toast.makeText(moContext, "Error Reorder", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Thin wrapper around the repository insert, with the same arguments in the same order.
     */
    private void insertOrupdate(ProductList_Data productDetail, int qty, ArrayList<SelectedIngredient> selected_ingredientList, String vendorId, String total, int cartCount) {
        productRespository.insertProductData(productDetail, qty, selected_ingredientList, vendorId, total, cartCount);
    }


    /**
     * GetMy Saved Address...
     */
    private void GetMySavedAddressRequestMethod(OrdersList ordersList) {
        // A failure to show the dialog is only printed, and the address request is still sent.
        if (progressDialog != null) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        Retrofit retrofit = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), moContext);
        APIService apiService = retrofit.create(APIService.class);
        // The outlet id comes from restaurantId, which the click handler sets just before this
        // call.
        Call<AddressListing> call = apiService.get_address2(loginPrefManager.getStringValue("user_id"),
                loginPrefManager.getStringValue("Lang_code"),
                loginPrefManager.getStringValue("user_token"), restaurantId);
        call.enqueue(new Callback<AddressListing>() {
            @Override
            public void onResponse(Call<AddressListing> call, Response<AddressListing> response) {
                // The dialog is dismissed only while the host activity is not finishing.
                if (progressDialog != null && progressDialog.isShowing() && moContext != null && !moContext.isFinishing())
                    progressDialog.dismiss();
                // Code 200 opens DeliveryPopup with the returned addresses and the order id; code
                // 400 shows Utils.showPopUp; a null body or any other code only dismisses the
                // dialog.
                if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                    // The popup is shown only while the host is alive and its fragment manager is
                    // not destroyed.
                    if (moContext != null && moContext.getFragmentManager() != null && !moContext.isFinishing() && !moContext.getFragmentManager().isDestroyed()) {

                        DeliveryPopup bottomSheetDialog = new DeliveryPopup(response.body().getResponse().getAddressList(), true, ordersList.getId().intValue());
                        bottomSheetDialog.show(moContext.getSupportFragmentManager(), "TAG");

                    }
                } else if (response.body() != null && response.body().getResponse().getHttpCode() == 400) {

                    Utils.showPopUp(moContext, activity);
                }
            }

            @Override
            public void onFailure(Call<AddressListing> call, Throwable t) {
                // A network failure only dismisses the dialog; the user sees no message.
                if (progressDialog != null && progressDialog.isShowing() && moContext != null && !moContext.isFinishing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Requests the items of the given order, sending the order type taken from a string resource,
     * and on success rebuilds the cart.
     */
    public void ReOrderMethod(String restaurant_Id) {
        try {
            if (progressDialog != null)
                progressDialog.show();

            Retrofit retrofit = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), moContext);
            APIService apiService = retrofit.create(APIService.class);
            Call<ReOrderReq> call = apiService.re_order_Request_call_method("" + restaurant_Id, "" + loginPrefManager.getStringValue("user_id"), "" + loginPrefManager.getStringValue("Lang_code"), "" + moContext.getString(R.string.my_ord_det_ret_ord_type), "" + loginPrefManager.getStringValue("user_token"));
            call.enqueue(new Callback<ReOrderReq>() {
                @Override
                public void onResponse(Call<ReOrderReq> call, Response<ReOrderReq> response) {

                    try {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        // The cart is rebuilt and CartActivity started before the delivery
                        // instructions are saved under "Instruction".
                        if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                            UpdateCartDetails(response.body().getResponse());
                            loginPrefManager.setStringValue("Instruction", response.body().getResponse().getDeliveryInstructions());
                        } else if (response.body() != null && response.body().getResponse() !=null && !response.body().getResponse().getMessage().equals("")) {
                            Toast.makeText(moContext, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(moContext, "Error Reorder", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                }

                @Override
                public void onFailure(Call<ReOrderReq> call, Throwable t) {
                    // Failure only dismisses the dialog, with no toast.
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
        }
    }


    /**
     * Guest reorder path: fetches the outlet's info by outlet id, leaving the other filter
     * arguments blank, to decide what to show.
     */
    private void getData(final OrdersList ordersList) {
        if (progressDialog != null)
            progressDialog.show();
        Retrofit retrofit = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), moContext);
        APIService apiService = retrofit.create(APIService.class);
        Call<StoProdVendorInfo> call = apiService.get_store_Prod_VenderInfo("" + loginPrefManager.getStringValue("Lang_code"), "" + ordersList.getOutletId(),
                "", "", "" + loginPrefManager.getStringValue("user_id"),
                "" + loginPrefManager.getStringValue("user_token"),
                "", "", "");

        call.enqueue(new Callback<StoProdVendorInfo>() {
            @Override
            public void onResponse(Call<StoProdVendorInfo> call, Response<StoProdVendorInfo> response) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();


                // An unsuccessful HTTP status, a null body or a null response shows nothing after
                // the dialog closes.
                if (response.isSuccessful()) {
                    StoProdVendorInfo storeProductVendorInformationListing = response.body();
                    if (storeProductVendorInformationListing != null && storeProductVendorInformationListing.getResponse() != null) {

                        // An open outlet (status 1) goes straight to the sheet for choosing
                        // delivery or pickup for this order.
                        if (storeProductVendorInformationListing.getResponse().getStoInfoOutletDetails().getOpenStatus() == 1) {

                            if (activity != null && !activity.isFinishing()) {
                                ReOrderSheetChangeType.getInstance(activity, storeProductVendorInformationListing.getResponse().getStoInfoOutletDetails(),
                                        String.valueOf(ordersList.getId())).show(moContext.getSupportFragmentManager(), "changeDeliveryPickUp");
                            }
                        } else {
                            // A closed outlet with both future delivery slots and future pickup
                            // slots non-empty shows Utils.showPopUp; if either list is null or
                            // empty it shows the same change-type sheet.
                            if (storeProductVendorInformationListing.getResponse().getStoInfoOutletDetails().getFutureDeliverySlots() != null && storeProductVendorInformationListing.getResponse().getStoInfoOutletDetails().getFutureDeliverySlots().size() > 0 &&
                                    storeProductVendorInformationListing.getResponse().getStoInfoOutletDetails().getFuturePickSlots() != null && storeProductVendorInformationListing.getResponse().getStoInfoOutletDetails().getFuturePickSlots().size() > 0) {
                                if (activity != null && !activity.isFinishing() && moContext != null ) {
                                    Utils.showPopUp(moContext, activity);
                                }
                            } else {
                                if (activity != null && !activity.isFinishing() ) {
                                    ReOrderSheetChangeType.getInstance(activity, storeProductVendorInformationListing.getResponse().getStoInfoOutletDetails(),
                                            String.valueOf(ordersList.getId())).show(moContext.getSupportFragmentManager(), "changeDeliveryPickUp");
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<StoProdVendorInfo> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

}
