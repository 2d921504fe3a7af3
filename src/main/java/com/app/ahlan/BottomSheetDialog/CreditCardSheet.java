/*
 * Collects a card number, expiry month and year, and CVV in a bottom sheet and sends them to the
 * server. In checkout mode it pays for a new subscription, and in change/renew mode it switches an
 * existing subscription to card payment. onCreate restores the mode and its data from the
 * arguments. The Pay now handler validates the fields and calls creditCardPayment or
 * changePaymentMethod. Both methods show the progress dialog and enqueue a Retrofit call. On
 * response or failure they hide the dialog, then either toast the server's message or open
 * SubscriptionSuccessActivity with a success flag. The expiry sent is the month and year last
 * chosen in the date picker, kept in selectedMonth and selectedYear, not the text in the expiry
 * field.
 */
package com.app.ahlan.BottomSheetDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.Models.subsription.list.SubscriptionTypesItem;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.OfflinePayment;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.activities.SubscriptionSuccessActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Calendar;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreditCardSheet extends BottomSheetDialogFragment {

    private Activity activity;
    private LoginPrefManager loginPrefManager;
    private View view;
    EditText editTextCardNumber;
    EditText editTextExpireDay;
    EditText editTextCVV;
    private SwitchCompat switchSaveMyCard;
    Button buttonCancel;
    Button buttonPayNow;
    ImageView closePopUp;
    private Button buttonMonth;
    /**
     * Created in onViewCreated from the activity; both request methods check it for null before
     * showing or dismissing it.
     */
    private DDProgressBarDialog progressDialog;

    /**
     * Sent unchanged with the checkout payment; empty when the arguments carry no coupon text.
     */
    private String couponText = "";
    /**
     * Meaningful only in change/renew mode; in checkout mode the arguments hold no such key, so
     * onCreate reads 0.
     */
    private int subscriptionId;
    private boolean isCheckout;
    /**
     * Set only in checkout mode; creditCardPayment reads its id.
     */
    private SubscriptionTypesItem subscriptionTypesItem;
    DDProgressBarDialog ddProgressBarDialog;
    private DatePickerDialog datePickerDialog;
    /**
     * Two-digit month from "01" to "12", set only by the date picker callback.
     */
    private String selectedMonth;
    /**
     * Last two digits of the picked year, for example "31" for 2031, also set only by the picker
     * callback.
     */
    private String selectedYear;

    /**
     * Used when the framework recreates the fragment; mode and data then come only from the
     * arguments read in onCreate.
     */
    public CreditCardSheet() {
    }

    /**
     * Change/renew mode. subscriptionTypesItem stays null, so only changePaymentMethod may run
     * here. The mode and data of both constructors are also kept in the arguments, so a sheet that
     * the system recreates (after a rotation) still has them. The activity is the host's.
     */
    public CreditCardSheet(Activity activity, int subscriptionId) {
        isCheckout = false;
        this.activity = activity;
        this.subscriptionId = subscriptionId;
        Bundle args = new Bundle();
        args.putBoolean("isCheckout", false);
        args.putInt("subscriptionId", subscriptionId);
        setArguments(args);

    }

    /**
     * Checkout mode: pays for the given subscription type, with the coupon text sent as-is.
     */
    public CreditCardSheet(Activity activity, SubscriptionTypesItem subscriptionTypesItem, String couponText) {
        isCheckout = true;
        this.activity = activity;
        this.subscriptionTypesItem = subscriptionTypesItem;
        this.couponText = couponText;
        Bundle args = new Bundle();
        args.putBoolean("isCheckout", true);
        args.putSerializable("subscriptionTypesItem", subscriptionTypesItem);
        args.putString("couponText", couponText);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the constructor's activity with the current host, so a recreated sheet has a
        // valid activity too.
        activity = requireActivity();
        isCheckout = requireArguments().getBoolean("isCheckout");
        subscriptionId = requireArguments().getInt("subscriptionId");
        subscriptionTypesItem = (SubscriptionTypesItem) requireArguments().getSerializable("subscriptionTypesItem");
        // Falls back to an empty string when the key is absent, as in change/renew mode.
        couponText = requireArguments().getString("couponText", "");
        loginPrefManager = new LoginPrefManager(activity.getApplicationContext());
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = View.inflate(getContext(), R.layout.layout_credit_card, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent of the fragment's root is the sheet's container; clearing its colour leaves
        // only the layout's own background visible.
        View parentView = (View) getView().getParent();
        parentView.setBackgroundColor(Color.TRANSPARENT);
        init();
        progressDialog = Webdata.getProgressBarDialog(activity);
    }

    private void init() {
        editTextCardNumber = (EditText) view.findViewById(R.id.editTextCardNumber);
        editTextExpireDay = (EditText) view.findViewById(R.id.editTextExpireDay);
        editTextCVV = (EditText) view.findViewById(R.id.editTextCVV);
        switchSaveMyCard = (SwitchCompat) view.findViewById(R.id.switchSaveMyCard);
        buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        buttonPayNow = (Button) view.findViewById(R.id.buttonPayNow);
        buttonMonth = (Button) view.findViewById(R.id.buttonMonth);
        closePopUp = (ImageView) view.findViewById(R.id.closePopUp);

        closePopUp.setOnClickListener(v -> {
            if (isAdded()) {
                dismiss();
            }
        });

        buttonCancel.setOnClickListener(v -> {
            if (isAdded()) {
                dismiss();
            }
        });

        buttonPayNow.setOnClickListener(v -> {

            // The checks run in order (number empty, number shorter than 14 characters, expiry
            // empty, CVV empty), and only the first failing field gets an error. A 12-character
            // number with an empty CVV reports only the length error.
            if (Objects.requireNonNull(editTextCardNumber.getText()).toString().isEmpty()) {
                editTextCardNumber.setError(getString(R.string.err_msg_card_num));
            } else if (editTextCardNumber.getText().toString().length() < 14) {
                editTextCardNumber.setError(getString(R.string.err_msg_card_num_should_be_digit));
            } else if (Objects.requireNonNull(editTextExpireDay.getText()).toString().isEmpty()) {
                editTextExpireDay.setError(getString(R.string.enter_expiry_date));
            } else if (Objects.requireNonNull(editTextCVV.getText()).toString().isEmpty()) {
                editTextCVV.setError(getString(R.string.err_msg_card_cvv_num));
            } else {
                // The mode set at construction picks the request: a new subscription payment or a
                // change/renew of subscriptionId.
                if (isCheckout) {
                    creditCardPayment();
                } else {
                    changePaymentMethod();
                }
            }
        });

        Calendar newCalendar = Calendar.getInstance();
        int year    = newCalendar.get(Calendar.YEAR);
        int month   = newCalendar.get(Calendar.MONTH);
        int day     = newCalendar.get(Calendar.DAY_OF_MONTH);

        // The picker opens on today's date. The callback's month is zero-based, so picking March
        // 2031 gives pickedMonth 2, which becomes "03" and "31", and the field shows "03/31".
        datePickerDialog = new DatePickerDialog(getContext(), AlertDialog.THEME_HOLO_DARK, (datePicker, pickedYear, pickedMonth, pickedDay) -> {
                    int pickedMonthVal = pickedMonth + 1;
                    if (pickedMonthVal < 10) {
                        selectedMonth = "0" + pickedMonthVal;
                    } else {
                        selectedMonth = pickedMonthVal + "";
                    }
                    selectedYear = "" + pickedYear;
                    // Math.max keeps the whole string when the year has fewer than two digits
                    // instead of passing a negative index.
                    selectedYear = selectedYear.substring(Math.max(selectedYear.length() - 2, 0));

                    String pickedDate = selectedMonth + "/" + selectedYear;
                    editTextExpireDay.setText(pickedDate);
                },
                year, month, day);

        // Hide the day spinner so only month and year can be picked
        if (datePickerDialog.getDatePicker() != null) {
            // Looks up the platform's own id for the day spinner. When the lookup or the view
            // search finds nothing, the null check leaves the picker showing all its spinners.
            int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
            View daySpinner = datePickerDialog.getDatePicker().findViewById(daySpinnerId);
            if(daySpinner != null)
                daySpinner.setVisibility(View.GONE);
        }

        DatePicker pickerSpin = (DatePicker) Objects.requireNonNull(datePickerDialog.getDatePicker());
        // One second before now as the minimum keeps today selectable while blocking earlier
        // dates.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        buttonMonth.setOnClickListener( view -> {
            datePickerDialog.show();
        });
    }

    private void creditCardPayment() {
        // Showing the dialog is wrapped so that a failure to show only gets printed and the
        // request below is still sent.
        if (progressDialog != null && !activity.isFinishing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        // Authenticates with the stored user token. The save-card switch is sent as 1 or 0, and
        // the card number is trimmed while the CVV is sent as typed.
        Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), activity.getApplicationContext()).create(APIService.class)
                .getSubscriptionPaymentCreditCard(
                        couponText,
                        subscriptionTypesItem.getId(),
                        "creditcard",
                        switchSaveMyCard.isChecked() ? 1 : 0,
                        editTextCardNumber.getText().toString().trim(),
                        selectedMonth,
                        selectedYear,
                        editTextCVV.getText().toString()

                ).enqueue(new Callback<OfflinePayment>() {
            @Override
            public void onResponse(Call<OfflinePayment> call, Response<OfflinePayment> response) {
                if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }

                // Success needs both a body and an inner HTTP code of 200. A body carrying a
                // message shows it as a toast and keeps the sheet open. No body, or a body without
                // a message, opens the result screen as a failure.
                if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                    moveToSuccess(true);
                } else if (response.body() != null && response.body().getResponse().getMessage() != null) {
                    Toast.makeText(activity.getApplicationContext(), response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    moveToSuccess(false);
                }
            }


            @Override
            public void onFailure(Call<OfflinePayment> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
                // A network or conversion failure opens the result screen with isSuccess false.
                moveToSuccess(false);
            }
        });
    }

    /**
     * Follows the same flow as creditCardPayment, but sends subscriptionId and no coupon text to
     * the change/renew endpoint.
     */
    private void changePaymentMethod() {
        if (progressDialog != null && !activity.isFinishing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), activity.getApplicationContext()).create(APIService.class)
                .changeOrRenewSubscription(
                        subscriptionId,
                        "creditcard",
                        switchSaveMyCard.isChecked() ? 1 : 0,
                        editTextCardNumber.getText().toString().trim(),
                        selectedMonth,
                        selectedYear,
                        editTextCVV.getText().toString()
                ).enqueue(new Callback<OfflinePayment>() {
            @Override
            public void onResponse(Call<OfflinePayment> call, Response<OfflinePayment> response) {
                if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }

                // Gives the same outcomes as the checkout callback: 200 means success, a server
                // message is toasted, and otherwise the failure screen opens.
                if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                    moveToSuccess(true);
                } else if (response.body() != null && response.body().getResponse().getMessage() != null) {
                    Toast.makeText(activity.getApplicationContext(), response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    moveToSuccess(false);
                }
            }


            @Override
            public void onFailure(Call<OfflinePayment> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
                moveToSuccess(false);
            }
        });
    }

    /**
     * Opens the subscription result screen with the outcome in the isSuccess extra.
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of that screen in
     * its task.
     */
    private void moveToSuccess(boolean isSuccess) {
        Intent intent = new Intent(activity.getApplicationContext(), SubscriptionSuccessActivity.class);
        intent.putExtra("isSuccess", isSuccess);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
