/*
 * Shows a searchable list of zones held in static lists, so a list loaded once is reused by later
 * instances without another request. When no zones are cached, getData fetches the homepage
 * payload through the guest or the signed-in endpoint. It fills the zone lists and also seeds the
 * cuisine lists of CuisineListActivity and FeatureCuisineListActivity, with an all-cuisines entry
 * placed first. Typing filters arrayData by zone name into arrayListSearched, the list the adapter
 * displays, and finishActivity may broadcast to the home page before closing.
 */
package com.app.ahlan.Home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.SelectAreaListAdapter;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.home.CuisineList;
import com.app.ahlan.Models.home.HomepageResponse;
import com.app.ahlan.Models.home.Zone;
import com.app.ahlan.R;
import com.app.ahlan.Utils.ServerUtility;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.activities.FeatureCuisineListActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AreaListActivity extends LocalizationActivity {
    SelectAreaListAdapter selectAreaListAdapter;
    /**
     * Static cache of all zones, shared by every instance and kept after the activity finishes;
     * non-empty contents let onCreate skip the network fetch.
     */
    public static ArrayList<Zone> arrayData;
    EditText editTextSearch;
    RecyclerView recyclerViewData;
    Context context;
    /**
     * Visible, filtered zones; recreated empty in each onCreate and handed to the adapter in init,
     * so afterwards it must be changed in place.
     */
    public static ArrayList<Zone> arrayListSearched;
    /**
     * Set from the "flow" extra; the value "1" makes finishActivity notify the home page.
     */
    String flow = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_area_list);
        context = this;
        arrayListSearched = new ArrayList<>();
        if (arrayData != null && arrayData.size() > 0) {
            arrayListSearched.addAll(arrayData);
        } else {
            // The request is enqueued before init builds the adapter; this works because the
            // callback runs asynchronously after onCreate has returned.
            getData();
        }

        init();
        setMenu();
    }

    private void getData() {
        String lang = loginPrefManager.getStringValue("Lang_code");
        // A non-empty stored token counts as signed in, and the stored user id is sent; otherwise
        // the id is empty, which selects the guest endpoint below.
        String userId = (loginPrefManager.getStringValue("user_token")!=null && !loginPrefManager.getStringValue("user_token").isEmpty())?loginPrefManager.getStringValue("user_id"):"";

        if (progressDialog != null) {
            // Errors from show() are printed and ignored, so the request is still made.
            try {
                progressDialog.show();
            } catch (Exception ex) {
                System.out.println(ex.getMessage());
            }
        }

        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);

        Callback<HomepageResponse> getHomepageResultCallBack = new Callback<HomepageResponse>() {
            @Override
            public void onResponse(Call<HomepageResponse> call, Response<HomepageResponse> response) {
                try {
                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    // Maintenance mode "1" takes priority and redirects with the server's text;
                    // zones load only when the response carries HTTP code 200.
                    if (response.body() != null && response.body().getMaintenanceMode().equals("1")) {
                        ServerUtility.redirectMaintenance(AreaListActivity.this, response.body().getMaintenanceModeText());
                    } else if (response.body() != null && response.body().getResponse() != null && response.body().getResponse().getHttpCode() == 200) {
                        arrayData = new ArrayList<>(response.body().getZones());
                        // filled in place: the adapter holds this list (a copy, so searching does not clear the source list)
                        arrayListSearched.addAll(arrayData);
                        selectAreaListAdapter.notifyDataSetChanged();

                        ArrayList<CuisineList> cuisineLists;
                        cuisineLists = new ArrayList<CuisineList>();
                        // Synthetic entry with id 0 and the localized all-cuisines label, placed
                        // first so it heads both cuisine pickers.
                        CuisineList cuisineList = new CuisineList();
                        cuisineList.setId(0);
                        cuisineList.setName(context.getResources().getString(R.string.filter_all_cuisines));
                        cuisineLists.add(cuisineList);
                        cuisineLists.addAll(response.body().getResponse().getCuisineList());
                        // The full list and the searched list of each cuisine activity both point
                        // to this one list object.
                        CuisineListActivity.arrayData = cuisineLists;
                        CuisineListActivity.arrayListSearched = cuisineLists;

                        FeatureCuisineListActivity.arrayData = cuisineLists;
                        FeatureCuisineListActivity.arrayListSearched = cuisineLists;
                    }
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<HomepageResponse> call, Throwable t) {
                // A failure only dismisses the dialog; with nothing cached the list stays empty,
                // and getData runs again on the next onCreate.
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        };

        if (userId.equals("")) {
            // Both endpoints receive the language code, a user value, the device's Android release
            // and a fixed version string; the guest call sends an empty user value.
            Call<HomepageResponse> getHomepageCall = apiService.getHomepageGuest(lang, "", "Android " + Build.VERSION.RELEASE, "Android 20.0.2");
            getHomepageCall.enqueue(getHomepageResultCallBack);
        } else {
            Call<HomepageResponse> getHomepageCall = apiService.getHomepage(lang, userId, "Android " + Build.VERSION.RELEASE, "Android 20.0.2");
            getHomepageCall.enqueue(getHomepageResultCallBack);
        }


    }

    public void init() {


        Bundle intent = getIntent().getExtras();

        if (intent != null) {
            // A missing extras bundle leaves flow as the empty string.
            flow = intent.getString("flow");
        }

        editTextSearch = findViewById(R.id.editTextSearch);
        recyclerViewData = findViewById(R.id.recyclerViewData);
        recyclerViewData.setLayoutManager(new LinearLayoutManager(context));
        selectAreaListAdapter = new SelectAreaListAdapter(context, arrayListSearched);
        recyclerViewData.setAdapter(selectAreaListAdapter); // set the Adapter to RecyclerView

        selectAreaListAdapter.notifyDataSetChanged();

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text refilters on each keystroke; clearing the box restores the full
                // cached list.
                if (editTextSearch.getText().length() > 0) {
                    searchOnList(editTextSearch.getText().toString());
                } else {
                    clearSearch();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    public void setMenu() {
        findViewById(R.id.imageViewClose).setVisibility(View.VISIBLE);
        findViewById(R.id.imageViewClose).setOnClickListener(v -> {
            finish();
        });

        findViewById(R.id.imageViewClear).setOnClickListener(v -> clearSearch());

    }


    public void searchOnList(String search) {
        if (arrayData != null) {
            arrayListSearched.clear();
            for (Zone temData : arrayData) {
                // Case-insensitive substring match on the trimmed zone name and query; for
                // example, a query of "  west" matches "West Side".
                if (temData.getZoneName().toLowerCase().trim().contains(search.toLowerCase().trim())) {
                    arrayListSearched.add(temData);
                }
            }
            selectAreaListAdapter.notifyDataSetChanged();
        }
    }

    public void clearSearch() {
        // The empty check keeps setText from re-entering through onTextChanged over and over.
        if (!editTextSearch.getText().toString().equals(""))
            editTextSearch.setText("");
        // The null checks allow clearing before any zones are cached, in which case only the text
        // is reset.
        if (arrayListSearched != null && arrayData != null) {
            arrayListSearched.clear();
            arrayListSearched.addAll(arrayData);
            selectAreaListAdapter.notifyDataSetChanged();
        }
    }

    public void finishActivity() {
        // Sends the local "home_page_receiver" broadcast before finishing only for flow "1"; any
        // other flow just finishes.
        if (flow.equals("1")) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("home_page_receiver"));
        }
        finish();
    }
}
