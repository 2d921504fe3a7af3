/*
 * Shows every review of one outlet. The outlet passed as the "vendor_detail" extra supplies the
 * ids for a store_review request, and its average rating fills the header. The response fills two
 * lists: per-question rating bars and the individual reviews. onCreate runs init before setMenu,
 * and both read vendorDetail. A no-data panel replaces the review list when the response carries
 * no reviews.
 */
package com.app.ahlan.activities;

import android.content.Context;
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
import com.app.ahlan.R;
import com.app.ahlan.RecyclerView.ProdListItemOffsetDecor;
import com.app.ahlan.RequestModels.Review;
import com.app.ahlan.RequestModels.StoInfoOutletDetails;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReadAllReviewActivity extends LocalizationActivity {
    Context context;
    private RecyclerView fragment_restaurant_review_recycler_view;
    private RecyclerView rating_recyler;
    private RestaurantReviewAdapter restaurantReviewAdaper;
    private RestaurentReviewProgressAdapter restaurentReviewProgressAdapter;
    /**
     * Outlet whose reviews are shown. init reads it from the Intent, and it is then used by the
     * request, the header rating and the screen title.
     */
    private StoInfoOutletDetails vendorDetail;
    private LoginPrefManager loginPrefManager;
    private DDProgressBarDialog progressDialog;
    /**
     * Panel shown in place of the review list when no reviews come back.
     */
    RelativeLayout relativeNoData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_all_review);
        this.context = this;
        init();
        setMenu();
    }

    /**
     * Wires the views and starts the request before the header rating is set. The request is
     * enqueued, so its callback runs on the main thread after init returns.
     */
    void init() {
        if (getIntent() != null)
            vendorDetail = (StoInfoOutletDetails) getIntent().getSerializableExtra("vendor_detail");
        loginPrefManager = new LoginPrefManager(context);
        progressDialog = Webdata.getProgressBarDialog(context);
        TextView ratingText = findViewById(R.id.textViewRate);
        relativeNoData = findViewById(R.id.relativeNoData);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.restaurant_review_ratingBar);
        fragment_restaurant_review_recycler_view = (RecyclerView) findViewById(R.id.fragment_restaurant_review_recycler_view);
        fragment_restaurant_review_recycler_view.setHasFixedSize(true);
        fragment_restaurant_review_recycler_view.setLayoutManager(new LinearLayoutManager(context));

        rating_recyler = (RecyclerView) findViewById(R.id.rating_recyler);
        rating_recyler.setHasFixedSize(true);
        rating_recyler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Only the rating-bar list gets divider spacing; the review list has none.
        rating_recyler.addItemDecoration(new ProdListItemOffsetDecor(context, R.dimen.prod_list_item_row_line_height));
        RestaurantReviewList();
        if (vendorDetail != null) {
            // getAverageRating holds a number such as "4" or "4.5".
            ratingBar.setRating(Float.parseFloat(vendorDetail.getAverageRating()));
            ratingText.setText(vendorDetail.getAverageRating());
        }
    }

    /**
     * Hides the cart icon, titles the screen with the outlet name, and makes the menu icon close
     * the screen.
     */
    void setMenu() {
        findViewById(R.id.imageViewCart).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.menu_rest_title_txt)).setText(vendorDetail.getOutletName());

        findViewById(R.id.imageViewMenu).setOnClickListener(v -> {
            finish();

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Requests the outlet's reviews in the current language. show is wrapped in its own try block,
     * so a failure to show the dialog does not stop the request.
     */
    private void RestaurantReviewList() {
        try {
            if (progressDialog != null) {
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
            APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
            Call<Review> rq = apiService.store_review(
                    "" + vendorDetail.getVendorsId(),
                    "" + vendorDetail.getOutletsId(),
                    loginPrefManager.getStringValue("Lang_code"));
            rq.enqueue(new Callback<Review>() {
                @Override
                public void onResponse(Call<Review> call, Response<Review> response) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                            progressDialog.dismiss();
                        }
                        // Both adapters are built from the same 200 response.
                        // getReviewQuestionInfo feeds the rating bars, and getReviewList feeds the
                        // review rows.
                        if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                            restaurentReviewProgressAdapter = new RestaurentReviewProgressAdapter(context, (ArrayList) response.body().getResponse().getReviewQuestionInfo());
                            rating_recyler.setAdapter(restaurentReviewProgressAdapter);
                            restaurantReviewAdaper = new RestaurantReviewAdapter(context, response.body().getResponse().getReviewList());
                            fragment_restaurant_review_recycler_view.setAdapter(restaurantReviewAdaper);
                            Log.e("count", "......." + response.body().getResponse().getReviewCount());
                        }
                        // Visibility is decided apart from the 200 check. A null body, a null
                        // response, a null list or an empty list shows the no-data panel. So a 200
                        // with zero reviews still sets both adapters and shows the panel.
                        if (response.body() == null || response.body().getResponse() == null
                                || response.body().getResponse().getReviewList() == null
                                || response.body().getResponse().getReviewList().size() == 0) {
                            fragment_restaurant_review_recycler_view.setVisibility(View.GONE);
                            relativeNoData.setVisibility(View.VISIBLE);
                        } else {
                            fragment_restaurant_review_recycler_view.setVisibility(View.VISIBLE);
                            relativeNoData.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.e("Exception", e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<Review> call, Throwable t) {
                    // On failure only the dialog is dismissed, and the list and no-data panel keep
                    // the visibility the layout gives them.
                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    Log.e("onfailure", t.toString());
                }
            });
        } catch (Exception e) {
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            Log.e("Exception", e.getMessage());
        }
    }
}
