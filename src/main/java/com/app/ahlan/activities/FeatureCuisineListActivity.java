/*
 * Lets the user pick one or more cuisines to filter the feature list, then hands the choice back
 * through stored preference values rather than an activity result. onCreate reuses the static
 * cuisine list from an earlier visit if one exists, otherwise getData fetches the homepage
 * response and fills the static lists here and in AreaListActivity and CuisineListActivity. The
 * adapter is given arrayListSearched, and searchOnList and clearSearch refill that same list
 * object in place from arrayData before notifying it. Tapping the confirm view writes comma-joined
 * ids and names plus a "feature_changed" flag of "1", which FeatureListActivity.onResume reads to
 * reload its first page.
 */
package com.app.ahlan.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.FeatureSelectCuisineAdapter;
import com.app.ahlan.Home.AreaListActivity;
import com.app.ahlan.Home.CuisineListActivity;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.home.CuisineList;
import com.app.ahlan.Models.home.HomepageResponse;
import com.app.ahlan.Models.home.Zone;
import com.app.ahlan.R;
import com.app.ahlan.Utils.ServerUtility;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeatureCuisineListActivity extends LocalizationActivity {
    Context context;
    EditText editTextSearch;
    /**
     * Static, so the fetched cuisines survive this activity and let the next onCreate skip the
     * network call; arrayListSearched is the list the adapter displays.
     */
    public static ArrayList<CuisineList> arrayData,arrayListSearched;
    RecyclerView recyclerViewData;
    TextView cusineSelected;
    FeatureSelectCuisineAdapter selectCuisineAdapter;
    ArrayList<Zone> zonesList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_cuisine_list);
        context = FeatureCuisineListActivity.this;
        arrayListSearched = new ArrayList<>();
        // arrayListSearched must exist before init because init hands it to the adapter, and every
        // later refresh mutates this one object instead of replacing it.
        if (arrayData!=null && arrayData.size()>0){
            arrayListSearched.addAll(arrayData);
            for (CuisineList data:arrayListSearched) {
                // Cached items keep whatever selection flag they last had, so each is cleared and
                // every visit starts with nothing ticked.
                data.setSelected(false);
            }
        }else {
            // The request is only enqueued here; Retrofit on Android delivers the callback on the
            // main thread after onCreate returns, so init has created selectCuisineAdapter by the
            // time onResponse uses it.
            getData();
        }
        init();
        setMenu();
    }

    public void init(){
        editTextSearch=(EditText)findViewById(R.id.editTextSearch);
        cusineSelected = (TextView)findViewById(R.id.cusineSelected);
        recyclerViewData = (RecyclerView) findViewById(R.id.recyclerViewData);
        recyclerViewData.setLayoutManager(new LinearLayoutManager(context));
        selectCuisineAdapter = new FeatureSelectCuisineAdapter(context, arrayListSearched);
        recyclerViewData.setAdapter(selectCuisineAdapter);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any non-empty text filters the list and empty text restores all of it, so
                // deleting the query character by character ends with the full list again.
                if (!editTextSearch.getText().toString().equals(""))
                    searchOnList(editTextSearch.getText().toString());
                else
                    clearSearch();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cusineSelected.setOnClickListener(view -> {
            StringBuilder sIds=new StringBuilder(),sNames=new StringBuilder();

            // Both the id list and the name list from the adapter must be non-empty, otherwise
            // nothing is stored, a toast is shown and the screen stays open.
            if (selectCuisineAdapter.getCuisineIds().size()!=0 && selectCuisineAdapter.getCuisineNames().size()!=0) {
                // Ids are joined with a bare comma and names with a comma and a space, for example
                // ids 3 and 7 with names Indian and Thai give "3,7" and "Indian, Thai".
                for (int i=0;i<selectCuisineAdapter.getCuisineIds().size();i++){
                    sIds.append(selectCuisineAdapter.getCuisineIds().get(i));
                    if (i!=selectCuisineAdapter.getCuisineIds().size()-1) {
                        sIds.append(",");
                    }
                }
                for (int i=0;i<selectCuisineAdapter.getCuisineNames().size();i++){
                    sNames.append(selectCuisineAdapter.getCuisineNames().get(i));
                    if (i!=selectCuisineAdapter.getCuisineNames().size()-1) {
                        sNames.append(", ");
                    }
                }
                loginPrefManager.setStringValue("feature_cuisine",sIds.toString());
                // FeatureListActivity.onResume reloads its first page only when this flag reads
                // "1", and then sets it back to "0".
                loginPrefManager.setStringValue("feature_changed","1");
                loginPrefManager.setStringValue("feature_cuisineName",sNames.toString());
                finish();
            }else {
                Toast.makeText(context,"Please select cuisine",Toast.LENGTH_SHORT).show();
            }

        });
    }

    private void getData(){
        String langCode = loginPrefManager.getStringValue("Lang_code");
        String sUser = "";
        // A logged-in user is recognised only by a non-empty stored token; otherwise sUser stays
        // empty and the guest endpoint is used at the end.
        if (loginPrefManager.getStringValue("user_token") != null && !loginPrefManager.getStringValue("user_token").isEmpty()) {

            sUser = loginPrefManager.getStringValue("user_id");



        }

        if (progressDialog != null) {
            try {
                progressDialog.show();

            } catch (Exception lE) {
                System.out.println(lE.getMessage());
            }
        }
        APIService postService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),getApplicationContext()).create(APIService.class);
        Callback<HomepageResponse> blog = new Callback<HomepageResponse>() {
            @Override
            public void onResponse(retrofit2.Call<HomepageResponse> call, Response<HomepageResponse> response) {
                // Any exception thrown while reading the body is caught and printed, which leaves
                // the lists as they were.
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        if (!isFinishing())
                            progressDialog.dismiss();
                    }
                    // The maintenance check runs before the normal response is read, so a
                    // maintenance response redirects and fills no lists.
                    if (response!= null && response.body() != null && response.body().getMaintenanceMode().equals("1"))
                    {
                        ServerUtility.redirectMaintenance(FeatureCuisineListActivity.this, response.body().getMaintenanceModeText());
                    }
                    else if (response!= null && response.body() != null && response.body().getResponse() != null) {

                        if (response.body().getResponse().getHttpCode() == 200) {
                            // Zones are copied into a new list, and AreaListActivity gets that one
                            // object as both its source and its searched list.
                            zonesList=new ArrayList<>(response.body().getZones());
                            AreaListActivity.arrayData=zonesList;
                            AreaListActivity.arrayListSearched=AreaListActivity.arrayData;
                            ArrayList<CuisineList> cusineList=new ArrayList<>();
                            // A synthetic entry with id 0 and the "all cuisines" label is put at
                            // index 0, so a server list of 5 cuisines becomes 6 rows;
                            // FeatureListActivity treats a stored "0" as no cuisine filter.
                            CuisineList cuisineLists = new CuisineList();
                            cuisineLists.setId(Integer.valueOf(0));
                            cuisineLists.setName(context.getResources().getString(R.string.filter_all_cuisines));
                            cusineList.add(cuisineLists);
                            cusineList.addAll(response.body().getResponse().getCuisineList());
                            CuisineListActivity.arrayData=cusineList;
                            CuisineListActivity.arrayListSearched=CuisineListActivity.arrayData;
                            // arrayData now points at the same list object that
                            // CuisineListActivity holds, so both activities share one cache.
                            arrayData=cusineList;
                            // Keep the adapter's list separate from the source list so searching does not wipe it
                            arrayListSearched.clear();
                            arrayListSearched.addAll(arrayData);
                            selectCuisineAdapter.notifyDataSetChanged();

                        }

                    }


                } catch (Exception lE) {
                    System.out.println(lE.getMessage());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<HomepageResponse> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    if (!isFinishing())
                        progressDialog.dismiss();
                }
            }
        };

        // The empty user argument and the two version strings are sent as fixed values alongside
        // the device's Android release.
        if (sUser.equals("")) {
            postService.getHomepageGuest(langCode,"", "Android " + Build.VERSION.RELEASE, "Android 20.0.2").enqueue(blog);
        } else {
            postService.getHomepage( langCode, sUser,"Android " + Build.VERSION.RELEASE, "Android 20.0.2").enqueue(blog);
        }

    }

    public void setMenu() {
        findViewById(R.id.imageViewClose).setVisibility(View.VISIBLE);
        findViewById(R.id.imageViewClose).setOnClickListener(v -> finish());
        findViewById(R.id.imageViewClear).setOnClickListener(v -> clearSearch());

    }

    /**
     * The result is rebuilt from arrayData on every call rather than narrowed from the previous
     * result, so a shorter query widens the list again.
     */
    public void searchOnList(String s) {
        arrayListSearched.clear();
        if (arrayData!=null){
            for (CuisineList lData : arrayData) {
                // The match is a case-insensitive substring test on the trimmed name, for example
                // "ind" matches "Indian"; the query itself is not trimmed.
                if (lData.getName().toLowerCase().trim().contains(s.toLowerCase().toLowerCase())) {
                    arrayListSearched.add(lData);
                }
            }
        }
        selectCuisineAdapter.notifyDataSetChanged();
    }

    public void clearSearch() {
        // Text is reset only when non-empty, so when the text watcher calls this with an empty
        // field it does not fire the watcher again.
        if (!editTextSearch.getText().toString().equals(""))
            editTextSearch.setText("");
        arrayListSearched.clear();
        if (arrayData!=null){
            arrayListSearched.addAll(arrayData);
        }
        selectCuisineAdapter.notifyDataSetChanged();
    }
}
