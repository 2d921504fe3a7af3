/*
 * Lists the available subscription plans and leads either to a plan's detail screen or, after a
 * fresh details fetch, straight to checkout. onCreate registers back handling, notes whether the
 * screen was opened from a deep link, binds the list and adapter, shows the loading animation and
 * requests the list; the response fills the adapter or shows the empty view. Tapping a row only
 * records selectedSubscriptionTypesItem; proceed then fetches that plan's details behind the
 * progress dialog with touch blocked, and on success opens checkout with the server copy and its
 * payment method. Leaving a deep-linked screen restarts the dashboard as a new task.
 */
package com.app.ahlan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.ahlan.Adapters.SubscriptionListAdapter;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.ApplySpecialOffer.PaymentMethod;
import com.app.ahlan.Models.subsription.details.SubscriptionDetailsResponse;
import com.app.ahlan.Models.subsription.list.SubscriptionListResponse;
import com.app.ahlan.Models.subsription.list.SubscriptionTypesItem;
import com.app.ahlan.R;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.menu.ActivityDashboard;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionListActivity extends LocalizationActivity {

    Button proceed;

    ImageView backArrow;

    TextView menu_rest_title_txt;

    NestedScrollView llData;
    LinearLayout llNoData;

    LottieAnimationView progressBar;
    RecyclerView subscriptionList;

    private SubscriptionListResponse subscriptionListResponse;
    private SubscriptionListAdapter subscriptionListAdapter;

    /**
     * Set by a row tap through the adapter listener and replaced by the server copy after a
     * successful details fetch; null until a row is tapped, which proceed checks.
     */
    private SubscriptionTypesItem selectedSubscriptionTypesItem;

    private PaymentMethod paymentMethod;

    DDProgressBarDialog progressDialogMain;
    /**
     * True whenever the intent carries an "isDeeplink" extra at all; the extra's value is never
     * read, so even a false boolean sets it.
     */
    private boolean isDeeplink = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_list);
        // Registered as enabled, so back events that the dispatcher handles end in finish().
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
        if (getIntent() != null && getIntent().hasExtra("isDeeplink")) {
            isDeeplink = true;
        }
        initializeViews();
        // The first load blocks touch while the animation shows; both list callbacks clear it.
        showProgress();
        getSubscriptionList();

    }

    private void getSubscriptionList() {
        APIService service = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),
                getApplicationContext()).create(APIService.class);

        Call<SubscriptionListResponse> call = service.getSubscription(loginPrefManager.getStringValue("Lang_code"));
        call.enqueue(new Callback<SubscriptionListResponse>() {
            @Override
            public void onResponse(Call<SubscriptionListResponse> call, Response<SubscriptionListResponse> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    subscriptionListResponse = response.body();
                    // A non-success status or a null body changes no visibility, leaving the views
                    // as the layout set them.
                    if (subscriptionListResponse != null && subscriptionListResponse.getResponse() != null) {
                        // A null or empty plan list counts as no data, and proceed is hidden so
                        // nothing can be submitted.
                        if (subscriptionListResponse.getResponse().getSubscriptionTypes() != null && subscriptionListResponse.getResponse().getSubscriptionTypes().size() > 0) {
                            setData(subscriptionListResponse.getResponse().getSubscriptionTypes());
                        } else {
                            llData.setVisibility(View.GONE);
                            proceed.setVisibility(View.GONE);
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SubscriptionListResponse> call, Throwable t) {
                hideProgress();
                // A failed request shows the empty view instead of the list.
                llData.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Hands the plans to the adapter, which builds the rows, then shows the list and proceed and
     * hides the empty view.
     */
    private void setData(ArrayList<SubscriptionTypesItem> subscriptionTypes) {
        subscriptionListAdapter.setData(subscriptionTypes);
        hideProgress();
        llData.setVisibility(View.VISIBLE);
        proceed.setVisibility(View.VISIBLE);
        llNoData.setVisibility(View.GONE);
    }

    private void initializeViews() {
        progressBar = findViewById(R.id.progressBar);
        subscriptionList = findViewById(R.id.subscriptionList);
        proceed = findViewById(R.id.proceed);
        llData = findViewById(R.id.llData);
        llNoData = findViewById(R.id.llNoData);
        backArrow = findViewById(R.id.imageViewMenu);
        menu_rest_title_txt = findViewById(R.id.menu_rest_title_txt);
        menu_rest_title_txt.setText(getText(R.string.subscriptions));
        backArrow.setOnClickListener(v -> onBackPressed());
        // This dialog serves only the proceed details fetch; the first list load uses the Lottie
        // animation instead.
        progressDialogMain = Webdata.getProgressBarDialog(getApplicationContext());

        proceed.setOnClickListener(v -> {
            // Proceed only shows a toast until a row has been tapped.
            if (selectedSubscriptionTypesItem != null) {
                getSubscriptionDetails();
            } else {
                Toast.makeText(getApplicationContext(), "Select Subscription", Toast.LENGTH_SHORT).show();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        subscriptionListAdapter = new SubscriptionListAdapter(getApplicationContext());
        subscriptionList.setLayoutManager(layoutManager);
        subscriptionList.setAdapter(subscriptionListAdapter);
        // Two listener paths: a row tap only records the choice, while the details action opens
        // the detail screen directly without changing the selection.
        subscriptionListAdapter.setOnItemClick(new SubscriptionListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SubscriptionTypesItem subscriptionTypesItem) {
                selectedSubscriptionTypesItem = subscriptionTypesItem;
            }

            @Override
            public void onDetailsClick(SubscriptionTypesItem subscriptionTypesItem) {
                Intent intent = new Intent(getApplicationContext(), SubscriptionDetailActivity.class);
                // SubscriptionDetailActivity reads this same "subscriptionItem" key in onCreate.
                intent.putExtra("subscriptionItem", subscriptionTypesItem);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Reads the selection's id, so it relies on selectedSubscriptionTypesItem being non-null, as
     * the proceed handler ensures before calling it.
     */
    private void getSubscriptionDetails() {
        if (progressDialogMain != null) {
            // Any exception from show() is printed and the request still goes ahead without the
            // dialog.
            try {
                progressDialogMain.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        // Blocks touch so proceed can't be tapped again while the request is in flight; both
        // callbacks clear it through hideProgress.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        APIService service = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),
                getApplicationContext()).create(APIService.class);

        Call<SubscriptionDetailsResponse> call = service.getSubscriptionDetails(selectedSubscriptionTypesItem.getId(), loginPrefManager.getStringValue("Lang_code"));
        call.enqueue(new Callback<SubscriptionDetailsResponse>() {
            @Override
            public void onResponse(Call<SubscriptionDetailsResponse> call, Response<SubscriptionDetailsResponse> response) {
                hideProgress();
                // Dismisses only while the dialog is showing and the activity is not finishing.
                if (progressDialogMain != null && progressDialogMain.isShowing() && !isFinishing()) {
                    progressDialogMain.dismiss();
                }
                // A non-success status or an incomplete body just closes the progress, with no
                // navigation or message.
                if (response.isSuccessful()) {
                    SubscriptionDetailsResponse responseBody = response.body();
                    if (responseBody != null && responseBody.getResponse() != null && responseBody.getResponse().getSubscriptionDetails() != null) {
                        // The server copy replaces the tapped item, so checkout receives the full
                        // details together with the payment methods.
                        selectedSubscriptionTypesItem = responseBody.getResponse().getSubscriptionDetails();
                        paymentMethod = responseBody.getResponse().getPaymentMethods();
                        Intent intent = new Intent(getApplicationContext(), SubscriptionCheckOutActivity.class);
                        intent.putExtra("subscriptionTypesItem", selectedSubscriptionTypesItem);
                        intent.putExtra("paymentMethod", paymentMethod);
                        startActivity(intent);
                    }
                }

            }

            @Override
            public void onFailure(Call<SubscriptionDetailsResponse> call, Throwable t) {
                hideProgress();
                if (progressDialogMain != null && progressDialogMain.isShowing() && !isFinishing()) {
                    progressDialogMain.dismiss();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The toolbar arrow calls this method, so a deep-linked screen sends the arrow to the
        // dashboard.
        if (isDeeplink) {
            Intent intent = new Intent(getApplicationContext(), ActivityDashboard.class);
            // CLEAR_TASK together with NEW_TASK starts the dashboard as the root of a fresh task,
            // dropping this screen and everything below it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // Otherwise defers to normal back handling, which reaches the callback registered in
            // onCreate and finishes.
            super.onBackPressed();
        }
    }
}
