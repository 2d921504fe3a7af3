/*
 * Shows one product passed in the "Prod_details" extra, loads its ingredient groups from the
 * server, and lets the user pick ingredients and a quantity before adding it to the local cart.
 * Ingredient picks arrive as local broadcasts on "ingredient_receiver". Each pick replaces the
 * earlier pick of the same type in chooseIngredientLists, marks that group as satisfied in
 * ingredTypeList, and reprices the screen through setTotalMenuItemPrice. The add button first
 * checks that every required group is satisfied, then writes through productRespository; when the
 * cart belongs to another outlet, it asks whether to clear the cart instead. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.app.ahlan.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.app.ahlan.Adapters.ProdDetailIngredientAdapter;
import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.IngredTypeList;
import com.app.ahlan.RequestModels.IngredientList;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.RequestModels.SelectedIngredient;
import com.app.ahlan.Utils.AdjustToken;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements primaryIDCallback so that productRespository can hand back the row id of the inserted
 * product through setPrimaryID. The listener is set in onResume and again on each add click.
 */
public class FlowerDetailsActivity extends LocalizationActivity implements ProductRespository.primaryIDCallback {
    private TextView Input_quantity;
    /**
     * Prices are decimal strings from the product model. They are compared with the literal
     * "0.000" and parsed as float or double, so they must be numeric text.
     */
    private String discount_price,original_price,price_on_selection,product_id,vendor_id,product_name,description,product_image;
    /**
     * Holds the server's ingredient groups and starts empty. Until the response arrives, every
     * size check in this class sees zero groups.
     */
    private List<IngredTypeList> ingredTypeList = new ArrayList<>();
    private ProductList_Data productList_data;
    private LoginPrefManager loginManager;
    /**
     * Holds the user's current picks. The receiver drops any entry with the same ingredient type
     * id before adding, so each type normally appears once.
     */
    public ArrayList<SelectedIngredient> chooseIngredientLists = new ArrayList<>();
    private ProdIngredientBrodcoastReceiver prodIngredientBrodcoastReceiver;
    private ProdDetailIngredientAdapter prodDetailIngredientAdapter;
    private RecyclerView prod_detail_ingridient_recycler_view;
    private EditText prod_detail_spec_req_edt_txt;
    private TextView total_price;
    private LinearLayout relativeAddToCart;
    LinearLayout linearQty;
    /**
     * Per-unit price (base discount price plus picked ingredients) from the last
     * setTotalMenuItemPrice run. It is stored as the cart line's price.
     */
    private float totalCalcPrice;
    ImageView input_plus, input_minus;
    TextView originalPrice, discountedPrice;
    ImageView pro_image;
    TextView pro_name,prod_details_desc_data_txt;

