/*
 * Runs the checkout screen for one subscription plan, which arrives in the launching Intent
 * together with the set of enabled payment methods. On creation it fills in the plan summary and
 * then fetches the saved cards, appending one marker entry for each enabled method so that a
 * single list offers both kinds. Picking an entry sets the paymentMethod code, and for saved cards
 * it also sets selectedCard; the subscribe button then dispatches on that code. A coupon counts as
 * applied only when the server reports a positive discount, and every payment request sends that
 * code. Each request blocks touch while it runs and ends by opening a follow-up screen: the result
 * screen, a card-entry sheet or a payment web page.
 */
package com.app.ahlan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.PaymentMethodTrackingAdapter;
import com.app.ahlan.Adapters.TransactionSummaryAdapter;
import com.app.ahlan.BottomSheetDialog.CreditCardSheet;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.ApplyCoupon.ResponseApplyCoupon;
import com.app.ahlan.Models.ApplySpecialOffer.PaymentMethod;
import com.app.ahlan.Models.PaymentMethodsAndCard.Card;
import com.app.ahlan.Models.PaymentMethodsAndCard.ResponsePaymentCardsMethods;
import com.app.ahlan.Models.SavedCardResponse;
import com.app.ahlan.Models.subsription.list.SubscriptionTypesItem;
import com.app.ahlan.Models.subsription.payment.SubsriptionDebitPayResponse;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.OfflinePayment;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends LocalizationActivity and assigns its inherited loginPrefManager field in onCreate. The
 * button handlers and payment requests read that field to get the stored user token.
 */
public class SubscriptionCheckOutActivity extends LocalizationActivity {

    RecyclerView paymentList, transactionList;
    RelativeLayout relativeLayoutCoupon;
    Button subscribeNow;
    private SubscriptionTypesItem subscriptionTypesItem;
    private PaymentMethodTrackingAdapter paymentMethodTrackingAdapter;
    private TransactionSummaryAdapter transactionSummaryAdapter;
    /**
     * Holds the saved cards returned by the server, followed by marker entries for the enabled
     * methods. getPaymentMethods hands it to the adapter, and removeSavedCard removes entries from
     * it by adapter position before notifying the adapter.
     */
    private ArrayList<Card> cardArrayList = new ArrayList<>();
    /**
     * Per-method flags from the Intent; a value of 1 adds that method's marker entry. When the
     * extra is absent, only saved cards are listed.
     */
    private PaymentMethod availablePaymentMethod;
    /**
     * Set to true only after the server reports a coupon amount above zero. While it is false,
     * every payment request sends an empty coupon string instead of appliedCoupon.
     */
    private boolean isCouponApplied = false;
    /**
     * Holds -1 until a list entry is picked; otherwise one of the codes described above the
     * selection listener. The subscribe button dispatches on this value.
     */
    private int paymentMethod = -1;
    /**
     * The coupon text captured when the server accepted the coupon. The remove action clears it.
     */
    private String appliedCoupon = "";
    DDProgressBarDialog ddProgressBarDialog;
    /**
     * The last coupon response body, kept so the response handler can read it.
     */
    private ResponseApplyCoupon applyCoupon;
    private boolean isBenefit = false;
    /**
     * This is card got selected from RecyclerView
     */
    private Card selectedCard;

    ImageView backArrow;
    TextView menu_rest_title_txt;

    TextView subscriptionName, subscriptionRate, subscriptionPeriod;
    AVLoadingIndicatorView progress_bar;
    TextView buttonApplyCoupon;
    EditText editTextCouponCode;
    TextView textViewTerms, trialPeriod;
    private ImageView imageViewCart;
    private TextView deliveryType;


