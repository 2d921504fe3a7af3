/*
 * Shows one product's detail screen, lets the user pick a quantity and ingredient options, and
 * adds the configured product to the local cart. onCreate reads the product from the intent
 * extras, fills the views, requests the product's ingredient groups over Retrofit and registers a
 * local broadcast receiver. Each ingredient choice sent to "ingredient_receiver" replaces the
 * earlier choice for the same group, marks that group validated and re-prices the screen through
 * setTotalMenuItemPrice. The add button checks that every required group is validated, then writes
 * through productRespository, either directly or after an outlet check that may ask to clear the
 * cart. quantity, chooseIngredientLists, ingredTypeList and totalCalcPrice are shared by the
 * pricing and cart methods.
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
 * Implements primaryIDCallback and passes itself to productRespository.setListener, so the
 * repository can hand back the stored row id through setPrimaryID.
 */
public class ProductDetailActivity extends LocalizationActivity implements ProductRespository.primaryIDCallback {

    /**
     * Defaults to true when the extra is missing; false hides the add button and quantity controls
     * at the end of onCreate.
     */
    private boolean isOrderEnabled = true;
    ImageView input_plus, pro_image, input_minus;
    LinearLayout linearQty;
    TextView discountedPrice, originalPrice, pro_name, prod_details_desc_data_txt;
    /**
     * Copy of the number shown in Input_quantity; each handler re-reads the text view first, so
     * the displayed value is the source of truth.
     */
    private int quantity;
    private ProdDetailIngredientAdapter prodDetailIngredientAdapter;
    private LoginPrefManager loginManager;
    private EditText prod_detail_spec_req_edt_txt;
    private TextView Input_quantity, total_price;
    private String product_id, vendor_id, product_name, description, original_price, price_on_selection;
    /**
     * Holds one SelectedIngredient per ingredient type id, kept that way by
     * ProdIngredientBrodcoastReceiver.
     */
    public ArrayList<SelectedIngredient> chooseIngredientLists = new ArrayList<>();
    private ProductList_Data productList_data;
    private String product_image;
    private RecyclerView prod_detail_ingridient_recycler_view;
    private LinearLayout relativeAddToCart;
    /**
     * Total number of chosen ingredient items, recounted on each setTotalMenuItemPrice pass.
     */
    int count = 0;
    private List<IngredTypeList> ingredTypeList = new ArrayList<>();
    /**
     * Sum of all chosen ingredient prices, rebuilt on each broadcast and used only by
     * increamentSet.
     */
    private float priceValue = 0;
    /**
     * Discounted unit price, parsed once in onCreate and used as the base of every total.
     */
    private Float product_price_to_float = 0f;
    private String discount_price;
    /**
     * Unit price including ingredients but not multiplied by quantity; this is the price string
     * stored with the cart item.
     */
    private float totalCalcPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        ImageView menu_btn = findViewById(R.id.imageViewMenu);
        menu_btn.setImageResource(R.drawable.map_back);
        menu_btn.setOnClickListener((v) -> {
            finish();
        });
        findViewById(R.id.imageViewCart).setVisibility(View.INVISIBLE);
        loginManager = new LoginPrefManager(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //initalise intent and booleans
            productList_data = (ProductList_Data) getIntent().getSerializableExtra("Prod_details");
            product_id = bundle.getString("product_id");
            vendor_id = bundle.getString("vendor_id");
            price_on_selection = bundle.getString("price_on_selection");
            product_name = bundle.getString("product_name");
            // Both prices come from the serializable "Prod_details" object, while name,
            // description and image come from separate extras.
            discount_price = productList_data.getDiscountPrice();
            original_price = productList_data.getOriginalPrice();
            description = bundle.getString("description");
            product_image = bundle.getString("product_image");
            //to get the isorderable request for hide the options
            isOrderEnabled = bundle.getBoolean("isOrderEnabled", true);
        }
        // Every later price calculation starts from this value, so discount_price must hold a
        // numeric string here.
        product_price_to_float = Float.parseFloat(discount_price);
        //initalising elements using find view by id
        total_price = (TextView) findViewById(R.id.total_price);
        //initialise buttons
        relativeAddToCart = (LinearLayout) findViewById(R.id.relativeAddToCart);
        linearQty = (LinearLayout) findViewById(R.id.linearQty);
        input_plus = (ImageView) findViewById(R.id.product_detail_plus_image);
        input_minus = (ImageView) findViewById(R.id.product_detail_minus_image);
        Input_quantity = (TextView) findViewById(R.id.product_detail_quantity);
        pro_image = (ImageView) findViewById(R.id.product_detail_view_pager_imageview);
        pro_name = (TextView) findViewById(R.id.product_detail_product_name);
        prod_details_desc_data_txt = (TextView) findViewById(R.id.prod_details_desc_data_txt);
        originalPrice = findViewById(R.id.originalPrice);
        discountedPrice = findViewById(R.id.discountedPrice);
        prod_detail_spec_req_edt_txt = findViewById(R.id.prod_detail_spec_req_edt_txt);
        //set data intoi connecting ui fields
        pro_name.setText(product_name);
        // The same drawable serves as placeholder and error image, so a failed load leaves the
        // placeholder visible.
        Glide.with(getApplicationContext()).load("" + product_image).placeholder(R.drawable.rest_det_place).error(R.drawable.rest_det_place).centerCrop().into(pro_image);
        prod_details_desc_data_txt.setText(description);
        input_plus.setOnClickListener((v) -> {
            // Reads the shown number rather than the field, so for "2" the quantity becomes 3 and
            // the totals are recalculated.
            int qty = Integer.parseInt(Input_quantity.getText().toString());
            quantity = qty;
            quantity = quantity + 1;
            Input_quantity.setText(String.valueOf(quantity));
            setTotalMenuItemPrice();
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_top);
            Input_quantity.startAnimation(anim);
        });
        input_minus.setOnClickListener((v) -> {
            int qty = Integer.parseInt(Input_quantity.getText().toString());
            quantity = qty;
            // Quantity never drops below 1: at 1 the tap changes nothing, with no recalculation
            // and no animation.
            if (quantity != 1) {
                quantity = quantity - 1;
                Input_quantity.setText(String.valueOf(quantity));
                setTotalMenuItemPrice();
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_to_bottom);
                Input_quantity.startAnimation(anim);
            }
        });

        // String comparison, so only the exact text "0.000" for both prices selects the
        // price_on_selection label. Otherwise, with original 2.500 and discount 2.000, both prices
        // show and the original is struck through.
        if (discount_price.equals("0.000") && original_price.equals("0.000")) {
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

        // Re-reads the quantity and re-registers the repository listener before validating; the
        // cartCleared flag is set after the call whether or not validation passed.
        relativeAddToCart.setOnClickListener((v) -> {
            int qty = Integer.parseInt(Input_quantity.getText().toString());
            quantity = qty;
            productRespository.setListener(this);
            ValidateAddToCartIngreMethod();
            loginManager.setBooleanValue("cartCleared", true);
        });

        // The recycler view must be set up before getProductIngredients, because the response
        // callback attaches the adapter to it.
        prod_detail_ingridient_recycler_view = (RecyclerView) findViewById(R.id.prod_detail_ingridient_recycler_view);
        prod_detail_ingridient_recycler_view.setLayoutManager(new LinearLayoutManager(ProductDetailActivity.this));
        prod_detail_ingridient_recycler_view.setHasFixedSize(true);
        getProductIngredients();

        // Registered here and unregistered in onDestroy, so ingredient choices arrive for the
        // whole life of the activity.
        prodIngredientBrodcoastReceiver = new ProdIngredientBrodcoastReceiver();
        IntentFilter filter = new IntentFilter("ingredient_receiver");
        LocalBroadcastManager.getInstance(this).registerReceiver(prodIngredientBrodcoastReceiver, filter);
        if (!isOrderEnabled) {
            relativeAddToCart.setVisibility(View.GONE);
            linearQty.setVisibility(View.GONE);
        }
    }

    /**
     * When checkForTables returns true the item goes through insertOrUpdate, which may show the
     * clear-cart dialog; otherwise it is inserted directly with its cart count set to quantity and
     * the screen closes. Both branches reset isStore and storeType and track the add-to-cart event
     * at the time of the call.
     */
    private void AddProductIntoDB(ProductList_Data productList_data, int quantity, String product_total_price, String vendorid) {
        if (productRespository.checkForTables()) {
            insertOrUpdate(productList_data, chooseIngredientLists, vendorid, product_total_price, quantity);
            loginManager.setBooleanValue("isStore", false);
            loginManager.setStringValue("storeType", "");
            AdjustEvent adjustEvent = new AdjustEvent(AdjustToken.getInstance().getAddToCart());
            Adjust.trackEvent(adjustEvent);
        } else {
            increamentSet(quantity);
            productList_data.setCartCount(quantity);
            productRespository.insert(productList_data, chooseIngredientLists, vendorid, product_total_price);
            loginManager.setBooleanValue("isStore", false);
            loginManager.setStringValue("storeType", "");
            AdjustEvent adjustEvent = new AdjustEvent(AdjustToken.getInstance().getAddToCart());
            Adjust.trackEvent(adjustEvent);
            finish();
        }
    }

    /**
     * Posts a multipart form with the language code and product id; the progress dialog is shown
     * first and dismissed in the response, in the failure callback and on any exception thrown
     * while building or queuing the call.
     */
    private void getProductIngredients() {
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);

        try {

            if (progressDialog != null) {
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }

            MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).
                    addFormDataPart("language", loginPrefManager.getStringValue("Lang_code")).
                    addFormDataPart("product_id", product_id).
                    build();

            apiService.getProductIngredients(requestBody).enqueue(new Callback<List<IngredTypeList>>() {
                @Override
                public void onResponse(Call<List<IngredTypeList>> call, Response<List<IngredTypeList>> response) {

                    try {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing() && !isFinishing()) {
                                progressDialog.dismiss();
                            }
                        }

                        // A null body leaves the customize section as it is and builds no adapter.
                        if (response.body() != null) {

                            LinearLayout linearLayout = findViewById(R.id.linearLayoutCustomizeTitle);
                            ingredTypeList = response.body();
                            // An empty list hides the customize title; a non-empty one gets an
                            // adapter, which is the only place prodDetailIngredientAdapter is
                            // created.
                            if (ingredTypeList.size() == 0) {
                                linearLayout.setVisibility(View.GONE);
                            } else {
                                // The cast needs the body to be an ArrayList; any exception here
                                // is caught below and logged.
                                CreateIngredientAdapter((ArrayList<IngredTypeList>) ingredTypeList);
                                linearLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }

                }

                @Override
                public void onFailure(Call<List<IngredTypeList>> call, Throwable t) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing() && !isFinishing()) {
                            progressDialog.dismiss();
                        }
                    }
                    // Without the ingredient groups the product cannot be validated, so adding is disabled.
                    relativeAddToCart.setVisibility(View.GONE);
                    Toast.makeText(ProductDetailActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            if (progressDialog != null) {
                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to the screen, so the quantity, listener
        // and totals are refreshed each time.
        quantity = Integer.parseInt(Input_quantity.getText().toString());
        productRespository.setListener(this);
        setTotalMenuItemPrice();
    }

    private void setTotalMenuItemPrice() {
        // The local float named count shadows the field: this.count collects the number of chosen
        // items, while count in the price math is the quantity.
        count = 0;
        float count = Float.parseFloat("" + quantity);
        float intermediate = 0.0f;
        // Ingredient prices are added only once the groups have loaded. Example: discount 2.000,
        // original 2.500, chosen items 0.300 and 0.200, quantity 3 gives intermediate 0.5, unit
        // 2.5 and total 7.5, with the struck original 3.0 times 3 = 9.0.
        if (ingredTypeList.size() != 0) {
            for (int i = 0; i < chooseIngredientLists.size(); i++) {
                this.count += chooseIngredientLists.get(i).getIngredientLists().size();
                for (int j = 0; j < chooseIngredientLists.get(i).getIngredientLists().size(); j++) {
                    intermediate += Float.parseFloat(chooseIngredientLists.get(i).getIngredientLists().get(j).getPrice());
                }
            }
        }
        float updated_original = Float.parseFloat(original_price) + (intermediate);
        float update_price = product_price_to_float + intermediate;
        // Stored without quantity; ValidateAddToCartIngreMethod passes this unit price to the
        // cart.
        totalCalcPrice = update_price;
        total_price.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(update_price * count)));

        // The strike-through check comes first here, unlike onCreate, and the "0.000" label is
        // kept only while no paid ingredient is chosen; otherwise the computed price replaces it.
        if (Double.parseDouble(original_price) > Double.parseDouble(discount_price)) {
            originalPrice.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(updated_original * count)));
            discountedPrice.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(update_price * count)));
            originalPrice.setVisibility(View.VISIBLE);
            discountedPrice.setVisibility(View.VISIBLE);
            originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (discount_price.equals("0.000") && original_price.equals("0.000") && intermediate == 0) {
            discountedPrice.setText(price_on_selection);
            originalPrice.setVisibility(View.GONE);
            discountedPrice.setVisibility(View.VISIBLE);
        } else {
            discountedPrice.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(update_price * count)));
            originalPrice.setVisibility(View.GONE);
            discountedPrice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When productRespository.getOutLetID returns true for the product's outlet id, the item is
     * stored with its quantity and the screen closes; otherwise the user is asked whether to clear
     * the cart.
     */
    private void insertOrUpdate(ProductList_Data productList_data, ArrayList<SelectedIngredient> chooseIngredientLists, String vendor_id, String price, int quantity) {
        if (productRespository.getOutLetID("" + productList_data.getOutletId())) {
            increamentSet(this.quantity);
            productRespository.insertProductData(productList_data, this.quantity, chooseIngredientLists, vendor_id, price, quantity);
            finish();
        } else {
            CartClearConfDialog(productList_data, vendor_id, price);
        }
    }

    /**
     * based on the quantity the value has to be updated
     */
    private void increamentSet(int quantity) {
        Input_quantity.setText(String.valueOf(quantity));
        // The quantity passes through GetEngDecimalFormatValues before multiplying, and the total
        // uses priceValue from the last broadcast rather than a fresh sum.
        float data = Float.parseFloat(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat("" + quantity)));
        float total_price_value = (product_price_to_float + priceValue) * data;
        total_price.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(total_price_value)));
        // The adapter exists only when ingredient groups were loaded, so it is told the new
        // quantity only in that case.
        if (quantity != 0 && ingredTypeList.size() != 0) {
            prodDetailIngredientAdapter.setQuantity(quantity);
        }
    }

    private void CreateIngredientAdapter(ArrayList<IngredTypeList> prod_detail_ingredList) {
        prodDetailIngredientAdapter = new ProdDetailIngredientAdapter(ProductDetailActivity.this, prod_detail_ingredList);
        prod_detail_ingridient_recycler_view.setAdapter(prodDetailIngredientAdapter);
    }

    @Override
    public void onBackPressed() {
        // Only products without ingredient groups broadcast "quantity_update", carrying the
        // quantity, product id and primary id as strings.
        if (ingredTypeList.size() == 0) {
            Intent broadcast = new Intent("quantity_update");
            broadcast.putExtra("quantity", "" + quantity);
            broadcast.putExtra("productID", "" + productList_data.getProductId());
            broadcast.putExtra("primaryID", "" + productList_data.getPrimaryID());
            LocalBroadcastManager.getInstance(ProductDetailActivity.this).sendBroadcast(broadcast);
        }
        finish();
    }

    /**
     * The message includes the outlet name from productRespository; confirming clears the cart,
     * records a new cart start time and re-enters AddProductIntoDB with the same product, price
     * and quantity.
     */
    private void CartClearConfDialog(ProductList_Data productList_data, String vendor_id, String price) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ProductDetailActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("" + getString(R.string.prod_det_cart_conf_dialog_tit_txt));
        builder.setMessage(String.format(getString(R.string.prod_det_cart_conf_dialog_msg_txt), productRespository.getOutletName()));
        // The lambda parameter named DialogInterface is the dialog instance, not the type.
        builder.setNegativeButton("" + getString(R.string.prod_det_cart_conf_dialog_cancel_txt), (DialogInterface, i) -> {
            DialogInterface.dismiss();
        });

        builder.setPositiveButton("" + getString(R.string.prod_det_cart_conf_dialog_new_ord_txt), (DialogInterface, i) -> {
            productRespository.ClearCart(ProductDetailActivity.this);
            loginPrefManager.setStringValue("cart_add_start_time", String.valueOf(System.currentTimeMillis()));
            AddProductIntoDB(productList_data, quantity, price, vendor_id);
            DialogInterface.dismiss();
        });
        try {
            // Any exception from show is printed and the dialog is skipped.
            builder.show();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    @Override
    public void setPrimaryID(int id) {
        // Stores the repository's row id on the product so onBackPressed can send it as primaryID.
        productList_data.setPrimaryID(id);
    }

    private void UpdateIngredTypeList() {
        // Null until a non-empty ingredient response has built the adapter, so early selections
        // skip the adapter update.
        if (prodDetailIngredientAdapter != null) {
            prodDetailIngredientAdapter.UpdateIngredientValitationSucess(chooseIngredientLists);
        }
    }

    private void UpdateSeletedIngredType(SelectedIngredient selectedIngredient) {
        // Marks every group whose type id matches as validated; ValidateAddToCartIngreMethod reads
        // this flag.
        for (int i = 0; i < ingredTypeList.size(); i++) {
            if (ingredTypeList.get(i).getIngredientTypeId() == selectedIngredient.getIngredientTypeId()) {
                IngredTypeList Updatable = ingredTypeList.get(i);
                Updatable.setBooleanValidation(true);
                ingredTypeList.set(i, Updatable);
            }
        }
    }

    /**
     * Any group with required == 1 and no validated choice shows a toast and stops, so nothing is
     * saved. Otherwise the price is recomputed so totalCalcPrice is current, the trimmed special
     * request is attached, and the formatted unit price goes to AddProductIntoDB.
     */
    private void ValidateAddToCartIngreMethod() {
        if (ingredTypeList.size() != 0) {
            for (int i = 0; i < ingredTypeList.size(); i++) {
                if (!ingredTypeList.get(i).getBooleanValidation() && ingredTypeList.get(i).getRequired() == 1) {
                    Toast.makeText(ProductDetailActivity.this, "" + getString(R.string.produ_deta_select_all_reqired_fields_txt), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        setTotalMenuItemPrice();
        productList_data.setSpecialReq("" + prod_detail_spec_req_edt_txt.getText().toString().trim());

        AddProductIntoDB(productList_data, quantity, loginPrefManager.GetEngDecimalFormatValues(totalCalcPrice), vendor_id);
        loginPrefManager.setStringValue("cart_add_start_time", String.valueOf(System.currentTimeMillis()));
    }

    // Receive message when the ingredient details tapped on popup
    private ProdIngredientBrodcoastReceiver prodIngredientBrodcoastReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(ProductDetailActivity.this).unregisterReceiver(prodIngredientBrodcoastReceiver);
    }

    /**
     * Handles "ingredient_receiver" broadcasts whose "array_list" extra holds one
     * SelectedIngredient; intents without that extra are ignored.
     */
    public class ProdIngredientBrodcoastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reset before summing, so priceValue always reflects the whole current selection
            // rather than accumulating across broadcasts.
            priceValue = 0;
            if (intent != null && intent.hasExtra("array_list")) {
                SelectedIngredient selectedIngredient = (SelectedIngredient) intent.getSerializableExtra("array_list");
                // The first choice is simply added; later ones first drop entries with the same
                // ingredient type id, so each group keeps only its newest choice.
                if (chooseIngredientLists.size() == 0) {
                    chooseIngredientLists.add(selectedIngredient);
                    UpdateSeletedIngredType(selectedIngredient);
                    UpdateIngredTypeList();
                    for (int i = 0; i < chooseIngredientLists.size(); i++) {
                        ArrayList<IngredientList> ingredientLists = chooseIngredientLists.get(i).getIngredientLists();
                        for (int j = 0; j < ingredientLists.size(); j++) {
                            priceValue += Float.parseFloat(ingredientLists.get(j).getPrice());
                        }
                    }

                } else {
                    for (int i = 0; i < chooseIngredientLists.size(); i++) {
                        if (chooseIngredientLists.get(i).getIngredientTypeId() == selectedIngredient.getIngredientTypeId()) {
                            chooseIngredientLists.remove(i);
                        }
                    }
                    chooseIngredientLists.add(selectedIngredient);
                    UpdateSeletedIngredType(selectedIngredient);
                    UpdateIngredTypeList();
                    // Sums every chosen item across all groups; items priced 0.300 and 0.200 give
                    // priceValue 0.5.
                    for (int i = 0; i < chooseIngredientLists.size(); i++) {
                        ArrayList<IngredientList> ingredientLists = chooseIngredientLists.get(i).getIngredientLists();
                        for (int j = 0; j < ingredientLists.size(); j++) {
                            priceValue += Float.parseFloat(ingredientLists.get(j).getPrice());
                        }
                    }
                }
                // Re-prices the screen with the updated selection and the current quantity.
                setTotalMenuItemPrice();
            }
        }
    }
}
