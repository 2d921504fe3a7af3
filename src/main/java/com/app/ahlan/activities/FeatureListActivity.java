/*
 * Shows a paged list of features from the featureList endpoint, 15 items per request, with an
 * optional cuisine filter. init sets the three "feature_" preference values back to "all cuisines"
 * and wires the adapter, the endless-scroll listener and the button that opens
 * FeatureCuisineListActivity. onCreate loads page 1, the scroll listener requests later pages, and
 * onResume reloads page 1 only when the picker has set "feature_changed" to "1". getFeatureList
 * appends each page to featureModels, the list object the adapter holds, and switches between the
 * list and the no-data view.
 */
package com.app.ahlan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.NewFeatureListAdapter;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.FeatureModel;
import com.app.ahlan.R;
import com.app.ahlan.Utils.EndlessRecyclerViewScrollListener;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeatureListActivity extends LocalizationActivity {

    RelativeLayout relativeLayoutCuisine;
    RecyclerView featureList;
    EndlessRecyclerViewScrollListener scrollListener;
    ArrayList<FeatureModel> featureModels;
    private DDProgressBarDialog ddProgressBarDialog;
    NewFeatureListAdapter adapter;
    TextView textViewCuisine;
    LinearLayout relativeNoData;
    private String cuisineId="";
    ImageView imageViewBack;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_list);
        init();
        // This first load runs before onResume sets cuisineId, so it is unfiltered; onResume then
        // finds "feature_changed" at "0" and does not load again.
        getFeatureList(1);
    }

    private void init() {
        loginPrefManager = new LoginPrefManager(this);
        ddProgressBarDialog = new DDProgressBarDialog(this);
        relativeNoData=findViewById(R.id.relativeNoData);
        relativeLayoutCuisine=findViewById(R.id.relativeLayoutCuisine);
        textViewCuisine=findViewById(R.id.textViewCuisine);
        featureList=findViewById(R.id.featureList);
        imageViewBack=findViewById(R.id.imageViewBack);
        featureModels=new ArrayList<>();
        imageViewBack.setOnClickListener(v -> onBackPressed());
        adapter=new NewFeatureListAdapter(this,featureModels);
        featureList.setHasFixedSize(false);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(FeatureListActivity.this);
        featureList.setLayoutManager(linearLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(final int page, int totalItemsCount, RecyclerView view) {

                // Page-1 loads are started directly by onCreate and onResume, so the listener only
                // asks for page 2 onward.
                if (page!=1) {
                    getFeatureList(page);
                }
            }
        };
        featureList.addOnScrollListener(scrollListener);
        featureList.setAdapter(adapter);
        relativeLayoutCuisine.setOnClickListener(v -> {
            startActivity(new Intent(this,FeatureCuisineListActivity.class));
        });
        // Each new launch starts unfiltered: "0" is the value onResume maps to an empty cuisineId,
        // and the label shows "all cuisines".
        loginPrefManager.setStringValue("feature_cuisine","0");
        loginPrefManager.setStringValue("feature_changed","0");
        loginPrefManager.setStringValue("feature_cuisineName",getResources().getString(R.string.filter_all_cuisines));
    }

    @Override
    public void onResume() {
        super.onResume();
        textViewCuisine.setText(loginPrefManager.getStringValue("feature_cuisineName"));
        // A stored "0", the id of the synthetic "all" entry in the picker, becomes an empty
        // cuisineId, which leaves the cuisines parameter out of the request.
        if (!loginPrefManager.getStringValue("feature_cuisine").equals("0")){
         cuisineId=loginPrefManager.getStringValue("feature_cuisine");
        }else {
            cuisineId="";
        }
        String isChanged=loginPrefManager.getStringValue("feature_changed");
        if (!TextUtils.isEmpty(isChanged)&&isChanged.equals("1")){
            // The flag is cleared before reloading, so coming back again without a new pick does
            // not fetch page 1 a second time.
            loginPrefManager.setStringValue("feature_changed","0");
            getFeatureList(1);
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity goes away would leak its window, so it is
        // dismissed before super.onDestroy.
        if (ddProgressBarDialog != null && ddProgressBarDialog.isShowing()) {

            ddProgressBarDialog.dismiss();
        }
        super.onDestroy();
    }

    private void getFeatureList(int page) {
        // A page-1 load resets the scroll listener, empties the shared list and hides the
        // RecyclerView until the response decides what to show.
        if (page==1){
            scrollListener.resetState();
            featureModels.clear();
            featureList.setVisibility(View.GONE);
        }
        if (ddProgressBarDialog != null) {
            try {

                ddProgressBarDialog.show();

            } catch (Exception lE) {
                System.out.println(lE.getMessage());
            }
        }
        // Language is always "1"; cuisines is sent only for a real selection; page and limit go
        // both into this map and as separate arguments, for example page 3 sends "3" and "15".
        Map<String, String> data = new HashMap<String, String>();
        data.put("language", "1");
        if (!TextUtils.isEmpty(cuisineId))
        data.put("cuisines", cuisineId);
        data.put("page", String.valueOf(page));
        data.put("limit", String.valueOf(15));
        APIService postService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),getApplicationContext()).create(APIService.class);

        Callback<List<FeatureModel>> blog = new Callback<List<FeatureModel>>() {
            @Override
            public void onResponse(retrofit2.Call<List<FeatureModel>> call, Response<List<FeatureModel>> response) {
                if (ddProgressBarDialog != null && ddProgressBarDialog.isShowing()) {
                    ddProgressBarDialog.dismiss();
                }
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().size()>0) {
                        featureModels.addAll(response.body());
                        if (page==1) {
                            adapter.notifyDataSetChanged();
                        }else {
                            // The new items sit at the end of the list, so for 15 existing items
                            // and 15 received the range starts at 30 − 15 = 15 with a count of 15.
                            adapter.notifyItemRangeInserted(featureModels.size() - response.body().size(), response.body().size());
                        }
                        featureList.setVisibility(View.VISIBLE);
                        relativeNoData.setVisibility(View.GONE);
                    }else {
                        // An empty page shows the no-data view only when nothing has been loaded
                        // at all; an empty later page leaves the existing items visible.
                        if (featureModels.size()==0){
                            featureList.setVisibility(View.GONE);
                            relativeNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            @Override
            public void onFailure(retrofit2.Call<List<FeatureModel>> call, Throwable t) {
                // A failed request only dismisses the dialog, so after a page-1 failure the list
                // stays hidden and the no-data view is not shown.
                if (ddProgressBarDialog != null && ddProgressBarDialog.isShowing()) {
                    ddProgressBarDialog.dismiss();
                }
            }
        };
        postService.featureList(data,String.valueOf(page),String.valueOf(15)).enqueue(blog);
    }
}
