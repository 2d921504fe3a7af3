/*
 * Shows the products of one category, passed in the launching intent, as a two-column grid that
 * can be filtered by a horizontal strip of subcategories and by a name search box. Filtering flows
 * through listToSearch: the search watcher narrows it, then sortProductWithSubCategory filters it
 * by the chosen subcategory id and pushes the result into the product adapter, switching between
 * the grid and the no-data view. A bottom cart bar shows the item count and total. setCartCount
 * runs on resume and on every "changeCartCountReceiver" local broadcast, and either asks the
 * server for the offer discount through applyOffer or only refreshes the badge.
 */
package com.app.ahlan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.AdapterHomepageProductList;
import com.app.ahlan.Adapters.GrocerySubCategoryAdapter;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.ApplySpecialOffer.ResponseApplySpecialOffer;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.CategoryList;
import com.app.ahlan.RequestModels.ChildCategory;
import com.app.ahlan.RequestModels.IngredTypeList;
import com.app.ahlan.RequestModels.IngredientList;
import com.app.ahlan.RequestModels.ProductList_Data;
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

public class StoreProductListActivity extends LocalizationActivity {

    private AdapterHomepageProductList adapterHomepageProductList;
    private GrocerySubCategoryAdapter grocerySubCategoryAdapter;
    RecyclerView recyclerSubCategoryList;
    RecyclerView recyclerViewStoreProductList;
    ImageView imageViewMenu;
    TextView menu_rest_title_txt;
    RelativeLayout constraintLayoutSearch;
    EditText textViewSearch;
    LinearLayout noData;
    RelativeLayout relativeLayoutViewOrder;
    TextView cartCount,oldTextViewTotal,textViewTotal;
    RelativeLayout relativeCount;
    CategoryList categoryList;

    /**
     * Starts at -1 to mean that no offer response has arrived yet, which makes setCartCount call
     * applyOffer. A usable response sets it to the server discount or to 0. A failed call leaves
     * it unchanged, so the next setCartCount tries again.
     */
    private double totalDiscount = -1;
    private BroadcastReceiver changeCartCountReceiver;

    /**
     * Read from the intent extra "isClickable" (false when absent) and handed to the product
     * adapter.
     */
    private boolean isClickable;

