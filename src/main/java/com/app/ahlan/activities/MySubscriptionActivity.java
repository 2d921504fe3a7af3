/*
 * Shows the signed-in user's current subscription from the subscription data stored in login
 * preferences, and lets them cancel it, change how it is paid or open other subscription screens.
 * onCreate loads that data once and initializeViews fills every view and wires every click from
 * it, so the screen reflects the stored copy, not a fresh network call. Cancelling runs from the
 * confirmation dialog into callUnsubscribe and then into the result dialog, and all three share
 * the single dialog field. Changing payment fetches the user's saved cards and opens a bottom
 * sheet with them plus three fixed options.
 */
package com.app.ahlan.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.app.ahlan.Adapters.SubscriptionOfferAdapter;
import com.app.ahlan.BottomSheetDialog.SubscriptionPaymentMethodSheet;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.ApplySpecialOffer.PaymentMethod;
import com.app.ahlan.Models.PaymentMethodsAndCard.Card;
import com.app.ahlan.Models.PaymentMethodsAndCard.ResponsePaymentCardsMethods;
import com.app.ahlan.Models.subsription.details.SubscriptionDetailsResponse;
import com.app.ahlan.Models.subsription.list.SubscriptionListResponse;
import com.app.ahlan.Models.subsription.list.SubscriptionTypesItem;
import com.app.ahlan.Models.subsription.my_subscription.MySubscriptionData;
import com.app.ahlan.Models.subsription.my_subscription.MySubscriptionResponse;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.menu.ActivityDashboard;
import com.google.android.material.tabs.TabLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import pl.pzienowicz.autoscrollviewpager.AutoScrollViewPager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for the current subscription; opened with an "isDeeplink" extra, it rebuilds the
 * dashboard on back instead of returning to the previous screen.
 */
