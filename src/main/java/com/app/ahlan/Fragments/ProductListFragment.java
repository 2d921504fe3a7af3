/*
 * Shows one outlet's products as an expandable list of categories, with a horizontal strip of
 * category chips above it and a cart bar below. onCreateView reads the outlet from the fragment
 * arguments and builds both lists from its category list, using SetAdapter for the product list.
 * It then links the two lists: tapping a chip collapses every group and expands that category, and
 * expanding a group highlights and scrolls to the matching chip. Categories with no products get a
 * chip but no group, so parentIndexForCategory converts between chip and group positions. The cart
 * badge and total are refreshed from ProductRespository on resume and through the
 * updateProdListandCartCount callback.
 */
package com.app.ahlan.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.FlowersCategoryAdapter;
import com.app.ahlan.Adapters.Modified_product_list_adapter;
import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.Models.CategoryItem;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.CategoryList;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.RequestModels.StoInfoOutletDetails;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.activities.CartActivity;
import com.app.ahlan.activities.RestaurantDetailsActivity;
import com.app.ahlan.activities.SearchActivity;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductListFragment extends Fragment implements Modified_product_list_adapter.ProductListInterface {

    View rootView;
    public TextView cart_update;

    public RelativeLayout cart_view;
    public TextView textViewTotal, oldTextViewTotal;
    private RecyclerView product_list_recyclerview;
    private String deliveryAddressBlockNumber;
    /**
     * Outlet passed in as "vendor_detail". Its category list feeds the chips, the product list and
     * the search helpers, so it must be set before any view is built.
     */
    private StoInfoOutletDetails vendorDetail;
    private LoginPrefManager loginPrefManager;
    public TextView no_products;

    private ProductRespository productRespository;
    /**
     * Recreated by every SetAdapter call. The chip listener reads this field at tap time, so it
     * always targets the current adapter.
     */
    private Modified_product_list_adapter modified_product_list_adapter;
    private FlowersCategoryAdapter flowersCategoryAdapter;
    /**
     * Vertical manager of the product list, kept so a chip tap can scroll a group header to the
     * top.
     */
    private LinearLayoutManager linearLayoutManager1;
    RecyclerView recyclerViewCategories;
    EditText searchInput;
    ImageView searchClose;
    LinearLayout relativeNoData, llSearch;
    public TextView cancelSearch;
    /**
     * Defaults to true when the arguments omit it. When false, setBadgeCount keeps the cart bar
     * hidden, and the value is also passed to each adapter.
     */
    private boolean isOrderEnabled = true;
    /**
     * Stored so SetAdapter can attach it to each replacement adapter. It is still null during the
     * first SetAdapter call in onCreateView.
     */
    private ExpandableRecyclerAdapter.ExpandCollapseListener expandCollapseListener;


    public View getRootView() {
        return rootView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_product_list, container, false);
        loginPrefManager = new LoginPrefManager(getContext());
        productRespository = new ProductRespository();

        final Bundle bundle = getArguments();
        if (bundle != null) {
            vendorDetail = (StoInfoOutletDetails) bundle.getSerializable("vendor_detail");
            deliveryAddressBlockNumber = bundle.getString("deliveryAddressBlockNumber");
            isOrderEnabled = bundle.getBoolean("isOrderEnabled", true);
        }

        cart_view = rootView.findViewById(R.id.cart_view);
        oldTextViewTotal = rootView.findViewById(R.id.oldTextViewTotal);
        textViewTotal = rootView.findViewById(R.id.textViewTotal);
        cart_update = rootView.findViewById(R.id.cart_update22);
        searchInput = rootView.findViewById(R.id.searchInput);
        searchClose = rootView.findViewById(R.id.searchClose);
        relativeNoData = rootView.findViewById(R.id.relativeNoData);
        cancelSearch = rootView.findViewById(R.id.cancelSearch);
        llSearch = rootView.findViewById(R.id.llSearch);

        Button continueBtn = rootView.findViewById(R.id.view_cart_btn);

        product_list_recyclerview = rootView.findViewById(R.id.fragment_restaurant_menu_recycler_view);
        recyclerViewCategories = rootView.findViewById(R.id.recyclerViewCategories);

        no_products = rootView.findViewById(R.id.no_products);

        linearLayoutManager1 = new LinearLayoutManager(getContext());

        product_list_recyclerview.setHasFixedSize(true);
        product_list_recyclerview.setLayoutManager(linearLayoutManager1);
        // Needs the arguments to carry "vendor_detail", since vendorDetail is dereferenced here
        // and throughout. This first build is collapsed and runs before expandCollapseListener
        // exists.
        SetAdapter(vendorDetail.getCategoryList(), false);

        // The cast requires the host to be a RestaurantDetailsActivity.
        if (getActivity() != null)
            ((RestaurantDetailsActivity) getActivity()).checkForOffer();


        continueBtn.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), CartActivity.class);
            intent.putExtra("deliveryAddressBlockNumber", deliveryAddressBlockNumber);
            startActivity(intent);
        });

        // Horizontal manager of the chip strip; the expand listener scrolls it to the chip of the
        // opened group.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        flowersCategoryAdapter = new FlowersCategoryAdapter(getContext(), vendorDetail.getCategoryList());
        recyclerViewCategories.setLayoutManager(linearLayoutManager);
        recyclerViewCategories.setAdapter(flowersCategoryAdapter);


        // A chip whose category has no products maps to -1, and the tap is ignored. Otherwise all
        // groups are collapsed first so only the chosen one is open, then its header is scrolled
        // to the top with zero offset.
        flowersCategoryAdapter.setOnClickListener(position -> {
            int parentPosition = parentIndexForCategory(position);
            if (parentPosition < 0)
                return;
            modified_product_list_adapter.collapseAllParents();
            modified_product_list_adapter.expandParent(parentPosition);
            linearLayoutManager1.scrollToPositionWithOffset(parentPosition, 0);


        });


        expandCollapseListener = new ExpandableRecyclerAdapter.ExpandCollapseListener() {
            @Override
            public void onParentExpanded(int parentPosition) {
                // Walks the chips from 0 until one maps to the expanded group; chips of empty
                // categories map to -1 and never match. With categories A (3 products), B (0) and
                // C (2), expanding group 1 stops at chip 2.
                int chip = 0;
                while (parentIndexForCategory(chip) != parentPosition)
                    chip++;
                flowersCategoryAdapter.setOnScroll(chip);
                linearLayoutManager.scrollToPosition(chip);
            }

            @Override
            public void onParentCollapsed(int parentPosition) {
            }
        };
        // Attached here because SetAdapter ran before the listener existed. Later SetAdapter calls
        // reattach it themselves.
        modified_product_list_adapter.setExpandCollapseListener(expandCollapseListener);


        // Rebuilds the unfiltered list with all groups collapsed and clears the query.
        searchClose.setOnClickListener(view -> {
            SetAdapter(vendorDetail.getCategoryList(), false);
            searchInput.setText("");
        });

        // Both the search bar and the search field open SearchActivity and pass it the outlet.
        llSearch.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            intent.putExtra("vendorDetails", vendorDetail);
            startActivity(intent);

        });

        searchInput.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            intent.putExtra("vendorDetails", vendorDetail);
            startActivity(intent);

        });

        // Restores the full collapsed list, hides the cursor and the soft keyboard, and makes the
        // product list visible again.
        cancelSearch.setOnClickListener(view -> {
            SetAdapter(vendorDetail.getCategoryList(), false);
            searchInput.setText("");
            searchInput.setCursorVisible(false);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            no_products.setVisibility(View.GONE);
            product_list_recyclerview.setVisibility(View.VISIBLE);
        });

        return rootView;

    }


    /**
     * Builds a filtered copy of the outlet's categories. Each category with products is passed
     * through searchFilter and kept, via withProducts, only when at least one product matches.
     * Categories whose products are null or empty are dropped, and an outlet with no categories
     * gives an empty list.
     */
    private List<CategoryList> searchProduct(String jsonResponse) {
        List<CategoryList> data = vendorDetail.getCategoryList();
        List<CategoryList> allCatData = new ArrayList<>();
        CategoryList catData;
        if (data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                catData = data.get(i);
                if (catData.getProducts() != null && catData.getProducts().size() > 0) {
                    ArrayList<ProductList_Data> tempListData = searchFilter(catData.getProducts(), jsonResponse);
                    if (tempListData.size() > 0) {
                        allCatData.add(catData.withProducts(tempListData));
                    }

                }
            }
        }
        return allCatData;
    }

    /**
     * Keeps each product whose trimmed, lower-cased name contains the trimmed, lower-cased query
     * as an ordered subsequence, as tested by checkSequence. Matching therefore ignores case and
     * surrounding spaces, and products keep their original order.
     */
    private ArrayList<ProductList_Data> searchFilter(List<ProductList_Data> productList_data, String inputText) {
        ArrayList<ProductList_Data> filterModelList = new ArrayList<>();
        final String searchString = inputText.toLowerCase();
        ArrayList<String> listResult = new ArrayList<>();
        for (int i = 0; i < productList_data.size(); i++) {
            ProductList_Data model = productList_data.get(i);
            String searchText = searchString.toLowerCase().trim();

            String actualText = model.getProductName().trim().toLowerCase();
            if (checkSequence(actualText, searchText)) {
                filterModelList.add(model);
            }
        }
        return filterModelList;
    }

    /**
     * Returns true when every character of textSearch appears in textActual in the same order, not
     * necessarily adjacent. A match consumes one character from both strings; a mismatch drops one
     * character from textActual only. For example, "chicken wrap" against "cwp" gives true, but
     * "wrap" against "cwp" gives false because no c comes before the w. An empty search always
     * matches. Recursion depth grows with the length of textActual.
     */
    public static boolean checkSequence(String textActual, String textSearch) {
        if (textSearch.length() == 0)
            return true;

        if (textActual.length() == 0)
            return false;
        if (textActual.charAt(0) == textSearch.charAt(0))
            return checkSequence(textActual.substring(1), textSearch.substring(1));
        return checkSequence(textActual.substring(1), textSearch);
    }

    /**
     * Maps a chip position to the parent index in the expandable list, or -1 when that category
     * has no products and therefore no row.
     */
    private int parentIndexForCategory(int position) {
        // Throws if position is outside the category list. The result counts the non-empty
        // categories before position: with product counts [3, 0, 2], position 2 gives 1 and
        // position 1 gives -1.
        List<CategoryList> data = vendorDetail.getCategoryList();
        if (data.get(position).getProducts().size() == 0)
            return -1;
        int parentIndex = 0;
        for (int i = 0; i < position; i++) {
            if (data.get(i).getProducts().size() != 0)
                parentIndex++;
        }
        return parentIndex;
    }


    private void SetAdapter(List<CategoryList> data, boolean isDataSearched) {

        // The hint reads the "search" string followed by the outlet name, capitalised by
        // Utils.capWordFirstLetter.
        searchInput.setHint(String.format("%s %s", getString(R.string.search), Utils.capWordFirstLetter(vendorDetail.getOutletName())));
        ArrayList<CategoryItem> items = new ArrayList<>();
        // no_products is shown when no category has products.
        if (data.size() != 0) {
            no_products.setVisibility(View.GONE);
            // Only categories with products become CategoryItem rows, so row indexes line up with
            // parentIndexForCategory.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getProducts().size() != 0) {
                    CategoryItem categoryItem = new CategoryItem();
                    categoryItem.setCategoryname(data.get(i).getCategoryName());
                    categoryItem.setCategroy_id("" + data.get(i).getCategoryId());
                    categoryItem.setCategory_image("" + data.get(i).getCategoryId());
                    categoryItem.setSubfilterLists(data.get(i).getProducts());
                    items.add(categoryItem);
                } else {
                    no_products.setVisibility(View.VISIBLE);
                }
            }
            // This final assignment overrides any visibility set inside the loop.
            no_products.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            no_products.setVisibility(View.VISIBLE);
        }

        // Each call replaces the adapter. Expansion state and listeners held by the previous
        // adapter do not carry over; the ProdListInterface callback and the expand/collapse
        // listener are set again below.
        modified_product_list_adapter = new Modified_product_list_adapter(getActivity(), items, vendorDetail.getVendorsId(), vendorDetail.getOutletsId(), isOrderEnabled);
        product_list_recyclerview.setAdapter(modified_product_list_adapter);
        // Search results open with every group expanded, while the full list starts collapsed.
        if (isDataSearched) {
            modified_product_list_adapter.expandAllParents();
        } else {
            modified_product_list_adapter.collapseAllParents();
        }
        modified_product_list_adapter.ProdListInterface(this);
        if (expandCollapseListener != null)
            modified_product_list_adapter.setExpandCollapseListener(expandCollapseListener);
    }


    /**
     * Writes nothing into outState.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    /**
     * quantity must parse as an int, otherwise parseInt throws. A count of zero, or ordering
     * disabled, hides the cart bar. Otherwise the badge shows the count. Only while
     * oldTextViewTotal is GONE, textViewTotal is also set to the repository's totalPrice, parsed
     * as a float and formatted through LoginPrefManager.
     */
    public void setBadgeCount(String quantity) {
        if (Integer.parseInt(quantity) != 0 && isOrderEnabled) {

            if (cart_view != null) {
                cart_view.setVisibility(View.VISIBLE);
                cart_update.setText(quantity);
            }

            if (oldTextViewTotal != null) {
                if (oldTextViewTotal.getVisibility() == View.GONE) {
                    textViewTotal.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(productRespository.totalPrice()))));
                }
            }
        } else {

            if (cart_view != null) {
                cart_view.setVisibility(View.GONE);
            }
        }

    }

    /**
     * true shows the chip strip in place of the search bar, and false does the reverse. Calls made
     * before onCreateView do nothing because recyclerViewCategories is still null.
     */
    public void setScrolling(boolean isScrolling) {
        if (isScrolling && recyclerViewCategories != null) {
            recyclerViewCategories.setVisibility(View.VISIBLE);
            llSearch.setVisibility(View.GONE);
        } else {
            if (recyclerViewCategories != null) {
                recyclerViewCategories.setVisibility(View.GONE);
                llSearch.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Forwards to the current adapter; calls are ignored until SetAdapter has created one.
     */
    public void updateProductQuantity(String productId, int totalCount, int modifierItt) {
        if (modified_product_list_adapter != null)
            modified_product_list_adapter.updateProductQuantity(productId, totalCount, modifierItt);
    }

    /**
     * Adapter callback that rebuilds the badge from the repository's cart count.
     */
    @Override
    public void updateProdListandCartCount() {

        if (productRespository != null) {
            setBadgeCount(productRespository.getCartCount() + "");
        }
    }

    /**
     * Refreshes the badge and redraws every row, so cart changes made on screens opened from here,
     * such as CartActivity, appear on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (productRespository != null) {
            setBadgeCount(String.valueOf(productRespository.getCartCount()));
        }

        if (modified_product_list_adapter != null)
            modified_product_list_adapter.notifyDataSetChanged();


    }
}
