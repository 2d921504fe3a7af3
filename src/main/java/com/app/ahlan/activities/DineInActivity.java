/*
 * One request fills both the place list and the cuisine strip, and filtering then works locally
 * with no further request. arrayListDineIn and cuisineList are shared state: the callback refills
 * them, filterRestaurantsByCatId reads arrayListDineIn, and the cuisine adapter is built on
 * cuisineList. Every change to the visible list goes through showList, which also drives the
 * no-data label.
 */
package com.app.ahlan.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.AdapterDineIn;
import com.app.ahlan.Adapters.CuisineFilterDineInAdapter;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.DineIn.Datum;
import com.app.ahlan.Models.DineIn.ResponseDineIn;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.AvailableFilterItem;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.menu.ActivityDashboard;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dine-in places near the user (the last known location, or 0,0 without one), with a cuisine
 * filter strip. A tapped place opens DineInDetailActivity through AdapterDineIn. Opened from the
 * dashboard, My Ahlan and dine-in deep links ("isDeepLink").
 */
public class DineInActivity extends LocalizationActivity {

    RecyclerView recyclerViewCuisine, recyclerViewDineIn;
    TextView textViewNoData;
    CuisineFilterDineInAdapter cuisineFilterDineInAdapter;
    AdapterDineIn adapterDineIn;
    /**
     * Every place of the last answer; the filter picks from it.
     */
    ArrayList<Datum> arrayListDineIn = new ArrayList<>();
    ArrayList<AvailableFilterItem> cuisineList = new ArrayList<>();
    boolean isDeepLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dine_in);
        isDeepLink = getIntent().getBooleanExtra("isDeepLink", false);
        findViewById(R.id.imageViewBack).setOnClickListener(v -> onBackPressed());
        textViewNoData = findViewById(R.id.textViewNoData);

        recyclerViewCuisine = findViewById(R.id.recyclerViewCuisine);
        recyclerViewCuisine.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts with the same cuisineList instance that the callback later refills
        // and passes back through setData.
        cuisineFilterDineInAdapter = new CuisineFilterDineInAdapter(this, cuisineList);
        recyclerViewCuisine.setAdapter(cuisineFilterDineInAdapter);

        recyclerViewDineIn = findViewById(R.id.recyclerViewDineIn);
        recyclerViewDineIn.setLayoutManager(new LinearLayoutManager(this));
        adapterDineIn = new AdapterDineIn(this);
        recyclerViewDineIn.setAdapter(adapterDineIn);

        // The list is fetched once per onCreate, and there is no refresh here.
        getDineInList();
    }

    private void getDineInList() {
        Location location = MapActivity.getLastKnownLocation(this);
        // String.valueOf gives the plain decimal text of the coordinate, for example "26.2235".
        String latitude = location != null ? String.valueOf(location.getLatitude()) : "0";
        String longitude = location != null ? String.valueOf(location.getLongitude()) : "0";
        if (progressDialog != null) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
        apiService.dineIn(loginPrefManager.getStringValue("Lang_code"), latitude, longitude).enqueue(new Callback<ResponseDineIn>() {
            @Override
            public void onResponse(Call<ResponseDineIn> call, Response<ResponseDineIn> response) {
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                // Both lists are cleared before the answer is checked. A non-200 or empty answer
                // therefore leaves them empty and shows the no-data label instead of older places.
                arrayListDineIn.clear();
                cuisineList.clear();
                // The code is checked for null before it is compared with 200, since comparing a
                // null code with 200 would throw.
                if (response.body() != null && response.body().getResponse() != null
                        && response.body().getResponse().getHttpCode() != null
                        && response.body().getResponse().getHttpCode() == 200) {
                    if (response.body().getResponse().getData() != null) {
                        arrayListDineIn.addAll(response.body().getResponse().getData());
                    }
                    if (response.body().getResponse().getAvailableFilters() != null) {
                        cuisineList.addAll(response.body().getResponse().getAvailableFilters());
                    }
                }
                cuisineFilterDineInAdapter.setData(cuisineList);
                showList(arrayListDineIn);
            }

            @Override
            public void onFailure(Call<ResponseDineIn> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                // The list is shown as it stands. On the first load it is empty, so the no-data
                // label appears and the cuisine strip keeps its empty list.
                showList(arrayListDineIn);
            }
        });
    }

    /**
     * Called by CuisineFilterDineInAdapter; "-1" clears the filter. A place matches when its
     * filter ids hold the tapped cuisine's id.
     */
    public void filterRestaurantsByCatId(String catId) {
        // catId is compared as text, so only the exact string "-1" restores the full list.
        if (catId.equals("-1")) {
            showList(arrayListDineIn);
            return;
        }
        // Each tap filters the full list again, so filters never stack. Tapping cuisine "7" and
        // then "9" shows the places matching "9", not those matching both. Places with null
        // filters never match a specific cuisine.
        ArrayList<Datum> filtered = new ArrayList<>();
        for (Datum datum : arrayListDineIn) {
            if (datum.getFilters() != null && datum.getFilters().contains(catId)) {
                filtered.add(datum);
            }
        }
        showList(filtered);
    }

    private void showList(ArrayList<Datum> list) {
        // A copy, so the adapter never holds the list the filter reads from.
        adapterDineIn.setData(new ArrayList<>(list));
        // The label follows the list that was passed in. A filter with no matches shows it, while
        // arrayListDineIn stays full for the next tap.
        textViewNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A deep link may have opened this screen with nothing behind it, so back goes to the
     * dashboard in a cleared task then.
     */
    @Override
    public void onBackPressed() {
        if (isDeepLink) {
            Intent intent = new Intent(getApplicationContext(), ActivityDashboard.class);
            // NEW_TASK together with CLEAR_TASK makes the dashboard the root of a fresh task,
            // which removes this screen and anything above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            // When the screen was not opened from a deep link, back returns to whatever screen
            // opened it.
            super.onBackPressed();
        }
    }
}
