/*
 * Shows every review for the store described by a serialized FeatureModel passed in the launching
 * intent. The header rating and title come from that model, and a network request for the model's
 * vendor and outlet fills two lists: review-question info and the individual reviews. init runs
 * before setMenu, and both read featureModel. The request is started inside init, and its callback
 * switches between the review list and a no-data panel. One progress dialog is shown before the
 * request and dismissed on reply, on failure or when the activity is destroyed.
 */
package com.app.ahlan.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.RestaurantReviewAdapter;
import com.app.ahlan.Adapters.RestaurentReviewProgressAdapter;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.FeatureModel;
import com.app.ahlan.R;
import com.app.ahlan.RecyclerView.ProdListItemOffsetDecor;
import com.app.ahlan.RequestModels.Review;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FeatureReadAllReviewActivity extends LocalizationActivity {
    private LoginPrefManager loginPrefManager;
    private DDProgressBarDialog progressDialog;
    private RestaurentReviewProgressAdapter restaurentReviewProgressAdapter;
    private RestaurantReviewAdapter restaurantReviewAdaper;
    private RecyclerView fragment_restaurant_review_recycler_view,rating_recyler;
    /**
     * Set once in init from the "FeatureModel" extra; it supplies the vendor id, outlet id, name
     * and average rating used by the other methods.
     */
    private FeatureModel featureModel;
    RelativeLayout relativeNoData;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_read_all_review);

        // init must come first because setMenu reads featureModel, which init assigns.
        init();
        setMenu();


    }

    /**
     * Binds views and layout managers, starts the review request, then fills the header from
     * featureModel.
     */
    void init() {
        if (getIntent() != null) {
            featureModel = (FeatureModel) getIntent().getSerializableExtra("FeatureModel");
        }

        loginPrefManager = new LoginPrefManager(this);
        progressDialog = Webdata.getProgressBarDialog(this);
        TextView textViewRate = findViewById(R.id.textViewRate);
        relativeNoData = findViewById(R.id.relativeNoData);
        RatingBar ratingBar = findViewById(R.id.restaurant_review_ratingBar);
        fragment_restaurant_review_recycler_view = findViewById(R.id.fragment_restaurant_review_recycler_view);
        fragment_restaurant_review_recycler_view.setHasFixedSize(true);

        fragment_restaurant_review_recycler_view.setLayoutManager(new LinearLayoutManager(this));

        rating_recyler = findViewById(R.id.rating_recyler);
        rating_recyler.setHasFixedSize(true);
        rating_recyler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The offset decoration is added only to the question list, not to the review list.
        rating_recyler.addItemDecoration(new ProdListItemOffsetDecor(this, R.dimen
                .prod_list_item_row_line_height));

        // The call is enqueued asynchronously, so the header below is filled before any reply
        // arrives, and both adapters are attached later in the callback.
        RestaurantReviewList();


        if (featureModel != null) {
            // The average rating holds a number such as "4" or "4.5"; the text view shows the raw
            // string.
            ratingBar.setRating(Float.parseFloat(featureModel.getAverageRating()));
            textViewRate.setText(featureModel.getAverageRating());

        }
    }

    /**
     * Hides the cart icon, shows the store name as the title and makes the menu icon close this
     * screen.
     */
    void setMenu() {

        View imageViewCart = findViewById(R.id.imageViewCart);

        imageViewCart.setVisibility(View.INVISIBLE);

        TextView menu_rest_title_txt = findViewById(R.id.menu_rest_title_txt);
        menu_rest_title_txt.setText(featureModel.getName());

        findViewById(R.id.imageViewMenu).setOnClickListener(v -> {

            finish();
        });

    }


    private void RestaurantReviewList() {
        try {
            if (progressDialog != null) {
                // The inner catch keeps a failed show from skipping the request that follows.
                try {
                    progressDialog.show();
                } catch (Exception e1) {
                    System.out.println(e1.getMessage());
                }
            }

            // The Retrofit instance is built with the stored "user_token".
            Retrofit retrofit = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),
                    getApplicationContext());
            APIService apiService = retrofit.create(APIService.class);

            // Ids are sent as strings, so a vendor id of 12 becomes "12"; the stored "Lang_code"
            // goes as the third argument.
            Call<Review> call = apiService.store_review(String.valueOf(featureModel.getVendorId()),
                    String.valueOf(featureModel.getOutletId()),
                    loginPrefManager.getStringValue("Lang_code"));
            call.enqueue(new Callback<Review>() {
                @Override
                public void onResponse(Call<Review> call, Response<Review> response) {
                    try {
                        // The isFinishing check skips dismissing for an activity that is already
                        // closing.
                        if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                            progressDialog.dismiss();

                        // Adapters are bound only when a body exists and the http code inside the
                        // payload is 200.
                        if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {

                            restaurentReviewProgressAdapter = new RestaurentReviewProgressAdapter(FeatureReadAllReviewActivity.this,
                                    (ArrayList) response.body().getResponse().getReviewQuestionInfo());
                            rating_recyler.setAdapter(restaurentReviewProgressAdapter);


                            restaurantReviewAdaper = new RestaurantReviewAdapter(FeatureReadAllReviewActivity.this, response.body().getResponse().getReviewList());
                            fragment_restaurant_review_recycler_view.setAdapter(restaurantReviewAdaper);

                        }


                        // Visibility is decided separately from the 200 check: a body with code
                        // 200 but zero reviews still binds the adapters, yet hides the review list
                        // and shows the no-data panel.
                        if(response.body() == null || response.body().getResponse() == null
                                || response.body().getResponse().getReviewList() == null
                                || response.body().getResponse().getReviewList().size()==0){
                            fragment_restaurant_review_recycler_view.setVisibility(View.GONE);
                            relativeNoData.setVisibility(View.VISIBLE);
                        }else{
                            fragment_restaurant_review_recycler_view.setVisibility(View.VISIBLE);
                            relativeNoData.setVisibility(View.GONE);
                        }


                    } catch (Exception e) {

                        Log.e("Exception", e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<Review> call, Throwable t) {
                    // On failure the dialog is dismissed and the error logged; no adapter is set
                    // and the list and no-data panel keep their current visibility.
                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                        progressDialog.dismiss();
                    Log.e("onfailure", t.toString());
                }
            });

        } catch (Exception e) {
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                progressDialog.dismiss();
            Log.e("Exception", e.getMessage());

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses whenever the activity is destroyed, whether finishing or on a configuration
        // change.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