    /**
     * Rebuilt on every setTotalMenuItemPrice call as the number of picked ingredients across all
     * groups.
     */
    int count = 0;
    /**
     * Mirrors the number in Input_quantity. Each handler reads it back from the TextView before
     * pricing.
     */
    private int quantity;
    /**
     * Sum of picked ingredient prices, rebuilt from zero on each broadcast. increamentSet adds it
     * to the base price.
     */
    private float priceValue = 0;
    private Float product_price_to_float = 0.0f;
    /**
     * Starts true and is only read in this class. The add button and quantity row are hidden when
     * it is false.
     */
    private boolean isOrderEnabled = true;
    /**
     * Reads the product from the intent, fills the header and price views, and wires the quantity
     * and add buttons. It then starts the ingredient request and registers the ingredient
     * receiver.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flower_details);

        // The menu icon slot is reused as a back arrow that closes the screen.
        ImageView  backImg=(ImageView) findViewById(R.id.imageViewMenu);
        backImg.setImageResource(R.drawable.map_back);
        backImg.setOnClickListener(v -> {
            finish();
        });

        ImageView  imageViewCart=(ImageView) findViewById(R.id.imageViewCart);
        // The cart shortcut is hidden on this screen.
        imageViewCart.setVisibility(View.INVISIBLE);
        loginManager = new LoginPrefManager(this);

        //get Product Details
        if (getIntent().getExtras() != null) {
            // The screen needs this extra: without it discount_price stays null and the parse
            // below throws.
            productList_data = ((ProductList_Data) getIntent().getSerializableExtra("Prod_details"));
            // Concatenation turns the numeric id into the string the form request needs.
            product_id = productList_data.getProductId()+"";
            vendor_id = productList_data.getVendorId();
            price_on_selection = productList_data.getPriceOnSelection();
            product_name = productList_data.getProductName();
            discount_price = productList_data.getDiscountPrice();
            original_price = productList_data.getOriginalPrice();
            description = productList_data.getDescription();
            product_image = productList_data.getProductImage();
        }
        // Base for every total on this screen, e.g. "4.000" becomes 4.0f.
        product_price_to_float = Float.parseFloat(discount_price);
        total_price = findViewById(R.id.total_price);
        relativeAddToCart = findViewById(R.id.relativeAddToCart);
        linearQty = findViewById(R.id.linearQty);
        input_plus = findViewById(R.id.product_detail_plus_image);
        input_minus = findViewById(R.id.product_detail_minus_image);
        Input_quantity = findViewById(R.id.product_detail_quantity);
        originalPrice = findViewById(R.id.originalPrice);
        discountedPrice = findViewById(R.id.discountedPrice);
        pro_image = findViewById(R.id.product_detail_view_pager_imageview);
        pro_name = findViewById(R.id.product_detail_product_name);
        prod_details_desc_data_txt = findViewById(R.id.prod_details_desc_data_txt);
        prod_detail_spec_req_edt_txt = findViewById(R.id.prod_detail_spec_req_edt_txt);


        pro_name.setText(product_name);
        // Picks one of three price layouts. When both prices are "0.000", the price_on_selection
        // text is shown as is. When original is above discount, e.g. 5.000 and 4.000, both are
        // shown with the R.string.bd label and the original struck through. Otherwise only the
        // discount price is shown.
        if (discount_price.equals("0.000") && original_price.equals("0.000")){
            discountedPrice.setText(price_on_selection);
            discountedPrice.setVisibility(View.VISIBLE);
        }
        else if (Double.parseDouble(original_price) > Double.parseDouble(discount_price)) {
            originalPrice.setText(String.format("%s %s", getString(R.string.bd), original_price));
            discountedPrice.setText(String.format("%s %s", getString(R.string.bd), discount_price));
            originalPrice.setVisibility(View.VISIBLE);
            discountedPrice.setVisibility(View.VISIBLE);
            originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            discountedPrice.setText(String.format("%s %s", getString(R.string.bd), discount_price));
            originalPrice.setVisibility(View.GONE);
            discountedPrice.setVisibility(View.VISIBLE);

        }
        // Glide shows the rest_det_place drawable while loading and when loading fails, cropped to
        // fill the image view.
        Glide.with(getApplicationContext())
                .load("" + product_image)
                .placeholder(R.drawable.rest_det_place)
                .error(R.drawable.rest_det_place)
                .centerCrop()
                .into(pro_image);
        prod_details_desc_data_txt.setText(description);

        // Reads the current number from the TextView, adds one with no upper limit, and reprices.
        input_plus.setOnClickListener(v -> {
            quantity = Integer.parseInt(Input_quantity.getText().toString())+1;
            Input_quantity.setText(String.valueOf(quantity));
            setTotalMenuItemPrice();
            Animation AniTranslate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_top);
            Input_quantity.startAnimation(AniTranslate);
        });
        // Quantity never drops below 1. At 1 the click changes nothing, but the animation still
        // plays.
        input_minus.setOnClickListener(v -> {
            quantity = Integer.parseInt(Input_quantity.getText().toString());
            if (quantity != 1) {
                quantity = quantity-1;
                Input_quantity.setText(String.valueOf(quantity));
                setTotalMenuItemPrice();
            }
            Animation AniTranslate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_to_bottom);
            Input_quantity.startAnimation(AniTranslate);
        });
        // Registers the repository listener before validation so setPrimaryID can be called during
        // the insert. "cartCleared" is set to true even when validation stops the add.
        relativeAddToCart.setOnClickListener(v -> {
            quantity = Integer.parseInt(Input_quantity.getText().toString());
            productRespository.setListener(this);
            ValidateAddToCartIngreMethod();
            loginManager.setBooleanValue("cartCleared",true);
        });

        prod_detail_ingridient_recycler_view = findViewById(R.id.prod_detail_ingridient_recycler_view);
        prod_detail_ingridient_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Fixed size lets the RecyclerView skip re-measuring itself when adapter content changes.
        prod_detail_ingridient_recycler_view.setHasFixedSize(true);

        // get Food and service modifiers.
        getProductIngredients();
        //validate Food and service modifiers.
        prodIngredientBrodcoastReceiver = new ProdIngredientBrodcoastReceiver();
        // The action string must match the one the ingredient picks are sent on. Otherwise picks
        // never reach this screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(prodIngredientBrodcoastReceiver, new IntentFilter("ingredient_receiver"));

        if (!isOrderEnabled) {
            relativeAddToCart.setVisibility(View.GONE);
            linearQty.setVisibility(View.GONE);
        }
    }

    /**
     * With checkForTables true, the outlet check in insertOrUpdate decides between adding and the
     * clear-cart dialog, and the activity stays open if the dialog appears. Otherwise the product
     * is inserted directly and the screen closes. Both paths set "isStore" and track the Adjust
     * add-to-cart event, even when the dialog is shown.
     */
    private void AddProductIntoDB(ProductList_Data productList_data, int quantity, String totalPrice, String vendorID) {
        if (productRespository.checkForTables()) {
            insertOrUpdate(productList_data, chooseIngredientLists, vendorID, totalPrice, quantity);
            loginManager.setBooleanValue("isStore",true);
            Adjust.trackEvent(new AdjustEvent(AdjustToken.getInstance().getAddToCart()));
        } else {
            increamentSet(quantity);
            // The quantity is stored on the model before insert so the saved row carries it.
            productList_data.setCartCount(quantity);
            productRespository.insert(productList_data, chooseIngredientLists, vendorID, totalPrice);
            loginManager.setBooleanValue("isStore",true);
            Adjust.trackEvent(new AdjustEvent((AdjustToken.getInstance().getAddToCart())));
            finish();
        }
    }