    /**
     * The product set that subcategory filtering works on: the full category list by default,
     * replaced by the search matches while a query is active.
     */
    ArrayList<ProductList_Data> listToSearch = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_product_list);

        recyclerViewStoreProductList = findViewById(R.id.recyclerViewStoreProductList);
        imageViewMenu = findViewById(R.id.imageViewMenu);
        menu_rest_title_txt = findViewById(R.id.menu_rest_title_txt);
        constraintLayoutSearch = findViewById(R.id.constraintLayoutSearch);
        textViewSearch = findViewById(R.id.textViewSearch);
        noData = findViewById(R.id.relativeNoData);
        relativeLayoutViewOrder = findViewById(R.id.relativeLayoutViewOrder);
        relativeCount = findViewById(R.id.relativeCount);
        cartCount = findViewById(R.id.cartCount);
        oldTextViewTotal = findViewById(R.id.oldTextViewTotal);
        textViewTotal = findViewById(R.id.textViewTotal);
        recyclerSubCategoryList = findViewById(R.id.recyclerSubCategoryList);
        // Lets other screens refresh this cart bar by sending a local broadcast with the action
        // "changeCartCountReceiver".
        changeCartCountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setCartCount();
            }
        };
        // Registered on the application context's LocalBroadcastManager, and removed again in
        // onDestroy with the same receiver instance.
        LocalBroadcastManager.getInstance(this.getApplicationContext())
                .registerReceiver(changeCartCountReceiver, new IntentFilter("changeCartCountReceiver"));
        // The "CategoryItem" extra must be present, because categoryList is dereferenced below
        // without a null check.
        categoryList = (CategoryList) getIntent().getSerializableExtra("CategoryItem");
        isClickable = getIntent().getBooleanExtra("isClickable",false);
        adapterHomepageProductList = new AdapterHomepageProductList(getApplicationContext(), 0, isClickable);
        recyclerViewStoreProductList.setAdapter(adapterHomepageProductList);

        // The grid layout is set up only when the category has products. With no products, only
        // the no-data view is shown.
        if (categoryList.getProducts() != null && categoryList.getProducts().size() > 0) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(
                    getApplicationContext(), 2);
            recyclerViewStoreProductList.setLayoutManager(gridLayoutManager);
            listToSearch = categoryList.getProducts();
            if (categoryList.getChildCategories() != null && categoryList.getChildCategories().size() > 0) {

                // A synthetic "All" entry with an empty id, which sortProductWithSubCategory
                // treats as "no filter". It is inserted at index 0 of the category's own child
                // list, so later code that reads index 0 gets it.
                ChildCategory allCategory = new ChildCategory();
                allCategory.setCategoryName(getString(R.string.all));
                allCategory.setId("");
                allCategory.setUrlKey("all");
                categoryList.getChildCategories().add(0,allCategory);

                // Starts with "All" selected, so the grid first shows every product in
                // listToSearch.
                sortProductWithSubCategory(categoryList.getChildCategories().get(0));
                LinearLayoutManager layoutManager
                        = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                grocerySubCategoryAdapter = new GrocerySubCategoryAdapter(getApplicationContext());
                recyclerSubCategoryList.setLayoutManager(layoutManager);
                recyclerSubCategoryList.setAdapter(grocerySubCategoryAdapter);
                grocerySubCategoryAdapter.setData(categoryList.getChildCategories());
                recyclerSubCategoryList.setVisibility(View.VISIBLE);
                // The first callback argument is cast to ChildCategory, so the adapter must pass
                // the clicked item there and not a View.
                grocerySubCategoryAdapter.setOnClickListener((view,position) -> {
                    ChildCategory subCategory = (ChildCategory) view;
                    sortProductWithSubCategory(subCategory);
                });
            } else {
                // Without subcategories, the full product list is shown directly and the strip
                // keeps its layout visibility.
                adapterHomepageProductList.setData(categoryList.getProducts());
                recyclerViewStoreProductList.setVisibility(View.VISIBLE);
            }
        } else {
            noData.setVisibility(View.VISIBLE);
        }

        relativeLayoutViewOrder.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), CartActivity.class)));
        menu_rest_title_txt.setText(categoryList.getCategoryName());
        imageViewMenu.setOnClickListener(view -> {
            onBackPressed();
        });
        // This replaces the listener set just above, since a View holds one click listener. Both
        // go back.
        imageViewMenu.setOnClickListener(v -> onBackPressed());
        textViewSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only non-empty text is handled here. Clearing the box is handled in
                // afterTextChanged.
                if (s.toString().length() > 0) {

                    if (categoryList.getProducts() != null &&
                            categoryList.getProducts().size() > 0) {
                        ArrayList<ProductList_Data> searchedList = new ArrayList<>();
                        for (ProductList_Data item : categoryList.getProducts()) {
                            // A case-insensitive substring match after trimming both sides, e.g.
                            // the query " Rice" matches "Basmati rice".
                            if (item.getProductName().toLowerCase().trim()
                                    .contains(s.toString().toLowerCase().trim())) {
                                searchedList.add(item);
                            }
                        }
                        // When nothing matches, listToSearch keeps its previous contents and only
                        // the grid is hidden.
                        if (searchedList.size() > 0) {
                            listToSearch = searchedList;
                            if (categoryList.getChildCategories() != null
                                    && categoryList.getChildCategories().size() > 0){
                                // Keeps, in their original order, only the subcategories that
                                // contain at least one match. "All" (id "") appears only if a
                                // product's category id is empty. For example, if "milk" matches
                                // products only in category "12", the strip shows just that
                                // subcategory and it becomes selected.
                                ArrayList<ChildCategory> subCategoryList = new ArrayList<>();
                                for (ChildCategory subCategory : categoryList.getChildCategories()) {
                                    for (ProductList_Data item : searchedList) {
                                        if (item.getCategoryId().equals(subCategory.getId())) {
                                            subCategoryList.add(subCategory);
                                            break;
                                        }
                                    }
                                }
                                // If the matches belong to no listed subcategory, they are shown
                                // ungrouped and the strip is hidden.
                                if (subCategoryList.size() > 0) {
                                    grocerySubCategoryAdapter.setData(subCategoryList);
                                    recyclerSubCategoryList.setVisibility(View.VISIBLE);
                                    sortProductWithSubCategory(subCategoryList.get(0));
                                } else {
                                    adapterHomepageProductList.setData(searchedList);
                                    recyclerViewStoreProductList.setVisibility(View.VISIBLE);
                                    recyclerSubCategoryList.setVisibility(View.GONE);
                                    noData.setVisibility(View.GONE);
                                }
                            } else {
                                adapterHomepageProductList.setData(searchedList);
                                recyclerViewStoreProductList.setVisibility(View.VISIBLE);
                                noData.setVisibility(View.GONE);
                            }
                        } else {
                            recyclerViewStoreProductList.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query restores the full product list and the full subcategory strip,
                // then selects index 0, the "All" entry added in onCreate.
                if (s.toString().length() == 0) {
                    if (categoryList.getProducts() != null &&
                            categoryList.getProducts().size() > 0) {
                        listToSearch = categoryList.getProducts();
                        if (categoryList.getChildCategories() != null
                                && categoryList.getChildCategories().size() > 0){
                            grocerySubCategoryAdapter.setData(categoryList.getChildCategories());
                            recyclerSubCategoryList.setVisibility(View.VISIBLE);
                            sortProductWithSubCategory(categoryList.getChildCategories().get(0));
                        } else {
                            adapterHomepageProductList.setData(categoryList.getProducts());
                            recyclerViewStoreProductList.setVisibility(View.VISIBLE);
                        }
                        noData.setVisibility(View.GONE);
                    } else {
                        recyclerViewStoreProductList.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Builds a new list from listToSearch, keeping every item when the id is empty and otherwise
     * only items whose category id string equals the subcategory id exactly. An empty result shows
     * the no-data view instead of the grid.
     */
    private void sortProductWithSubCategory(ChildCategory subCategory) {
        String id = subCategory.getId();
        ArrayList<ProductList_Data> list = new ArrayList<>();
        if (id.equals("")) {
            list.addAll(listToSearch);
        }else {
            for (ProductList_Data item : listToSearch) {
                if (item.getCategoryId().equals(String.valueOf(id))) {
                    list.add(item);
                }
            }
        }
        if (list.size() > 0) {
            adapterHomepageProductList.setData(list);
            // Called after setData so the RecyclerView redraws with the new list.
            adapterHomepageProductList.notifyDataSetChanged();
            recyclerViewStoreProductList.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        } else {
            recyclerViewStoreProductList.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the cart bar when the screen becomes visible again, e.g. after returning from the
     * cart screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setCartCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this.getApplicationContext())
                .unregisterReceiver(changeCartCountReceiver);
    }

    /**
     * Goes to the server while no offer result exists yet or while the "cartCleared" preference is
     * true. Otherwise it only redraws the badge. This method only ever sets that flag to true, so
     * once it has run this branch, later calls keep requesting offers unless other code resets the
     * flag.
     */
    private void setCartCount() {
        if (totalDiscount == -1.0 || loginPrefManager.getBooleanValue("cartCleared")) {
            applyOffer();
            loginPrefManager.setBooleanValue("cartCleared", true);
        } else {
            setBadgeCount();
        }
    }

    /**
     * A count of 0 hides the badge, the total and the whole cart bar. Any other count shows them
     * with the count as text.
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

    /**
     * Runs only when the vendor id list has at least two entries: index 0 is sent as store_id and
     * index 1 as outlet_id. With fewer entries the cart bar is hidden and no request is made.
     */
    public void applyOffer() {

        if (productRespository.getVendorID().size() > 1) {

            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("outlet_id", productRespository.getVendorID().get(1));
                // total and sub_total both carry the cart price, with the delivery charge and
                // service tax fixed at zero.
                jsonObject.put("total", productRespository.totalPrice());
                jsonObject.put("sub_total", productRespository.totalPrice());
                jsonObject.put("delivery_charge", "0");
                // The order type is "2" for pickup and "1" for delivery, chosen by the
                // "isPickUpSelected" preference.
                if (loginPrefManager.getBooleanValue("isPickUpSelected")) {
                    jsonObject.put("order_type", "2");
                } else {
                    jsonObject.put("order_type", "1");
                }
                jsonObject.put("service_tax", "0.0");
                jsonObject.put("store_id", productRespository.getVendorID().get(0));
                jsonObject.put("user_id", loginPrefManager.getStringValue("user_id"));
                jsonObject.put("future_delivery_type", loginPrefManager.getStringValue("future_delivery_type"));
                jsonObject.put("delivery_date", loginPrefManager.getStringValue("delivery_date"));
                jsonObject.put("delivery_time", loginPrefManager.getStringValue("delivery_time"));
                JSONArray jsonArray = new JSONArray();

                // Each cart item is sent with its quantity, discount price and special request.
                // The chosen ingredients of all its ingredient types are flattened into one
                // "ingredients" array.
                for (ProductList_Data productList_data : productRespository.getCartProductList()) {
                    JSONObject call = new JSONObject();
                    call.put("product_id", productList_data.getProductId());
                    call.put("quantity", productList_data.getCartCount());
                    call.put("discount_price", productList_data.getDiscountPrice());
                    call.put("special_req", productList_data.getSpecialReq());
                    call.put("item_offer", "0");
                    JSONArray jsonArrayIngredient = new JSONArray();
                    List<IngredTypeList> newIngTypeList = productList_data.getNewIngredientTypeList();
                    for (IngredTypeList newIngredTypeAry : newIngTypeList) {
                        List<IngredientList> newIngAry = newIngredTypeAry.getNewIngredientList();
                        for (IngredientList newIng : newIngAry) {

                            JSONObject ingredientObject = new JSONObject();
                            ingredientObject.put("ingredient_id", newIng.getIngredientId());
                            ingredientObject.put("price", newIng.getPrice());
                            ingredientObject.put("ingredient_names", newIng.getIngredientName());
                            jsonArrayIngredient.put(ingredientObject);
                        }
                    }
                    call.put("ingredients", jsonArrayIngredient);
                    jsonArray.put(call);
                }
                jsonObject.put("items", jsonArray);

                // The Retrofit client is built with the stored user token.
                APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
                // The JSON payload is sent as a string. For pickup, the delivery address id is
                // blank and the mode is "pickup"; otherwise the mode is "delivery".
                apiService.getApplyOffer("" + loginPrefManager.getStringValue("Lang_code"),
                                (loginPrefManager.getBooleanValue("isPickUpSelected")) ? "" : loginPrefManager.getStringValue("deliveryAddressId"),
                                loginPrefManager.getStringValue("user_id"),
                                jsonObject.toString(), loginPrefManager.getLocID(), "",
                                (loginPrefManager.getBooleanValue("isPickUpSelected")) ? "pickup" : "delivery",
                                loginPrefManager.getStringValue("gift_checkout"))
                        .enqueue(new Callback<ResponseApplySpecialOffer>() {
                            @Override
                            public void onResponse(Call<ResponseApplySpecialOffer> call, Response<ResponseApplySpecialOffer> response) {
                                try {
                                    // The server discount is used only for an HTTP 200 response
                                    // with a body and at least one offer. Every other response
                                    // resets the discount to 0 and shows the plain cart total.
                                    if ((response.code() == 200) && response.body() != null && response.body().getOffers().size() > 0) {
                                        totalDiscount = response.body().getTotalDiscount();
                                        // A zero discount shows the cart total alone and hides the
                                        // struck-through old price.
                                        if (totalDiscount == 0) {
                                            textViewTotal.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(productRespository.totalPrice()))));
                                            oldTextViewTotal.setVisibility(View.GONE);
                                        } else {
                                            // The discounted total is the cart price minus the
                                            // discount, e.g. a cart total of "50.00" with a
                                            // discount of 5 shows 45 as the total and 50 struck
                                            // through.
                                            float dd = (float) (Float.parseFloat(productRespository.totalPrice()) - totalDiscount);
                                            oldTextViewTotal.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(productRespository.totalPrice()))));
                                            // ORs in the strike-through flag so that existing
                                            // paint flags are kept.
                                            oldTextViewTotal.setPaintFlags(oldTextViewTotal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                            textViewTotal.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(dd)));
                                            oldTextViewTotal.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        totalDiscount = 0;
                                        oldTextViewTotal.setVisibility(View.GONE);
                                        textViewTotal.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(productRespository.totalPrice()))));
                                        textViewTotal.setVisibility(View.VISIBLE);
                                    }

                                    // The badge is redrawn after the total. If anything above
                                    // throws, such as parsing totalPrice, the exception is only
                                    // logged and the badge is not updated.
                                    setBadgeCount();
                                } catch (Exception ex) {
                                    Log.e("Exception", ex.toString());
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseApplySpecialOffer> call, Throwable t) {
                                // A network failure is only logged. totalDiscount keeps its value,
                                // so a -1 still forces a retry on the next refresh.
                                Log.e("Exception", t.toString());
                            }
                        });
            } catch (JSONException ex) {
                Log.e("ApplyOfferError:", "applyOffer: ", ex);
            }
        } else {
            // The cart bar is hidden when the vendor id list has fewer than two entries, because
            // no offer request can be built.
            relativeLayoutViewOrder.setVisibility(View.GONE);
        }
    }
}
