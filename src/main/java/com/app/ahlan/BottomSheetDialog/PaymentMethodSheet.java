/*
 * Shows a bottom sheet where the user pays an order's amount by picking one entry from a card
 * list, then sends a payment request and opens the next screen. Tapping an entry in the adapter
 * sets cardSelected and paymentMethod. Pay Now either swaps to the card form (method 1) or calls
 * callPaymentMethod directly, and the form's own button calls it after validation. A returned
 * payment URL leads to a web page, the benefit page or the result screen, depending on the method.
 * Deleting a saved card calls the removal service, which shows a progress dialog and blocks
 * touches on the host window until the response arrives.
 */
package com.app.ahlan.BottomSheetDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.PaymentMethodTrackingAdapter;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.Models.PaymentMethodsAndCard.Card;
import com.app.ahlan.Models.SavedCardResponse;
import com.app.ahlan.Models.TrackingPaymentResponse;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.activities.BenefitPaymentActivity;
import com.app.ahlan.activities.SubscriptionSuccessActivity;
import com.app.ahlan.activities.WebViewActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentMethodSheet extends BottomSheetDialogFragment {
    private Activity activity;
    private LoginPrefManager loginPrefManager;
    private DDProgressBarDialog ddProgressBarDialog;
    private View view;
    private ImageView closePopUp;
    private RecyclerView paymentList;
    private Button buttonPayNow;
    private RelativeLayout relativeCreditCard;
    private ConstraintLayout llPayment;
    private EditText editTextCardNumber, editTextExpireDay, editTextCVV;
    private SwitchCompat switchSaveMyCard;
    private Button buttonCancel, buttonPayNowCreditCard, buttonMonth;
    /**
     * removeSavedCard removes from this list by the adapter position it was given and then
     * notifies the adapter, so list indices and adapter positions are expected to line up.
     */
    private ArrayList<Card> cardArrayList = new ArrayList<>();
    /**
     * -1 means nothing is chosen yet. Pay Now refuses while the value is negative, and it returns
     * to -1 when the selected saved card is deleted.
     */
    private int paymentMethod = -1; //0 saved card   1 credit card   2 debit card   3 benefit pay
    /**
     * The entry tapped last. Its token is sent for method 0, and for the other methods its
     * card-number field, which names the method, is sent as the payment type.
     */
    private Card cardSelected;
    private DatePickerDialog datePickerDialog;
    private PaymentMethodTrackingAdapter paymentMethodTrackingAdapter;
    /**
     * Set only in the date picker callback, as two-digit strings, and sent with the new-card
     * request. For example, month index 2 becomes "03", and a four-digit year keeps its last two
     * digits.
     */
    private String selectedMonth, selectedYear;
    private String orderId;
    private float amount;// in bd
    private String couponText = "";

    /**
     * Used when the system recreates the sheet; onCreate then fills every field from the
     * arguments.
     */
    public PaymentMethodSheet() {
    }

    /**
     * The amount, order id and card list are also kept in the arguments, so a sheet that the
     * system recreates (after a rotation) still has them. The activity is the host's.
     */
    public PaymentMethodSheet(Activity activity, float amount, String orderId, ArrayList<Card> cardArrayList) {
        this.activity = activity;
        this.amount = amount;
        this.orderId = orderId;
        this.cardArrayList = cardArrayList;
        Bundle args = new Bundle();
        args.putFloat("amount", amount);
        args.putString("orderId", orderId);
        args.putSerializable("cardArrayList", cardArrayList);
        setArguments(args);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every value is read back from the arguments instead of relying on the fields, so a sheet
        // built through the no-argument constructor gets the same data. requireArguments throws if
        // no arguments were set.
        activity = requireActivity();
        amount = requireArguments().getFloat("amount");
        orderId = requireArguments().getString("orderId");
        cardArrayList = (ArrayList<Card>) requireArguments().getSerializable("cardArrayList");
        loginPrefManager = new LoginPrefManager(activity.getApplicationContext());
        // The progress dialog is built on the application context, not on the activity.
        ddProgressBarDialog = new DDProgressBarDialog(activity.getApplicationContext());
        this.setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The view is kept in a field because init looks up every child
        // through it.
        view = View.inflate(getContext(), R.layout.bottomsheet_payment_method, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((View) getView().getParent()).setBackgroundColor(Color.TRANSPARENT);
        // Must run before the adapter and listeners below, because it assigns the view fields they
        // use.
        init();

        paymentMethodTrackingAdapter = new PaymentMethodTrackingAdapter(activity);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        paymentList.setLayoutManager(layoutManager);
        paymentList.setAdapter(paymentMethodTrackingAdapter);
        paymentMethodTrackingAdapter.setData(cardArrayList);

        paymentMethodTrackingAdapter.setOnPaymentSelect(new PaymentMethodTrackingAdapter.OnItemClickListener() {
            @Override
            public void onPaymentSelect(Card card) {
                Log.v("card.getCardNumber()", ": " + card.getCardNumber());
                cardSelected = card;

                // A non-empty token marks a saved card whatever its card-number says. Otherwise
                // the card-number names the method. An entry without a token whose name matches
                // none of the three leaves paymentMethod at its previous value.
                if (card.getToken() != null && !card.getToken().equals("")) {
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
            public void onDelete(Card item, int position) {
                // Deletion goes to the server first. The row is removed only when the response
                // confirms it.
                removeSavedCard(position, item.getToken());
            }
        });

        closePopUp.setOnClickListener(v -> dismiss());

        buttonPayNow.setOnClickListener(v -> {
            if (cardSelected == null || paymentMethod < 0) {
                Utils.showToast("Select Payment Method", activity.getApplicationContext(), activity);
            } else {
                // For a new credit card, no request is sent yet: the list panel is hidden and the
                // card form is shown.
                if (paymentMethod == 1) {//credit card
                    relativeCreditCard.setVisibility(View.VISIBLE);
                    llPayment.setVisibility(View.GONE);
                } else {
                    callPaymentMethod();
                }
            }
        });

        buttonPayNowCreditCard.setOnClickListener(v -> {
            // Checks run in order, and only the first failing field gets an error. The length test
            // counts characters, so 13 are rejected and 14 pass. The expiry field is only checked
            // for being non-empty.
            if (Objects.requireNonNull(editTextCardNumber.getText()).toString().isEmpty()) {
                editTextCardNumber.setError(getString(R.string.err_msg_card_num));
            } else if (editTextCardNumber.getText().toString().length() < 14) {
                editTextCardNumber.setError(getString(R.string.err_msg_card_num_should_be_digit));
            } else if (Objects.requireNonNull(editTextExpireDay.getText()).toString().isEmpty()) {
                editTextExpireDay.setError(getString(R.string.enter_expiry_date));
            } else if (Objects.requireNonNull(editTextCVV.getText()).toString().isEmpty()) {
                editTextCVV.setError(getString(R.string.err_msg_card_cvv_num));
            } else {
                callPaymentMethod();
            }
        });

        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();

        // The picker opens at today's date.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create the expiry date picker dialog
        datePickerDialog = new DatePickerDialog(activity, AlertDialog.THEME_HOLO_DARK, (view1, year1, monthOfYear, dayOfMonth) -> {
            // Display Selected date in EditText
            int monthh = monthOfYear + 1;
            // monthOfYear is zero-based, so 0 gives "01" and 9 gives "10".
            if (monthh < 10) {
                selectedMonth = "0" + monthh;
            } else {
                selectedMonth = "" + monthh;
            }
            selectedYear = year1 + "";
            // Math.max keeps substring in range for years shorter than two digits.
            selectedYear = selectedYear.substring(Math.max(selectedYear.length() - 2, 0));

            editTextExpireDay.setText(selectedMonth + "/" + selectedYear);
        }, year, month, day);

        // Hide the day column so only month and year can be picked
        if (datePickerDialog.getDatePicker() != null) {
            // The platform's day column is looked up by its resource name. The null check below
            // covers a picker that has no such view.
            View dayView = datePickerDialog.getDatePicker().findViewById(android.content.res.Resources.getSystem().getIdentifier("day", "id", "android"));
            if (dayView != null) {
                dayView.setVisibility(View.GONE);
            }
        }
        // Earlier dates cannot be picked, while the current month stays selectable.
        Objects.requireNonNull(datePickerDialog.getDatePicker()).setMinDate(System.currentTimeMillis() - 1000);
        buttonMonth.setOnClickListener(v -> datePickerDialog.show());

        // Returns to the method list. The typed fields and paymentMethod 1 are kept, so Pay Now
        // reopens the form.
        buttonCancel.setOnClickListener(v -> {
            relativeCreditCard.setVisibility(View.GONE);
            llPayment.setVisibility(View.VISIBLE);
        });
    }

    private void callPaymentMethod() {
        // "token" for a saved card; otherwise the entry's card-number field, for example
        // "debit_card".
        String payment_type = paymentMethod == 0 ? "token" : cardSelected.getCardNumber();
        Call<TrackingPaymentResponse> call;
        if (paymentMethod == 0) {//token
            // A saved card sends its token as the last argument.
            call = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getContext()).create(APIService.class).orderTrackingPayment(
                    payment_type,
                    orderId,
                    String.valueOf(amount),
                    loginPrefManager.getStringValue("Lang_code"),
                    cardSelected.getToken()
            );
        } else if (paymentMethod == 1) {//new card
            // A new card sends the typed number, the picked month and year, and the CVV. The
            // amount goes as String.valueOf of the float, so 12.5f is sent as "12.5".
            call = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getContext()).create(APIService.class).orderTrackingPaymentCreditCard(
                    payment_type,
                    orderId,
                    editTextCardNumber.getText().toString(),
                    selectedMonth,
                    selectedYear,
                    editTextCVV.getText().toString(),
                    String.valueOf(amount),
                    loginPrefManager.getStringValue("Lang_code"),
                    ""
            );
        } else {//2-debit card and 3-benefit pay
            // Debit card and benefit pay use the same call as a saved card, with an empty token.
            call = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getContext()).create(APIService.class).orderTrackingPayment(
                    payment_type,
                    orderId,
                    String.valueOf(amount),
                    loginPrefManager.getStringValue("Lang_code"),
                    ""
            );
        }
        // The call runs asynchronously, and the sheet stays open until a callback dismisses it. An
        // unsuccessful HTTP response does nothing.
        call.enqueue(new Callback<TrackingPaymentResponse>() {
            @Override
            public void onResponse(Call<TrackingPaymentResponse> call, Response<TrackingPaymentResponse> response) {
                if (response.isSuccessful()) {
                    TrackingPaymentResponse trackingPaymentResponse = response.body();
                    // Nothing happens unless a non-empty payment URL comes back. Otherwise the
                    // sheet stays open with no message.
                    if (trackingPaymentResponse != null && trackingPaymentResponse.getPaymentUrl() != null && !trackingPaymentResponse.getPaymentUrl().equals("")) {
                        // A debit card opens its URL in the web view in a new task. Benefit pay
                        // opens its activity without that flag.
                        if (paymentMethod == 2) {//debit card
                            Intent intent = new Intent(getContext(), WebViewActivity.class);
                            intent.putExtra("url", trackingPaymentResponse.getPaymentUrl());
                            intent.putExtra("orderId", orderId);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            dismiss();
                        } else if (paymentMethod == 3) {//benefit pay: its page, then its status check
                            Intent intent = new Intent(getContext(), BenefitPaymentActivity.class);
                            intent.putExtra("url", trackingPaymentResponse.getPaymentUrl());
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                            dismiss();
                        } else {
                            // For a saved or new card, the result screen is shown. It reports
                            // success only when the status is exactly "success"; a null or any
                            // other status opens it with isSuccess false. The clear-task flags
                            // make the result screen replace the existing back stack.
                            if (trackingPaymentResponse.getPaymentStatus() != null && trackingPaymentResponse.getPaymentStatus().equals("success")) {
                                Intent intent = new Intent(getContext(), SubscriptionSuccessActivity.class);
                                intent.putExtra("isSuccess", true);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                dismiss();
                            } else {
                                Intent intent = new Intent(getContext(), SubscriptionSuccessActivity.class);
                                intent.putExtra("isSuccess", false);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                dismiss();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TrackingPaymentResponse> call, Throwable t) {
                // Only a network or conversion failure reaches this toast.
                Utils.showToast("Could not confirm the payment. Please check your connection", activity.getApplicationContext(), activity);
            }
        });
    }

    /**
     * Binds every view field from the inflated layout. The button label is built as "<amount> <bd
     * string> - <pay now string>", so 12.5 starts with "12.5".
     */
    private void init() {
        closePopUp = view.findViewById(R.id.closePopUp);
        paymentList = view.findViewById(R.id.paymentList);
        buttonPayNow = view.findViewById(R.id.buttonPayNow);
        llPayment = view.findViewById(R.id.llPayment);
        relativeCreditCard = view.findViewById(R.id.relativeCreditCard);
        editTextCardNumber = view.findViewById(R.id.editTextCardNumber);
        editTextExpireDay = view.findViewById(R.id.editTextExpireDay);
        editTextCVV = view.findViewById(R.id.editTextCVV);
        switchSaveMyCard = view.findViewById(R.id.switchSaveMyCard);
        buttonCancel = view.findViewById(R.id.buttonCancel);
        buttonPayNowCreditCard = view.findViewById(R.id.buttonPayNowCreditCard);
        buttonMonth = view.findViewById(R.id.buttonMonth);
        buttonPayNow.setText(String.format("%s %s - %s", amount, getString(R.string.bd), getString(R.string.payNow)));

    }

    /**
     * Shows the progress dialog, which also blocks touches, and asks the server to remove the card
     * with this token. The server's message is shown whenever a body arrives, but the row is
     * removed only when the body's HTTP code is 200. Failures and thrown exceptions only end the
     * wait.
     */
    public void removeSavedCard(int itemPosition, String crediCardToken) {
        try {
            showProgressBarDialog();
            Call<SavedCardResponse> call = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), activity.getApplicationContext()).create(APIService.class).removeCreditCard(crediCardToken);
            call.enqueue(new Callback<SavedCardResponse>() {
                @Override
                public void onResponse(Call<SavedCardResponse> call, Response<SavedCardResponse> response) {
                    try {
                        hideProgressBarDialog();
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Log.e("onResponse", "" + response.raw());
                        if (response.body() != null) {
                            Toast.makeText(activity, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            if (response.body().getResponse().getHttpCode() == 200) {
                                // Uses the position captured when delete was tapped.
                                cardArrayList.remove(itemPosition);
                                paymentMethodTrackingAdapter.notifyItemRemoved(itemPosition);
                                // Tokens are compared so that deleting a different card keeps the
                                // current selection.
                                if (cardSelected != null && crediCardToken.equals(cardSelected.getToken())) {
                                    cardSelected = null;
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
                    // Only the progress dialog is closed, and touches are unblocked; the list is
                    // unchanged.
                    hideProgressBarDialog();
                }
            });
        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
        }
    }

    private void showProgressBarDialog() {
        if (ddProgressBarDialog != null) {
            try {
                ddProgressBarDialog.show();
                // Makes the host window ignore touches while the request runs.
                // hideProgressBarDialog clears the flag.
                activity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                );
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
    }

    private void hideProgressBarDialog() {
        // Dismisses only a showing dialog while the activity is not finishing. The touch block is
        // cleared in every case.
        if (ddProgressBarDialog.isShowing() && !activity.isFinishing()) {
            ddProgressBarDialog.dismiss();
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

}