    //get Product Ingredients
    private void getProductIngredients() {
        // Sends language and product_id as a multipart form, authorised with the stored user
        // token. The call is asynchronous, so the groups and adapter appear only when onResponse
        // runs.
        APIService webInterface = Webdata.getRetrofit( loginPrefManager.getStringValue("user_token"),getApplicationContext()).create(APIService.class);
        try {
            //progresdailog
            if (progressDialog != null) {

                try {
                    progressDialog.show();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }

            MultipartBody reqBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("language", loginPrefManager.getStringValue("Lang_code"))
                    .addFormDataPart("product_id", product_id)
                    .build();
            Call<List<IngredTypeList>> call = webInterface.getProductIngredients(reqBody);
            call.enqueue(new Callback<List<IngredTypeList>>() {
                @Override
                public void onResponse(Call<List<IngredTypeList>> call, Response<List<IngredTypeList>> prodresponse) {
                    try {
                        //progresdailog
                        if (progressDialog != null) {
                            if (progressDialog.isShowing() && !isFinishing()) {
                                progressDialog.dismiss();
                            }
                        }
                        // A null body leaves the screen unchanged. An empty list hides the
                        // customize title. A non-empty list builds the adapter and shows the
                        // title.
                        if (prodresponse.body() != null) {
                            LinearLayout linearLayoutCustomizeTitle = findViewById(R.id.linearLayoutCustomizeTitle);
                            ingredTypeList = prodresponse.body();
                            if (ingredTypeList.size() == 0) {
                                linearLayoutCustomizeTitle.setVisibility(View.GONE);
                            } else {
                                // The cast assumes the deserialized list is an ArrayList. Any
                                // exception here is only logged.
                                CreateIngredientAdapter((ArrayList<IngredTypeList>) ingredTypeList);
                                linearLayoutCustomizeTitle.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                }

                @Override
                public void onFailure(Call<List<IngredTypeList>> call, Throwable t) {
                    //progresdailog
                    if (progressDialog != null) {
                        if (progressDialog.isShowing() && !isFinishing()) {
                            progressDialog.dismiss();
                        }
                    }
                    // Without the ingredient groups the product cannot be validated, so adding is disabled.
                    relativeAddToCart.setVisibility(View.GONE);
                    Toast.makeText(FlowerDetailsActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            if(progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        quantity = Integer.parseInt(Input_quantity.getText().toString());
        productRespository.setListener(this);
        setTotalMenuItemPrice();
    }

    //set Products Price and Quantity on cart
    private void setTotalMenuItemPrice() {
        count=0;
        float totalPrice = 0;
        int quantity=Integer.parseInt(""+this.quantity);
        int ingredientSize = ingredTypeList.size();
        if (ingredientSize != 0) {
            for (int i = 0; i < chooseIngredientLists.size(); i++) {
                count+=chooseIngredientLists.get(i).getIngredientLists().size();
                for (int j = 0; j < chooseIngredientLists.get(i).getIngredientLists().size(); j++) {
                    totalPrice = totalPrice + Float.parseFloat(chooseIngredientLists.get(i).getIngredientLists().get(j).getPrice());
                }
            }
        }

        float calcPrice = product_price_to_float + totalPrice;
        float calculatedPriceDisplay = Float.parseFloat(original_price) + totalPrice;
        // Stored without the quantity. ValidateAddToCartIngreMethod saves it as the cart line's
        // unit price.
        totalCalcPrice = calcPrice;
        total_price.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(calcPrice*quantity)));
        if (Double.parseDouble(original_price) > Double.parseDouble(discount_price)) {
            originalPrice.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(calculatedPriceDisplay*quantity)));
            discountedPrice.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(calcPrice*quantity)));
            originalPrice.setVisibility(View.VISIBLE);
            discountedPrice.setVisibility(View.VISIBLE);
            originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (discount_price.equals("0.000") && original_price.equals("0.000") && totalPrice == 0) {
            discountedPrice.setText(price_on_selection);
            originalPrice.setVisibility(View.GONE);
            discountedPrice.setVisibility(View.VISIBLE);
        } else {
            discountedPrice.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(calcPrice*quantity)));
            originalPrice.setVisibility(View.GONE);
            discountedPrice.setVisibility(View.VISIBLE);

        }
    }

    /**
     * When getOutLetID accepts this product's outlet id, the product is inserted with the quantity
     * and the screen closes. Otherwise the clear-cart dialog is shown. On the add-button path,
     * this.quantity and the quantity argument hold the same value.
     */
    private void insertOrUpdate(ProductList_Data productList_data, ArrayList<SelectedIngredient> chooseIngredientLists, String vendorID, String totalPrice, int quantity) {
        if (productRespository.getOutLetID(productList_data.getOutletId() + "")) {
            increamentSet(this.quantity);
            productRespository.insertProductData(productList_data, this.quantity, chooseIngredientLists, vendorID, totalPrice, quantity);
            finish();
        } else {
            CartClearConfDialog(productList_data, vendorID, totalPrice);
        }
    }

    /**
     * The quantity is formatted through GetEngDecimalFormatValues and parsed back to a float. The
     * total is (base + priceValue) × quantity, e.g. (4.0 + 1.5) × 2 = 11.0.
     */
    private void increamentSet(int quantity) {
        Input_quantity.setText(String.valueOf(quantity));
        String totQuanty = loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat("" + quantity));
        float quantity_to_float = Float.parseFloat(totQuanty);
        float calc_amt = (product_price_to_float + priceValue) * quantity_to_float;
        total_price.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(calc_amt)));

        if (quantity!=0) {
            // The adapter exists only when the server returned groups, so the size check keeps
            // this call off a null adapter.
            if (ingredTypeList.size() != 0) {
                prodDetailIngredientAdapter.setQuantity(quantity);
            }
        }
    }

