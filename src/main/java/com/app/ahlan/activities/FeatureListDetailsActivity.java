/*
 * Shows a details screen for one feature passed in as a serializable "FeatureModel" extra, with a
 * button that forwards the same model to FeatureReadAllReviewActivity. setAdapter builds a list of
 * display strings (name, open status, cuisines, today's hours, delivery time, minimum order,
 * delivery cost, a fixed "no", payment modes, credit) and gives it to RestaurantMoreDetailsAdapter
 * together with the feature_more_details label array. The adapter receives both lists, so the
 * order in which values are appended decides which value appears at each index. init must run
 * before setMenu and setAdapter because it reads the model and the weekday they use.
 */
package com.app.ahlan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.RestaurantMoreDetailsAdapter;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.FeatureModel;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FeatureListDetailsActivity extends LocalizationActivity {
    public RelativeLayout relativeLayoutAllReviews;
    private FeatureModel featureModel;
    /**
     * This private field hides any inherited preference manager with the same name, and init
     * assigns it before setAdapter formats currency with it.
     */
    private LoginPrefManager loginPrefManager;
    private RecyclerView fragment_restaurant_more_details_recycler_view;
    String dayOfTheWeek,openTime;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_list_details);
        init();
        setMenu();
    }
    void init() {
        if (getIntent()!=null) {
            featureModel = (FeatureModel) getIntent().getSerializableExtra("FeatureModel");
        }
        // The weekday name is formatted in English, for example "Monday", so it can be compared
        // with each opening-time day whatever the device language is.
        dayOfTheWeek = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
        loginPrefManager = new LoginPrefManager(this);
        relativeLayoutAllReviews=findViewById(R.id.relativeLayoutAllReviews);
        fragment_restaurant_more_details_recycler_view=findViewById(R.id.fragment_restaurant_more_details_recycler_view);
        fragment_restaurant_more_details_recycler_view.setHasFixedSize(true);
        fragment_restaurant_more_details_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        relativeLayoutAllReviews.setOnClickListener(v -> {
            Intent intent=new Intent(FeatureListDetailsActivity.this, FeatureReadAllReviewActivity.class);
            intent.putExtra("FeatureModel",featureModel);
            startActivity(intent);
        });
        setAdapter();
    }
    void setMenu(){
        findViewById(R.id.imageViewCart).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.menu_rest_title_txt)).setText(featureModel.getName());
        findViewById(R.id.imageViewMenu).setOnClickListener(v -> finish());

    }
    private void setAdapter() {
        StringBuilder openTimeStringBuilder = new StringBuilder();
        // Every slot whose day matches today is appended, so a feature with two slots today
        // produces two ranges in one string.
        for (int i=0;i<featureModel.getOpenTime().size();i++){
            if (featureModel.getOpenTime().get(i).getDay().equalsIgnoreCase(dayOfTheWeek)){
                openTimeStringBuilder.append(featureModel.getOpenTime().get(i).getStartTime());
                openTimeStringBuilder.append(" - ");
                openTimeStringBuilder.append(featureModel.getOpenTime().get(i).getEndTime());
                if (i!=featureModel.getOpenTime().size()) {
                    openTimeStringBuilder.append(", ");
                }
            }
        }
        // Trimming and then removing a final comma turns "09:00 - 12:00, 16:00 - 22:00, " into
        // "09:00 - 12:00, 16:00 - 22:00".
        openTime=openTimeStringBuilder.toString().trim().replaceAll(",$","").trim();
        Log.e("open_time","---"+openTime);
        List<String> moreDetails = Arrays.asList(getResources().getStringArray(R.array.feature_more_details));
        List<String> values = new ArrayList<>();
        values.add(featureModel.getName());
        if (featureModel.getOpenStatus()==1){
            values.add(getString(R.string.home_store_status_open_txt));
        }else {
            values.add(getString(R.string.home_store_status_close_txt));
        }
        values.add(featureModel.getCuisines());
        // No slot for today leaves openTime empty, and the "leave" string is shown in its place.
        if (openTime!=null && !openTime.isEmpty()) {
            values.add(openTime);
        }else {
            values.add(getString(R.string.more_details_leave));
        }
        values.add(featureModel.getDeliveryTime()+" "+getString(R.string.mins_txt));
        // The minimum order string is parsed to a float and then passed through the preference
        // manager's decimal and currency formatters.
        values.add(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(featureModel.getMinimumOrderAmount())))+"");
        // String.valueOf on a zero float gives "0.0", so server values such as "0", "0.00" or
        // "0.000" all show as free.
        if (String.valueOf(Float.parseFloat(featureModel.getDeliveryCostFixed())).equals("0.0")||String.valueOf(Float.parseFloat(featureModel.getDeliveryCostFixed())).equals("0.000")||String.valueOf(Float.parseFloat(featureModel.getDeliveryCostFixed())).equals("0")) {
            values.add(getString(R.string.free));
        }else{
            values.add(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(featureModel.getDeliveryCostFixed())))+"");
        }
        values.add(getResources().getString(R.string.no));

        ////Payment Mode
        String[] payments = featureModel.getPaymentMode().split(",");
        // Each comma-separated code 1, 2 or 3 maps to cash on delivery, credit card or debit card,
        // and any other code is skipped.
        if (payments.length>0){
            StringBuilder builder=new  StringBuilder();
            for (String s:payments) {
                switch (s) {
                    case "1":builder.append(getString(R.string.cash_on_delivery_txt)).append(", ");break;
                    case "2":builder.append(getString(R.string.creditCard)).append(", ");break;
                    case "3":builder.append(getString(R.string.debitCard)).append(", ");break;
                }
            }
            // The trailing ", " is cut off, so codes "1,3" show as the cash and debit labels
            // joined by a comma; if no code is recognised the value is an empty string.
            values.add(builder.length() >= 2 ? builder.substring(0,builder.length()-2) : "");
        }else {
            // This branch runs only when split returns no elements, and then matches the whole
            // payment string against the same three codes.
            switch (featureModel.getPaymentMode()) {
                case "1":values.add(getString(R.string.more_det_cash_on_delivery));break;
                case "2":values.add(getString(R.string.creditCard));break;
                case "3":values.add(getString(R.string.debitCard));break;
            }
        }
        values.add(featureModel.getAhlanCredit());
        RestaurantMoreDetailsAdapter restaurantMoreDetailsAdapter = new RestaurantMoreDetailsAdapter(FeatureListDetailsActivity.this, values, moreDetails);
        fragment_restaurant_more_details_recycler_view.setAdapter(restaurantMoreDetailsAdapter);
        // The reviews row is made visible only after the adapter has been set.
        relativeLayoutAllReviews.setVisibility(View.VISIBLE);
    }

}
