/*
 * Lets the user rate a finished order. The order passed in the launching Intent fills a header, a
 * list of rating questions is fetched from the server, and the chosen answers plus a free-text
 * review are posted back. onCreate reads the extras, then initMthod fills the header and calls
 * SendRatingQuestionsRequestMethod, whose response builds the adapter that SubmitMethod later
 * reads. Submitting can start from the layout's done button or from the action-bar text view, and
 * both end in SubmitMethod. A successful submit broadcasts a reload request and closes the screen.
 */
package com.app.ahlan.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.RateOrderRestRatingRecyAdapter;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.home.OrdersList;
import com.app.ahlan.R;
import com.app.ahlan.RecyclerView.CityAreaLocItemOffsetDecor;
import com.app.ahlan.RequestModels.ReviewQuest;
import com.app.ahlan.RequestModels.StoRettingRes;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RateOrderActivity extends LocalizationActivity implements View.OnClickListener {

    /**
     * Item id for the action-bar entry added in onCreateOptionsMenu. Taps on it reach onClick
     * through the listener on its custom action view.
     */
    private static final int FILTER_ID = 1;
    /**
     * Order passed in as the "order_details" extra. It supplies the header fields and the vendor
     * and outlet ids for the submit call, and it stays null when the Intent has no extras.
     */
    private OrdersList checkReviewResp;

    private EditText rat_ord_write_review_edt_txt_view;
    private RecyclerView rat_ord_retaurant_rat_recy_view;
    /**
     * Created only after a rating-questions response with code 200. SubmitMethod checks it for
     * null, so a submit before the list loads sends an empty answer string.
     */
    private RateOrderRestRatingRecyAdapter rateOrderRestRatingRecyAdapter;
    /**
     * Parses the server's delivery date, and the next format prints it again with the month
     * spelled out. Locale.ENGLISH keeps month names and digits in English whatever the device
     * language.
     */
    private final SimpleDateFormat old_date_format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private final SimpleDateFormat deliv_date_new_format = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
    /**
     * Order id from the "order_id" extra. It is sent on its own in the submit request, apart from
     * checkReviewResp.
     */
    private String order_id = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_order_activity_layout);

        findViewById(R.id.imageViewMenu).setOnClickListener(v -> {

            finish();

        });

        ((TextView) findViewById(R.id.menu_rest_title_txt)).setText(getResources().getString(R.string.ord_rate_title_txt));

        // The layout's done button and the action-bar text view both route to SubmitMethod.
        findViewById(R.id.ingredient_done_btn).setOnClickListener(v -> {
            SubmitMethod();
        });

        // Extras must be read before initMthod runs, because initMthod dereferences
        // checkReviewResp.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            order_id = bundle.getString("order_id");
            checkReviewResp = (OrdersList) bundle.getSerializable("order_details");
        }
        initMthod();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A plain TextView used as the action view gives the menu item its own colour and size.
        // Its click listener is this activity, so onClick handles the tap.
        final TextView filterText = new TextView(this);
        filterText.setText(getString(R.string.add_addr_done_btn) + "  ");
        filterText.setTextColor(getResources().getColor(R.color.colorPrimary, getTheme()));

        filterText.setOnClickListener(this);
        filterText.setPadding(5, 0, 5, 0);
        filterText.setTypeface(null, Typeface.NORMAL);
        filterText.setTextSize(16f);

        // setActionView makes the TextView the item's visible content, and SHOW_AS_ACTION_ALWAYS
        // keeps it out of the overflow menu.
        menu.add(Menu.NONE, FILTER_ID, 1, "" + getString(R.string.add_addr_done_btn)).setActionView(filterText).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    /**
     * Sets up the two lists and the review box, fills the order header, then starts the question
     * fetch. The fetch is outside the try block, so it runs even when filling the header fails.
     */
    private void initMthod() {
        ImageView rat_ord_rest_image_view = (ImageView) findViewById(R.id.rat_ord_rest_image_view);
        TextView rat_ord_rest_name_txt_view = (TextView) findViewById(R.id.rat_ord_rest_name_txt_view);
        TextView rat_ord_rest_status_txt_view = (TextView) findViewById(R.id.rat_ord_rest_status_txt_view);
        TextView rat_ord_ord_deli_date_txt_view = (TextView) findViewById(R.id.rat_ord_ord_deli_date_txt_view);
        TextView rat_ord_ord_id_txt_view = (TextView) findViewById(R.id.rat_ord_ord_id_txt_view);

        rat_ord_retaurant_rat_recy_view = (RecyclerView) findViewById(R.id.rat_ord_retaurant_rat_recy_view);
        rat_ord_retaurant_rat_recy_view.setLayoutManager(new LinearLayoutManager(RateOrderActivity.this));
        rat_ord_retaurant_rat_recy_view.setHasFixedSize(true);
        rat_ord_retaurant_rat_recy_view.addItemDecoration(new CityAreaLocItemOffsetDecor(RateOrderActivity.this, R.dimen.sele_city_area_loc_item_devi_height_size));

        RecyclerView rat_ord_food_rat_recy_view = (RecyclerView) findViewById(R.id.rat_ord_food_rat_recy_view);
        rat_ord_food_rat_recy_view.setLayoutManager(new LinearLayoutManager(RateOrderActivity.this));
        rat_ord_food_rat_recy_view.setHasFixedSize(true);
        rat_ord_food_rat_recy_view.addItemDecoration(new CityAreaLocItemOffsetDecor(RateOrderActivity.this, R.dimen.sele_city_area_loc_item_devi_height_size));

        rat_ord_write_review_edt_txt_view = (EditText) findViewById(R.id.rat_ord_write_review_edt_txt_view);

        // Any failure here is logged, such as a null order or a date that does not match
        // yyyy-MM-dd. It leaves the later header fields unset, because the order id line comes
        // after the date parse.
        try {
            rat_ord_rest_name_txt_view.setText(checkReviewResp.getOutletName());
            // Glide is started only while the activity is live, and a failed load shows the
            // background colour.
            if (getApplicationContext() != null && !isFinishing())
                Glide.with(getApplicationContext()).load(checkReviewResp.getLogoImage())
                        .centerCrop().error(R.color.app_background_color).into(rat_ord_rest_image_view);
            rat_ord_rest_status_txt_view.setText(getString(R.string.ord_rate_success_txt));
            // An empty delivery date skips the date line. parse reads from the start of the
            // string, so trailing text after the date, such as a time, is ignored.
            if (!checkReviewResp.getDeliveryDate().isEmpty()) {
                Date deliverDate = old_date_format.parse("" + checkReviewResp.getDeliveryDate());
                if (deliverDate != null) {
                    rat_ord_ord_deli_date_txt_view.setText(deliv_date_new_format.format(deliverDate));

                }
            }
            rat_ord_ord_id_txt_view.setText(getString(R.string.order_id_txt) + " " + checkReviewResp.getOrderKeyFormated());

        } catch (Exception e) {
            Log.e("Exception", "-" + e.getMessage());
        }

        SendRatingQuestionsRequestMethod();
    }

    /**
     * Fetches the rating questions for the current language using the stored user token. Only a
     * body whose response code is 200 creates the adapter. Any other outcome just dismisses the
     * dialog and leaves the restaurant list empty.
     */
    public void SendRatingQuestionsRequestMethod() {
        try {
            if (progressDialog != null && !isFinishing())
                progressDialog.show();


            APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
            Call<ReviewQuest> rq = apiService.order_ratings_listRequesst("" + loginPrefManager.getStringValue("Lang_code"));
            rq.enqueue(new Callback<ReviewQuest>() {
                @Override
                public void onResponse(Call<ReviewQuest> call, Response<ReviewQuest> response) {
                    try {

                        // Each callback checks isFinishing before dismissing, so a response that
                        // arrives after the user leaves does not touch a closing window.
                        if (progressDialog.isShowing() && !isFinishing())
                            progressDialog.dismiss();
                        if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                            rateOrderRestRatingRecyAdapter = new RateOrderRestRatingRecyAdapter(RateOrderActivity.this, response.body().getResponse().getReviewQuestions());
                            rat_ord_retaurant_rat_recy_view.setAdapter(rateOrderRestRatingRecyAdapter);
                        }
                    } catch (Exception e) {
                        if (progressDialog.isShowing() && !isFinishing())
                            progressDialog.dismiss();

                    }
                }

                @Override
                public void onFailure(Call<ReviewQuest> call, Throwable t) {

                    if (progressDialog.isShowing() && !isFinishing())
                        progressDialog.dismiss();


                }
            });


        } catch (Exception e) {
            Log.e("Exception", "-" + e.getMessage());
            if (progressDialog.isShowing() && !isFinishing())
                progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        SubmitMethod();

    }

    /**
     * Collects the selected ratings as JSON from the adapter, plus the typed review. It posts them
     * together with the vendor, outlet, user and order ids.
     */
    private void SubmitMethod() {
        try {


            String rattingAns = "";
            if (rateOrderRestRatingRecyAdapter != null)
                rattingAns = rateOrderRestRatingRecyAdapter.getSelectedRattingJsonValues();
            String writeReview = rat_ord_write_review_edt_txt_view.getText().toString();


            if (progressDialog != null && !isFinishing())
                progressDialog.show();

            APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
            // Every argument is built with "" + so that it is a String. A null value becomes the
            // text "null".
            Call<StoRettingRes> rq = apiService.update_store_review_call(
                    "" + checkReviewResp.getVendorId(), "" + checkReviewResp.getOutletId(),
                    "" + loginPrefManager.getStringValue("user_id"), ""+ order_id, ""+rattingAns, ""+writeReview,
                    "" + loginPrefManager.getStringValue("Lang_code"));
            rq.enqueue(new Callback<StoRettingRes>() {
                @Override
                public void onResponse(Call<StoRettingRes> call, Response<StoRettingRes> response) {
                    try {

                        progressDialog.dismiss();
                        // On code 200 a local broadcast with action "ord_det_reload_receiver" is
                        // sent to any registered receiver. The server message is then shown and
                        // the activity closes.
                        if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                            LocalBroadcastManager.getInstance(RateOrderActivity.this).sendBroadcast(new Intent("ord_det_reload_receiver"));
                            Toast.makeText(RateOrderActivity.this, "" + response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (response.body() != null && response.body().getResponse().getHttpCode() == 400) {
                            Toast.makeText(RateOrderActivity.this, "" + response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<StoRettingRes> call, Throwable t) {
                    Log.e("onFailure", t.toString());
                    progressDialog.dismiss();
                }
            });

        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
            progressDialog.dismiss();
        }
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The dialog is dismissed before super.onDestroy so it does not outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }
}