    private void CreateIngredientAdapter(ArrayList<IngredTypeList> ingredientTypeLists) {
        prodDetailIngredientAdapter = new ProdDetailIngredientAdapter(this, ingredientTypeLists);
        prod_detail_ingridient_recycler_view.setAdapter(prodDetailIngredientAdapter);
    }

    @Override
    public void onBackPressed() {
        if (ingredTypeList.size() == 0) {
            finish();
        } else {
            finish();
        }
    }
    // if cart already have items from another store
    private void CartClearConfDialog(final ProductList_Data prod_list_data, final String vendor_id, final String total_price) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this, 5);
        alert.setTitle("" + getString(R.string.prod_det_cart_conf_dialog_tit_txt));
        alert.setMessage(String.format(getString(R.string.prod_det_cart_conf_dialog_msg_txt), productRespository.getOutletName()));

        alert.setNegativeButton("" + getString(R.string.prod_det_cart_conf_dialog_cancel_txt), (dialog, which) -> {
            dialog.dismiss();
        });
        // Empties the cart and resets the stored delivery and gift choices to empty strings. It
        // then broadcasts "cartClearedForStore" and records a new cart start time. It inserts
        // nothing itself, and the screen stays open.
        alert.setPositiveButton("" + getString(R.string.prod_det_cart_conf_dialog_new_ord_txt), (dialog, which) -> {
            productRespository.ClearCart(FlowerDetailsActivity.this);
            loginPrefManager.setBooleanValue("isStoreSelected", true);
            loginPrefManager.setStringValue("deliveryAddressId","");
            loginPrefManager.setStringValue("Instruction","");
            loginPrefManager.setStringValue("deliveryAddressName","");
            loginPrefManager.setStringValue("deliveryAddressLocationName","");
            loginPrefManager.setStringValue("deliveryAddressBlockNumber","");
            loginPrefManager.setStringValue("deliveryArea","");
            loginPrefManager.setStringValue("gift_checkout","");

            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("cartClearedForStore"));
            loginPrefManager.setStringValue("cart_add_start_time", String.valueOf(System.currentTimeMillis()));

            dialog.dismiss();
        });

        // A failure to show the dialog is printed and otherwise ignored.
        try {
            alert.show();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }
    @Override
    public void setPrimaryID(int primaryID) {
        productList_data.setPrimaryID(primaryID);
    }

    //prod Ingredient brodcoast receiver
    public class ProdIngredientBrodcoastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            priceValue=0;
            if (intent != null) {
                if (intent.hasExtra("array_list")) {
                    SelectedIngredient selectedModifiers = (SelectedIngredient) intent.getSerializableExtra("array_list");
                    // With no earlier picks, the new one is added without any removal pass.
                    if (chooseIngredientLists.size() == 0) {
                        chooseIngredientLists.add(selectedModifiers);
                        UpdateSeletedIngredType(selectedModifiers);
                        UpdateIngredTypeList();
                        for (int i = 0; i < chooseIngredientLists.size(); i++) {
                            ArrayList<IngredientList> modifiersLists = chooseIngredientLists.get(i).getIngredientLists();
                            for (int j = 0; j < modifiersLists.size(); j++) {
                                priceValue = priceValue + Float.parseFloat(modifiersLists.get(j).getPrice());
                            }
                        }
                    } else {
                        // Removes the earlier pick of the same type so the new one replaces it,
                        // not stacks on it.
                        for (int j = 0; j < chooseIngredientLists.size(); j++) {
                            if (chooseIngredientLists.get(j).getIngredientTypeId() == selectedModifiers.getIngredientTypeId()) {
                                chooseIngredientLists.remove(j);
                            }
                        }
                        chooseIngredientLists.add(selectedModifiers);
                        // Marks the group as satisfied and tells the adapter about the full pick
                        // list. The flag is only ever set to true here, so a group stays satisfied
                        // once picked.
                        UpdateSeletedIngredType(selectedModifiers);
                        UpdateIngredTypeList();
                        for (int i = 0; i < chooseIngredientLists.size(); i++) {
                            ArrayList<IngredientList> modifiersLists = chooseIngredientLists.get(i).getIngredientLists();
                            for (int j = 0; j < modifiersLists.size(); j++) {
                                priceValue = priceValue + Float.parseFloat(modifiersLists.get(j).getPrice());
                            }
                        }
                    }
                    // The shown total is (base price + chosen ingredients) × quantity.
                    setTotalMenuItemPrice();
                }
            }
        }
    }
    /**
     * Before the ingredient response arrives there is no adapter, and the pick list is not passed
     * on.
     */
    private void UpdateIngredTypeList() {
            if (prodDetailIngredientAdapter != null) {
                prodDetailIngredientAdapter.UpdateIngredientValitationSucess(chooseIngredientLists);
            }
    }

    /**
     * Sets the validation flag on every loaded group whose type id matches the pick. The set call
     * writes back the same object it read.
     */
    private void UpdateSeletedIngredType(SelectedIngredient selectedModifiers) {
        for (int i = 0; i < ingredTypeList.size(); i++) {
            if (ingredTypeList.get(i).getIngredientTypeId() == selectedModifiers.getIngredientTypeId()) {
                IngredTypeList ingredientTypeLists = ingredTypeList.get(i);
                ingredientTypeLists.setBooleanValidation(true);
                ingredTypeList.set(i, ingredientTypeLists);
            }
        }
    }

    //while Click on Add Button Validate Ingredient 
    private void ValidateAddToCartIngreMethod() {

        if (ingredTypeList.size() != 0) {
            for (int i = 0; i < ingredTypeList.size(); i++) {
                if (!ingredTypeList.get(i).getBooleanValidation()) {
                    if (ingredTypeList.get(i).getRequired() == 1){
                        Toast.makeText(this, "" + getString(R.string.produ_deta_select_all_reqired_fields_txt), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        }

        setTotalMenuItemPrice();
        productList_data.setSpecialReq("" + prod_detail_spec_req_edt_txt.getText().toString().trim());
        // The unit price is passed as an English-formatted decimal string, e.g. 5.5 as produced by
        // GetEngDecimalFormatValues.
        AddProductIntoDB(productList_data, quantity, loginPrefManager.GetEngDecimalFormatValues(totalCalcPrice), vendor_id);
        loginPrefManager.setStringValue("cart_add_start_time", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(prodIngredientBrodcoastReceiver);
    }
}
