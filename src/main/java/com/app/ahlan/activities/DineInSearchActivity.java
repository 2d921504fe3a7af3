/*
 * Searches the menu of one dine-in outlet, which arrives as a serialized OutletDetail in the
 * intent. init shows every category at first. Then each text change runs searchProduct, which
 * keeps only the products whose lowercased name contains the query's characters in order, as
 * checked by checkSequence. SetAdapter replaces the list adapter with the filtered categories, and
 * a no-data layout appears when nothing matches. Cancel and the close icon go back or clear the
 * query.
 */
package com.app.ahlan.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.SearchDineinAdapter;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.dineinrestaurant.CategoryListItem;
import com.app.ahlan.Models.dineinrestaurant.OutletDetail;
import com.app.ahlan.Models.dineinrestaurant.ProductsItem;
import com.app.ahlan.R;
import com.app.ahlan.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DineInSearchActivity extends LocalizationActivity implements SearchDineinAdapter.ProductListInterface {

    EditText editTextSearch;
    ImageView imageViewCloseSearch;
    TextView textViewCancel;
    RecyclerView recyclerViewSearch;
    LinearLayout relativeNoData;
    Context context;
    private OutletDetail vendorDetail;
    /**
     * Defaults to true when the intent does not set "isOrderEnabled", and is passed to every
     * adapter this screen builds.
     */
    private boolean isOrderEnabled = true;
    private SearchDineinAdapter modified_product_list_adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setContentView(R.layout.activity_search);
        context = this;
        // init reads this outlet's category list and name right away, so the "vendorDetails" extra
        // must be present.
        vendorDetail = (OutletDetail) getIntent().getSerializableExtra("vendorDetails");
        isOrderEnabled = getIntent().getBooleanExtra("isOrderEnabled",true);
        init();
    }

    public void init() {
        editTextSearch = findViewById(R.id.editTextSearch);
        imageViewCloseSearch = findViewById(R.id.imageViewCloseSearch);
        textViewCancel = findViewById(R.id.textViewCancel);
        recyclerViewSearch = findViewById(R.id.recyclerViewSearch);
        relativeNoData = findViewById(R.id.relativeNoData);


        recyclerViewSearch.setHasFixedSize(true);
        recyclerViewSearch.setLayoutManager(new LinearLayoutManager(getApplicationContext()));


        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The filter runs once for the emptiness check and again for the adapter. An empty
                // query matches every product, so clearing the field shows every category that has
                // products.
                if (searchProduct(s.toString()).size() > 0) {
                    SetAdapter(searchProduct(s.toString()), true);
                    relativeNoData.setVisibility(View.GONE);
                    recyclerViewSearch.setVisibility(View.VISIBLE);
                } else {
                    relativeNoData.setVisibility(View.VISIBLE);
                    recyclerViewSearch.setVisibility(View.GONE);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The close icon follows the text, but once shown the cancel label stays visible.
                if (s.toString().length() == 0) {
                    imageViewCloseSearch.setVisibility(View.GONE);
                } else {
                    imageViewCloseSearch.setVisibility(View.VISIBLE);
                    textViewCancel.setVisibility(View.VISIBLE);
                }
            }

        });

        imageViewCloseSearch.setOnClickListener(view -> editTextSearch.setText(""));

        textViewCancel.setOnClickListener(view -> onBackPressed());

        // Shows the outlet's full menu before anything is typed.
        SetAdapter(vendorDetail.getCategoryList(), true);
    }

    /**
     * Builds new category items holding only the matching products, in the original order, and
     * drops categories whose products are null, empty or all filtered out.
     */
    private ArrayList<CategoryListItem> searchProduct(String searchText) {

        ArrayList<CategoryListItem> list = vendorDetail.getCategoryList();
        ArrayList<CategoryListItem> categoriesList = new ArrayList<>();


        if (list.size() != 0) {
            for (int pos = 0; pos < list.size(); pos++) {
                CategoryListItem categoryListItems = list.get(pos);
                if (categoryListItems.getProducts() != null && categoryListItems.getProducts().size() > 0) {
                    List<ProductsItem> products = categoryListItems.getProducts();

                    ArrayList<ProductsItem> productList = searchFilter(products, searchText);
                    if (productList.size() > 0) {
                        categoriesList.add(new CategoryListItem(categoryListItems.getCategoryName(), productList));
                    }
                }
            }
        }
        return categoriesList;
    }

    private ArrayList<ProductsItem> searchFilter(List<ProductsItem> productList, String searchText) {
        // Both sides are lowercased and trimmed, so "Burger" matches the query " BURG ".
        final String lowerCaseSearchText = searchText.toLowerCase();
        ArrayList<ProductsItem> filterList = new ArrayList<>();
        ArrayList<ProductsItem> list = new ArrayList<>();

        for (int pos = 0; pos < productList.size(); pos++) {
            ProductsItem model = productList.get(pos);
            String productName = model.getProductName().trim().toLowerCase();

            boolean isAdded = checkSequence(productName, lowerCaseSearchText.toLowerCase().trim());
            if (isAdded) {
                filterList.add(model);
            }
        }
        return filterList;
    }

    /**
     * Returns true if the characters of subsequence appear in str in the same order.
     */
    public static boolean checkSequence(String str, String subsequence) {
        // Each step drops the first character of str and also the first of subsequence when they
        // match. For example, "chicken burger" with "cbr" matches c, then b, then r and returns
        // true, while "brc" fails because no c follows the r. Recursion goes one level deep per
        // character of str.
        if (subsequence.length() == 0) return true;
        if (str.length() == 0) return false;
        if (str.charAt(0) == subsequence.charAt(0))
            return checkSequence(str.substring(1), subsequence.substring(1));
        else return checkSequence(str.substring(1), subsequence);
    }

    private void SetAdapter(ArrayList<CategoryListItem> products, boolean filter) {

        // The hint is set on every call, giving "Search" followed by the outlet name with the
        // first letter of each word capitalized.
        editTextSearch.setHint(String.format("%s %s", getString(R.string.search), Utils.capWordFirstLetter(vendorDetail.getOutletName())));
        modified_product_list_adapter = new SearchDineinAdapter(this,
                products, vendorDetail.getVendorsId(),vendorDetail.getOutletsId() ,  isOrderEnabled);
        recyclerViewSearch.setAdapter(modified_product_list_adapter);
        recyclerViewSearch.setVisibility(View.VISIBLE);

        // Expands every category so the matching products are visible without tapping.
        modified_product_list_adapter.expandAllParents();
    }

    @Override
    public void updateProdListandCartCount() {
    }
}
