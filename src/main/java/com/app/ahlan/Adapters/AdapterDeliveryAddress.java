/*
 * Lists the user's saved delivery addresses and acts on a tap. Inactive addresses are greyed out
 * and ignore taps. For an active address in normal mode, the address is stored in LoginPrefManager
 * and RestaurantListingActivity opens. If the tap would change the stored address while the cart
 * has items, a dialog first asks to clear the cart. In reorder mode the tap instead calls the
 * reorder API, stores the address, rebuilds the local cart from the returned order lines and opens
 * CartActivity. Both paths store the same formatted text from getSelectedAddress as the address
 * name.
 */
package com.app.ahlan.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.BottomSheets.DeliveryPopup;
import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.AddressList;
import com.app.ahlan.RequestModels.IngredientList;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.RequestModels.ReOrdResp;
import com.app.ahlan.RequestModels.ReOrderReq;
import com.app.ahlan.RequestModels.SelectedIngredient;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.activities.CartActivity;
import com.app.ahlan.activities.RestaurantListingActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * RecyclerView adapter whose rows are AddressList entries; the tap behaviour depends on isReOrder,
 * which is fixed at construction.
 */
public class AdapterDeliveryAddress extends RecyclerView.Adapter<AdapterDeliveryAddress.ViewHolder> {

    /**
     * Popup that hosts this list; it is dismissed once the app moves to the next screen.
     */
    DeliveryPopup deliveryPopup;
    Context context;
    ArrayList<AddressList> addressDataArrayList;
    LoginPrefManager loginPrefManager;
    /**
     * Shown while the reorder request is in flight and dismissed in both callbacks.
     */
    public DDProgressBarDialog progressDialog;

    /**
     * Chooses between plain address selection (false) and the reorder path (true); orderId is read
     * only on the reorder path.
     */
    boolean isReOrder;
    int orderId;
    /**
     * Local cart store, used to count, clear and refill the cart and to read the outlet name for
     * the clear-cart dialog.
     */
    ProductRespository productRespository;
    public AdapterDeliveryAddress(Context context, DeliveryPopup deliveryPopup, ArrayList<AddressList> addressDataArrayList, boolean isReOrder, int orderId) {
        this.deliveryPopup=deliveryPopup;
        this.context = context;
        this.addressDataArrayList = addressDataArrayList;
        this.isReOrder=isReOrder;
        this.orderId=orderId;
        progressDialog = Webdata.getProgressBarDialog(context);
        productRespository=new ProductRespository();
        loginPrefManager = new LoginPrefManager(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_delivery_address, null);
        return new ViewHolder(view);
    }

    /**
     * Saves the chosen address as the current delivery target: location id and name, pickup turned
     * off, address id, formatted address, type and block. The popup is then closed and the listing
     * screen started, with the block number also passed as an extra.
     */
    private void moveNext(AddressList addressList){
        loginPrefManager.setLocIDandName(String.valueOf(addressList.getLocationId()),addressList.getLocationName());
        loginPrefManager.setBooleanValue("isPickUpSelected", false);
        loginPrefManager.setStringValue("deliveryAddressId",String.valueOf(addressList.getAddressId()));
        loginPrefManager.setStringValue("deliveryAddressName",getSelectedAddress(addressList));
        loginPrefManager.setStringValue("deliveryAddressLocationName",addressList.getAddressType());
        loginPrefManager.setStringValue("deliveryAddressBlockNumber",addressList.getBlock());

        Intent intent= new Intent(context, RestaurantListingActivity.class);
        intent.putExtra("deliveryAddressBlockNumber",addressList.getBlock());
        deliveryPopup.dismiss();
        context.startActivity(intent);
    }

