/*
 * Shows an outlet's categories and products in a vertical list, with search handled by a separate
 * screen. onCreateView reads an OutletDetail from the arguments, hides the cart bar, and wires the
 * search bar and field to open DineInSearchActivity. It then sets the search hint and calls
 * SetAdapter, which hands the outlet's category list to the adapter as it stands. The fragment
 * registers itself as the adapter's ProductListInterface, but that callback and onResume do
 * nothing, so this screen never updates a cart count.
 */
package com.app.ahlan.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.ModifyProductListAdapterDineIn;
import com.app.ahlan.Models.dineinrestaurant.OutletDetail;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.activities.DineInSearchActivity;

import java.util.ArrayList;

public class ProductListFragmentDineIn extends Fragment implements ModifyProductListAdapterDineIn.ProductListInterface {

    View rootView;
    public TextView cart_update;

    public RelativeLayout cart_view;
    public TextView textViewTotal, oldTextViewTotal;
    private RecyclerView product_list_recyclerview;
    private String deliveryAddressBlockNumber;
    private OutletDetail vendorDetail;

    private LoginPrefManager loginPrefManager;
    public TextView no_products;

    private ModifyProductListAdapterDineIn modified_product_list_adapter;
    public TextView searchInput;
    LinearLayout llSearch;
    /**
     * Read from the arguments with a default of true and passed to the adapter. The search screen
     * always receives false instead.
     */
    private boolean isOrderEnabled = true;


    public View getRootView() {
        return rootView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_product_list, container, false);
        loginPrefManager = new LoginPrefManager(getContext());

        final Bundle bundle = getArguments();
        if (bundle != null) {
            // vendorDetail must be present, since the hint and SetAdapter dereference it.
            vendorDetail = (OutletDetail) bundle.getSerializable("vendor_detail");
            deliveryAddressBlockNumber = bundle.getString("deliveryAddressBlockNumber");
            isOrderEnabled = bundle.getBoolean("isOrderEnabled", true);
        }

        cart_view = rootView.findViewById(R.id.cart_view);
        oldTextViewTotal = rootView.findViewById(R.id.oldTextViewTotal);
        textViewTotal = rootView.findViewById(R.id.textViewTotal);
        cart_update = rootView.findViewById(R.id.cart_update22);
        llSearch = rootView.findViewById(R.id.llSearch);
        searchInput = rootView.findViewById(R.id.searchInput);
        // Hidden at creation; no code in this class shows it again.
        cart_view.setVisibility(View.GONE);
        Button continueBtn = rootView.findViewById(R.id.view_cart_btn);

        product_list_recyclerview = rootView.findViewById(R.id.fragment_restaurant_menu_recycler_view);
        no_products = rootView.findViewById(R.id.no_products);

        product_list_recyclerview.setHasFixedSize(true);
        product_list_recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));

        llSearch.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), DineInSearchActivity.class);
            intent.putExtra("vendorDetails", vendorDetail);
            // Always false, whatever isOrderEnabled holds.
            intent.putExtra("isOrderEnabled", false);
            startActivity(intent);

        });

        searchInput.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), DineInSearchActivity.class);
            intent.putExtra("vendorDetails", vendorDetail);
            intent.putExtra("isOrderEnabled", false);
            startActivity(intent);

        });

        // Set once here, before the list is built.
        searchInput.setHint(String.format("%s %s", getString(R.string.search), Utils.capWordFirstLetter(vendorDetail.getOutletName())));
        SetAdapter();

        return rootView;

    }

    private void SetAdapter() {
        vendorDetail.getCategoryList();
        new ArrayList<>();

        // No rows are built here. The outlet's category list goes straight to the adapter,
        // together with its vendor and outlet ids and isOrderEnabled.
        modified_product_list_adapter = new ModifyProductListAdapterDineIn(getActivity(), vendorDetail.getCategoryList(), vendorDetail.getVendorsId(), vendorDetail.getOutletsId(), isOrderEnabled);
        product_list_recyclerview.setAdapter(modified_product_list_adapter);
        modified_product_list_adapter.ProdListInterface(this);
    }


    /**
     * Writes nothing into outState.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    /**
     * Empty, so adapter calls through this interface have no effect.
     */
    @Override
    public void updateProdListandCartCount() {
    }

    /**
     * Only the superclass work runs; the list is not refreshed on return.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
}
