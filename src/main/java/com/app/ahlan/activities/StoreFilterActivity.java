/*
 * Lets the user pick one sort option and optional quick filters for a store list, then sends the
 * choice back through a local broadcast and closes. The sort choice lives in the selected state of
 * four image views, mirrored in a static index, so a later instance of this screen highlights the
 * last sort picked. Quick filters come from intent extras: a value of "1" pre-selects that filter
 * in the adapter, which tracks the user's picks in a map. Tapping show restaurants turns these
 * states into a "filter_data" intent. Clear all resets the filters and returns the sort to
 * recommended.
 */
package com.app.ahlan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.ahlan.Adapters.FilterQuickCuisionAdapters;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.FilterCategoryList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class StoreFilterActivity extends LocalizationActivity implements View.OnClickListener {
    private ImageView imageViewRec;
    private ImageView imageViewRating;
    private ImageView imageViewDel;
    private ImageView imageViewMin;
    /**
     * Static, so it is shared by every instance and outlives this screen; it starts at 0
     * (recommended). Its values are 0 recommended, 1 rating, 2 delivery time and 3 minimum order.
     */
    static int selectedIndex;
    private String rat_pay_value;
    private FilterQuickCuisionAdapters quickfilterQuickCuisionAdapters;
    private String openOffer;
    private String openRestaurant;
    /**
     * Url keys of filters that start selected; the adapter gets this list, and it is cleared on
     * clear all.
     */
    ArrayList<String> stringArrayList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_filter_layout);

        findViewById(R.id.imageViewMenu).setOnClickListener(view -> finish());

        ((TextView) findViewById(R.id.menu_rest_title_txt)).setText(getString(R.string.filter_page_name_txt));

        Intent intent = getIntent();
        if (intent.hasExtra(getString(R.string.filter_key_open_restaurant))) {
            openRestaurant = intent.getStringExtra(getString(R.string.filter_key_open_restaurant));
        }
        if (intent.hasExtra(getString(R.string.filter_key_offer))) {
            openOffer = intent.getStringExtra(getString(R.string.filter_key_offer));
        }
        // Only the exact string "1" pre-selects a filter; a missing extra leaves the field null,
        // and "1".equals(null) is false.
        if ("1".equals(openOffer)) {
            stringArrayList.add(getString(R.string.filter_key_offer));
        }
        if ("1".equals(openRestaurant)) {
            stringArrayList.add(getString(R.string.filter_key_open_restaurant));
        }
        ((Button) findViewById(R.id.ingredient_done_btn)).setText(getString(R.string.filter_menu_clear_all_txt));
        ((Button) findViewById(R.id.ingredient_done_btn)).setOnClickListener(view -> clearAllFilterData());

        LinearLayout linearLayoutRec = findViewById(R.id.linearLayoutRec);
        LinearLayout linearLayoutRating = findViewById(R.id.linearLayoutRating);
        LinearLayout linearLayoutMin = findViewById(R.id.linearLayoutMin);
        LinearLayout linearLayoutDel = findViewById(R.id.linearLayoutDel);
        imageViewRec = findViewById(R.id.imageViewRec);
        imageViewRating = findViewById(R.id.imageViewRating);
        imageViewMin = findViewById(R.id.imageViewMin);
        imageViewDel = findViewById(R.id.imageViewDel);

        // Restores the highlight from the static index; a value outside 0 to 3 leaves no sort
        // highlighted.
        if (selectedIndex == 0) {
            imageViewRec.setSelected(true);
        } else if (selectedIndex == 1) {
            imageViewRating.setSelected(true);
        } else if (selectedIndex == 2) {
            imageViewDel.setSelected(true);
        } else if (selectedIndex == 3) {
            imageViewMin.setSelected(true);
        }

        RelativeLayout show_restaurant = findViewById(R.id.show_restaurant);
        RecyclerView quickfilterRecyclerView = findViewById(R.id.filter_by_category_recycler_view);
        quickfilterRecyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, RecyclerView.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        quickfilterRecyclerView.setLayoutManager(layoutManager);

        StaggeredGridLayoutManager layoutManagerQuickfilter = new StaggeredGridLayoutManager(1, RecyclerView.VERTICAL);
        layoutManagerQuickfilter.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        // Each sort handler first deselects all four icons, so only one stays selected, and then
        // records its index for the next visit.
        linearLayoutRec.setOnClickListener(v -> {
            clearSort();
            selectedIndex = 0;
            imageViewRec.setSelected(true);
        });

        linearLayoutRating.setOnClickListener(v -> {
            clearSort();
            selectedIndex = 1;
            imageViewRating.setSelected(true);
        });

        // The minimum order row stores 3 and the delivery row below stores 2, matching the restore
        // block above.
        linearLayoutMin.setOnClickListener(v -> {
            clearSort();
            selectedIndex = 3;
            imageViewMin.setSelected(true);
        });

        linearLayoutDel.setOnClickListener(v -> {
            clearSort();
            selectedIndex = 2;
            imageViewDel.setSelected(true);
        });

        show_restaurant.setOnClickListener(view -> {
            showRestaurantClickMethod();
        });

        // Both entries use id 1, so a selected filter is later sent with the value "1".
        ArrayList<FilterCategoryList> categoryArray = new ArrayList<>();
        FilterCategoryList filterOffer = new FilterCategoryList();
        filterOffer.setId(1);
        filterOffer.setName(getString(R.string.filter_offer));
        filterOffer.setUrlKey(getString(R.string.filter_key_offer));

        FilterCategoryList filterOpenResturant = new FilterCategoryList();
        filterOpenResturant.setId(1);
        filterOpenResturant.setName(getString(R.string.filter_open_restaurant));
        filterOpenResturant.setUrlKey(getString(R.string.filter_key_open_restaurant));

        // Open restaurant is added before offer, which sets their order in the list.
        categoryArray.add(filterOpenResturant);
        categoryArray.add(filterOffer);

        quickfilterQuickCuisionAdapters = new FilterQuickCuisionAdapters(this, categoryArray, stringArrayList);
        quickfilterRecyclerView.setAdapter(quickfilterQuickCuisionAdapters);
    }

    private void showRestaurantClickMethod() {
        String sortMethod = "recommended";
        // Recommended sorts descending; any other choice starts ascending. The checks below run in
        // order, so if several icons were selected the last one wins. For example, with only
        // rating selected the result is average_rating and desc.
        String orderType = imageViewRec.isSelected() ? "desc" : "asc";
        if (imageViewRating.isSelected()) {
            sortMethod = "average_rating";
            orderType = "desc";
        }
        if (imageViewDel.isSelected()) {
            sortMethod = "delivery_time";
            orderType = "asc";
        }
        if (imageViewMin.isSelected()) {
            sortMethod = "minimum_order_amount";
            orderType = "asc";
        }
        HashMap<String, FilterCategoryList> hashMap = quickfilterQuickCuisionAdapters.categoryList();

        Intent intent = new Intent("filter_data");
        intent.putExtra("sortBy", sortMethod);
        intent.putExtra("orderBy", orderType);
        // A null payment value is sent as an empty string, so the receiver always finds the key.
        if (rat_pay_value != null) {
            intent.putExtra("pay_method", rat_pay_value);
        } else {
            intent.putExtra("pay_method", "");
        }
        // With no filter selected, both keys are sent empty so the receiver drops earlier filters.
        // With only open restaurant picked, its url key is sent as "1" and the offer key is not
        // sent.
        if (hashMap.size() != 0) {
            Set<String> set = hashMap.keySet();
            for (String s : set) {
                intent.putExtra(hashMap.get(s).getUrlKey(), hashMap.get(s).getId() + "");
            }
        } else {
            intent.putExtra(getString(R.string.filter_key_offer), "");
            intent.putExtra(getString(R.string.filter_key_open_restaurant), "");
        }
        // The broadcast is sent before finish, so a listener registered elsewhere gets the data as
        // this screen closes.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        clearAllFilterData();
    }

    /**
     * Resets the adapter's selection, the pre-selected keys and the sort to recommended. Nothing
     * is broadcast; the user still has to tap show restaurants to apply the reset.
     */
    private void clearAllFilterData() {
        quickfilterQuickCuisionAdapters.clearHashMapCategory();
        stringArrayList.clear();
        clearSort();
        imageViewRec.setSelected(true);
        selectedIndex =0;
    }

    /**
     * Only clears the highlights and leaves selectedIndex unchanged; callers set the new index and
     * icon afterwards.
     */
    public void clearSort() {
        imageViewRec.setSelected(false);
        imageViewMin.setSelected(false);
        imageViewDel.setSelected(false);
        imageViewRating.setSelected(false);
    }
}
