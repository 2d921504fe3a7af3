/*
 * Runs the one-time-code screen. It can ask the server to send a code, then waits for the user to
 * type five digits or for an incoming SMS that the user agrees to share. Either way, the fifth
 * digit triggers a verify request. A success closes the screen with a result that depends on how
 * it was opened. The shared state is `verified`, `message`, the countdown timer and the SMS
 * receiver. The receiver must be registered in onStart before onStop unregisters it, and init must
 * run before clear or any code that uses the views it looks up.
 */
package com.app.ahlan.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.RegNewOTPReq;
import com.app.ahlan.RequestModels.SendOTP;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.SmsBroadcastReceiver;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.customControls.UIButton;
import com.google.android.gms.auth.api.phone.SmsRetriever;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpActivity extends LocalizationActivity {

    ArrayList<ImageView> arrayListFillViews;
    ImageView imageViewClose, imageView1Fill, imageView2Fill, imageView3Fill, imageView4Fill, imageView5Fill;
    LinearLayout linearLayoutPin;
    TextView textViewSubTitle, orText, counterDown;
    private TextView textViewResendCode;
    private UIButton openChangeNumberScreen;
    boolean isActivated = false;
    CountDownTimer countDownTimer;
    /**
     * Created anew in each onStart and released in onStop, so it listens only while the screen is
     * visible.
     */
    SmsBroadcastReceiver smsBroadcastReceiver;
    /**
     * Handles the result of the SMS consent prompt. An accepted message fills in the code, which
     * starts verification; a declined prompt leaves this screen open for manual entry.
     */
    ActivityResultLauncher<Intent> smsActivityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // A declined consent prompt returns a code other than RESULT_OK, so nothing is
                // filled in and manual entry stays possible.
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                        // Putting the code into the field starts verification through the text
                        // watcher once the field holds five characters.
                        getOtpFromMessage(message);
                    }
                }
            }
    );
    private APIService apiService;
    private LoginPrefManager loginPrefManager;
    private DDProgressBarDialog progressBarDialog;
    private String otp;
    private boolean verified = false;
    private boolean isFromCart;
    private EditText editTextCode;
    private boolean isFromMobileLogin;
    private String message;
    private boolean changeMobile;
    /**
     * Receives the result of the change-number screen. On RESULT_OK it shows the last four
     * characters of the new number and restarts the resend countdown. It sends no new code request
     * itself.
     */
    ActivityResultLauncher<Intent> someActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    changeMobile = false;
                    Intent data = result.getData();
                    if (data != null) {
                        String newNumber = data.getStringExtra("newNumber");
                        if (!TextUtils.isEmpty(newNumber)) {
                            String lastDigits = "";
                            for (int i = 0; i < newNumber.length() - 4; i++) {
                                lastDigits += "";
                            }
                            // For example, a new number ending in 4821 makes the subtitle read the
                            // otpSubTitle text followed by 4821.
                            textViewSubTitle.setText(getString(R.string.otpSubTitle) + newNumber.substring(newNumber.length() - 4));
                            disableResend();
                        }
                    }
                }
            });

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so each start and stop cycle registers and
        // releases exactly one receiver.
        unregisterReceiver(smsBroadcastReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        loginPrefManager = new LoginPrefManager(this);
        progressBarDialog = new DDProgressBarDialog(this);
        boolean hideChangeMobile = getIntent().getBooleanExtra("hideChangeMobile", false);
        otp = getIntent().getStringExtra("otp");
        isFromCart = getIntent().getBooleanExtra("isFromCart", false);
        boolean isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);
        isFromMobileLogin = getIntent().getBooleanExtra("isFromMobileLogin", false);
        textViewResendCode = findViewById(R.id.textViewResendCode);
        counterDown = findViewById(R.id.counterDown);
        apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext())
                .create(APIService.class);
        // Resending restarts the SMS consent listener first, so the next incoming message can
        // still be offered to the user.
        textViewResendCode.setOnClickListener(view -> {
            startSmsUserConsent();
            OTPSendRequestMethod();
        });
        // A code is requested right away only when the screen is opened from cart, login or mobile
        // login. Otherwise only the countdown starts, without a request. textViewResendCode and
        // counterDown are looked up above because disableResend uses them before init runs.
        if (!isFromCart && !isFromLogin && !isFromMobileLogin) {
            disableResend();
        } else {
            OTPSendRequestMethod();
        }
        init();
        // clear needs the fill views and the code field, which init has just looked up.
        clear();

        // Shows only the last four characters of the stored mobile number after the subtitle text.
        if (!TextUtils.isEmpty(loginPrefManager.getStringValue("user_mobile")))
            textViewSubTitle.setText(getString(R.string.otpSubTitle)
                    + loginPrefManager.getStringValue("user_mobile").substring(loginPrefManager.getStringValue("user_mobile").length() - 4));
        startSmsUserConsent();
        if (hideChangeMobile) {
            orText.setVisibility(View.GONE);
            openChangeNumberScreen.setVisibility(View.GONE);
        } else {
            orText.setVisibility(View.VISIBLE);
            openChangeNumberScreen.setVisibility(View.VISIBLE);
        }
    }

    private void startSmsUserConsent() {
        // Passing null as the sender lets a message from any number be offered. Success and
        // failure of starting the listener are both ignored.
        SmsRetriever.getClient(this).startSmsUserConsent(null).addOnSuccessListener((Void unused) -> {
        }).addOnFailureListener(e -> {
        });
    }

    private void getOtpFromMessage(String message) {
        // This will match any 5 digit number in the message
        Pattern pattern = Pattern.compile("(|^)\\d{5}");
        // find returns the first match. For example, "Your code is 48213" puts 48213 into the
        // field.
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            String otp = String.valueOf(matcher.group(0));
            editTextCode.setText(otp);
        }
    }

    private void registerBroadcastReceiver() {
        smsBroadcastReceiver = new SmsBroadcastReceiver();

        smsBroadcastReceiver.smsBroadcastReceiverListener =
                new SmsBroadcastReceiver.SmsBroadcastReceiverListener() {
                    @Override
                    public void onSuccess(Intent intent) {
                        // The intent delivered here opens the system prompt asking the user to
                        // share the message. Its outcome arrives in smsActivityLauncher.
                        smsActivityLauncher.launch(intent);
                    }

                    @Override
                    public void onFailure() {
                    }
                };
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // From Android 13 a runtime receiver must declare whether it is exported. It is exported
        // because the broadcast comes from another app. SEND_PERMISSION limits senders to holders
        // of that permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerBroadcastReceiver();
    }

    public void init() {
        openChangeNumberScreen = findViewById(R.id.openChangeNumberScreen);
        openChangeNumberScreen.setOnClickListener(view -> {
            // Marks that the change-number screen is in progress. The result callback resets it on
            // RESULT_OK.
            changeMobile = true;
            someActivityResultLauncher.launch(new Intent(this, NewChangeMobileNumberActivity.class));
        });
        textViewSubTitle = findViewById(R.id.textViewSubTitle);
        editTextCode = findViewById(R.id.editTextCode);
        orText = findViewById(R.id.orText);
        counterDown = findViewById(R.id.counterDown);
        linearLayoutPin = findViewById(R.id.linearLayoutPin);
        imageViewClose = findViewById(R.id.imageViewCloseD);
        imageView1Fill = findViewById(R.id.imageView1Fill);
        imageView2Fill = findViewById(R.id.imageView2Fill);
        imageView3Fill = findViewById(R.id.imageView3Fill);
        imageView4Fill = findViewById(R.id.imageView4Fill);
        imageView5Fill = findViewById(R.id.imageView5Fill);
        // Order matters: index 0 is the first dot, and the text watcher shows dots by position.
        arrayListFillViews = new ArrayList<>(Arrays.asList(imageView1Fill, imageView2Fill, imageView3Fill, imageView4Fill, imageView5Fill));
        editTextCode.requestFocus();
        linearLayoutPin.setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editTextCode, InputMethodManager.SHOW_IMPLICIT);
            editTextCode.requestFocus();
        });
        imageViewClose.setOnClickListener(view -> {
            onBackPressed();
        });
        editTextCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows one dot per typed character. For example, three characters make indices 0,
                // 1 and 2 visible and hide 3 and 4.
                for (int viewNumber = 0; viewNumber < arrayListFillViews.size(); viewNumber++) {
                    arrayListFillViews.get(viewNumber).setVisibility(View.INVISIBLE);
                    if ((viewNumber + 1) <= charSequence.length()) {
                        arrayListFillViews.get(viewNumber).setVisibility(View.VISIBLE);
                    }
                }
                // Verification fires whenever the length reaches exactly five, whether typed,
                // pasted or filled from the SMS. The keyboard is hidden first.
                if (charSequence.length() == 5) {
                    View view = editTextCode;
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    OTPVerifyRequestMethod();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    public void clear() {
        for (int viewNumber = 0; viewNumber < arrayListFillViews.size(); viewNumber++) {
            arrayListFillViews.get(viewNumber).setVisibility(View.INVISIBLE);
        }
        // Setting empty text also fires the text watcher with length 0, which hides every dot and
        // does not trigger verification.
        editTextCode.setText("");
        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        editTextCode.requestFocus();
        keyboard.showSoftInput(editTextCode, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onBackPressed() {
        // Opened from mobile login: the launching intent is returned with the server message under
        // the key "messsage", but only after a successful verification.
        if (isFromMobileLogin) {
            if (verified) {
                Intent intent = getIntent();
                intent.putExtra("messsage", message);
                setResult(RESULT_OK, intent);
            } else
                setResult(RESULT_CANCELED);
            finish();
        } else if (isFromCart) {
            if (verified) setResult(RESULT_OK);
            else setResult(RESULT_CANCELED);
            finish();
        } else {
            if (!verified) {
                System.out.println(editTextCode.getText());
            }
            {
                // On any other path, views listening for "updateView" are told to refresh.
                // isFromCart is then set, so the same method posted again 100 ms later takes the
                // cart branch, sets the result and finishes.
                Intent intent = new Intent("updateView");
                LocalBroadcastManager.getInstance(OtpActivity.this).sendBroadcast(intent);
                isFromCart = true;
                if (!isFinishing())
                    new Handler().postDelayed(this::onBackPressed, 100);
            }
        }
    }

    private void OTPSendRequestMethod() {
        try {
            if (progressBarDialog != null) {
                try {
                    progressBarDialog.show();
                } catch (Exception exception) {
                    System.out.println(exception.getMessage());
                }
            }
            // The user id, mobile number and language all come from LoginPrefManager, not from
            // this screen's fields.
            Call<RegNewOTPReq> productListCall = apiService.RegReSendOTPReq(loginPrefManager.getStringValue("Lang_code"),
                    loginPrefManager.getStringValue("user_id"), loginPrefManager.getStringValue("user_mobile"));
            productListCall.enqueue(new Callback<RegNewOTPReq>() {
                @Override
                public void onResponse(Call<RegNewOTPReq> call, Response<RegNewOTPReq> response) {
                    try {
                        // isFinishing is checked because dismissing a dialog on a window that is
                        // closing can fail.
                        if (progressBarDialog.isShowing() && !OtpActivity.this.isFinishing())
                            progressBarDialog.dismiss();
                        // Only an HTTP code of 200 in the response body restarts the two-minute
                        // countdown. The server message is shown in either case.
                        if (response.body() != null) {
                            if (response.body().getResponse().getHttpCode() == 200) {
                                disableResend();
                            }
                        }
                        // A null body throws here and is handled in the catch, which dismisses the
                        // dialog and shows the exception text.
                        showToast(response.body().getResponse().getMessage());
                    } catch (Exception e) {
                        if (progressBarDialog.isShowing() && !OtpActivity.this.isFinishing())
                            progressBarDialog.dismiss();
                        Log.e("Exception", "" + e.getMessage());
                        showToast(e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<RegNewOTPReq> call, Throwable t) {
                    if (progressBarDialog.isShowing() && !OtpActivity.this.isFinishing())
                        progressBarDialog.dismiss();
                }
            });

        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        if (progressBarDialog.isShowing())
            progressBarDialog.dismiss();
        // Cancelling stops further ticks from updating views after the screen is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    private void OTPVerifyRequestMethod() {
        try {
            if (!ValidateOTPCode()) {
                return;
            }
            if (progressBarDialog != null) {
                try {
                    progressBarDialog.show();
                } catch (Exception exception) {
                    System.out.println(exception.getMessage());
                }
            }
            Call<SendOTP> productListCall = apiService.SignUpOTPVerifyReq(loginPrefManager.getStringValue("Lang_code"),
                    loginPrefManager.getStringValue("user_id"), loginPrefManager.getStringValue("user_mobile"), editTextCode.getText().toString().trim());
            productListCall.enqueue(new Callback<SendOTP>() {
                @Override
                public void onResponse(Call<SendOTP> call, Response<SendOTP> response) {
                    try {
                        Log.e("RegOTPVerifyReq", "" + response.raw().toString());
                        if (progressBarDialog.isShowing() && !OtpActivity.this.isFinishing())
                            progressBarDialog.dismiss();
                        // On success the field is cleared, the server message and the flags are
                        // stored, and onBackPressed closes the screen with that result.
                        if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                            Log.e("Success", "" + response.body().getResponse().getMessage());
                            clear();
                            message = response.body().getResponse().getMessage();
                            verified = true;
                            isActivated = true;
                            onBackPressed();
                        } else {
                            // On a rejected code the field is emptied, so the user can type again
                            // and trigger another request at five digits.
                            clear();
                            showToast(response.body().getResponse().getMessage());
                        }
                    } catch (Exception e) {
                        if (progressBarDialog.isShowing() && !OtpActivity.this.isFinishing())
                            progressBarDialog.dismiss();
                        showToast(e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<SendOTP> call, Throwable t) {
                    Log.e("onFailure", "" + t.getMessage());
                    if (progressBarDialog.isShowing() && !OtpActivity.this.isFinishing())
                        progressBarDialog.dismiss();
                }
            });

        } catch (Exception e) {
            Log.e("Exception", "-" + e.getMessage());
        }
    }

    private boolean ValidateOTPCode() {
        // An empty or all-space entry sends nothing. It refocuses the field and asks for the
        // keyboard instead.
        if (editTextCode.getText().toString().trim().isEmpty()) {
            InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            editTextCode.requestFocus();
            keyboard.showSoftInput(editTextCode, InputMethodManager.SHOW_IMPLICIT);
            return false;
        } else {
            return true;
        }
    }

    private void showToast(String result) {
        Toast.makeText(OtpActivity.this, result, Toast.LENGTH_LONG).show();
    }

    private void disableResend() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Counts down 120 s in 1 s ticks. For example, 119000 ms left gives 119 s, which
        // formatElapsedTime shows as "01:59".
        countDownTimer = new CountDownTimer(120000, 1000) {
            public void onTick(long millisUntilFinished) {
                long counter = millisUntilFinished / 1000;
                counterDown.setText(DateUtils.formatElapsedTime(counter));
            }

            public void onFinish() {
                // The resend link comes back only when the countdown ends. Calling this method
                // again cancels the old timer, so two countdowns never run at once.
                textViewResendCode.setVisibility(View.VISIBLE);
                counterDown.setVisibility(View.GONE);
            }
        }.start();
        textViewResendCode.setVisibility(View.GONE);
        counterDown.setVisibility(View.VISIBLE);
    }
}
