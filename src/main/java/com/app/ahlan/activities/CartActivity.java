/*
 * Shows the cart stored in productRespository for one vendor and outlet, prices it on the server,
 * and sends the user on to login, phone verification or checkout. Each load or cart change runs a
 * chain: MyCartReloadMethod rebuilds the list and subtotal, MyCartRequestMethod fetches outlet
 * details, and its response calls applyOffer. The applyOffer response sets the minimum order, open
 * status, offers, discount, delivery charge and recommended items, then removes products the
 * server reports as unavailable. The checkout button checks the subtotal against that minimum,
 * sends guests to login, and sends signed-in users through ProfileInfoRequest. ProfileInfoRequest
 * routes to OTP verification, a time picker for scheduled store orders, or CheckoutActivity.
 * Preferences in loginPrefManager steer most branches (store or restaurant, pickup or delivery,
 * delivery schedule, user id and token), and outletAndVendorID, outletDetails, appliedOffer and
 * deliveryCharge carry results from one call to the next.
 */
package com.app.ahlan.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.app.ahlan.Adapters.CouponOffersAdapter;
import com.app.ahlan.Adapters.MycartAdapter;
import com.app.ahlan.Adapters.RecommendedProductAdapter;
import com.app.ahlan.BottomSheetDialog.BottomSheetSelectTime;
import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.ApplySpecialOffer.Offer;
import com.app.ahlan.Models.ApplySpecialOffer.ResponseApplySpecialOffer;
import com.app.ahlan.Models.FireStoreData;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.IngredTypeList;
import com.app.ahlan.RequestModels.IngredientList;
import com.app.ahlan.RequestModels.OutletDetails;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.RequestModels.StoProdVendorInfo;
import com.app.ahlan.RequestModels.UserProfDet;
import com.app.ahlan.RequestModels.VendorDetailForMyCart;
import com.app.ahlan.Utils.AdjustToken;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.menu.ActivityDashboard;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Each new MycartAdapter gets this activity through MyCartsinterfaceCallMethod, so changes made
 * inside the list come back through UpdateCartsDetatils.
 */
public class CartActivity extends LocalizationActivity implements MycartAdapter.MyCartsUpdateInterface
{

    private MycartAdapter myCartAdapter;
    private TextView restaurant_subtotal;
    private Button restaurant_add_more, restaurant_check_out;
    private RecyclerView restaurant_mycart_recycler_view;
    /**
     * Index 0 is sent as the vendor or store id and index 1 as the outlet id in every request and
     * intent below. It is re-read from the cart store on each reload.
     */
    private ArrayList<String> outletAndVendorID;

    RelativeLayout relativeLayoutGoToHome;

    private TextView textViewDiscount;
    RecyclerView offersRecycler;
    /**
     * The same list object is handed to couponOffersAdapter, so applyOffer clears and refills it
     * in place rather than replacing it.
     */
    ArrayList<Offer> offerList;
    /**
     * Holds the last successful offer response, which is passed whole to CheckoutActivity.
     */
    ResponseApplySpecialOffer appliedOffer;
    LinearLayout linearLayoutDiscount;

    private CouponOffersAdapter couponOffersAdapter;

    private AlertDialog alertDialog;

    /**
     * Stays null until an outlet request returns an inner http code of 200. It is forwarded to
     * login and checkout, and getData falls back to the cart's outlet id while it is null.
     */
    private OutletDetails outletDetails;
    private LinearLayout my_cart_add_more_check_out_layout;
    /**
     * mini_order_amt starts empty, and the checkout button does nothing until an offer response
     * has filled it. deliveryAddressBlockNumber stays null when neither preferences nor the intent
     * supply it.
     */
    private String mini_order_amt = "", deliveryAddressBlockNumber;
    /**
     * cutleryValue comes from the launching intent and is forwarded to checkout; isReOrder is set
     * only from the presence of an intent extra.
     */
    private boolean cutleryValue,isReOrder = false;
    /**
     * Parsed from the offer response, so it keeps the Java default of 0 until the first successful
     * offer call.
     */
    private float deliveryCharge;
    Context context;
    private LinearLayout llRecommended;
    LinearLayout relativeNoData;
    RecyclerView recommendedList;

    RecommendedProductAdapter recommendedProductAdapter;