public class MySubscriptionActivity extends LocalizationActivity {
    TextView myBenefits, benefitTitle, termsCondition;
    DDProgressBarDialog ddProgressBarDialog;
    Button btnManageSubscription, btnUnsubscribeText;
    TextView subscriptionType, paymentFailedText, subscribedInfoText, subscriptionType2, subscriptionPeriod2, renewalText, unSubscribeText
            , trialPeriod, paymentMethod, visaCardNumber, endtitle;
    private Dialog dialog;
    private ImageView backArrow;
    ImageView subscriptionImage;
    ConstraintLayout llOffer;
    TabLayout tabLayout;
    AutoScrollViewPager offerSlider;
    TextView offerTitle;
    LinearLayout llManageSubscription;
    AVLoadingIndicatorView progress_bar;
    /**
     * Snapshot read from preferences in onCreate; initializeViews and every click handler read it,
     * so it must be set before initializeViews runs.
     */
    private MySubscriptionData mySubscriptionData;
    LoginPrefManager loginPrefManager;
    DDProgressBarDialog progressDialogMain;
    /**
     * Reused across payment-method requests; each response clears it before refilling, so repeated
     * taps on the change link do not stack entries.
     */
    private ArrayList<Card> cardArrayList = new ArrayList<>();
    /**
     * Set only by the presence of the "isDeeplink" extra, whatever its value; onBackPressed reads
     * it.
     */
    private boolean isDeeplink = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscription);
        loginPrefManager = new LoginPrefManager(getApplicationContext());
        ddProgressBarDialog = new DDProgressBarDialog(this);
        // Must run before initializeViews, which dereferences this data for nearly every view it
        // fills.
        mySubscriptionData = loginPrefManager.getSubscriptionData();
        // hasExtra checks only that the key exists, so an extra holding false still counts as a
        // deep link.
        if (getIntent() != null && getIntent().hasExtra("isDeeplink")) {
            isDeeplink = true;
        }
        // Views are bound and filled first; initializeClicks then relies on backArrow having been
        // found here.
        initializeViews();
        initializeClicks();
    }

    private void initializeClicks() {
        backArrow.setOnClickListener(view -> onBackPressed());
    }

    /**
     * Binds the views, then derives each label, colour and visibility from mySubscriptionData;
     * later sections depend on getSubscriptionStatus being non-null because they call
     * equalsIgnoreCase on it.
     */
    private void initializeViews() {
        backArrow = findViewById(R.id.imageViewBack);

        subscriptionType2 = findViewById(R.id.subscriptionType2);
        subscriptionPeriod2 = findViewById(R.id.subscriptionPeriod2);
        paymentMethod = findViewById(R.id.paymentMethod);
        myBenefits = findViewById(R.id.myBenefits);
        benefitTitle = findViewById(R.id.benefitTitle);
        termsCondition = findViewById(R.id.termsCondition);
        offerTitle = findViewById(R.id.offertitle);
        visaCardNumber = findViewById(R.id.visaCardNumber);
        renewalText = findViewById(R.id.renewalText);
        unSubscribeText = findViewById(R.id.unsubscribe_text);
        btnManageSubscription = findViewById(R.id.btnManageSubscription);
        btnUnsubscribeText = findViewById(R.id.btnUnsubscribeText);
        subscriptionType = findViewById(R.id.subscriptionType);
        llManageSubscription = findViewById(R.id.llManageSubscription);
        progress_bar = findViewById(R.id.progress_bar);
        trialPeriod = findViewById(R.id.trialPeriod);
        paymentFailedText = findViewById(R.id.paymentFailedText);
        endtitle = findViewById(R.id.endtitle);
        tabLayout = findViewById(R.id.tabLayout);
        llOffer = findViewById(R.id.llOffer);
        offerSlider = findViewById(R.id.offerSlider);
        progressDialogMain = Webdata.getProgressBarDialog(this);
        subscriptionType2.setText(mySubscriptionData.getSubscriptionType());
        // Builds the price line as the bd string, the cost and the interval; for example cost
        // "5.000" and interval "month" give "<bd> 5.000/month".
        subscriptionPeriod2.setText(String.format("%s %s/%s", getString(R.string.bd),mySubscriptionData.getSubscriptionCost(),mySubscriptionData.getIntervalType()));
        // FROM_HTML_MODE_COMPACT exists only from API 24, so older devices fall back to the
        // single-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            myBenefits.setText(Html.fromHtml(mySubscriptionData.getBenefits(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            myBenefits.setText(Html.fromHtml(mySubscriptionData.getBenefits()));
        }
        // Code 2 shows the server-supplied label, codes 3, 5 and 6 show fixed string resources,
        // and any other code leaves whatever text the layout holds.
        if(mySubscriptionData.getCurrentPaymentMethod() == 2){
            paymentMethod.setText(mySubscriptionData.getPaymentMethodLabel());
        } else if(mySubscriptionData.getCurrentPaymentMethod() == 3){
            paymentMethod.setText(R.string.debitCard);
        }
        else if(mySubscriptionData.getCurrentPaymentMethod() == 6){
            paymentMethod.setText(R.string.benefit_pay);
        }
        else if(mySubscriptionData.getCurrentPaymentMethod() == 5) {
            paymentMethod.setText(R.string.apple_pay);
        }
        renewalText.setText(String.format("%s", mySubscriptionData.getRenewalDate()));
        endtitle.setText(mySubscriptionData.getSubscriptionRenewalEndDate());
        // The change/renew link opens the payment-method sheet through getPaymentMethods, and the
        // payments row the subscription's payment history.
        visaCardNumber.setText(mySubscriptionData.getChangePaymentMethodText());
        // The server decides through isChangePaymentMethodAvailable whether the link appears at
        // all; when it is hidden its click handler cannot fire.
        visaCardNumber.setVisibility(mySubscriptionData.isChangePaymentMethodAvailable() ? View.VISIBLE : View.GONE);
        // The cost string is parsed to a float here and passed to the payment sheet; "5.000"
        // becomes 5.0f.
        visaCardNumber.setOnClickListener(view -> getPaymentMethods(Float.parseFloat(mySubscriptionData.getSubscriptionCost())));
        findViewById(R.id.subscriptionPayments).setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), SubscriptionTransactionActivity.class)));
        // Red marks any state needing attention: a failed payment, a pending cancellation, or a
        // status other than "Ongoing" compared case-insensitively, such as "Expired"; only an
        // ongoing, healthy subscription stays grey.
        if(mySubscriptionData.isPaymentFailed()||mySubscriptionData.isCancellationInitiated()||!mySubscriptionData.getSubscriptionStatus().equalsIgnoreCase("Ongoing")){
            renewalText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorRed));
        } else {
            renewalText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.sub_grey));
        }
        // An empty or null termination message hides the line so no blank gap is left.
        if(!TextUtils.isEmpty(mySubscriptionData.getTerminationMessage())){
           unSubscribeText.setText(mySubscriptionData.getTerminationMessage());
            unSubscribeText.setVisibility(View.VISIBLE);
        } else {
            unSubscribeText.setVisibility(View.GONE);
        }
        // The trial notice takes precedence: an active trial (status 1) on an ongoing subscription
        // shows its end date in light blue even if failed-payment data is also present.
        if(mySubscriptionData.getTrialStatus() == 1 && mySubscriptionData.getSubscriptionStatus().equalsIgnoreCase("Ongoing")){
            paymentFailedText.setText(String.format("%s %s", getString(R.string.free_trial_end_on), mySubscriptionData.getRenewalDate()));
            paymentFailedText.setVisibility(View.VISIBLE);
            paymentFailedText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorLightBlue));
        } else if (mySubscriptionData.getFailedPaymentData() != null){
            paymentFailedText.setText(mySubscriptionData.getFailedPaymentData().getFailedPaymentDateText());
            paymentFailedText.setVisibility(View.VISIBLE);
        } else {
            paymentFailedText.setVisibility(View.GONE);
        }
        // Both button captions come from the server and are passed through
        // Utils.capWordFirstLetter before display.
        btnManageSubscription.setText(Utils.capWordFirstLetter(mySubscriptionData.getManageMembershipText()));
        btnUnsubscribeText.setText(Utils.capWordFirstLetter(mySubscriptionData.getUnsubscribeText()));
        // A null or empty offer list hides the whole offer block, so the slider never gets an
        // empty adapter.
        if(mySubscriptionData.getOfferList() != null && mySubscriptionData.getOfferList().size() > 0){
            SubscriptionOfferAdapter subscriptionOfferAdapter = new SubscriptionOfferAdapter(getApplicationContext(), mySubscriptionData.getOfferList());
            offerSlider.setAdapter(subscriptionOfferAdapter);
            // The slider advances every 3000 ms once auto-scroll starts.
            offerSlider.setInterval(3000L);
            offerSlider.startAutoScroll();
            // Page indicators appear only for two or more offers; a single offer is shown without
            // tabs.
            if(mySubscriptionData.getOfferList().size() > 1){
                tabLayout.setupWithViewPager(offerSlider);
                tabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
            }
            llOffer.setVisibility(View.VISIBLE);
        } else {
            llOffer.setVisibility(View.GONE);
        }
        // An ongoing subscription shows the unsubscribe button unless a cancellation is already
        // pending, and hides the manage row; any other status hides unsubscribe and shows the
        // manage row.
        if(mySubscriptionData.getSubscriptionStatus().equalsIgnoreCase("Ongoing")){
            if(mySubscriptionData.isCancellationInitiated()){
                btnUnsubscribeText.setVisibility(View.GONE);
            } else {
                btnUnsubscribeText.setVisibility(View.VISIBLE);
            }
            llManageSubscription.setVisibility(View.GONE);
        } else {
            llManageSubscription.setVisibility(View.VISIBLE);
            btnUnsubscribeText.setVisibility(View.GONE);
        }
        btnUnsubscribeText.setOnClickListener(view -> {
            showConfirmationUnsubscribe();
        });
        llManageSubscription.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), SubscriptionListActivity.class));
        });
        btnManageSubscription.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), SubscriptionListActivity.class));
        });
    }

    /**
     * Full-screen confirmation; only its unsubscribe button continues to callUnsubscribe, while
     * cancel and back just close it.
     */
    private void showConfirmationUnsubscribe() {
        dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View view = getLayoutInflater().inflate(R.layout.dialog_unsubsribe_confirmation, null);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(view);
        // Not cancelable, so the system back key and outside taps cannot close it; one of its
        // three buttons must be used.
        dialog.setCancelable(false);
        dialog.show();
        Button button = view.findViewById(R.id.cancel);
        Button unsubscribe = view.findViewById(R.id.unsubscribe);
        ImageView back = view.findViewById(R.id.imageViewBack);
        button.setOnClickListener(view1 -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        back.setOnClickListener(view1 -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        // The confirmation is dismissed before the request starts, so the later result dialog
        // replaces it in the shared dialog field rather than stacking on it.
        unsubscribe.setOnClickListener(view1 -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            callUnsubscribe();
        });
    }

    /**
     * Reuses one layout for both outcomes and toggles the success and failure panels by
     * isSuccessful.
     */
    private void showSuccessUnsubscribe(boolean isSuccessful) {
        dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View view = getLayoutInflater().inflate(R.layout.dialog_unsubscribe_success, null);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        Button goToHomePage = view.findViewById(R.id.goToHomePage);
        Button goToHomePageErr = view.findViewById(R.id.goToHomePageErr);
        Button tryAgain = view.findViewById(R.id.tryAgain);
        ImageView back = view.findViewById(R.id.imageViewBack);
        ConstraintLayout ll_success = view.findViewById(R.id.ll_success);
        ConstraintLayout ll_failure = view.findViewById(R.id.ll_failure);
        // Exactly one of the two panels is visible, chosen by the flag passed from
        // callUnsubscribe.
        if(isSuccessful){
            ll_success.setVisibility(View.VISIBLE);
            ll_failure.setVisibility(View.GONE);
        } else {
            ll_success.setVisibility(View.GONE);
            ll_failure.setVisibility(View.VISIBLE);
        }
        goToHomePage.setOnClickListener(view1 -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            finish();
        });
        goToHomePageErr.setOnClickListener(view1 -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            finish();
        });
        // Try again only closes the dialog and leaves this screen open, so the user can tap
        // unsubscribe again.
        tryAgain.setOnClickListener(view1 -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        back.setOnClickListener(view1 -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            finish();
        });
    }
    /**
     * Sends the cancel request for the stored subscription id and routes every outcome to
     * showSuccessUnsubscribe.
     */
    private void callUnsubscribe() {
        // The progress dialog is shown only while the activity is alive; showing it on a finishing
        // activity is skipped and any exception is only printed.
        if (ddProgressBarDialog != null && !isFinishing()) {
            try {
                ddProgressBarDialog.show();
                // FLAG_NOT_TOUCHABLE blocks all touches on the window while the request runs, so
                // the screen cannot be used twice; both callbacks must clear it or the screen
                // stays frozen.
                runOnUiThread(() -> getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));
            } catch (Exception er) {
                System.out.println(er.getMessage());
            }
        }
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
        // The subscription id is sent as its decimal string, for example 42 becomes "42", with an
        // empty string as the second argument.
        apiService.unSubscribe(String.valueOf(mySubscriptionData.getSubscriptionId()), "").enqueue(new Callback<MySubscriptionResponse>() {
            @Override
            public void onResponse(Call<MySubscriptionResponse> call, Response<MySubscriptionResponse> response) {
                // Touch blocking is lifted first so the result dialog can be used.
                runOnUiThread(() -> getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));
                if (ddProgressBarDialog.isShowing()&& !isFinishing()) {
                    ddProgressBarDialog.dismiss();
                }
                // Success is judged by the HTTP status alone; the response body is not read, so
                // any 2xx shows the success panel and any other status shows the failure panel.
                if(response.isSuccessful()){
                    showSuccessUnsubscribe(true);
                } else {
                    showSuccessUnsubscribe(false);
                }
            }
            @Override
            public void onFailure(Call<MySubscriptionResponse> call, Throwable t) {
                runOnUiThread(() -> getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));
                if (ddProgressBarDialog.isShowing() && !isFinishing()) {
                    ddProgressBarDialog.dismiss();
                }
                showSuccessUnsubscribe(false);
            }
        });
    }

    /**
     * Fetches the user's saved cards, then opens the payment-method sheet with the amount passed
     * in and the subscription id from mySubscriptionData.
     */
    private void getPaymentMethods(float subcriptionAmmount) {
        try {
            APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
            apiService.getPaymentMethodsCards(loginPrefManager.getStringValue("Lang_code"), loginPrefManager.getStringValue("user_id")).enqueue(new Callback<ResponsePaymentCardsMethods>() {
                @Override
                public void onResponse(Call<ResponsePaymentCardsMethods> call, Response<ResponsePaymentCardsMethods> response) {
                    try {
                        Log.e("onResponse", "" + response.raw());
                        // Clearing first keeps only the latest result; without it each tap would
                        // add the three fixed options again.
                        cardArrayList.clear();
                        if (response.body() != null) {
                            if (response.body().getCards() != null) {
                                // Server cards come first; a body with no card list still gets the
                                // fixed options below.
                                cardArrayList.addAll(response.body().getCards());
                            }
                            // Three fixed entries follow, credit, debit and the benefit option,
                            // each with an empty token and a marker string in the card number
                            // field; two saved cards therefore give a list of five.
                            Card credit = new Card();
                            credit.setCardNumber("credit_card");
                            credit.setToken("");
                            credit.setImg("");
                            credit.setText(getString(R.string.creditCard));
                            credit.setImgDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.new_credit_icon));
                            cardArrayList.add(credit);
                            Card debit = new Card();
                            debit.setCardNumber("debit_card");
                            debit.setToken("");
                            debit.setImg("");
                            debit.setText(getString(R.string.debitCard));
                            debit.setImgDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.debit));
                            cardArrayList.add(debit);
                            Card benefit = new Card();
                            benefit.setCardNumber("benefit_pay");
                            benefit.setToken("");
                            benefit.setImg("");
                            benefit.setText(getString(R.string.benefit_pay));
                            benefit.setImgDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.benefitpay_logo_benefit));
                            cardArrayList.add(benefit);
                        }
                        // The spinner is hidden and touch blocking cleared before the sheet opens,
                        // so the sheet can receive taps.
                        progress_bar.setVisibility(View.GONE);
                        runOnUiThread(() -> getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));
                        // The sheet is built even when the body was null, in which case it
                        // receives an empty list.
                        SubscriptionPaymentMethodSheet subscriptionPaymentMethodSheet = new SubscriptionPaymentMethodSheet(MySubscriptionActivity.this, subcriptionAmmount, cardArrayList, mySubscriptionData.getSubscriptionId());
                        subscriptionPaymentMethodSheet.show(getSupportFragmentManager(), "SubscriptionPaymentMethodSheet");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Unable to load payment methods", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponsePaymentCardsMethods> call, Throwable t) {
                    System.out.println(t.getMessage());
                    Toast.makeText(getApplicationContext(), "Unable to load payment methods", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            Log.e("Exception", "" + ex.getMessage());
        }

    }

    private void getSubscriptionList() {
        if (progressDialogMain != null) {
            try {
                progressDialogMain.show();
            } catch (Exception er) {
                System.out.println(er.getMessage());
            }
        }
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
        apiService.getSubscription(loginPrefManager.getStringValue("Lang_code")).enqueue(new Callback<SubscriptionListResponse>() {
            @Override
            public void onResponse(Call<SubscriptionListResponse> call, Response<SubscriptionListResponse> response) {
                if (progressDialogMain != null && progressDialogMain.isShowing()&& !isFinishing()) {
                    progressDialogMain.dismiss();
                }
                if (response.isSuccessful()) {
                    SubscriptionListResponse subscriptionListResponse = response.body();
                    if (subscriptionListResponse != null && subscriptionListResponse.getResponse() != null) {
                        if(subscriptionListResponse.getResponse().getSubscriptionTypes() != null && subscriptionListResponse.getResponse().getSubscriptionTypes().size() > 0){
                            if(subscriptionListResponse.getResponse().getSubscriptionTypes().size() == 1){
                                getSubscriptionDetails(subscriptionListResponse.getResponse().getSubscriptionTypes().get(0).getId());
                            } else {
                                Intent intent = new Intent(getApplicationContext(), SubscriptionListActivity.class);
                                intent.putExtra("subscriptionListResponse", subscriptionListResponse);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(MySubscriptionActivity.this, "There is no available subscriptions", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<SubscriptionListResponse> call, Throwable t) {
                if (progressDialogMain != null && progressDialogMain.isShowing()&& !isFinishing()) {
                    progressDialogMain.dismiss();
                }
            }
        });
    }

    private void getSubscriptionDetails(int subscriptionTypeId) {
        if (progressDialogMain != null) {
            try {
                progressDialogMain.show();
            } catch (Exception er) {
                System.out.println(er.getMessage());
            }
        }
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
        apiService.getSubscriptionDetails(subscriptionTypeId, loginPrefManager.getStringValue("Lang_code")).enqueue(new Callback<SubscriptionDetailsResponse>() {
            @Override
            public void onResponse(Call<SubscriptionDetailsResponse> call, Response<SubscriptionDetailsResponse> response) {
                if (progressDialogMain != null && progressDialogMain.isShowing()&& !isFinishing()) {
                    progressDialogMain.dismiss();
                }
                if (response.isSuccessful()) {
                    SubscriptionDetailsResponse subscriptionDetailsResponse = response.body();
                    if (subscriptionDetailsResponse != null && subscriptionDetailsResponse.getResponse() != null) {
                        if(subscriptionDetailsResponse.getResponse().getSubscriptionDetails() != null){
                            SubscriptionTypesItem subscriptionTypesItem = subscriptionDetailsResponse.getResponse().getSubscriptionDetails();
                            PaymentMethod paymentMethod = subscriptionDetailsResponse.getResponse().getPaymentMethods();
                            Intent intent = new Intent(getApplicationContext(), SubscriptionCheckOutActivity.class);
                            intent.putExtra("subscriptionTypesItem", subscriptionTypesItem);
                            intent.putExtra("paymentMethod", paymentMethod);
                            startActivity(intent);
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<SubscriptionDetailsResponse> call, Throwable t) {
                if (progressDialogMain != null && progressDialogMain.isShowing()&& !isFinishing()) {
                    progressDialogMain.dismiss();
                }
            }
        });
    }
    /**
     * For a deep-linked launch, back restarts the dashboard as a new task, clearing the existing
     * one; otherwise the default back behaviour applies.
     */
    @Override
    public void onBackPressed() {
        // CLEAR_TASK takes effect only together with NEW_TASK, which is why both flags are added.
        if(isDeeplink){
            Intent intent = new Intent(getApplicationContext(), ActivityDashboard.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }
}
