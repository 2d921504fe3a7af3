/*
 * Shows a searchable, multi-select list of cuisines and saves the chosen ones to preferences. The
 * full list lives in the static arrayData and the shown, filtered list in arrayListSearched.
 * onCreate either reuses a cached arrayData or fetches it from the homepage endpoint, then init
 * binds the adapter and the search box. Typing filters arrayListSearched from arrayData in place
 * and refreshes the adapter, and clearing restores every entry. The confirm button joins the
 * adapter's selected ids and names, stores them under "cuisine" and "cuisineName", and closes the
 * screen.
 */
package com.app.ahlan.Home;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.SelectCuisineAdapter;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.home.CuisineList;
import com.app.ahlan.Models.home.HomepageResponse;
import com.app.ahlan.R;
import com.app.ahlan.Utils.ServerUtility;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.activities.FeatureCuisineListActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CuisineListActivity extends LocalizationActivity {
    Context context;
    EditText editTextSearch;

    TextView cusineSelected;
    RecyclerView recyclerViewData;
    SelectCuisineAdapter selectCuisineAdapter;
    /**
     * Static, so it outlives this screen and is shared with any code that sets it; once filled by
     * getData, its first entry is the "all cuisines" item with id 0, followed by the server's
     * cuisines.
     */
    public static ArrayList<CuisineList> arrayData;
    /**
     * The list the adapter shows. The search methods clear it and refill it from arrayData, so it
     * has to be a separate list object from arrayData, or clearing it would also empty the source
     * being iterated.
     */
    public static ArrayList<CuisineList> arrayListSearched;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_area_list);
        context=this;
        arrayListSearched=new ArrayList<>();
        // A cached list skips the network call. addAll copies only references, so resetting the
        // selected flags here also clears them on the objects held in arrayData, and each visit
        // starts with nothing ticked.
        if (arrayData != null && arrayData.size() > 0){
            arrayListSearched.addAll(CuisineListActivity.arrayData);
            for (CuisineList city : arrayListSearched){
                city.setSelected(false);
            }
        } else {
            // getData runs before init, but Retrofit delivers enqueued results on the main thread,
            // so the callback only runs after onCreate returns and recyclerViewData is set by
            // then.
            getData();
        }
        init();
        setMenu();
    }
    private void getData() {
        // The language code is sent with the request; a missing or empty user token sends the
        // request as a guest with an empty user id.
        String sRestaurantSortListedMode=loginPrefManager.getStringValue("Lang_code");
        String userid = "";
        if(loginPrefManager.getStringValue("user_token") == null || loginPrefManager.getStringValue("user_token").isEmpty()){
            userid = "";
        } else {
            userid = loginPrefManager.getStringValue("user_id");
        }
        // Any error from showing the dialog is printed and does not stop the request.
        if(progressDialog != null){
            try {
                progressDialog.show();
            }catch (Exception e){
                System.out.println(e.getMessage());
            }

        }

        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),getApplicationContext()).create(APIService.class);
        Call<HomepageResponse> call;
        if (userid.equals("")){
            call = (apiService.getHomepageGuest(sRestaurantSortListedMode,"" , "Android " + Build.VERSION.RELEASE,
                    "Android 20.0.2"));

        } else {
            call = (apiService.getHomepage(sRestaurantSortListedMode,userid , "Android " + Build.VERSION.RELEASE,
                    "Android 20.0.2"));
        }

        call.enqueue(new Callback<HomepageResponse>() {
            @Override
            public void onResponse(Call<HomepageResponse> call, Response<HomepageResponse> response){
                try {
                    // Dismissal comes first so the dialog closes on every response, even when the
                    // body is not used below; it is skipped while the activity is finishing.
                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    // In maintenance mode the app moves to the maintenance screen and nothing else
                    // from the response is used.
                    if (response.body() != null && response.body().getMaintenanceMode().equals("1")) {
                        ServerUtility.redirectMaintenance(CuisineListActivity.this, response.body().getMaintenanceModeText());
                        return;
                    }
                    if (response.body() != null && response.body().getResponse() != null) {
                        if (response.body().getResponse().getHttpCode() == 200) {
                            // The zones from the same response are also written to
                            // AreaListActivity's static fields, with both of those fields pointing
                            // at one list.
                            AreaListActivity.arrayData=new ArrayList<>(response.body().getZones());
                            AreaListActivity.arrayListSearched=AreaListActivity.arrayData;
                            ArrayList<CuisineList> cuisineLists = new ArrayList<>();
                            // A synthetic first entry with id 0 and a localized label, so the list
                            // starts with an "all cuisines" choice ahead of the server's entries.
                            CuisineList all_cuisines=new CuisineList();
                            all_cuisines.setId(0);
                            all_cuisines.setName(context.getResources().getString(R.string.filter_all_cuisines));
                            cuisineLists.add(all_cuisines);
                            cuisineLists.addAll(response.body().getResponse().getCuisineList());
                            // The static fields point at one list object, so changes through any
                            // of them show in all; the shown list is a copy, so a search here does
                            // not empty the source.
                            arrayData=cuisineLists;
                            arrayListSearched=new ArrayList<>(cuisineLists);
                            // FeatureCuisineListActivity gets the same list object for both its
                            // fields, not a copy.
                            FeatureCuisineListActivity.arrayData=cuisineLists;
                            FeatureCuisineListActivity.arrayListSearched=cuisineLists;
                            // A new adapter is needed because arrayListSearched now points at a
                            // new list, while the adapter made in init still holds the old, empty
                            // one.
                            selectCuisineAdapter=new SelectCuisineAdapter(context,arrayListSearched);
                            recyclerViewData.setAdapter(selectCuisineAdapter);
                        }
                    }
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            }

            @Override
            public void onFailure(Call<HomepageResponse> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }

            }
        });

    }

    public void init(){
        editTextSearch=findViewById(R.id.editTextSearch);
        cusineSelected=(TextView) findViewById(R.id.cusineSelected);
        recyclerViewData=(RecyclerView) findViewById(R.id.recyclerViewData);
        recyclerViewData.setLayoutManager(new LinearLayoutManager(context));
        selectCuisineAdapter=new SelectCuisineAdapter(context,arrayListSearched);
        recyclerViewData.setAdapter(selectCuisineAdapter);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit filters again using the whole text; an empty box restores the full
                // list instead of filtering by "".
                if (!editTextSearch.getText().toString().equals("")){
                    searchOnList(editTextSearch.getText().toString());

                } else {
                    clearSearch();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cusineSelected.setOnClickListener(v -> {
            // check which cuisines were selected
            StringBuilder sbCuisineIds = new StringBuilder();
            StringBuilder sbCuisineNames = new StringBuilder();

            // The id list and the name list must both be non-empty; otherwise a toast asks for a
            // selection and the screen stays open.
            if (selectCuisineAdapter.getCuisineIds().size() != 0 &&
                    selectCuisineAdapter.getCuisineNames().size() != 0) {
                // The values are joined with no trailing separator. For example, ids [3, 7] give
                // "3,7" and names ["Pizza", "Sushi"] give "Pizza, Sushi": ids use a bare comma,
                // names a comma and a space.
                for (int i = 0; i < selectCuisineAdapter.getCuisineIds().size(); i++) {
                    sbCuisineIds.append(selectCuisineAdapter.getCuisineIds().get(i));
                    if (i != selectCuisineAdapter.getCuisineIds().size() - 1) {
                        sbCuisineIds.append(",");
                    }
                }
                for (int i = 0; i < selectCuisineAdapter.getCuisineNames().size(); i++) {
                    sbCuisineNames.append(selectCuisineAdapter.getCuisineNames().get(i));
                    if (i != selectCuisineAdapter.getCuisineNames().size() - 1) {
                        sbCuisineNames.append(", ");
                    }
                }

                // save data to local storage
                loginPrefManager.setStringValue("cuisine", sbCuisineIds.toString());
                loginPrefManager.setStringValue("cuisineName", sbCuisineNames.toString());

                finish();
            } else {
                Toast.makeText(context, "Please select cuisine", Toast.LENGTH_SHORT).show();
            }
        });

    }
    public void setMenu(){
        // The close icon is made visible and finishes without saving anything; the clear icon
        // resets the search.
        findViewById(R.id.imageViewClose).setVisibility(View.VISIBLE);
        findViewById(R.id.imageViewClose).setOnClickListener(v -> finish());
        findViewById(R.id.imageViewClear).setOnClickListener(v -> clearSearch());
    }
    public void searchOnList(String search){
        if (arrayData!=null){
            // Filtering happens in place on the adapter's own list, so notifyDataSetChanged is
            // enough and no new adapter is made. While arrayData is still null, nothing changes.
            arrayListSearched.clear();

            for (CuisineList text:arrayData){
                // The match is a case-insensitive substring test on the trimmed name. The query
                // itself is not trimmed, so "piz" matches "Pizza" but " piz" with a leading space
                // does not.
                if (text.getName().toLowerCase().trim().contains(search.toLowerCase().toLowerCase())){
                    arrayListSearched.add(text);
                }
            }

            selectCuisineAdapter.notifyDataSetChanged();
        }
    }
    public void clearSearch(){
        // Setting the text fires onTextChanged, which calls clearSearch again with an empty box.
        // The guard stops that inner call from setting the text again, so the recursion ends after
        // one level.
        if(!editTextSearch.getText().toString().equals("")){
            editTextSearch.setText("");
        }

        // Restores every entry of arrayData, including the "all cuisines" item, into the same list
        // object the adapter holds.
        if (arrayData!=null){
            arrayListSearched.clear();
            arrayListSearched.addAll(arrayData);
            selectCuisineAdapter.notifyDataSetChanged();
        }
    }
}