    private AdjustEvent adjustEvent;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_my_cart);
        context = this;
        // Reports the view-cart event each time onCreate runs, which includes re-creation after a
        // configuration change.
        Utils.setAdjust(AdjustToken.getInstance().getView_cart());

        // intializeView has to run first, because the two click setups below attach listeners to
        // buttons that it looks up.
        intializeView();
        AddMoreClickEvent();
        CheckOutClickEvent();
    }

    private void intializeView()
    {
        TextView restaurantName=(TextView)findViewById(R.id.restaurantName);
        TextView deliveryType=(TextView)findViewById(R.id.deliveryType);
        offersRecycler=(RecyclerView) findViewById( R.id.offersRecycler );
        relativeNoData=(LinearLayout) findViewById(R.id.relativeNoData);
        relativeLayoutGoToHome=(RelativeLayout) findViewById(R.id.relativeLayoutAddItems);
        llRecommended = (LinearLayout) findViewById(R.id.llRecommended);
        llRecommended.setVisibility(View.GONE);
        offerList=new ArrayList<>();
        linearLayoutDiscount=(LinearLayout) findViewById( R.id.linearLayoutDiscount );
        // The adapter starts on the empty list; offers only appear after an applyOffer response
        // has refilled it.
        couponOffersAdapter=new CouponOffersAdapter(CartActivity.this, offerList);
        offersRecycler.setLayoutManager(new LinearLayoutManager( this ));
        offersRecycler.setHasFixedSize(true);
        offersRecycler.setAdapter(couponOffersAdapter);

        findViewById(R.id.imageViewMenu).setOnClickListener((view)->{
            this.finish();
        });

        textViewDiscount=(TextView) findViewById( R.id.textViewDiscount );
        TextView menuRestTitleTxt = findViewById(R.id.menu_rest_title_txt);
        findViewById(R.id.imageViewCart).setVisibility(View.INVISIBLE);
        // This first read is for setup; MyCartReloadMethod reads the vendor list again whenever
        // the screen resumes.
        outletAndVendorID = productRespository.getVendorID();
        restaurant_subtotal = findViewById(R.id.restaurant_subtotal);
        restaurant_add_more = findViewById(R.id.restaurant_add_more);
        restaurant_check_out = findViewById(R.id.restaurant_check_out);
        restaurant_mycart_recycler_view = findViewById(R.id.restaurant_mycart_recycler_view);

        restaurant_mycart_recycler_view.setHasFixedSize(true);
        restaurant_mycart_recycler_view.setLayoutManager(new LinearLayoutManager(CartActivity.this));
        my_cart_add_more_check_out_layout = findViewById(R.id.my_cart_add_more_check_out_layout);

        //loading recomendedProduct list based on selection
        recommendedList=findViewById(R.id.listRecommended);
        // The recommendation adapter starts with no data and gets its items only from the
        // applyOffer response.
        recommendedProductAdapter=new RecommendedProductAdapter(getApplicationContext());
        LinearLayoutManager superMarketSubCatMgr=new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL,false);
        recommendedList.setLayoutManager(superMarketSubCatMgr);
        recommendedList.setAdapter(recommendedProductAdapter);

        recommendedProductAdapter.setOnItemClick(new RecommendedProductAdapter.OnItemClickListener()
        {
            @Override
            public void onAddClick(ProductList_Data productData)
            {

                // The isStore preference picks which detail screen is used and the mode that
                // AddProductIntoDB records.
                if (!loginPrefManager.getBooleanValue("isStore"))
                {
                    //restaurant is selected
                    if (productData.getHasTopping() == 1)
                    {
                        moveToProductDetails(productData);
                    }
                    else
                    {
                        // Adds one more unit to what is already in the cart: a cart count of 2 is
                        // stored as 3, priced at the product's discount price.
                        AddProductIntoDB(productData, (productData.getCartCount() + 1),
                                productData.getDiscountPrice(), productData.getVendorId());
                        // Reloading starts the outlet and offer requests again, so totals, offers
                        // and recommendations reflect the added item.
                        MyCartReloadMethod();
                    }
                }
                else
                {
                    //store is selected
                    if (productData.getHasTopping() == 1)
                    {
                        // Store products with toppings open FlowerDetailsActivity instead, with
                        // the isStore flag set.
                        Intent llintent = new Intent(context, FlowerDetailsActivity.class);
                        llintent.putExtra("Prod_details", productData);
                        llintent.putExtra("isStore", true);
                        llintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(llintent);

                    }
                    else
                    {
                        AddProductIntoDB(productData, (productData.getCartCount() + 1),
                                productData.getDiscountPrice(), productData.getVendorId());
                        MyCartReloadMethod();
                    }
                }
            }

            @Override
            public void onItemClick(ProductList_Data productListData)
            {
                if (!loginPrefManager.getBooleanValue("isStore"))
                {
                    //restaurant is selected
                    moveToProductDetails(productListData);
                }
                else
                {
                    Intent llintent = new Intent(context, FlowerDetailsActivity.class);
                    llintent.putExtra("Prod_details", productListData);
                    llintent.putExtra("isStore", true);
                    llintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(llintent);
                }
            }
        });

        //moving to the dashboard page
        restaurant_add_more.setOnClickListener((view)->{
            Intent intent = new Intent(this, ActivityDashboard.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });

        relativeLayoutGoToHome.setOnClickListener((view)->{
            onBackPressed();
        });

        // The saved block number takes precedence over the intent extra. If the preference is
        // empty and there is no extra, the field stays null.
        if(!TextUtils.isEmpty(loginPrefManager.getStringValue("deliveryAddressBlockNumber")))
        {
            deliveryAddressBlockNumber=loginPrefManager.getStringValue("deliveryAddressBlockNumber");
        }
        else if(getIntent().hasExtra("deliveryAddressBlockNumber"))
        {
            deliveryAddressBlockNumber=getIntent().getStringExtra("deliveryAddressBlockNumber");
        }
        cutleryValue=getIntent().getBooleanExtra("cutleryValue",false);

        // The header texts are filled only when the cart holds items. An empty cart leaves them as
        // the layout defines them.
        if (productRespository.getCartCount() > 0)
        {
            if (loginPrefManager.getBooleanValue("isPickUpSelected"))
            {
                deliveryType.setText(getString(R.string.pick_up_colon));

            }
            else
            {
                deliveryType.setText(getString(R.string.delivery_colon));

            }

            // For restaurants the title is a location name: the chosen location for pickup, or the
            // delivery address's location for delivery. Stores show the outlet name with a leading
            // space.
            if (loginPrefManager.getBooleanValue("isPickUpSelected"))
            {
                if(!loginPrefManager.getBooleanValue("isStore")) {
                    menuRestTitleTxt.setText(loginPrefManager.getLocName());
                }
                else
                {
                    menuRestTitleTxt.setText(" ".concat(productRespository.getOutletName()));
                }
            }
            else
            {
                if(!loginPrefManager.getBooleanValue("isStore")) {
                    menuRestTitleTxt.setText(loginPrefManager.getStringValue("deliveryAddressLocationName"));
                }
                else
                {
                    menuRestTitleTxt.setText(" ".concat(productRespository.getOutletName()));
                }
            }
            restaurantName.setText(" ".concat(productRespository.getOutletName()));
        }

        //check if it is re-order
        if(getIntent().hasExtra("isReOrder")){
            isReOrder=true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up cart changes made on detail or checkout screens and
        // requests prices and offers again.
        MyCartReloadMethod();
        // When the stored delivery type is "3", the stored date and time are joined with a space
        // and given to Utils.checkIfTimePassed. If that reports the moment has passed, the
        // cart-expired dialog is shown.
        if(loginPrefManager.getStringValue("future_delivery_type").equals("3")){
            Log.e("dataIs", ": "+Utils.checkIfTimePassed(loginPrefManager.getStringValue("delivery_date")+" "+
                    loginPrefManager.getStringValue("delivery_time")));
            if(Utils.checkIfTimePassed(loginPrefManager.getStringValue("delivery_date")+" "+
                    loginPrefManager.getStringValue("delivery_time"))){
                showAlertClearCart();
            }
        }
    }

    /**
     * Builds the cart-expired dialog from dialog_cart_expired. Its OK button resets the delivery
     * choices and the cart, and any dismissal leaves the screen.
     */
    private void showAlertClearCart(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_cart_expired, null);
        TextView continueButton = view.findViewById(R.id.okButton);

        // Clears the address, instruction, area, gift and schedule preferences, and sets
        // isStoreSelected to true, before the cart itself is emptied.
        continueButton.setOnClickListener((View.OnClickListener)(v1) ->{
            loginPrefManager.setBooleanValue("isStoreSelected", true);
            loginPrefManager.setStringValue("deliveryAddressId", "");
            loginPrefManager.setStringValue("Instruction", "");
            loginPrefManager.setStringValue("deliveryAddressName", "");
            loginPrefManager.setStringValue("deliveryAddressLocationName", "");
            loginPrefManager.setStringValue("deliveryAddressBlockNumber", "");
            loginPrefManager.setStringValue("deliveryArea","");
            loginPrefManager.setStringValue("gift_checkout","");
            loginPrefManager.setStringValue("delivery_date","");
            loginPrefManager.setStringValue("delivery_time","");
            loginPrefManager.setStringValue("future_delivery_type","");
            // ClearCart is called on a newly created ProductRespository, with the application
            // context.
            ProductRespository productRespository = new ProductRespository();
            productRespository.ClearCart(getApplicationContext());
            Intent intent = new Intent(getApplicationContext(), ActivityDashboard.class);
            // NEW_TASK with CLEAR_TASK removes this screen and the rest of the task, so Back
            // cannot return to the cleared cart.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });

        builder.setView(view);
        alertDialog = builder.create();
        // Dismissing the dialog in any way triggers onBackPressed, so the user leaves the expired
        // cart even without tapping OK.
        alertDialog.setOnDismissListener(dialogInterface -> onBackPressed());
        alertDialog.show();
    }

    /**
     * Entry point for refreshing the screen from the stored cart. It is called on resume, after a
     * recommended item is added, and after unavailable items are removed.
     */
    public void MyCartReloadMethod()
    {

        outletAndVendorID = productRespository.getVendorID();
        // Any non-empty vendor list passes this check; the requests started below read both index
        // 0 and index 1.
        if (outletAndVendorID.size() != 0)
        {
            // The request is asynchronous, so the list and subtotal below are drawn before its
            // response, and applyOffer, arrive.
            MyCartRequestMethod();
            relativeNoData.setVisibility(View.GONE);
            // A new adapter is built from the stored products on every reload, so the list always
            // mirrors the cart store.
            myCartAdapter = new MycartAdapter(CartActivity.this, productRespository.getCartProductList());
            myCartAdapter.MyCartsinterfaceCallMethod(this);
            restaurant_mycart_recycler_view.setAdapter(myCartAdapter);
            // totalPrice() returns text, which is parsed to a float before formatting: "12.5"
            // becomes 12.5f, then passes through GetEngDecimalFormatValues and the currency
            // formatter.
            restaurant_subtotal.setText(loginPrefManager.getFormatCurrencyValueClosed
                    (loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(productRespository.totalPrice()))));
        }
        else
        {
            // With no vendor entry the cart is treated as empty: an empty-cart event is tracked,
            // the no-data panel is shown, and no request is made.
            Adjust.trackEvent(new AdjustEvent(AdjustToken.getInstance().getEmptyCart()));
            relativeNoData.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fetches outlet details for the cart's vendor and outlet, and chains into applyOffer once a
     * response arrives.
     */
    private void MyCartRequestMethod()
    {
        // The progress dialog is only shown while the activity is not finishing. Any exception
        // from show() is printed rather than allowed to stop the request.
        if (!(isFinishing()))
        {
            if (progressDialog != null)
            {
                try
                {
                    progressDialog.show();
                }
                catch (Exception ex)
                {
                    System.out.println(ex.getMessage());
                }

            }
        }

        Retrofit retrofit = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),getApplicationContext());
        APIService apiService = retrofit.create(APIService.class);
        // Arguments in order: language code, vendor id at index 0, outlet id at index 1, city id,
        // location id.
        retrofit2.Call<VendorDetailForMyCart> call = apiService.getOutletDetails(
                loginPrefManager.getStringValue("Lang_code"),
                outletAndVendorID.get(0),
                outletAndVendorID.get(1),
                loginPrefManager.getCityID(),
                loginPrefManager.getLocID()
        );
        call.enqueue(new Callback<VendorDetailForMyCart>() {
            @Override
            public void onResponse(@NonNull Call<VendorDetailForMyCart> call, @NonNull Response<VendorDetailForMyCart> response) {
                try {
                    // Each response path dismisses the dialog only if it is showing and the
                    // activity is still alive.
                    if ((progressDialog != null) && (progressDialog.isShowing()) && !(isFinishing())) {
                        progressDialog.dismiss();
                    }
                    // Success is judged by the http code inside the body, not the transport
                    // status. On any other result outletDetails keeps its previous value.
                    if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                        outletDetails = response.body().getResponse().getOutletDetails();
                    }
                }
                catch (Exception ex) {
                    // A failure while reading the body is logged, then recorded to Firestore with
                    // the request body, status code, message and URL.
                    Log.e("Exception", ex.toString());
                    //Adding error to firestore
                    FireStoreData fireStoreData=new FireStoreData();
                    fireStoreData.setRequestData(call.request().body().toString());
                    fireStoreData.setResponseCode(String.valueOf(response.code()));
                    fireStoreData.setErrorMessage(ex.getMessage());
                    fireStoreData.setRequestUrl(call.request().url().toString());
                    Utils.addToFirestore(fireStoreData,getApplicationContext());
                }
                // The offer request needs no login, so a guest's cart gets its minimum order too.
                applyOffer();
            }

            // A network failure does not call applyOffer, so the minimum order, offers and
            // delivery charge keep whatever values they had.
            @Override
            public void onFailure(@NonNull Call<VendorDetailForMyCart> call, @NonNull Throwable t) {

                //Adding error to firestore
                FireStoreData fireStoreData=new FireStoreData();
                fireStoreData.setRequestData(call.request().body().toString());
                fireStoreData.setResponseCode(t.getMessage());
                fireStoreData.setErrorMessage(t.getLocalizedMessage());
                fireStoreData.setRequestUrl(call.request().url().toString());
                Utils.addToFirestore(fireStoreData,getApplicationContext());
                if ((progressDialog != null) && (progressDialog.isShowing()) && !(isFinishing()))
                {
                    progressDialog.dismiss();
                }
                Log.e("Exception", t.toString());
            }
        });

    }

    /**
     * Sends the whole cart to the offer service and applies the reply to the screen. It runs after
     * each outlet response and after each change made in the cart list.
     */
    public void applyOffer()
    {
        try
        {
            if (!(isFinishing()))
            {
                if (progressDialog != null)
                {
                    try
                    {
                        progressDialog.show();

                    } catch (Exception ex)
                    {
                        System.out.println(ex.getMessage());
                    }

                }
            }
            JSONObject object=new JSONObject();

            // total and sub_total both carry the stored cart total, and service_tax is sent as a
            // fixed "0.0".
            object.put("outlet_id",outletAndVendorID.get(1));
            object.put("total",productRespository.totalPrice());
            object.put("sub_total",productRespository.totalPrice());
            // The stored delivery time is sent both as pickup_time and as delivery_time, next to
            // the stored date and delivery type.
            object.put("future_delivery_type",loginPrefManager.getStringValue("future_delivery_type"));
            object.put("delivery_date",loginPrefManager.getStringValue("delivery_date"));
            object.put("pickup_time",loginPrefManager.getStringValue("delivery_time"));
            object.put("delivery_time",loginPrefManager.getStringValue("delivery_time"));

            // Pickup is sent as order type "2" and delivery as "1".
            if (loginPrefManager.getBooleanValue("isPickUpSelected"))
            {
                object.put("order_type","2");
            }
            else
            {
                object.put("order_type","1");
            }

            object.put("service_tax","0.0");
            object.put("store_id",outletAndVendorID.get(0));
            object.put("user_id",loginPrefManager.getStringValue("user_id"));
            JSONObject innterObj;
            JSONArray jsonArray=new JSONArray();
            // One JSON entry per stored product, with quantity, discount price, special request
            // and a fixed item_offer of "0".
            for(ProductList_Data productList:productRespository.getCartProductList())
            {
                JSONObject innerObj=new JSONObject();
                innerObj.put("product_id",productList.getProductId());
                innerObj.put("quantity",productList.getCartCount());
                innerObj.put("discount_price",productList.getDiscountPrice());
                innerObj.put("special_req",productList.getSpecialReq());
                innerObj.put("item_offer","0");
                JSONArray jsonArrayinn=new JSONArray();
                // Ingredients from every ingredient type are flattened into one array: types
                // holding 1 and 2 ingredients give a single array of 3 entries.
                for(IngredTypeList ingredTypeList:productList.getNewIngredientTypeList())
                {
                    for(IngredientList ingredientList:ingredTypeList.getNewIngredientList())
                    {
                        innterObj=new JSONObject();
                        innterObj.put("ingredient_id",ingredientList.getIngredientId());
                        innterObj.put("price",ingredientList.getPrice());
                        innterObj.put("ingredient_names",ingredientList.getIngredientName());
                        jsonArrayinn.put(innterObj);
                        Log.e("applyOffer", "innterObj: "+innterObj.toString());

                    }
                }
                Log.e("IngSize", "applyOffer: "+productList.getNewIngredientTypeList().size());
                innerObj.put("ingredients",jsonArrayinn);
                jsonArray.put(innerObj);

            }
            object.put("items",jsonArray);
            Retrofit retrofit = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),
                    getApplicationContext());
            APIService apiService = retrofit.create(APIService.class);
            // For pickup the delivery address id is sent blank and the mode is "pickup"; otherwise
            // the stored address id and "delivery" are sent. The item JSON goes as a string
            // argument.
            retrofit2.Call<ResponseApplySpecialOffer> call = apiService.getApplyOffer(""+loginPrefManager.getStringValue("Lang_code"),
                    loginPrefManager.getBooleanValue("isPickUpSelected")?"":loginPrefManager.getStringValue("deliveryAddressId"),
                    loginPrefManager.getStringValue("user_id"),
                    object.toString(),
                    loginPrefManager.getLocID(),
                    deliveryAddressBlockNumber,
                    loginPrefManager.getBooleanValue("isPickUpSelected")?"pickup":"delivery",
                    loginPrefManager.getStringValue("gift_checkout")
                    );
            call.enqueue(new Callback<ResponseApplySpecialOffer>() {
                @Override
                public void onResponse(@NonNull Call<ResponseApplySpecialOffer> call, @NonNull Response<ResponseApplySpecialOffer> response) {
                    try
                    {
                        if ((progressDialog != null) && (progressDialog.isShowing()) && !(isFinishing())) {
                            progressDialog.dismiss();
                        }

                        // Unlike the outlet request, this one checks the transport status code.
                        if (response.body() != null && response.code() == 200)
                        {
                            // The minimum order amount saved here is what the checkout button
                            // later compares the subtotal against.
                            mini_order_amt = response.body().getMinimumOrderAmount();
                            appliedOffer = response.body();
                            if (loginPrefManager.getBooleanValue("isStore"))
                            {
                                // For stores, the open status is ignored when the delivery type is
                                // "3", and the checkout bar keeps its current visibility.
                                if(!loginPrefManager.getStringValue("future_delivery_type").equals("3")) {
                                    // An open status of 0 hides the add-more and checkout bar and
                                    // shows a closed message. Any other value shows the bar.
                                    if (response.body().getOpenStatus() == 0) {
                                        my_cart_add_more_check_out_layout.setVisibility(View.GONE);
                                        Toast.makeText(CartActivity.this, getString(R.string.store_is_closed),
                                                Toast.LENGTH_SHORT).show();

                                    } else {
                                        my_cart_add_more_check_out_layout.setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                            else
                            {
                                // Restaurants apply the open-status check whatever the delivery
                                // type.
                                if (response.body().getOpenStatus() == 0) {
                                    my_cart_add_more_check_out_layout.setVisibility(View.GONE);
                                    Toast.makeText(CartActivity.this, getResources().getString(R.string.RestaurantIsClosed),
                                            Toast.LENGTH_SHORT).show();

                                } else {
                                    my_cart_add_more_check_out_layout.setVisibility(View.VISIBLE);
                                }

                            }

                            // An empty offer list hides both the offer list and the discount row,
                            // even if a discount value is present.
                            if (response.body().getOffers().size() > 0){
                                offerList.clear();
                                offerList.addAll(response.body().getOffers());
                                couponOffersAdapter.notifyDataSetChanged();
                                offersRecycler.setVisibility(View.VISIBLE);

                                // The discount row appears only for a positive total. A discount
                                // of 1.5 is converted to text, parsed back to a float, formatted,
                                // and shown with a leading minus.
                                if(appliedOffer.getTotalDiscount()>0.0){
                                    textViewDiscount.setText("-" + loginPrefManager.getFormatCurrencyValue(loginPrefManager.
                                            GetEngDecimalFormatValues(Float.parseFloat(""+response.body().getTotalDiscount()))));

                                    linearLayoutDiscount.setVisibility(View.VISIBLE);
                                }
                                else {
                                    linearLayoutDiscount.setVisibility(View.GONE);
                                }

                            } else {
                                offersRecycler.setVisibility(View.GONE);
                                linearLayoutDiscount.setVisibility(View.GONE);
                            }

                            // If the delivery charge is not numeric, parseFloat throws. The catch
                            // below then skips the recommendations and the availability check.
                            deliveryCharge = Float.parseFloat(response.body().getDeliveryCharge());

                            if(response.body().getRecommendedItems()!=null && response.body().getRecommendedItems().size()>0)
                            {
                                recommendedProductAdapter.setData(response.body().getRecommendedItems());
                                llRecommended.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                llRecommended.setVisibility(View.GONE);
                            }

                        }
                        else
                        {
                            // Any non-200 reply or empty body hides offers and discount, and
                            // leaves the minimum order and delivery charge unchanged.
                            offersRecycler.setVisibility(View.GONE);
                            linearLayoutDiscount.setVisibility(View.GONE);
                        }

                        //checking for item availability
                        if(response.body().getUnavailableProducts()!=null && response.body().getUnavailableProducts().size()>0) {
                            checkItemAvailability(response.body().getUnavailableProducts());
                        }


                    } catch (Exception ex)
                    {
                        // Exceptions from any of the steps above are only logged, and the steps
                        // after the failing one are skipped.
                        Log.e("Exception", ex.toString());
                    }
                }

                // On network failure the screen keeps the offers and amounts from the previous
                // successful reply.
                @Override
                public void onFailure(@NonNull Call<ResponseApplySpecialOffer> call, @NonNull Throwable t) {
                    if ((progressDialog != null) && (progressDialog.isShowing()) && !(isFinishing()))
                    {
                        progressDialog.dismiss();
                    }
                    Log.e("Exception", t.toString());
                }
            });


        }catch (JSONException ex)
        {
            // Only JSONException from building the request body is caught here.
            System.out.println(ex.getMessage());
        }

    }

    //removes the products that are no longer available from the cart
    private void checkItemAvailability(ArrayList<String> unavailableItems)
    {
        Log.v("calledHere","item availability");
        // The cart list is read once before any deletion, and each unavailable id is matched
        // against that list.
        ArrayList<ProductList_Data> cartProductList = productRespository.getCartProductList();
        for(String productId:unavailableItems){
            for(ProductList_Data productList_data:cartProductList){
                // Product ids are compared as text: a product id of 42 matches the server entry
                // "42".
                if(String.valueOf(productList_data.getProductId()).equals(productId)){
                    // Every matching row is deleted, so several rows of one product with different
                    // options all leave the cart.
                    removeProductFromList(productList_data);
                }
            }
        }
        // An empty cart only clears the list and shows the no-data panel. It does not reload, because the reload reads
        // index 0 and 1 of the vendor list.
        if(productRespository.getCartProductList().size()>0){
            MyCartReloadMethod();
        }
        else {
            myCartAdapter = null;
            restaurant_mycart_recycler_view.setAdapter(null);
            relativeNoData.setVisibility(View.VISIBLE);
        }
    }

    private void AddMoreClickEvent()
    {
        // Opens the outlet's own listing so the user can add more items: StoreListingActivity in
        // store mode, RestaurantDetailsActivity otherwise.
        restaurant_add_more.setOnClickListener((view)->{
            if(loginPrefManager.getBooleanValue("isStore"))
            {
                // When the vendor list is empty the tap does nothing, because both id indexes
                // would be read.
                if (outletAndVendorID.size() > 0) {
                    Intent intent = new Intent(this, StoreListingActivity.class);
                    // REORDER_TO_FRONT brings an existing instance of the target screen forward
                    // instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                    // vender_name is given the vendor id at index 0, the same value as vender_id.
                    intent.putExtra("vender_name", outletAndVendorID.get(0));
                    intent.putExtra("deliveryAddressBlockNumber", deliveryAddressBlockNumber);
                    intent.putExtra("vender_id", outletAndVendorID.get(0));
                    intent.putExtra("outlet_id", outletAndVendorID.get(1));
                    intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                    intent.putExtra("isDeepLink",false);
                    startActivity(intent);

                }
            }
            else
            {
                if (outletAndVendorID.size() > 0) {

                    Intent intent = new Intent(this, RestaurantDetailsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                    intent.putExtra("vender_name", outletAndVendorID.get(0));
                    intent.putExtra("deliveryAddressBlockNumber", deliveryAddressBlockNumber);
                    intent.putExtra("vender_id", outletAndVendorID.get(0));
                    intent.putExtra("outlet_id", outletAndVendorID.get(1));
                    intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                    startActivity(intent);

                }
            }
        });
    }

    private void CheckOutClickEvent()
    {
        // Checkout gate: the cart must have items and meet the minimum order for delivery. Then
        // guests go to login and signed-in users go through the profile check.
        restaurant_check_out.setOnClickListener((view)->{
            // A null adapter, meaning no reload has found a vendor yet, counts as an empty cart.
            if (myCartAdapter != null && myCartAdapter.getItemCount() != 0)
            {
                float subtotal = Float.parseFloat(productRespository.totalPrice());

                try
                {
                    // While no offer reply has set the minimum amount, the tap does nothing at
                    // all.
                    if (!mini_order_amt.isEmpty())
                    {
                        // The minimum only applies to delivery: a minimum of 5 and a subtotal of
                        // 4.5 shows the warning, while the same cart with pickup selected goes on.
                        if ((Float.parseFloat(mini_order_amt) > subtotal) && !loginPrefManager.getBooleanValue("isPickUpSelected"))
                        {
                            showExitWarningDialog(CartActivity.this);
                        }
                        else
                        {
                            // An empty stored user id means a guest. The login screen gets the
                            // outlet, vendor and delivery data it needs to continue to checkout.
                            if (loginPrefManager.getStringValue("user_id").isEmpty())
                            {
                                Intent loginIntent = new Intent(this, LoginOptionActivity.class);
                                loginIntent.putExtra("proc_to_check", true);
                                loginIntent.putExtra("outlet_details", outletDetails);
                                loginIntent.putExtra("vendor_id", outletAndVendorID.get(0));
                                loginIntent.putExtra("FromMycart", true);
                                loginIntent.putExtra("deliveryCharge", deliveryCharge);
                                loginIntent.putExtra("deliveryAddressBlockNumber", deliveryAddressBlockNumber);

                                startActivity(loginIntent);

                            }
                            else
                            {
                                // Signed-in users are checked for phone verification before
                                // checkout.
                                ProfileInfoRequest();
                            }
                        }
                    }

                }
                catch (Exception e)
                {
                    // A minimum amount that cannot be parsed lands here, and the tap ends with
                    // only a printed stack trace.
                    e.printStackTrace();
                }
            }
            else
            {
                // Shown when there is no adapter or the adapter has no rows.
                Toast.makeText(CartActivity.this, "" + getString(R.string.my_carts_err_msg_when_cart_empty_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the minimum-order warning in a plain Dialog, with store or restaurant wording followed
     * by the formatted minimum amount.
     */
    private void showExitWarningDialog(Context mActivity)
    {
        final Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.alert_dialog_message);

        // The window background is replaced with alert_background around the dialog layout.
        Window window = dialog.getWindow();
        //noinspection ConstantConditions
        window.getDecorView().setBackgroundResource(R.drawable.alert_background);

        TextView textViewMessage = dialog.findViewById(R.id.textViewMessage);
        TextView textViewOK = dialog.findViewById(R.id.textViewOK);
        if(loginPrefManager.getBooleanValue("isStore"))
        {
            textViewMessage.setText(String.format("%s %s", getString(R.string.my_cart_mini_amt_dialog_txt_shop),
                    loginPrefManager.getFormatCurrencyValue(mini_order_amt)));
        }
        else
        {
            textViewMessage.setText(String.format("%s %s", getString(R.string.my_cart_mini_amt_dialog_txt),
                    loginPrefManager.getFormatCurrencyValue(mini_order_amt)));
        }

        // OK only closes the dialog; the cart is left untouched.
        textViewOK.setOnClickListener((view)-> dialog.dismiss());

        try
        {
            dialog.show();
        }
        catch (Exception ex)
        {
            // A failure to show the dialog is printed instead of being thrown.
            System.out.println(ex.getMessage());
        }

    }

    /**
     * Handles changes made from inside the cart list. It prices the cart again and updates the
     * subtotal, or treats the cart as empty when the adapter has no rows.
     */
    @Override
    public void UpdateCartsDetatils()
    {
        if (myCartAdapter != null)
        {
            // Only the offer request is re-run here, and it uses outletAndVendorID as it was at
            // the last reload.
            applyOffer();

            // An adapter with no rows tracks the empty-cart event and passes 0, which also clears
            // the stored schedule.
            if (myCartAdapter.getItemCount() == 0)
            {
                Adjust.trackEvent(new AdjustEvent(AdjustToken.getInstance().getEmptyCart()));
                MyCartTitleCountUpdateFromAdapter(0);
            }
            else
            {
                MyCartTitleCountUpdateFromAdapter(productRespository.getCartCount());
            }
        }
    }

    /**
     * A count of 0 resets the stored delivery schedule and shows the no-data panel. Any other
     * count refreshes the subtotal from the stored total.
     */
    private void MyCartTitleCountUpdateFromAdapter(int count)
    {
        if (count == 0)
        {
            // Clearing date, time and delivery type means the next cart starts with no schedule,
            // so onResume's expiry check no longer fires.
            loginPrefManager.setStringValue("delivery_date","");
            loginPrefManager.setStringValue("delivery_time","");
            loginPrefManager.setStringValue("future_delivery_type","");

            //set noProducts
            relativeNoData.setVisibility(View.VISIBLE);
        }
        else
        {
            // The subtotal is recomputed from the stored total, parsed to a float and formatted,
            // as in the reload.
            restaurant_subtotal.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.
                    GetEngDecimalFormatValues(Float.parseFloat(productRespository.totalPrice()))));
        }

    }

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the AndroidX result API requires.
     */
    ActivityResultLauncher<Intent> someActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result)
                {
                    // A successful return from the OTP screen runs the profile check again, so a
                    // newly verified user goes on to checkout.
                    if (result.getResultCode() == Activity.RESULT_OK)
                    {
                        ProfileInfoRequest();
                    }
                }
            });

    /**
     * Loads the signed-in user's profile and, based on phone verification and the delivery
     * schedule, opens OTP, the time picker or checkout.
     */
    private void ProfileInfoRequest()
    {
        if (progressDialog != null)
        {
            try
            {
                progressDialog.show();
            } catch (Exception ex)
            {
                System.out.println(ex.getMessage());
            }

        }
        Retrofit retrofit = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),getApplicationContext());
        APIService apiService = retrofit.create(APIService.class);
        // The stored token and user id are passed as text; prefixing with "" turns a null value
        // into "null".
        retrofit2.Call<UserProfDet> call = apiService.user_Profile_Details(
                "" + loginPrefManager.getStringValue("user_token"),
                "" + loginPrefManager.getStringValue("user_id"));
        call.enqueue(new Callback<UserProfDet>() {
            @Override
            public void onResponse(@NonNull Call<UserProfDet> call, @NonNull Response<UserProfDet> response) {
                if ((progressDialog != null) && (progressDialog.isShowing()) && !(isFinishing()))
                {
                    progressDialog.dismiss();
                }
                // The inner http code decides the branch: 200 continues, 400 shows the server
                // status, and any other value does nothing beyond closing the dialog.
                if (response.body() != null && response.body().getResponse().getHttpCode() == 200)
                {
                    // Only the first user entry's phoneVerify is read; a value of 1 counts as
                    // verified.
                    if (response.body().getResponse().getUserData().get(0).getPhoneVerify() == 1)
                    {

                        // Store orders with delivery type "3" need a chosen date and time before
                        // checkout. Every other order goes straight to checkout.
                        if(loginPrefManager.getBooleanValue("isStore") &&
                                loginPrefManager.getStringValue("future_delivery_type").equals("3"))
                        {
                            // If either the date or the time is blank, the outlet's time picker is
                            // opened instead of checkout.
                            if(loginPrefManager.getStringValue("delivery_date").equals("") ||
                                    loginPrefManager.getStringValue("delivery_time").equals("")){
                                getData();
                            }
                            else {
                                // Checkout gets the outlet details, vendor id, last offer reply,
                                // block number, delivery charge and cutlery choice.
                                Intent intent = new Intent(CartActivity.this, CheckoutActivity.class);
                                intent.putExtra("outlet_details", outletDetails);
                                intent.putExtra("vendor_id", outletAndVendorID.get(0));
                                intent.putExtra("appliedOffer", appliedOffer);
                                intent.putExtra("deliveryAddressBlockNumber", deliveryAddressBlockNumber);
                                intent.putExtra("deliveryCharge", deliveryCharge);
                                intent.putExtra("cutleryValue", cutleryValue);
                                startActivity(intent);
                            }
                        }
                        else
                        {
                            Intent intent = new Intent(CartActivity.this, CheckoutActivity.class);
                            intent.putExtra("outlet_details", outletDetails);
                            intent.putExtra("vendor_id", outletAndVendorID.get(0));
                            intent.putExtra("appliedOffer", appliedOffer);
                            intent.putExtra("deliveryAddressBlockNumber", deliveryAddressBlockNumber);
                            intent.putExtra("deliveryCharge", deliveryCharge);
                            intent.putExtra("cutleryValue", cutleryValue);
                            startActivity(intent);
                        }

                    }
                    else
                    {
                        // Unverified users go to OTP through the launcher, so a RESULT_OK return
                        // runs this check again.
                        Intent intent = new Intent(CartActivity.this, OtpActivity.class);
                        if(response.body().getResponse().getUserData()!= null
                                && response.body().getResponse().getUserData().size()>0)
                        {
                            intent.putExtra("mobileNumber",
                                    response.body().getResponse().getUserData().get(0).getMobile());
                        }
                        intent.putExtra("deliveryCharge", deliveryCharge);
                        intent.putExtra("isFromCart", true);
                        someActivityResultLauncher.launch(intent);
                    }
                }
                else if (response.body() != null && response.body().getResponse().getHttpCode() == 400)
                {
                    // On a 400 code the server's status text is shown as a short toast.
                    Toast.makeText(CartActivity.this, "" + response.body().getResponse().getStatus().toString(), Toast.LENGTH_SHORT).show();
                }
            }

            // A failed profile request only closes the progress dialog, and no message is shown.
            @Override
            public void onFailure(@NonNull Call<UserProfDet> call, @NonNull Throwable t) {
                if ((progressDialog != null) && (progressDialog.isShowing()) && !(isFinishing()))
                {
                    progressDialog.dismiss();
                }
            }
        });
    }


    /***
     * All data are removed from the Primary_id
     */
    private void removeProductFromList(ProductList_Data productList_data)
    {
        // Deletes the product row by its primary id, converted to text.
        productRespository.deleteBasedOnPrimaryID("" + productList_data.getPrimaryID());

        // Ingredient rows are deleted only when the product had ingredient types.
        if (productList_data.getNewIngredientTypeList().size() != 0)
        {
            ingredientRepository.deleteBasedOnPrimaryID("" + productList_data.getPrimaryID());
        }
        // Sets the cartCleared flag through a new LoginPrefManager built on this activity's
        // context.
        new LoginPrefManager(context).setBooleanValue("cartCleared", true);
    }

    @Override
    protected void onDestroy() {
        // A dialog that is still showing is dismissed before the window goes away.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Uses outletDetails from the earlier outlet request, or the cart's outlet id when that request
     * did not succeed.
     */
    private void getData()
    {
        Retrofit retrofit = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),getApplicationContext());
        APIService apiService = retrofit.create(APIService.class);

        // Only the language, outlet id, user id and token are filled; the other arguments are sent
        // as empty strings.
        retrofit2.Call<StoProdVendorInfo> call = apiService.get_store_Prod_VenderInfo("" + loginPrefManager.getStringValue("Lang_code"),
                "" + (outletDetails != null ? outletDetails.getOutletsId() : outletAndVendorID.get(1)), "", "",
                "" + loginPrefManager.getStringValue("user_id"), "" + loginPrefManager.getStringValue("user_token"),
                "", "", "");
        call.enqueue(new Callback<StoProdVendorInfo>()
        {
            @Override
            public void onResponse(@NonNull Call<StoProdVendorInfo> call, @NonNull Response<StoProdVendorInfo> response)
            {
                // A non-successful HTTP status is ignored without any message.
                if (response.isSuccessful()) {
                    StoProdVendorInfo res = response.body();
                    if (res != null) {
                        // Opens BottomSheetSelectTime with the outlet details from the reply,
                        // tagged changeDeliveryPickUp, so the user can pick a date and time.
                        BottomSheetSelectTime.getInstance(CartActivity.this, res.getResponse().getStoInfoOutletDetails()).show(getSupportFragmentManager(), "changeDeliveryPickUp");
                    } else {
                        // A successful status with an empty body shows a fixed English toast.
                        Toast.makeText(getApplicationContext(), "Date and Time not selected", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // A network failure is ignored; the user sees no picker and no message.
            @Override
            public void onFailure(@NonNull Call<StoProdVendorInfo> call, @NonNull Throwable t)
            {

            }
        });
    }

    /**
     * Opens the restaurant product screen, passing the product object along with its fields as
     * separate extras.
     */
    private void moveToProductDetails(ProductList_Data productList) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("Prod_details", productList);
        // Each "" + value turns the field into text, so a null field arrives as "null".
        intent.putExtra("price_on_selection", "" + productList.getPriceOnSelection());
        intent.putExtra("product_id", "" + productList.getProductId());
        intent.putExtra("product_name", "" + productList.getProductName());
        intent.putExtra("outlet_name", "" + productList.getOutletName());
        intent.putExtra("average_rating", "");
        intent.putExtra("original_price", "" + productList.getOriginalPrice());
        intent.putExtra("discount_price", "" + productList.getDiscountPrice());
        intent.putExtra("unit", "" + productList.getUnit());
        intent.putExtra("product_url", "" + productList.getProductUrl());
        intent.putExtra("description", "" + productList.getDescription());
        intent.putExtra("product_image", productList.getProductImage());
        intent.putExtra("Weight",productList.getWeight());
        intent.putExtra("vendor_id", productList.getVendorId());
        intent.putExtra("outlet_id", productList.getOutletId());
        // The detail screen starts with a quantity of "1" and a prod_count of "0", whatever is
        // already in the cart.
        intent.putExtra("quantity", "1");
        intent.putExtra("prod_count", "0");
        intent.putExtra("isOrderEnabled", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Stores a product in the cart with the given count, discount price and vendor id, then
     * records the add-to-cart event. isStore decides which mode flag is saved.
     */
    private void AddProductIntoDB(ProductList_Data productListData, int count, String disPrice, String vendorId)
    {
        if (loginPrefManager.getBooleanValue("isStore"))
        {
            // checkForTables() chooses the insert path: insertProductData takes the count
            // directly, with 0 as its last argument.
            if (productRespository.checkForTables())
            {
                productRespository.insertProductData(productListData, count,
                        null, vendorId, disPrice,0);
                // isStore is written back with the value that chose this branch, and storeType is
                // cleared.
                loginPrefManager.setBooleanValue("isStore", true);
                loginPrefManager.setStringValue("storeType", "");
                Adjust.trackEvent(new AdjustEvent(AdjustToken.getInstance().getAddToCart()));
            }
            else
            {
                // insert takes no count, so the count is set on the product object first.
                productListData.setCartCount(count);
                productRespository.insert(productListData, null, vendorId, disPrice);
                loginPrefManager.setBooleanValue("isStore", true);
                loginPrefManager.setStringValue("storeType", "");
                Adjust.trackEvent(new AdjustEvent(AdjustToken.getInstance().getAddToCart()));
            }

        }
        else
        {
            // Restaurant mode uses the same two insert paths as store mode, but saves isStore as
            // false.
            if (productRespository.checkForTables())
            {
                productRespository.insertProductData(productListData, count, null,
                        vendorId, disPrice,0);
                loginPrefManager.setBooleanValue("isStore", false);
                loginPrefManager.setStringValue("storeType", "");
                Adjust.trackEvent(new AdjustEvent(AdjustToken.getInstance().getAddToCart()));
            }
            else
            {
                productListData.setCartCount(count);
                productRespository.insert(productListData, null, vendorId, disPrice);
                loginPrefManager.setBooleanValue("isStore", false);
                loginPrefManager.setStringValue("storeType", "");
                Adjust.trackEvent(new AdjustEvent(AdjustToken.getInstance().getAddToCart()));
            }
        }
    }


}
