/*
 * Shows a details screen for one outlet, built from the serialized outlet object passed in the
 * launching intent. onCreate calls init first, which loads the outlet, wires the list and the
 * reviews button and then fills the list, and calls setMenu after that to set the header.
 * setAdapter turns the outlet into a list of display strings: name, open or closed state, cuisine,
 * today's hours, delivery time, minimum order, delivery cost, a fixed tax answer and accepted
 * payment modes. That list goes to the adapter together with the titles string array.
 */
package com.app.ahlan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.RestaurantMoreDetailsAdapter;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.StoInfoOutletDetails;
import com.app.ahlan.Utils.LoginPrefManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RestaurantInformationActivity extends LocalizationActivity {

    public RelativeLayout relativeLayoutAllReviews;
    Context context;
    private RecyclerView fragment_restaurant_more_details_recycler_view;
    private StoInfoOutletDetails vendorDetail;
    private LoginPrefManager loginPrefManager;
    /**
     * Today's weekday name in English, such as "Monday", whatever the app locale, so it can be
     * compared with the day names in the outlet's open-time entries.
     */
    String dayOfTheWeek;
    /**
     * Today's opening ranges joined with ", ", or empty when no entry matches today.
     */
    String openTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_information);
        // Set before init, because init uses it for the preference manager, the layout manager and
        // the reviews intent.
        context = RestaurantInformationActivity.this;
        // init has to come first, because setMenu reads vendorDetail and init is what loads it.
        init();
        setMenu();
    }

    void init() {
        if (getIntent() != null) {
            // If the extra is absent, vendorDetail stays null; the title is then left unset and
            // the list gets no adapter.
            vendorDetail = (StoInfoOutletDetails) getIntent().getSerializableExtra("vendor_detail");
        }
        dayOfTheWeek = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
        loginPrefManager = new LoginPrefManager(context);
        relativeLayoutAllReviews = findViewById(R.id.relativeLayoutAllReviews);
        fragment_restaurant_more_details_recycler_view = findViewById(R.id.fragment_restaurant_more_details_recycler_view);
        fragment_restaurant_more_details_recycler_view.setHasFixedSize(true);
        fragment_restaurant_more_details_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        // The reviews screen gets the same outlet object under the same extra key this activity
        // read it from.
        relativeLayoutAllReviews.setOnClickListener(view -> {
            Intent intent = new Intent(context, ReadAllReviewActivity.class);
            intent.putExtra("vendor_detail", vendorDetail);
            startActivity(intent);
        });
        // Runs last in init, because it needs the recycler view, the preference manager and
        // dayOfTheWeek to be set already.
        setAdapter();
    }

    void setMenu() {
        findViewById(R.id.imageViewCart).setVisibility(View.INVISIBLE);
        TextView title = findViewById(R.id.menu_rest_title_txt);
        if (vendorDetail != null) {
            title.setText(vendorDetail.getOutletName());
        }
        findViewById(R.id.imageViewMenu).setOnClickListener(view -> finish());
    }

    private void setAdapter() {
        StringBuilder stringBuilder = new StringBuilder();
        if (vendorDetail != null) {
            // Every entry whose day matches today is kept, so a day with two shifts gives two
            // ranges, such as "10:00 - 14:00, 18:00 - 22:00, ".
            for (int i = 0; i < vendorDetail.getOpenTime().size(); i++) {
                if (vendorDetail.getOpenTime().get(i).getDay().equalsIgnoreCase(dayOfTheWeek)) {
                    stringBuilder.append(vendorDetail.getOpenTime().get(i).getStartTime());
                    stringBuilder.append(" - ");
                    stringBuilder.append(vendorDetail.getOpenTime().get(i).getEndTime());
                    if (i != vendorDetail.getOpenTime().size()) {
                        stringBuilder.append(", ");
                    }
                }
            }
            // The trailing separator is removed in two steps: trim drops the final space, then the
            // regex drops the comma it exposes. "10:00 - 14:00, " becomes "10:00 - 14:00".
            openTime = stringBuilder.toString().trim().replaceAll(",$", "").trim();
            // Each string is added to details in the order the screen lists its rows, and the
            // titles array is passed to the adapter beside it.
            List<String> titles = Arrays.asList(getResources().getStringArray(R.array.more_details));
            List<String> details = new ArrayList<>();

            details.add(vendorDetail.getOutletName());
            // Only the value 1 counts as open; every other value shows the closed text.
            if (vendorDetail.getOpenRestaurant() == 1) {
                details.add("" + getString(R.string.home_store_status_open_txt));
            } else {
                details.add("" + getString(R.string.home_store_status_close_txt));
            }
            details.add(vendorDetail.getCuisineName());

            // An empty result means no open-time entry is for today, so the "leave" text is shown
            // instead of hours.
            if (openTime != null && !openTime.isEmpty()) {
                details.add(openTime);
            } else {
                details.add(getString(R.string.more_details_leave));
            }
            details.add(vendorDetail.getDeliveryTime() + " " + getString(R.string.mins_txt));

            // The stored amount is parsed as a float, formatted and then given a currency format.
            // A null or non-numeric value makes parseFloat throw, and nothing here catches it.
            details.add(String.valueOf(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(vendorDetail.getMinimumOrderAmount())))));

            // Float's string form of zero is "0.0", so "0", "0.00" or "0.000" from the server all
            // parse to the free text. "2.5" stays "2.5" and is shown as a formatted amount.
            if (!String.valueOf(Float.parseFloat(vendorDetail.getDeliveryCostFixed())).equals("0.0") &&
                    !String.valueOf(Float.parseFloat(vendorDetail.getDeliveryCostFixed())).equals("0.000") &&
                    !String.valueOf(Float.parseFloat(vendorDetail.getDeliveryCostFixed())).equals("0")) {
                details.add("" + loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(vendorDetail.getDeliveryCostFixed()))));
            } else {
                details.add(getString(R.string.free));
            }
            // The tax row always shows the "no" string, whatever the outlet data holds.
            String gst = getResources().getString(R.string.no);
            details.add(gst);

            String paymentMode = vendorDetail.getPaymentMode();
            // The mode is a comma-separated list of codes. "1,3" gives the cash-on-delivery label
            // and the debit-card label. Codes other than 1, 2 and 3 are skipped, and so is a code
            // with spaces around it.
            String[] payment_array = paymentMode.split(",");
            if (payment_array.length > 0) {
                StringBuilder builder = new StringBuilder();
                for (String value : payment_array) {
                    switch (value) {
                        case "1":
                            builder.append(getString(R.string.cash_on_delivery_txt))
                                    .append(", ");
                            break;
                        case "2":
                            builder.append(getString(R.string.creditCard))
                                    .append(", ");
                            break;
                        case "3":
                            builder.append(getString(R.string.debitCard))
                                    .append(", ");
                            break;
                    }
                }
                // Drop the trailing ", " separator, if any mode was recognised
                details.add("" + (builder.length() >= 2 ? builder.substring(0, builder.length() - 2) : ""));
            } else {
                switch (vendorDetail.getPaymentMode()) {
                    case "1":
                        details.add("" + getString(R.string.more_det_cash_on_delivery));
                        break;
                    case "2":
                        details.add("" + getString(R.string.creditCard));
                        break;
                    case "3":
                        details.add("" + getString(R.string.debitCard));
                        break;
                }
            }

            RestaurantMoreDetailsAdapter adapter = new RestaurantMoreDetailsAdapter(context, details, titles);
            fragment_restaurant_more_details_recycler_view.setAdapter(adapter);
        }
        // The reviews row is made visible even when no outlet was passed.
        relativeLayoutAllReviews.setVisibility(View.VISIBLE);
    }
}
