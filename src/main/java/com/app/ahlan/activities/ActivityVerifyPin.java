/*
 * Runs the second step of a password reset by phone. The user enters a five-digit code that the
 * server sent by SMS for the number passed in the "mobile" extra, and then sets a new password.
 * The code can be typed, or filled in from an SMS that the user approves through the SMS User
 * Consent API. The receiver lives from onStart to onStop and hands the consent intent to
 * smsActivityLauncher, whose result writes the code into editTextCode. Once the field holds five
 * characters, its TextWatcher calls validate(). A success there reveals the password section,
 * where buttonOk calls updatePassword() with the otp captured before.
 */
package com.app.ahlan.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.ForgotPassword;
import com.app.ahlan.Utils.SmsBroadcastReceiver;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ActivityVerifyPin extends LocalizationActivity {

    /**
     * editTextCode holds the digits the user types; the five fill dots only mirror how many
     * characters it has.
     */
    EditText editTextCode, editTextPassword;
    ImageView imageView1Fill, imageView2Fill, imageView3Fill, imageView4Fill, imageView5Fill;
    TextView textViewTitleEnterFiveDigit, textViewResendCode, counterDown, textViewTitle;
    LinearLayout linearLayoutPin;
    LinearLayout relativeLayout;
    Button buttonOk;

    /**
     * The five fill dots in on-screen order, so that index i stands for the (i+1)th character of
     * editTextCode.
     */
    ArrayList<ImageView> arrayListFillViews;
    Context context;
    /**
     * Only one timer runs at a time: disableResend() cancels the old one before it creates a new
     * one.
     */
    CountDownTimer countDownTimer;

    /**
     * Read from the "mobile" extra in onCreate, shown in the title, and sent with every request to
     * identify the account.
     */
    String mobileNumber = "";
    SmsBroadcastReceiver smsBroadcastReceiver;
    /**
     * registerForActivityResult is called in a field initializer because it must be registered
     * before the activity reaches STARTED. The result comes back when the user answers the consent
     * screen that the SMS receiver launched.
     */
    ActivityResultLauncher<Intent> smsActivityLauncher = registerForActivityResult(

            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // If user accepts the consent, handle the message
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                        // Filling editTextCode from the message fires its TextWatcher, so a
                        // five-digit match goes straight on to validate().
                        getOtpFromMessage(message);
                        // An SMS that has arrived starts the resend cooldown again, so the resend
                        // link stays hidden.
                        disableResend();
                    }
                }
            }
    );

    /**
     * Shared between the code step and the password step: set by getOtpFromMessage and by
     * validate(), then read by updatePassword().
     */
    private String otp = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_pin);
        context = this;
        mobileNumber = getIntent().getStringExtra("mobile");
        // init() must run before clear() and disableResend(), because both of them use views that
        // init() looks up.
        setMenu();
        init();
        clear();
        startSmsUserConsent();
        disableResend();

    }

    /**
     * Hides the resend link for two minutes and shows a mm:ss countdown in its place; the link
     * comes back when the countdown finishes.
     */
    private void disableResend() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {
                // For example, millisUntilFinished 119000 gives 119 seconds, which
                // formatElapsedTime shows as "01:59".
                final long seconds = millisUntilFinished / 1000;
                counterDown.setText(DateUtils.formatElapsedTime(seconds));
            }

            public void onFinish() {
                textViewResendCode.setVisibility(View.VISIBLE);
                counterDown.setVisibility(View.GONE);
            }

        }.start();
        textViewResendCode.setVisibility(View.GONE);
        counterDown.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        editTextCode.requestFocus();
        // Runs on every resume, so the keyboard comes back after the user returns from the consent
        // screen or another app.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void init() {

        linearLayoutPin = (LinearLayout) findViewById(R.id.linearLayoutPin);
        relativeLayout = (LinearLayout) findViewById(R.id.relativeLayoutSuccess);
        counterDown = findViewById(R.id.counterDown);

        imageView1Fill = (ImageView) findViewById(R.id.imageView1Fill);
        imageView2Fill = (ImageView) findViewById(R.id.imageView2Fill);
        imageView3Fill = (ImageView) findViewById(R.id.imageView3Fill);
        imageView4Fill = (ImageView) findViewById(R.id.imageView4Fill);
        imageView5Fill = (ImageView) findViewById(R.id.imageView5Fill);

        textViewTitleEnterFiveDigit = (TextView) findViewById(R.id.textViewTitleEnterFiveDigit);
        textViewResendCode = (TextView) findViewById(R.id.textViewResendCode);

        // The list order sets which dot lights for which character position in the TextWatcher
        // below.
        arrayListFillViews = new ArrayList<>(Arrays.asList(imageView1Fill, imageView2Fill, imageView3Fill, imageView4Fill, imageView5Fill));

        editTextCode = (EditText) findViewById(R.id.editTextCode);
        editTextPassword = (EditText) findViewById(R.id.editTextPassword);
        buttonOk = (Button) findViewById(R.id.buttonOk);

        textViewTitleEnterFiveDigit.setText(getString(R.string.enterFiveDigitTo_title) + "\n" + mobileNumber);

        // Tapping the dot row gives editTextCode focus and asks for the soft keyboard, because the
        // code is typed into that field.
        linearLayoutPin.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            editTextCode.requestFocus();
            inputMethodManager.showSoftInput(editTextCode, InputMethodManager.SHOW_IMPLICIT);
        });

        editTextCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each dot is hidden first and shown only if its position is within the text
                // length. With 3 characters, dots 0 to 2 show and dots 3 and 4 stay hidden.
                for (int i = 0; i < arrayListFillViews.size(); i++) {
                    arrayListFillViews.get(i).setVisibility(View.INVISIBLE);
                    if (i + 1 <= s.length()) {
                        arrayListFillViews.get(i).setVisibility(View.VISIBLE);
                    }
                }
                // Only an exact length of 5 sends the code; clear() empties the field on failure,
                // so the next complete entry triggers validation again.
                if (s.length() == 5) {
                    View view = editTextCode;
                    if (view != null) {

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    validate();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editTextCode.requestFocus();

        buttonOk.setOnClickListener(view -> updatePassword());

        textViewResendCode.setOnClickListener(view -> {
            sendSMS();
        });

    }

    /**
     * Hides every dot and empties the code field. The empty text also passes through the
     * TextWatcher with length 0, so it does not call validate().
     */
    public void clear() {

        for (int i = 0; i < arrayListFillViews.size(); i++) {
            arrayListFillViews.get(i).setVisibility(View.INVISIBLE);
        }
        editTextCode.setText("");
        editTextCode.requestFocus();
    }

    void setMenu() {

        findViewById(R.id.imageViewMenu).setVisibility(View.GONE);
        findViewById(R.id.imageViewClose).setVisibility(View.VISIBLE);
        findViewById(R.id.imageViewClose).setOnClickListener(v -> finish());
        textViewTitle = ((TextView) findViewById(R.id.menu_rest_title_txt));
        textViewTitle.setText(getString(R.string.verification));
    }


    /**
     * Asks the server again for a code for mobileNumber. Only a body whose HTTP code is 200 shows
     * the server message and restarts the cooldown; other replies just dismiss the progress
     * dialog.
     */
    private void sendSMS() {
        try {

            if (progressDialog != null && !isFinishing()) progressDialog.show();
            String language = "" + loginPrefManager.getStringValue("Lang_code");

            String userToken = loginPrefManager.getStringValue("user_token");
            Retrofit retrofit = Webdata.getRetrofit(userToken, getApplicationContext());

            APIService api = retrofit.create(APIService.class);
            api.forgot_password_mobile(language, mobileNumber).enqueue(new Callback<ForgotPassword>() {
                @Override
                public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {
                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                        progressDialog.dismiss();
                    try {

                        if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                            Toast.makeText(ActivityVerifyPin.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            disableResend();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ForgotPassword> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                        progressDialog.dismiss();
                    Log.e("mobile_check_failure", "" + t.getMessage());
                }
            });
        } catch (Exception e) {
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                progressDialog.dismiss();
            Log.e("mobile_check_Exception", "" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Tells Play services to watch for one incoming SMS; the match arrives as an
     * SMS_RETRIEVED_ACTION broadcast to the receiver registered in onStart.
     */
    private void startSmsUserConsent() {
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        // No sender phone number given, so messages from any sender are accepted
        client.startSmsUserConsent(null).addOnSuccessListener(unused -> {

        }).addOnFailureListener(e -> {

        });
    }

    private void getOtpFromMessage(String message) {
        // This will match any 5 digit number in the message
        Pattern pattern = Pattern.compile("(|^)\\d{5}");
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            otp = String.valueOf(matcher.group(0));
            Log.v("otPIS", ": " + otp);
            editTextCode.setText(otp);
        }
    }

    /**
     * Builds a new receiver each time; when it reports success, its intent is the consent screen
     * and goes to smsActivityLauncher.
     */
    private void registerBroadcastReceiver() {
        smsBroadcastReceiver = new SmsBroadcastReceiver();
        smsBroadcastReceiver.smsBroadcastReceiverListener =
                new SmsBroadcastReceiver.SmsBroadcastReceiverListener() {
                    @Override
                    public void onSuccess(Intent intent) {
                        smsActivityLauncher.launch(intent);
                    }

                    @Override
                    public void onFailure() {

                    }
                };
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);

        // From TIRAMISU (API 33) onward, registerReceiver needs an export flag. RECEIVER_EXPORTED
        // lets Play services deliver the broadcast, and SmsRetriever.SEND_PERMISSION limits
        // senders to those that hold that permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so each start and stop cycle adds and removes
        // exactly one receiver.
        unregisterReceiver(smsBroadcastReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerBroadcastReceiver();
    }

    /**
     * Sends the five-digit code for mobileNumber to the server. HTTP code 200 reveals the password
     * section and changes the title. Any other code shows the server message and calls clear() so
     * the user can enter the code again.
     */
    private void validate() {
        try {

            if (progressDialog != null && !isFinishing()) progressDialog.show();
            // Keeps the code that was sent so updatePassword() can send the same value with the
            // new password.
            otp = editTextCode.getText().toString();
            String language = "" + loginPrefManager.getStringValue("Lang_code");

            String userToken = loginPrefManager.getStringValue("user_token");
            Retrofit retrofit = Webdata.getRetrofit(userToken, getApplicationContext());

            APIService api = retrofit.create(APIService.class);
            api.forgot_password_validate(language, mobileNumber, editTextCode.getText().toString()).enqueue(new Callback<ForgotPassword>() {
                @Override
                public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {

                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                        progressDialog.dismiss();
                    try {
                        if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                            relativeLayout.setVisibility(View.VISIBLE);
                            textViewTitle.setText(getString(R.string.update_password));
                            editTextPassword.requestFocus();
                        } else {
                            if (response.body() != null)
                                Toast.makeText(ActivityVerifyPin.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            clear();
                        }
                    } catch (Exception e) {
                        Log.e("mobile_check_Exception", "" + e.getMessage());
                        clear();
                    }
                }

                @Override
                public void onFailure(Call<ForgotPassword> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                        progressDialog.dismiss();

                    Log.e("mobile_check_failure", "" + t.getMessage());
                }
            });
        } catch (Exception e) {
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                progressDialog.dismiss();
            Log.e("mobile_check_Exception", "" + e.getMessage());
        }
    }

    /**
     * Sends the new password with the otp kept from the code step; a reply with HTTP code 200
     * shows its message and closes the screen.
     */
    private void updatePassword() {
        try {

            if (progressDialog != null && !isFinishing()) progressDialog.show();

            String language = "" + loginPrefManager.getStringValue("Lang_code");

            String userToken = loginPrefManager.getStringValue("user_token");
            Retrofit retrofit = Webdata.getRetrofit(userToken, getApplicationContext());

            APIService api = retrofit.create(APIService.class);
            // The text of editTextPassword is passed in two argument positions, so those two
            // values always match.
            api.forgot_password_update(language, mobileNumber,
                    editTextPassword.getText().toString(),
                            editTextPassword.getText().toString(),otp)
                    .enqueue(new Callback<ForgotPassword>() {
                @Override
                public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {
                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                        progressDialog.dismiss();
                    try {
                        if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                            Toast.makeText(ActivityVerifyPin.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (response.body() != null) {
                            Toast.makeText(ActivityVerifyPin.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(Call<ForgotPassword> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                        progressDialog.dismiss();
                    Log.e("mobile_check_failure", "" + t.getMessage());
                }
            });
        } catch (Exception e) {
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                progressDialog.dismiss();
            Log.e("mobile_check_Exception", "" + e.getMessage());
        }
    }

}