    /**
     * Asks before replacing the address when the cart still holds items. The message names the
     * outlet of the current cart. Cancel leaves both the cart and the stored address unchanged;
     * confirm clears the cart and then runs moveNext.
     */
    private void CartClearConfDialog(AddressList addressList) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alert.setTitle(context.getResources().getString(R.string.prod_det_cart_conf_dialog_tit_txt));
        alert.setMessage(String.format("" + context.getResources().getString(R.string.prod_det_cart_conf_dialog_msg_txt), productRespository.getOutletName()));
        alert.setNegativeButton(context.getResources().getString(R.string.prod_det_cart_conf_dialog_cancel_txt), (dialog, whichButton) -> { dialog.dismiss(); });
        alert.setPositiveButton(context.getResources().getString(R.string.filter_menu_clear_all_txt), (dialog, whichButton) -> {
            productRespository.ClearCart(context);
            moveNext(addressList);
        });
        alert.show();
    }

    /**
     * Builds a comma-separated address line. Name, flat, company name and landmark are added only
     * when non-null and not blank; the other parts are always added in a fixed order. Example:
     * name "Home", location "Salmiya", block "4", street "10", house "12", no
     * flat/company/landmark, address "Near park", city "Kuwait City", country "Kuwait" gives
     * "Home, Salmiya, 4, 10, 12, Near park, Kuwait City, Kuwait".
     */
    public String getSelectedAddress(AddressList addressList) {
        String billingStr;
        List<String> addAddress = new ArrayList<>();
        if (addressList.getName() != null && !addressList.getName().trim().equals("")) {
            addAddress.add(addressList.getName());
        }
        addAddress.add(addressList.getLocationName());
        addAddress.add(addressList.getBlock());
        addAddress.add(addressList.getStreet());
        addAddress.add(addressList.getHouse());
        if (addressList.getFlat() != null && !addressList.getFlat().trim().equals(""))
            addAddress.add(addressList.getFlat());
        if (addressList.getCompanyName() != null && !addressList.getCompanyName().trim().equals("")) {
            addAddress.add(addressList.getCompanyName());
        }
        if (addressList.getLandmark() != null && !addressList.getLandmark().trim().equals("")) {
            addAddress.add(addressList.getLandmark());
        }
        addAddress.add(addressList.getAddress());
        addAddress.add(addressList.getCityName());
        addAddress.add(addressList.getCountryName());
        billingStr = TextUtils.join(", ", addAddress);
        return billingStr;
    }

    /**
     * Shows the address type as the title and the location name as the detail; the click listener
     * captures this row's model.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        AddressList model = addressDataArrayList.get(position);
        holder.textViewAddressTitle.setText(model.getAddressType());
        holder.textViewAddressDetail.setText(model.getLocationName());

        holder.itemView.setOnClickListener(v -> {
            if (model.getStatus().equals("active")) {
                if(!isReOrder){
                    // Switching address with a non-empty cart asks to clear the cart first
                    if (loginPrefManager.getStringValue("deliveryAddressId").equals(String.valueOf(model.getAddressId())) || productRespository.getCartCount()<=0) {
                        // Reached when the tapped id equals the stored deliveryAddressId, or when
                        // the cart count is zero or less, so no cart data is lost.
                        moveNext(model);
                    } else {
                        CartClearConfDialog(model);
                    }
                }
                else {
                    if (model.getStatus().equals("active")){
                        // No cart check is needed here, because UpdateCartDetails clears the cart
                        // itself before inserting the reordered items.
                        ReOrderMethod(String.valueOf(orderId),model);
                    }
                }
            }
        });
        // Both branches set both backgrounds, so a recycled holder never keeps the colours of a
        // row with the other status.
        if (model.getStatus().equals("active")) {
            holder.childBg.setBackgroundColor(context.getResources().getColor(R.color.white_color, context.getTheme()));
            holder.parentBg.setBackgroundColor(context.getResources().getColor(android.R.color.transparent, context.getTheme()));
        } else {
            holder.parentBg.setBackgroundColor(context.getResources().getColor(R.color.colorDivider,  context.getTheme()));
            holder.childBg.setBackgroundColor(context.getResources().getColor(R.color.colorDivider,  context.getTheme()));
        }

    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return addressDataArrayList == null ? 0 : addressDataArrayList.size();
    }

    /**
     * Looks up the row's views once per holder so binding only sets their content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout childBg,parentBg;
        TextView textViewAddressTitle, textViewAddressDetail;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            childBg =itemView.findViewById(R.id.childBg);
            parentBg =itemView.findViewById(R.id.parentBg);
            textViewAddressTitle = itemView.findViewById(R.id.textViewAddressTitle);
            textViewAddressDetail = itemView.findViewById(R.id.textViewAddressDetail);
        }
    }



    /**
     * Starts the reorder request asynchronously and returns at once; all results are handled in
     * the callback. The request sends the order id, user id, language code, the reorder type
     * string and the user token. The second parameter is the tapped address.
     */
    public void ReOrderMethod(String orderId, AddressList addressDataArrayList) {
        try {
            if (progressDialog != null)
                progressDialog.show();

            APIService httpService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),context).create(APIService.class);
            Call<ReOrderReq> total_data = httpService.re_order_Request_call_method(orderId, loginPrefManager.getStringValue("user_id") , loginPrefManager.getStringValue("Lang_code"), context.getString(R.string.my_ord_det_ret_ord_type), loginPrefManager.getStringValue("user_token"));
            total_data.enqueue(new Callback<ReOrderReq>() {
                @Override
                public void onResponse(@NonNull Call<ReOrderReq> call, @NonNull Response<ReOrderReq> response) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // Only httpCode 200 and 400 are acted on; a null body or any other code
                        // leaves the address and the cart unchanged.
                        if (response.body() != null && response.body().getResponse().getHttpCode()==200) {


                            loginPrefManager.setLocIDandName(String.valueOf(addressDataArrayList.getLocationId()),addressDataArrayList.getLocationName());
                            loginPrefManager.setBooleanValue("isPickUpSelected", false);
                            loginPrefManager.setStringValue("deliveryAddressId",String.valueOf(addressDataArrayList.getAddressId()));
                            loginPrefManager.setStringValue("deliveryAddressName",getSelectedAddress(addressDataArrayList));
                            loginPrefManager.setStringValue("deliveryAddressLocationName",addressDataArrayList.getAddressType());
                            // The address preferences are written before this call; the call
                            // clears and refills the cart and opens CartActivity.
                            UpdateCartDetails(response.body().getResponse(),addressDataArrayList);
                            loginPrefManager.setStringValue("Instruction", response.body().getResponse().getDeliveryInstructions());
                        }

                        else if (response.body() != null && response.body().getResponse().getHttpCode()==400) {
                            // Shows the server's message, and the address and cart stay as they
                            // were.
                            Toast.makeText(context, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // Exceptions while handling the response are only printed, so the user
                        // sees no message.
                        System.out.println(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ReOrderReq> call, @NonNull Throwable t) {
                    // A network failure only closes the progress dialog; nothing is stored and the
                    // popup stays open.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });

        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }

    /**
     * Replaces the cart contents with the lines of the previous order. The cart is cleared even
     * when the order list is empty, but then no toast or navigation follows and the popup stays
     * open. A parse failure on any line stops the loop and skips navigation; lines inserted before
     * it stay in the cart.
     */
    private void UpdateCartDetails(ReOrdResp response, AddressList addressDataArrayList) {

        try {

            productRespository.ClearCart(context);
            if(response.getOrders().size()!=0){
                for(int i=0;i<response.getOrders().size();i++){
                    // Each order line is copied field by field into a ProductList_Data, which is
                    // the model the cart store accepts.
                    ProductList_Data data = new ProductList_Data();
                    data.setProductId(response.getOrders().get(i).getProductId());
                    data.setproductName(response.getOrders().get(i).getProductName());
                    data.setProductUrl(response.getOrders().get(i).getProductUrl());
                    data.setWeight(response.getOrders().get(i).getWeight());
                    data.setOriginalPrice(response.getOrders().get(i).getOriginalPrice());
                    data.setDiscountPrice(response.getOrders().get(i).getDiscountPrice());
                    data.setCategoryId(response.getOrders().get(i).getCategoryId());
                    data.setUnit(response.getOrders().get(i).getUnit());
                    data.setDescription(response.getOrders().get(i).getDescription());
                    data.setTitle(response.getOrders().get(i).getTitle());
                    data.setOutletId(response.getOrders().get(i).getOutletId());
                    data.setOutletName(response.getOrders().get(i).getOutletName());
                    // The rating string may be fractional, such as "4.5", and is rounded to the
                    // nearest whole number.
                    data.setAverageRating(Math.round(Float.parseFloat(response.getOrders().get(i).getAverageRating())));
                    data.setProductImage(response.getOrders().get(i).getProductImage());
                    data.setCartCount(response.getOrders().get(i).getCartCount());
                    data.setSpecialReq(response.getOrders().get(i).getSpecialReq());
                    // Unit price: order line total divided by quantity
                    float total=Float.parseFloat(response.getOrders().get(i).getTotal())/Float.parseFloat(String.valueOf(response.getOrders().get(i).getQty()));
                    data.setTotal(total+"");
                    ArrayList<SelectedIngredient> selectedIngredientArrayList = new ArrayList<>();
                    // All ingredients of a line go into one SelectedIngredient group, whose type
                    // id, name, required flag and type come from the first ingredient. A line with
                    // no ingredients is inserted with an empty list.
                    if(response.getOrders().get(i).getIngredientList().size()!=0){
                        SelectedIngredient selectedIngredient = new SelectedIngredient();
                        selectedIngredient.setIngredientTypeId((response.getOrders().get(i).getIngredientList().get(0).getIngredientType()));
                        selectedIngredient.setIngredientTypeName((response.getOrders().get(i).getIngredientList().get(0).getIngredientTypeName()));
                        selectedIngredient.setRequired((response.getOrders().get(i).getIngredientList().get(0).getRequired()));
                        selectedIngredient.setType((response.getOrders().get(i).getIngredientList().get(0).getType()));
                        ArrayList<IngredientList> ingredientListArrayList= new ArrayList<>();
                        for(int j=0;j<response.getOrders().get(i).getIngredientList().size();j++){
                            IngredientList ingredientList=new IngredientList();
                            ingredientList.setIngredientId(response.getOrders().get(i).getIngredientList().get(j).getIngredientId());
                            ingredientList.setIngredientName(response.getOrders().get(i).getIngredientList().get(j).getIngredientName());
                            ingredientList.setPrice(response.getOrders().get(i).getIngredientList().get(j).getIngredientPrice());
                            ingredientListArrayList.add(ingredientList);
                        }
                        selectedIngredient.setIngredientLists(ingredientListArrayList);
                        selectedIngredientArrayList.add(selectedIngredient);
                    }
                    // The vendor id and unit price are passed as strings, and the line's quantity
                    // and cart count as ints.
                    insertOrupdate(data,response.getOrders().get(i).getQty(),selectedIngredientArrayList,""+response.getOrders().get(i).getVendorId(),""+total, response.getOrders().get(i).getCartCount());

                }
                Toast.makeText(context, ""+context.getString(R.string.my_ord_det_reorder_suc_msg), Toast.LENGTH_SHORT).show();
                // Records in milliseconds when the cart was filled.
                loginPrefManager.setStringValue("cart_add_start_time", String.valueOf(System.currentTimeMillis()));
                loginPrefManager.setStringValue("deliveryAddressBlockNumber",addressDataArrayList.getBlock());
                loginPrefManager.setBooleanValue("isStore", false);
                Intent intent= new Intent(context, CartActivity.class);
                intent.putExtra("screen_flow", "3");
                intent.putExtra("deliveryAddressBlockNumber",addressDataArrayList.getBlock());
                intent.putExtra("country_id",""+loginPrefManager.getCountryID());
                // Only a cutlery value of exactly "1" turns cutlery on. A null value turns it off.
                intent.putExtra("cutleryValue","1".equals(response.getCutlery()) ?true:false);
                context.startActivity(intent);
                // The cart screen is started before the popup is dismissed.
                deliveryPopup.dismiss();
            }

        }
        catch (Exception e){
            System.out.println(e.getMessage());
        }
    }


    /**
     * Delegates each reordered line to the cart store's insertProductData with the same arguments.
     */
    private void insertOrupdate(ProductList_Data model,int quantity,ArrayList<SelectedIngredient> selectedIngredientArrayList,String vendorId,String price, int cartCount){
        productRespository.insertProductData(model,quantity,selectedIngredientArrayList,vendorId,price,cartCount);
    }
}
