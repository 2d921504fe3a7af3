/*
 * Shows a store's categories as rows, each with a title and a nested two-column grid of its
 * products built by AdapterHomepageProductList. A "notifyData" local broadcast redraws every row.
 * The receiver's registration is tracked by a flag and switched on and off when the adapter
 * attaches to or detaches from a RecyclerView, and when that RecyclerView enters or leaves a
 * window. Because of the flag, each register call is matched by exactly one unregister.
 */
package com.app.ahlan.Adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.R;
import com.app.ahlan.RequestModels.CategoryList;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.activities.StoreListingActivity;

import java.util.ArrayList;
import java.util.List;

public class AdapterHomepageHeaderTitle extends RecyclerView.Adapter<AdapterHomepageHeaderTitle.Holder> {
    List<CategoryList> arrayListProductTitle;
    StoreListingActivity activityStoreDetails;
    /**
     * Passed unchanged to every nested product adapter.
     */
    private boolean isClickable;
    /**
     * Holds only the adapter of the most recently bound row; each bind replaces it.
     */
    AdapterHomepageProductList adapterHomepageProductList;
    /**
     * Mirrors whether notifyData is currently registered, so repeated register or unregister
     * requests do nothing.
     */
    private boolean notifyDataRegistered;


    public AdapterHomepageHeaderTitle(StoreListingActivity activityStoreDetails,  List<CategoryList> arrayListProductTitle, boolean isClickable) {
        this.activityStoreDetails = activityStoreDetails;
        this.arrayListProductTitle = arrayListProductTitle;
        this.isClickable = isClickable;

        // Every "notifyData" local broadcast sent through the application context redraws all
        // category rows. The receiver stays registered while the list is attached to a window.
        setNotifyDataRegistered(true);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activityStoreDetails).inflate(R.layout.cell_homepage_header_title, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        // Each bind creates a new grid manager and a new nested adapter for the category's
        // products, along with the row position.
        CategoryList categoryList = arrayListProductTitle.get(position);
        holder.textViewListName.setText(categoryList.getCategoryName());
        ArrayList<ProductList_Data> subList = categoryList.getProducts();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activityStoreDetails, 2);
        holder.recyclerViewProductList.setLayoutManager(gridLayoutManager);

        adapterHomepageProductList = new AdapterHomepageProductList(activityStoreDetails, subList, position, isClickable);
        holder.recyclerViewProductList.setAdapter(adapterHomepageProductList);

        adapterHomepageProductList.notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        // A null or empty category list gives zero rows.
        if (this.arrayListProductTitle != null && this.arrayListProductTitle.size()>0) {
            return arrayListProductTitle.size();
        } else {
            return 0;
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView textViewListName;
        RecyclerView recyclerViewProductList;

        public Holder(@NonNull View itemView) {
            super(itemView);
            textViewListName = itemView.findViewById(R.id.textViewListName);
            recyclerViewProductList = itemView.findViewById(R.id.recyclerViewProductList);
        }
    }

    /**
     * The window listener is added before registering; the register call does nothing if the
     * constructor already registered the receiver.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(windowListener);
        setNotifyDataRegistered(true);
    }

    /**
     * The listener is removed and the receiver unregistered before the superclass call, so no
     * broadcast reaches an adapter that is no longer attached.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeOnAttachStateChangeListener(windowListener);
        setNotifyDataRegistered(false);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Covers the RecyclerView leaving and rejoining a window while this adapter stays attached,
     * keeping broadcasts off while the list isn't shown.
     */
    private final View.OnAttachStateChangeListener windowListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            setNotifyDataRegistered(true);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            setNotifyDataRegistered(false);
        }
    };

    /**
     * Returns early when the requested state already holds. It uses the manager of the application
     * context, and the flag is set only after the register or unregister call returns.
     */
    private void setNotifyDataRegistered(boolean register) {
        if (register == notifyDataRegistered) {
            return;
        }
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activityStoreDetails.getApplicationContext());
        if (register) {
            manager.registerReceiver(notifyData, new IntentFilter("notifyData"));
        } else {
            manager.unregisterReceiver(notifyData);
        }
        notifyDataRegistered = register;
    }

    // Refreshes the whole list when a "notifyData" local broadcast arrives
    private final BroadcastReceiver notifyData = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebinding every row also rebuilds each nested product adapter.
            AdapterHomepageHeaderTitle.this.notifyDataSetChanged();

        }
    };

}
