/*
 * Shows one subscription plan passed in the launching intent, then refetches that plan from the
 * server each time the screen resumes and redraws it. onCreate reads the serialized item and its
 * id, binds the views and draws the intent copy at once. onResume calls getSubscriptionDetails,
 * which hides the content behind the loading animation and blocks touch until a callback runs; a
 * successful response then replaces subscriptionTypesItem and paymentMethod and calls setData
 * again. The subscribe button forwards whatever item and payment method are current to the
 * checkout screen, so paymentMethod is null until a successful details response has arrived.
 */
package com.app.ahlan.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.ahlan.Adapters.SubscriptionOfferAdapter;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.ApplySpecialOffer.PaymentMethod;
import com.app.ahlan.Models.subsription.details.SubscriptionDetailsResponse;
import com.app.ahlan.Models.subsription.list.SubscriptionTypesItem;
import com.app.ahlan.R;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import pl.pzienowicz.autoscrollviewpager.AutoScrollViewPager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionDetailActivity extends LocalizationActivity {
    ImageView backArrow, subscriptionImage;

    /**
     * Starts as the item from the intent and is replaced by the server's copy on each successful
     * details response; setData and the subscribe click both read it.
     */
    private SubscriptionTypesItem subscriptionTypesItem;
    TextView subscriptionName, subscriptionDays, subscriptionDetails, subscriptionRate, menu_rest_title_txt,
            subscriptionTitle, trialPeriod;

    LottieAnimationView progressBar;
    NestedScrollView scrollData;
    /**
     * Copied once in onCreate from the intent item; later responses don't change it, so every
     * refresh asks for the same id.
     */
    private int subscriptionId;
    AutoScrollViewPager offerSlider;
    ConstraintLayout llOffer;
    /**
     * Filled only from a details response and forwarded to checkout by the subscribe button.
     */
    private PaymentMethod paymentMethod;

    TabLayout tabLayout;

    Button subscribeNow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_detail);
        // The key "subscriptionItem" matches the one SubscriptionListActivity puts; without that
        // extra the item is null and the next line throws.
        subscriptionTypesItem = (SubscriptionTypesItem) getIntent().getSerializableExtra("subscriptionItem");
        subscriptionId = subscriptionTypesItem.getId();
        initializeViews();
        // Draws the intent copy right away so the screen has content before the request started in
        // onResume completes.
        setData();
    }

    private void setData() {
        subscriptionName.setText(subscriptionTypesItem.getName());
        // Formats as currency label, price, slash, interval: for price 5 and interval type "month"
        // the text is the R.string.bd value followed by " 5/month".
        subscriptionRate.setText(String.format("%s %s/%s", getString(R.string.bd), subscriptionTypesItem.getPrice(), subscriptionTypesItem.getIntervalType()));
        // Only a trial status of exactly 1 shows the trial line; any other value hides it.
        if (subscriptionTypesItem.getTrialStatus() == 1) {
            trialPeriod.setVisibility(View.VISIBLE);
            trialPeriod.setText(subscriptionTypesItem.getTrialPeriodInDays());
        } else {
            trialPeriod.setVisibility(View.GONE);
        }
        // Benefits are HTML; a null or empty string hides both the text and its heading together.
        if (subscriptionTypesItem.getBenefits() != null && !subscriptionTypesItem.getBenefits().equals("")) {
            // The flag-taking Html.fromHtml overload exists from API 24 (N); older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                subscriptionDetails.setText(Html.fromHtml(subscriptionTypesItem.getBenefits(), Html.FROM_HTML_MODE_LEGACY | Html.FROM_HTML_MODE_COMPACT));
            } else {
                subscriptionDetails.setText(Html.fromHtml(subscriptionTypesItem.getBenefits()));
            }
            subscriptionDetails.setVisibility(View.VISIBLE);
            subscriptionTitle.setVisibility(View.VISIBLE);
        } else {
            subscriptionDetails.setVisibility(View.GONE);
            subscriptionTitle.setVisibility(View.GONE);
        }
        // With no URL nothing is loaded or cleared, so the image view keeps what it already
        // showed.
        if (subscriptionTypesItem.getImageUrl() != null && !subscriptionTypesItem.getImageUrl().equals("")) {
            Glide.with(getApplicationContext()).load(subscriptionTypesItem.getImageUrl()).into(subscriptionImage);
        }
        // A null or empty offer list hides the whole offer block.
        if (subscriptionTypesItem.getOfferList() != null && subscriptionTypesItem.getOfferList().size() > 0) {
            SubscriptionOfferAdapter stateAdapter = new SubscriptionOfferAdapter(getApplicationContext(), subscriptionTypesItem.getOfferList());
            offerSlider.setAdapter(stateAdapter);
            // The slider advances to the next offer every 3000 ms (3 s).
            offerSlider.setInterval(3000);
            offerSlider.startAutoScroll();
            // Indicator tabs are linked and shown only for two or more offers; a single offer
            // shows none.
            if (subscriptionTypesItem.getOfferList().size() > 1) {
                tabLayout.setupWithViewPager(offerSlider);
                tabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
            }
            llOffer.setVisibility(View.VISIBLE);
        } else {
            llOffer.setVisibility(View.GONE);
        }
    }

    /**
     * Binds views and click handlers; must run before setData, which writes into these fields.
     */
    private void initializeViews() {
        backArrow = findViewById(R.id.imageViewMenu);
        menu_rest_title_txt = findViewById(R.id.menu_rest_title_txt);
        progressBar = findViewById(R.id.progressBar);
        subscriptionRate = findViewById(R.id.subscriptionPeriod);
        subscriptionName = findViewById(R.id.subscriptionType);
        subscriptionDetails = findViewById(R.id.subscriptionDetails);
        subscriptionImage = findViewById(R.id.subscriptionImage);
        subscribeNow = findViewById(R.id.subscribeNow);
        scrollData = findViewById(R.id.scrollData);
        subscriptionDays = findViewById(R.id.subscriptionDays);
        trialPeriod = findViewById(R.id.trialPeriod);
        subscriptionTitle = findViewById(R.id.subscriptionTitle);
        tabLayout = findViewById(R.id.tabLayout);
        llOffer = findViewById(R.id.llOffer);
        offerSlider = findViewById(R.id.offerSlider);
        menu_rest_title_txt.setText(getText(R.string.subscriptions));
        backArrow.setOnClickListener(v -> onBackPressed());

        // Sends the current item and payment method under the same keys SubscriptionListActivity
        // uses when it opens checkout.
        subscribeNow.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), SubscriptionCheckOutActivity.class);
            intent.putExtra("subscriptionTypesItem", subscriptionTypesItem);
            intent.putExtra("paymentMethod", paymentMethod);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate and each return from
        // checkout, so the plan is refetched each time.
        getSubscriptionDetails();
    }

    private void getSubscriptionDetails() {
        // Hides the content and subscribe button and blocks touch until a callback calls
        // hideProgress.
        showProgress();
        APIService service = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),
                getApplicationContext()).create(APIService.class);

        Call<SubscriptionDetailsResponse> call = service.getSubscriptionDetails(subscriptionId, loginPrefManager.getStringValue("Lang_code"));
        call.enqueue(new Callback<SubscriptionDetailsResponse>() {
            @Override
            public void onResponse(Call<SubscriptionDetailsResponse> call, Response<SubscriptionDetailsResponse> response) {
                // Progress is cleared before the status check so the screen unblocks even on an
                // error response.
                hideProgress();
                if (response.isSuccessful()) {
                    SubscriptionDetailsResponse responseBody = response.body();
                    // A non-success status or an incomplete body leaves the previously drawn data
                    // as it is, with no message.
                    if (responseBody != null && responseBody.getResponse() != null && responseBody.getResponse().getSubscriptionDetails() != null) {
                        subscriptionTypesItem = responseBody.getResponse().getSubscriptionDetails();
                        paymentMethod = responseBody.getResponse().getPaymentMethods();
                        setData();
                    }
                }

            }

            @Override
            public void onFailure(Call<SubscriptionDetailsResponse> call, Throwable t) {
                hideProgress();
                // Network or conversion errors show the throwable's localized message as a short
                // toast.
                Toast.makeText(getApplicationContext(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        scrollData.setVisibility(View.GONE);
        subscribeNow.setVisibility(View.GONE);
        // FLAG_NOT_TOUCHABLE makes the window ignore touches; hideProgress must clear it or the
        // screen stays unresponsive.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        scrollData.setVisibility(View.VISIBLE);
        subscribeNow.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
