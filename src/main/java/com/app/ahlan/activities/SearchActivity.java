/*
 * Lets the user search one outlet's menu and shows the cart summary for that outlet. onCreate
 * reads the outlet (vendorDetails) and two flags from the launching Intent. init then wires the
 * views and fills the list with every category. Each keystroke re-filters the outlet's categories
 * through searchProduct, searchFilter and checkSequence, and rebuilds the adapter via SetAdapter.
 * The adapter calls back into updateProdListandCartCount when quantities change, and onResume uses
 * totalDiscount to decide between an applyOffer request and a plain badge refresh.
 */
package com.app.ahlan.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.ModifiedProductListAdapterSearch;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.ApplySpecialOffer.ResponseApplySpecialOffer;
import com.app.ahlan.Models.CategoryItem;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.CategoryList;
import com.app.ahlan.RequestModels.IngredTypeList;
import com.app.ahlan.RequestModels.IngredientList;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.RequestModels.StoInfoOutletDetails;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends LocalizationActivity implements ModifiedProductListAdapterSearch.ProductListInterface {

    Context context;
    EditText editTextSearch;
    ImageView imageViewCloseSearch;
    TextView textViewCancel;
    RecyclerView recyclerViewSearch;
    LinearLayout relativeNoData;
    TextView textViewTotal, cartCount, oldTextViewTotal;
    RelativeLayout relativeCount, relativeLayoutViewOrder;
    /**
     * Outlet passed in as the serializable extra "vendorDetails". Every search, the hint text and
     * the adapter's vendor and outlet ids come from it, so init throws a NullPointerException if
     * the extra is absent.
     */
    private StoInfoOutletDetails vendorDetail;
    private boolean isOrderEnabled = true;
    private ModifiedProductListAdapterSearch modified_product_list_adapter;
    private boolean isStore;
    /**
     * Discount from the last handled offer reply; -1 means no reply has been handled yet, which
     * makes onResume call applyOffer. A reply without offers sets it to 0, while a failed request
     * leaves it unchanged.
     */
    private double totalDiscount = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setContentView(R.layout.activity_search);
        context = this;
        vendorDetail = (StoInfoOutletDetails) getIntent().getSerializableExtra("vendorDetails");
        // isOrderEnabled defaults to true and isStore to false when the caller omits them; both
        // are only forwarded to the adapter.
        isOrderEnabled = getIntent().getBooleanExtra("isOrderEnabled", true);
        isStore = getIntent().getBooleanExtra("isStore", false);
        init();
    }

    public void init() {
        editTextSearch = findViewById(R.id.editTextSearch);
        imageViewCloseSearch = findViewById(R.id.imageViewCloseSearch);
        textViewCancel = findViewById(R.id.textViewCancel);
        recyclerViewSearch = findViewById(R.id.recyclerViewSearch);
        relativeNoData = findViewById(R.id.relativeNoData);
        textViewTotal = findViewById(R.id.textViewTotal);
        cartCount = findViewById(R.id.cartCount);
        relativeCount = findViewById(R.id.relativeCount);
        relativeLayoutViewOrder = findViewById(R.id.relativeLayoutViewOrder);
        oldTextViewTotal = findViewById(R.id.oldTextViewTotal);

        // The order bar opens the cart. It is hidden by setBadgeCount when the cart is empty, and
        // by applyOffer when fewer than two vendor ids are stored.
        relativeLayoutViewOrder.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), CartActivity.class)));

        recyclerViewSearch.setHasFixedSize(true);
        recyclerViewSearch.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty or all-space query matches every product, because checkSequence returns
                // true for an empty pattern after trimming. Clearing the box therefore brings back
                // every category that has products.
                if (searchProduct(charSequence.toString()).size() > 0) {
                    SetAdapter(searchProduct(charSequence.toString()), true);
                    relativeNoData.setVisibility(View.GONE);
                    recyclerViewSearch.setVisibility(View.VISIBLE);
                } else {
                    // With no match the previous adapter stays in place, hidden behind the no-data
                    // view.
                    relativeNoData.setVisibility(View.VISIBLE);
                    recyclerViewSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while there is text; the cancel label is shown on the
                // first input and is never hidden here.
                if (editable.toString().length() == 0) {
                    imageViewCloseSearch.setVisibility(View.GONE);
                } else {
                    imageViewCloseSearch.setVisibility(View.VISIBLE);
                    textViewCancel.setVisibility(View.VISIBLE);
                }
            }
        });

        // Clearing the text fires onTextChanged with an empty string, which restores the full
        // list.
        imageViewCloseSearch.setOnClickListener(view -> editTextSearch.setText(""));

        textViewCancel.setOnClickListener(view -> onBackPressed());
        // The initial list is the outlet's whole menu, before any typing.
        SetAdapter(vendorDetail.getCategoryList(), true);

    }

    /**
     * Builds a reduced menu: a category is kept only if at least one of its products matches, and
     * it keeps just those products in their original order. Categories with none, or with a null
     * or empty product list, are dropped, and a null or empty category list gives an empty result.
     */
    private List<CategoryList> searchProduct(String searchString) {
        List<CategoryList> categoryLists = vendorDetail.getCategoryList();
        List<CategoryList> filteredCategoryList = new ArrayList<>();
        if (categoryLists != null && categoryLists.size() != 0) {

            for (int i = 0; i < categoryLists.size(); i++) {
                CategoryList categoryList = categoryLists.get(i);
                if (categoryList.getProducts() != null && categoryList.getProducts().size() > 0) {
                    ArrayList<ProductList_Data> productList_data = searchFilter(categoryList.getProducts(), searchString);
                    if (productList_data.size() > 0) {
                        filteredCategoryList.add(categoryList.withProducts(productList_data));
                    }
                }
            }
        }
        return filteredCategoryList;
    }

    /**
     * Keeps the products whose trimmed, lower-cased name contains the query's characters in order,
     * though not necessarily next to each other. Each product is tested on its own with
     * checkSequence.
     */
    private ArrayList<ProductList_Data> searchFilter(List<ProductList_Data> productList_data, String searchString) {
        ArrayList<ProductList_Data> searchArrayList = new ArrayList<>();
        String mSearchString = searchString.toLowerCase();
        List<ProductList_Data> data = new ArrayList<>();
        for (int i = 0; i < productList_data.size(); i++) {
            ProductList_Data product = productList_data.get(i);
            if (checkSequence(product.getProductName().trim().toLowerCase(), mSearchString.toLowerCase().trim())) {
                searchArrayList.add(product);
            }
        }
        return searchArrayList;
    }

    // True when the characters of str2 appear in str1 in the same order
    public static boolean checkSequence(String str1, String str2) {
        // Each step drops the first character of str1, and also of str2 when the two match, so
        // recursion depth is at most the length of str1. Example with str1 "cola" and str2 "ca":
        // 'c' matches, leaving "ola" and "a"; 'o' and 'l' are skipped; 'a' matches and leaves an
        // empty str2, so the result is true. With str2 "ac" no 'c' follows the 'a', so the result
        // is false.
        if (str2.length() == 0)
            return true;
        else if (str1.length() == 0)
            return false;
        else if (str1.charAt(0) == str2.charAt(0))
            return checkSequence(str1.substring(1),
                    str2.substring(1));
        else
            return checkSequence(str1.substring(1),
                    str2);
    }

    private void SetAdapter(List<CategoryList> categoryList, boolean isProduct) {
        // The hint reads the localized search word followed by the outlet name with its first
        // letters capitalized.
        editTextSearch.setHint(String.format("%s %s", getString(R.string.search), Utils.capWordFirstLetter(vendorDetail.getOutletName())));
        ArrayList<CategoryItem> categoryItems = new ArrayList<>();
        // Only categories with products become adapter groups. The loop may show the no-data view
        // for an empty category, but the check after the loop sets the final state: shown only
        // when no group was built.
        if (categoryList != null && categoryList.size() != 0) {
            relativeNoData.setVisibility(View.GONE);
            for (int i = 0; i < categoryList.size(); i++) {
                if (categoryList.get(i).getProducts() != null && categoryList.get(i).getProducts().size() != 0) {
                    CategoryItem categoryItem = new CategoryItem();
                    categoryItem.setCategoryname(categoryList.get(i).getCategoryName());
                    categoryItem.setCategroy_id("" + categoryList.get(i).getCategoryId());
                    categoryItem.setCategory_image(categoryList.get(i).getCategoryId() + "");
                    categoryItem.setSubfilterLists(categoryList.get(i).getProducts());
                    categoryItems.add(categoryItem);
                } else {
                    relativeNoData.setVisibility(View.VISIBLE);
                }
            }
            relativeNoData.setVisibility(categoryItems.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            relativeNoData.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every call. All of its groups are expanded, and this activity
        // is registered for its cart-change callbacks.
        modified_product_list_adapter = new ModifiedProductListAdapterSearch(SearchActivity.this, categoryItems, vendorDetail.getVendorsId(), vendorDetail.getOutletsId(), isOrderEnabled, isStore);
        recyclerViewSearch.setAdapter(modified_product_list_adapter);
        recyclerViewSearch.setVisibility(View.VISIBLE);
        modified_product_list_adapter.expandAllParents();
        modified_product_list_adapter.ProdListInterface(this);

    }

    @Override
    public void updateProdListandCartCount() {
        if (productRespository != null) {
            setBadgeCount();
        }
    }

    /**
     * With an empty cart the count badge, the total and the order bar are all hidden; otherwise
     * they are shown with the item count. The text of the total itself is written by applyOffer.
     */
    public void setBadgeCount() {

        int count = productRespository.getCartCount();
        if (count == 0) {

            relativeCount.setVisibility(View.GONE);
            textViewTotal.setVisibility(View.GONE);
            relativeLayoutViewOrder.setVisibility(View.GONE);


        } else {
            relativeCount.setVisibility(View.VISIBLE);
            cartCount.setText(String.valueOf(count));
            relativeLayoutViewOrder.setVisibility(View.VISIBLE);
            textViewTotal.setVisibility(View.VISIBLE);
        }

    }

    public void applyOffer() {

        // Vendor ids are read as a pair: index 0 is sent as store_id and index 1 as outlet_id, so
        // the request is made only when more than one id is stored. Otherwise only the order bar
        // is hidden, and no totals are refreshed.
        if (productRespository.getVendorID().size() > 1) {
            try {
                if (!isFinishing()) {
                    // The progress dialog is shown only while the activity is not finishing. A
                    // failure to show it is printed, and the request still goes ahead.
                    if (progressDialog != null) {
                        try {
                            progressDialog.show();
                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }
                    }
                }
                JSONObject productJsonObj = new JSONObject();

                productJsonObj.put("outlet_id", productRespository.getVendorID().get(1));

                // total and sub_total both carry the cart price, and delivery charge and service
                // tax are sent as zero, so any discount comes back from the server.
                productJsonObj.put("total", productRespository.totalPrice());

                productJsonObj.put("sub_total", productRespository.totalPrice());

                productJsonObj.put("delivery_charge", "0");
                // Order type "2" is sent for pickup and "1" otherwise, following isPickUpSelected.
                // The same flag picks the address id and the "pickup"/"delivery" argument of the
                // call below.
                if (loginPrefManager.getBooleanValue("isPickUpSelected")) {
                    productJsonObj.put("order_type", "2");
                } else {
                    productJsonObj.put("order_type", "1");
                }

                productJsonObj.put("service_tax", "0.0");
                productJsonObj.put("store_id", productRespository.getVendorID().get(0));
                productJsonObj.put("user_id", loginPrefManager.getStringValue("user_id"));
                productJsonObj.put("future_delivery_type", loginPrefManager.getStringValue("future_delivery_type"));
                productJsonObj.put("delivery_date", loginPrefManager.getStringValue("delivery_date"));
                productJsonObj.put("delivery_time", loginPrefManager.getStringValue("delivery_time"));

                JSONArray cartArray = new JSONArray();
                for (ProductList_Data list : productRespository.getCartProductList()) {
                    JSONObject cartObj = new JSONObject();
                    cartObj.put("product_id", list.getProductId());
                    cartObj.put("quantity", list.getCartCount());
                    cartObj.put("discount_price", list.getDiscountPrice());
                    cartObj.put("special_req", list.getSpecialReq());
                    cartObj.put("item_offer", "0");
                    // Selected ingredients from every ingredient type are flattened into one array
                    // per cart item.
                    JSONArray ingredientArray = new JSONArray();
                    for (IngredTypeList ingredList : list.getNewIngredientTypeList()) {
                        for (IngredientList productFilterList : ingredList.getNewIngredientList()) {
                            JSONObject ingredObj = new JSONObject();
                            ingredObj.put("ingredient_id", productFilterList.getIngredientId());
                            ingredObj.put("price", productFilterList.getPrice());
                            ingredObj.put("ingredient_names", productFilterList.getIngredientName());
                            ingredientArray.put(ingredObj);
                        }
                    }
                    cartObj.put("ingredients", ingredientArray);
                    cartArray.put(cartObj);
                }

                productJsonObj.put("items", cartArray);

                APIService mService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
                // The delivery address id is sent only when pickup is not selected; pickup orders
                // send an empty string.
                Call<ResponseApplySpecialOffer> call = mService.getApplyOffer(loginPrefManager.getStringValue("Lang_code") + "",
                        !loginPrefManager.getBooleanValue("isPickUpSelected") ? loginPrefManager.getStringValue("deliveryAddressId") : "",
                        loginPrefManager.getStringValue("user_id"),
                        productJsonObj.toString(),
                        loginPrefManager.getLocID(),
                        loginPrefManager.getStringValue("deliveryAddressBlockNumber"),
                        loginPrefManager.getBooleanValue("isPickUpSelected") ? "pickup" : "delivery",
                        loginPrefManager.getStringValue("gift_checkout"));

                call.enqueue(new Callback<ResponseApplySpecialOffer>() {
                    @Override
                    public void onResponse(Call<ResponseApplySpecialOffer> call, Response<ResponseApplySpecialOffer> response) {
                        try {

                            if (progressDialog != null && progressDialog.isShowing()) {
                                if (!isFinishing()) {
                                    progressDialog.dismiss();
                                }
                            }
                            // A discount is shown only for an HTTP 200 reply with a body listing
                            // at least one offer; any other reply resets totalDiscount to 0 and
                            // shows the plain total. Example: a cart total of "25.50" with a total
                            // discount of 5.0 shows a struck-through 25.50 beside a new total of
                            // 20.5, both formatted by loginPrefManager.
                            if (response.code() == 200 && response.body() != null && response.body().getOffers().size() > 0) {
                                totalDiscount = response.body().getTotalDiscount();
                                if (totalDiscount == 0) {
                                    textViewTotal.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(productRespository.totalPrice()))));
                                    textViewTotal.setVisibility(View.VISIBLE);
                                    oldTextViewTotal.setVisibility(View.GONE);
                                } else {
                                    float totalPrice = (float) (Float.parseFloat(productRespository.totalPrice()) - totalDiscount);
                                    oldTextViewTotal.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(productRespository.totalPrice()))));
                                    // The strike-through flag is OR-ed into the existing paint
                                    // flags rather than replacing them.
                                    oldTextViewTotal.setPaintFlags(oldTextViewTotal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    textViewTotal.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(totalPrice)));
                                    oldTextViewTotal.setVisibility(View.VISIBLE);
                                    textViewTotal.setVisibility(View.VISIBLE);
                                }
                            } else {
                                totalDiscount = 0;
                                oldTextViewTotal.setVisibility(View.GONE);
                                textViewTotal.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(productRespository.totalPrice()))));
                                textViewTotal.setVisibility(View.VISIBLE);
                            }
                            // The badge refresh runs after the totals, so the total's visibility
                            // ends up following the current cart count.
                            setBadgeCount();
                        } catch (Exception e) {
                            // Any error while handling the reply, such as a cart price that
                            // Float.parseFloat cannot read, is logged, and the remaining view
                            // updates are skipped.
                            Log.e("Exception", e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseApplySpecialOffer> call, Throwable t) {
                        // On a network failure only the dialog is closed. totalDiscount is not
                        // touched, so if it is still -1 the next resume requests again.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            if (!SearchActivity.this.isFinishing()) {
                                progressDialog.dismiss();

                            }
                        }
                        Log.e("Exception", t.toString());
                    }
                });

            } catch (JSONException e) {
                Log.e("ApplyOfferError:", "applyOffer: ", e);
            }
        } else {
            relativeLayoutViewOrder.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An offer request is made on the first resume, while totalDiscount is still -1, or when
        // the cartCleared preference is set; otherwise only the badge is refreshed.
        if (totalDiscount == -1 || loginPrefManager.getBooleanValue("cartCleared")) {
            applyOffer();
            loginPrefManager.setBooleanValue("cartCleared", true);
        } else {
            setBadgeCount();
        }
        // Rows are redrawn on every resume so that cart quantities are shown as they are now. The
        // adapter is never null here, because onCreate builds it through init.
        modified_product_list_adapter.notifyDataSetChanged();
    }


}
