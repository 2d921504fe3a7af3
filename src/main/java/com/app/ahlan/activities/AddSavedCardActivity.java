/*
 * Collects a payment card's number, expiry and CVV, and saves it to the server for the logged-in
 * user. Expiry comes only from a date picker whose day column is hidden and whose minimum date is
 * the present, which stores the two-digit month and year in fields. The save button runs valid(),
 * which stops at the first failed check with a toast. Only after it passes does submit() post the
 * card with user_id. The screen closes when the server replies with HTTP code 200.
 */
package com.app.ahlan.activities;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.SavedCardResponse;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.customControls.UIButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AddSavedCardActivity extends LocalizationActivity {


    UIButton buttonMonth;
    TextInputLayout cardNumberTIL, cardCvvTIL, cardExpireTIL;
    private DatePickerDialog datePickerDialog;
    TextView editTextExpireDay;
    EditText cardNumberEditText, editTextCVV;
    /**
     * Filled only by the date picker callback, as two-digit strings, and sent as they are by
     * submit().
     */
    private String selectedMonth = "", selectedYear = "";
    DDProgressBarDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_saved_card);
        cardExpireTIL = findViewById(R.id.cardExpireTIL);
        buttonMonth = findViewById(R.id.buttonMonth);
        cardCvvTIL = findViewById(R.id.cardCvvTIL);
        cardNumberTIL = findViewById(R.id.cardNumberTIL);

        progressDialog = new DDProgressBarDialog(AddSavedCardActivity.this);

        findViewById(R.id.imageViewMenu).setOnClickListener(view -> {
            onBackPressed();
        });

        editTextCVV = findViewById(R.id.editTextCVV);
        editTextExpireDay = findViewById(R.id.editTextExpireDay);
        cardNumberEditText = findViewById(R.id.cardNumberEditText);

        findViewById(R.id.buttonSave).setOnClickListener(view -> {
            if (valid()) {
                submit();
            }
        });

        initDateDialog();
    }

    /**
     * Prepares the picker to open on today's date and attaches it to buttonMonth; it is shown only
     * when that button is tapped.
     */
    private void initDateDialog() {
        final Calendar now = Calendar.getInstance();
        final int year = now.get(Calendar.YEAR);
        final int month = now.get(Calendar.MONTH);
        final int day = now.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_DARK, (view, year0, month0, day0) -> {
            // DatePicker months start at zero, so month0 2 becomes m 3 and is padded to "03".
            int m = month0 + 1;
            if (m < 10) {
                selectedMonth = "0" + m;
            } else {
                selectedMonth = "" + m;
            }
            selectedYear = year0 + "";
            // Keeps the last two characters of the year; Math.max stops the start index going
            // negative for a year shorter than two digits.
            selectedYear = selectedYear.substring(Math.max(selectedYear.length() - 2, 0));

            editTextExpireDay.setText(selectedMonth + "/" + selectedYear);
        }, year, month, day);

        // Hide the day column so only month and year can be picked
        if (datePickerDialog.getDatePicker() != null) {
            // Looks up the platform's own id for the day spinner. If the picker has no view with
            // that id, dayView is null and the day column stays.
            int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
            View dayView = datePickerDialog.getDatePicker().findViewById(dayId);
            if (dayView != null) {
                dayView.setVisibility(View.GONE);
            }
        }
        if (datePickerDialog.getDatePicker() != null) {
            // Sets the minimum one second before now, so months before the current one cannot be
            // picked.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
        buttonMonth.setOnClickListener(view -> datePickerDialog.show());
    }

    /**
     * Checks in a fixed order (number present, number length, expiry, CVV) and stops at the first
     * failure. setErrorEnabled(false) clears any error shown on a field that has passed.
     */
    private boolean valid() {
        if (TextUtils.isEmpty(cardNumberEditText.getText().toString())) {
            Toast.makeText(this, getString(R.string.err_msg_card_num), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            cardNumberTIL.setErrorEnabled(false);
        }
        // Counts characters, not digits, so a 13-character entry fails and a 14-character one
        // passes.
        if (cardNumberEditText.getText().toString().length() < 14) {
            Toast.makeText(this, getString(R.string.err_msg_card_num_should_be_digit), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            cardNumberTIL.setErrorEnabled(false);
        }

        // The expiry text is written only by the picker callback here, so passing this check means
        // selectedMonth and selectedYear are set.
        if (TextUtils.isEmpty(editTextExpireDay.getText().toString())) {
            Toast.makeText(this, getString(R.string.enter_expiry_date), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            cardExpireTIL.setErrorEnabled(false);
        }
        if (TextUtils.isEmpty(editTextCVV.getText())) {
            Toast.makeText(this, getString(R.string.err_msg_card_cvv_num), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            cardCvvTIL.setErrorEnabled(false);
        }
        return true;
    }

    private void submit() {
        try {

            // A failure to show the dialog is caught by itself, so the request is still sent.
            if (progressDialog != null) {
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
            LoginPrefManager loginPrefManager = new LoginPrefManager(AddSavedCardActivity.this);

            String userToken = loginPrefManager.getStringValue("user_token");
            Retrofit retrofit = Webdata.getRetrofit(userToken, getApplicationContext());

            APIService api = retrofit.create(APIService.class);
            api.saveCreditCard(loginPrefManager.getStringValue("user_id"),
                    cardNumberEditText.getText().toString(), selectedMonth, selectedYear, editTextCVV.getText().toString()).enqueue(new Callback<SavedCardResponse>() {
                @Override
                public void onResponse(Call<SavedCardResponse> call, Response<SavedCardResponse> response) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                            progressDialog.dismiss();

                        // The server message is shown for any reply body; the activity finishes
                        // only when the body's HTTP code is 200, so the user can correct the entry
                        // and retry.
                        if (response.body() != null) {
                            Toast.makeText(AddSavedCardActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            if (response.body().getResponse().getHttpCode() == 200) {
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                        Toast.makeText(AddSavedCardActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SavedCardResponse> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                        progressDialog.dismiss();
                    Toast.makeText(AddSavedCardActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
        }
    }


}