    /**
     * Order matters here. Views must exist before setData writes into them, and showProgress hides
     * the list and blocks touch until the payment-method request finishes and calls hideProgress.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscription_check_out);

        loginPrefManager = new LoginPrefManager(getApplicationContext());
        ddProgressBarDialog = new DDProgressBarDialog(this);
        // The launching Intent must carry subscriptionTypesItem, because setData and every request
        // dereference it without a null check. The paymentMethod extra may be missing.
        subscriptionTypesItem = (SubscriptionTypesItem) getIntent().getSerializableExtra("subscriptionTypesItem");
        availablePaymentMethod = (PaymentMethod) getIntent().getSerializableExtra("paymentMethod");

        initializeViews();
        showProgress();
        setData();


    }

    /**
     * Binds the views, attaches both adapters and registers the listeners. Nothing in here sends a
     * request until the user acts.
     */
    private void initializeViews() {
        subscriptionName = findViewById(R.id.subscriptionName);
        subscriptionRate = findViewById(R.id.subscriptionRate);
        subscriptionPeriod = findViewById(R.id.subscriptionPeriod);
        paymentList = findViewById(R.id.paymentList);
        progress_bar = findViewById(R.id.progress_bar);
        buttonApplyCoupon = findViewById(R.id.buttonApplyCoupon);
        editTextCouponCode = findViewById(R.id.editTextCouponCode);
        textViewTerms = findViewById(R.id.textViewTerms);
        relativeLayoutCoupon = findViewById(R.id.relativeLayoutCoupon);
        trialPeriod = findViewById(R.id.trialPeriod);
        subscribeNow = findViewById(R.id.subscribeNow);
        transactionList = findViewById(R.id.transactionList);
        backArrow = findViewById(R.id.imageViewMenu);
        menu_rest_title_txt = findViewById(R.id.menu_rest_title_txt);

        paymentMethodTrackingAdapter = new PaymentMethodTrackingAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        paymentList.setLayoutManager(linearLayoutManager);
        paymentList.setAdapter(paymentMethodTrackingAdapter);

        // Joins two string resources and renders them through Html.fromHtml, so any markup inside
        // the resources is interpreted rather than shown as text.
        String termsText = getResources().getString(R.string.byPlacingOrderSubscription) + " " + getResources().getString(R.string.termsConditions);
        textViewTerms.setText(Html.fromHtml(termsText));

        transactionSummaryAdapter = new TransactionSummaryAdapter(getApplicationContext());
        transactionList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        transactionList.setAdapter(transactionSummaryAdapter);

        // Opens the terms page in PageDetailActivity, using an address that ends with the stored
        // Lang_code value.
        textViewTerms.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), PageDetailActivity.class);
            intent.putExtra("link", "https://release.app.example/mob-cms/subscription-terms-conditions/" + loginPrefManager.getStringValue("Lang_code"));
            intent.putExtra("title", "Subscription terms");
            startActivity(intent);
        });

        // 0 = saved card, 1 = credit card, 2 = debit card, 3 = BenefitPay
        paymentMethodTrackingAdapter.setOnPaymentSelect(new PaymentMethodTrackingAdapter.OnItemClickListener() {
            @Override
            public void onPaymentSelect(Card card) {
                Log.v("selectedMethod", ": " + card.getCardNumber());
                // A non-empty token marks a saved card, and selectedCard is kept for the subscribe
                // button. Marker entries carry an empty token, so their cardNumber marker decides
                // the code. An unrecognised marker leaves paymentMethod unchanged. Picking a
                // marker does not clear selectedCard, but that field is read only when the code is
                // 0.
                if (card.getToken() != null && !card.getToken().equals("")) {
                    selectedCard = card;
                    paymentMethod = 0;
                } else {
                    if (card.getCardNumber().equals("credit_card")) {
                        paymentMethod = 1;
                    } else if (card.getCardNumber().equals("debit_card")) {
                        paymentMethod = 2;
                    } else if (card.getCardNumber().equals("benefit_pay")) {
                        paymentMethod = 3;
                    }
                }
            }

            @Override
            public void onDelete(Card card, int itemPosition) {
                removeSavedCard(itemPosition, card.getToken());
            }
        });

        // Works as a toggle. Removing an applied coupon restores the plan's own transaction
        // summary and clears the stored code. Otherwise a request goes out only when the field is
        // non-empty, so an empty field does nothing.
        buttonApplyCoupon.setOnClickListener(view -> {
            if (isCouponApplied) {
                isCouponApplied = false;
                buttonApplyCoupon.setText(R.string.proc_to_chec_apply_txt);
                editTextCouponCode.setText("");
                appliedCoupon = "";
                transactionSummaryAdapter.setData(subscriptionTypesItem.getTransactionSummary());
            } else {
                if (!editTextCouponCode.getText().toString().equals("")) {
                    applyCoupon();
                }
            }
        });

        // Code 1 opens CreditCardSheet, which receives the plan and the coupon to collect a new
        // card. Codes 2 and 3 share getDebitCardPayment, which checks paymentMethod again to
        // choose the gateway. With no selection, a toast asks the user to choose a method.
        subscribeNow.setOnClickListener(view -> {
            if (paymentMethod < 0) {
                Utils.showToast("Select Payment Method", SubscriptionCheckOutActivity.this, SubscriptionCheckOutActivity.this);
            } else if (paymentMethod == 0) {
                creditCardPaymentSavedCard(selectedCard);
            } else if (paymentMethod == 1) {
                CreditCardSheet creditCardSheet = new CreditCardSheet(SubscriptionCheckOutActivity.this, subscriptionTypesItem, isCouponApplied ? appliedCoupon : "");
                creditCardSheet.show(getSupportFragmentManager(), "Credit_Card_popUp");
            } else if (paymentMethod == 2) {
                getDebitCardPayment();
            } else if (paymentMethod == 3) {
                getDebitCardPayment();
            }
        });

    }

    /**
     * Sends the coupon, the plan id and a gateway name, "debitcard" for code 2 or anything else as
     * "benefitpay". The response decides the outcome: a skip flag goes straight to success, a
     * non-empty URL opens a payment page, and a missing body, an empty URL or a network failure
     * opens the failure screen. A non-successful HTTP status only hides the dialog, so the user
     * stays on this screen.
     */
    private void getDebitCardPayment() {

        showProgressBarDialog();
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
        Call<SubsriptionDebitPayResponse> call;
        if (paymentMethod == 2)
            call = apiService.getSubscriptionPaymentDebitCard(isCouponApplied ? appliedCoupon : "", subscriptionTypesItem.getId(), "debitcard");
        else
            call = apiService.getSubscriptionPaymentDebitCard(isCouponApplied ? appliedCoupon : "", subscriptionTypesItem.getId(), "benefitpay");

        call.enqueue(new Callback<SubsriptionDebitPayResponse>() {
            @Override
            public void onResponse(Call<SubsriptionDebitPayResponse> call, Response<SubsriptionDebitPayResponse> response) {
                hideProgressBarDialog();
                if (response.isSuccessful()) {
                    SubsriptionDebitPayResponse subsriptionDebitPayResponse = response.body();
                    if (subsriptionDebitPayResponse != null && subsriptionDebitPayResponse.getResponse() != null) {
                        // The skip flag is compared as the string "1". For example, a response of
                        // "1" ends checkout as successful without opening any payment page.
                        if (subsriptionDebitPayResponse.getResponse().getSkip_payment().equals("1")) {
                            moveToSuccess(true);
                        } else if (subsriptionDebitPayResponse.getResponse().getURL() != null) {
                            if (!subsriptionDebitPayResponse.getResponse().getURL().equals("")) {
                                Intent intent;
                                // The window stays untouchable while the dialog is up, so
                                // paymentMethod still holds the code that built the request. Code
                                // 3 passes the plan id to BenefitPaymentActivity; code 2 passes an
                                // empty id and benefit false to WebViewActivity.
                                if (paymentMethod == 3) {
                                    intent = new Intent(getApplicationContext(), BenefitPaymentActivity.class);
                                    intent.putExtra("urlSubscription", subsriptionDebitPayResponse.getResponse().getURL());
                                    intent.putExtra("subscriptionID", String.valueOf(subscriptionTypesItem.getId()));
                                } else {
                                    intent = new Intent(getApplicationContext(), WebViewActivity.class);
                                    intent.putExtra("urlDebit", subsriptionDebitPayResponse.getResponse().getURL());
                                    intent.putExtra("benefit", false);
                                    intent.putExtra("subscriptionID", "");
                                }
                                startActivity(intent);
                            } else {
                                moveToSuccess(false);
                            }
                        } else {
                            moveToSuccess(false);
                        }
                    } else {
                        moveToSuccess(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<SubsriptionDebitPayResponse> call, Throwable t) {
                hideProgressBarDialog();
                moveToSuccess(false);
            }
        });


    }

    /**
     * Charges a saved card by sending the coupon, the plan id, "creditcard", the flag 1, the card
     * number and its token. It relies on selectedCard being non-null, which holds whenever the
     * code is 0, because both are set together and removeSavedCard resets both.
     */
    private void creditCardPaymentSavedCard(Card selectedCard) {
        showProgressBarDialog();
        Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext())
                .create(APIService.class)
                .getSubscriptionPaymentSavedCreditCard(isCouponApplied ? appliedCoupon : "",
                        subscriptionTypesItem.getId(), "creditcard", 1, selectedCard.getCardNumber(), selectedCard.getToken())
                .enqueue(new Callback<OfflinePayment>() {
                    @Override
                    public void onResponse(Call<OfflinePayment> call, Response<OfflinePayment> response) {

                        hideProgressBarDialog();

                        // Success is judged by the httpCode inside the body, not by the HTTP
                        // status. Any other code with a server message only shows a toast and
                        // leaves the user free to retry. No body or no message opens the failure
                        // screen.
                        if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                            moveToSuccess(true);
                        } else {
                            if (response.body() != null && response.body().getResponse().getMessage() != null) {
                                Toast.makeText(SubscriptionCheckOutActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                moveToSuccess(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<OfflinePayment> call, Throwable t) {
                        hideProgressBarDialog();
                        moveToSuccess(false);
                    }
                });
    }

    /**
     * Opens the result screen and passes the outcome in isSuccess. CLEAR_TOP removes any
     * activities above an existing instance of that screen in the task. This activity does not
     * finish itself here.
     */
    private void moveToSuccess(boolean isSuccess) {
        Intent intent = new Intent(getApplicationContext(), SubscriptionSuccessActivity.class);
        intent.putExtra("isSuccess", isSuccess);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * Sends the field text with the plan id. When coupon details come back, the summary is
     * replaced by the server's version even if the discount is zero. For example, a couponAmount
     * of "0.000" parses to 0, so the coupon is not marked applied and no code is stored.
     */
    private void applyCoupon() {
        showProgressBarDialog();
        Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext())
                .create(APIService.class)
                .applySubscriptionCoupon(editTextCouponCode.getText().toString(), subscriptionTypesItem.getId())
                .enqueue(new Callback<ResponseApplyCoupon>() {
                    @Override
                    public void onResponse(Call<ResponseApplyCoupon> call, Response<ResponseApplyCoupon> response) {
                        hideProgressBarDialog();
                        if (response.isSuccessful()) {
                            applyCoupon = response.body();
                            if (applyCoupon.getResponse() != null && applyCoupon.getResponse().getCouponDetails() != null) {
                                transactionSummaryAdapter.setData(applyCoupon.getResponse().getCouponDetails().getTransactionSummary());
                                if (Double.parseDouble(applyCoupon.getResponse().getCouponDetails().getCouponAmount()) > 0) {
                                    // Reads the field at response time. This still matches the
                                    // sent text because the window was untouchable while the
                                    // request ran.
                                    appliedCoupon = editTextCouponCode.getText().toString();
                                    isCouponApplied = true;
                                    buttonApplyCoupon.setText(R.string.proc_to_chec_remove_txt);
                                } else {
                                    isCouponApplied = false;
                                }
                            } else {
                                // When there are no coupon details, a non-empty server message is
                                // shown and the coupon stays unapplied. A network failure leaves
                                // the current summary unchanged.
                                if (applyCoupon.getResponse() != null && !applyCoupon.getResponse().getMessage().equals(""))
                                    Utils.showToast(applyCoupon.getResponse().getMessage(), SubscriptionCheckOutActivity.this, SubscriptionCheckOutActivity.this);
                                isCouponApplied = false;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseApplyCoupon> call, Throwable t) {
                        isCouponApplied = false;
                        hideProgressBarDialog();
                    }
                });
    }

    /**
     * Fills the header from the plan. For example, a price of 5 with interval month shows the
     * currency string, then "5/month". A trial status of 1 hides the coupon section, so coupons
     * cannot be applied to trial plans. The method then starts the payment-method request.
     */
    private void setData() {
        menu_rest_title_txt.setText(R.string.subscriptions);
        backArrow.setOnClickListener(view -> onBackPressed());
        subscriptionName.setText(subscriptionTypesItem.getName());
        subscriptionRate.setText(String.format("%s %s", getString(R.string.bd), subscriptionTypesItem.getPrice()));
        subscriptionPeriod.setText(String.format("%s %s/%s", getString(R.string.bd), subscriptionTypesItem.getPrice(), subscriptionTypesItem.getIntervalType()));
        transactionSummaryAdapter.setData(subscriptionTypesItem.getTransactionSummary());

        if (subscriptionTypesItem.getTrialStatus() == 1) {
            relativeLayoutCoupon.setVisibility(View.GONE);
            trialPeriod.setText(subscriptionTypesItem.getTrialPeriodInDays());
            trialPeriod.setVisibility(View.VISIBLE);
        } else {
            relativeLayoutCoupon.setVisibility(View.VISIBLE);
            trialPeriod.setVisibility(View.GONE);
        }
        getPaymentMethods();
    }

    /**
     * Loads saved cards and the available payment methods into the list
     */
    private void getPaymentMethods() {
        LoginPrefManager loginPrefManager = null;
        try {
            loginPrefManager = new LoginPrefManager(this.getApplicationContext());
            Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), this.getApplicationContext()).create(APIService.class).getPaymentMethodsCards(
                    loginPrefManager.getStringValue("Lang_code"),
                    loginPrefManager.getStringValue("user_id")
            ).enqueue(new Callback<ResponsePaymentCardsMethods>() {
                @Override
                public void onResponse(Call<ResponsePaymentCardsMethods> call, Response<ResponsePaymentCardsMethods> response) {
                    try {
                        Log.e("onResponse", "" + response.raw());
                        // Clearing first keeps a repeated load from listing the same cards twice.
                        cardArrayList.clear();
                        if (response.body() != null) {
                            cardArrayList.addAll(response.body().getCards());

                            if (availablePaymentMethod != null) {
                                if (availablePaymentMethod.getCreditCard() == 1) {
                                    // The empty token is what makes onPaymentSelect treat this
                                    // entry as a method marker rather than a saved card.
                                    Card card = new Card();
                                    card.setCardNumber("credit_card");
                                    card.setToken("");
                                    card.setImg("");
                                    card.setText(getString(R.string.creditCard));
                                    card.setImgDrawable(ContextCompat.getDrawable(SubscriptionCheckOutActivity.this.getApplicationContext(), R.drawable.new_credit_icon));
                                    cardArrayList.add(card);
                                }
                                if (availablePaymentMethod.getDebitCard() == 1) {
                                    Card card = new Card();
                                    card.setCardNumber("debit_card");
                                    card.setToken("");
                                    card.setImg("");
                                    card.setText(getString(R.string.debitCard));
                                    card.setImgDrawable(ContextCompat.getDrawable(SubscriptionCheckOutActivity.this.getApplicationContext(), R.drawable.debit));
                                    cardArrayList.add(card);
                                }
                                if (availablePaymentMethod.getBenefitPay() == 1) {
                                    Card card = new Card();
                                    card.setCardNumber("benefit_pay");
                                    card.setToken("");
                                    card.setImg("");
                                    card.setText(getString(R.string.benefit_pay));
                                    card.setImgDrawable(ContextCompat.getDrawable(SubscriptionCheckOutActivity.this.getApplicationContext(), R.drawable.benefitpay_logo_benefit));
                                    cardArrayList.add(card);
                                }
                            }

                        }
                        // Runs even when the body is null, so the adapter then receives an empty
                        // list.
                        paymentMethodTrackingAdapter.setData(cardArrayList);
                        hideProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideProgress();
                    }
                }

                @Override
                public void onFailure(Call<ResponsePaymentCardsMethods> call, Throwable t) {
                    System.out.println(t.getMessage());
                    hideProgress();
                }
            });
        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
        }
    }

    /**
     * Show progress bar while loading
     */
    private void showProgress() {
        progress_bar.setVisibility(View.VISIBLE);
        paymentList.setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Hide Progress bar once loading complete
     */
    private void hideProgress() {
        progress_bar.setVisibility(View.GONE);
        paymentList.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }


    /**
     * Sets the same touch-blocking flag as showProgress. A failure to show the dialog is printed
     * and ignored, so the request still proceeds.
     */
    private void showProgressBarDialog() {
        if (ddProgressBarDialog != null) {
            try {
                ddProgressBarDialog.show();
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
    }

    /**
     * Skips dismissing the dialog while the activity is finishing. The window flag is one shared
     * with showProgress, so this clears the touch block in every case, even if the list progress
     * is still showing.
     */
    private void hideProgressBarDialog() {
        if (ddProgressBarDialog.isShowing()) {
            if (!SubscriptionCheckOutActivity.this.isFinishing()) {
                ddProgressBarDialog.dismiss();
            }
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Removes the saved card on the server and then from the RecyclerView
     *
     * @param itemPosition position of the card in the list
     * @param cardID       token of the saved card
     */
    public void removeSavedCard(int itemPosition, String cardID) {
        try {
            showProgressBarDialog();

            Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext())
                    .create(APIService.class)
                    .removeCreditCard(cardID)
                    .enqueue(new Callback<SavedCardResponse>() {
                        @Override
                        public void onResponse(Call<SavedCardResponse> call, Response<SavedCardResponse> response) {
                            try {
                                hideProgressBarDialog();
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                Log.e("onResponse", "" + response.raw());
                                if (response.body() != null) {
                                    Toast.makeText(SubscriptionCheckOutActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                    if (response.body().getResponse().getHttpCode() == 200) {
                                        cardArrayList.remove(itemPosition);
                                        paymentMethodTrackingAdapter.notifyItemRemoved(itemPosition);
                                        // When the deleted card was the selected one, the
                                        // selection goes back to -1, so the subscribe button asks
                                        // for a method again instead of charging a removed card.
                                        if (selectedCard != null && selectedCard.getToken().equals(cardID)) {
                                            selectedCard = null;
                                            paymentMethod = -1;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                System.out.println(e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<SavedCardResponse> call, Throwable t) {
                            hideProgressBarDialog();
                        }
                    });
        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
        }
    }

}
