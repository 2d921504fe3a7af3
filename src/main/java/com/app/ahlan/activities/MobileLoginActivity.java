/*
 * Mobile-number sign-in screen. It checks the number and password locally, then sends them with
 * the selected country code, language code and device values to signup_mobile_checkout. On an
 * inner HTTP code of 200 it saves the returned profile and tokens in LoginPrefManager. It then
 * either opens OtpActivity through the result launcher, or broadcasts "updateView" and closes. A
 * forgot-password panel, opened from the reset link, takes a second number and calls
 * forgot_password_mobile, opening ActivityVerifyPin on success. Both requests share one progress
 * dialog: it is shown before the call is queued and dismissed in the callbacks or the catch
 * blocks.
 */
package com.app.ahlan.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.ForgotPassword;
import com.app.ahlan.RequestModels.Signup;
import com.app.ahlan.Utils.LocaleManager;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileLoginActivity extends LocalizationActivity {
    private EditText mobile_number_edt_txt_view, password_edt_txt_view;
    private TextInputLayout mobile_number_txt_input_lay,password_txt_input_lay;
    Button forgotPassword, buttonOK, buttonCancel;
    TextView sign_in_reset_passsword, createNewAccount;
    CountryCodePicker ccp_mobile,ccp_mobile_forgot;
    /**
     * Forgot-password panel laid over the login form. It is shown by the reset link and hidden by
     * Cancel, its close icon or a successful reset request.
     */
    RelativeLayout relativeForgotMobile;
    private EditText mob_check_phone_forgot;
    private final boolean proc_to_check = false;
    private LoginPrefManager loginPrefMananger;
    /**
     * Built once in onCreate and reused by both requests. Every dismissal first checks isShowing,
     * so dismissing twice is harmless.
     */
    private DDProgressBarDialog progressDialog;
    ImageView imageViewClose;
    ImageView imageViewCloseMobile;
    // After the OTP screen returns, refresh listeners and close this screen
    ActivityResultLauncher<Intent> someActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    result.getData();
                }
                // Runs for every result code, including a cancelled OTP screen, so returning from
                // OtpActivity by any route closes this screen.
                LocalBroadcastManager.getInstance(MobileLoginActivity.this).sendBroadcast(new Intent("updateView"));
                finish();
            });
    /**
     * Kept so showWarningDialog can close an earlier warning before opening a new one, and so the
     * OK button can dismiss it.
     */
    private AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_checkout);
        // Preferences and the progress dialog are created before InitializeView wires the click
        // handlers, so the handlers can use both when tapped.
        loginPrefMananger = new LoginPrefManager(MobileLoginActivity.this);
        progressDialog = Webdata.getProgressBarDialog(this);
        InitializeView();
    }

    private void InitializeView() {
        imageViewCloseMobile = (ImageView)findViewById(R.id.imageViewCloseMobile);
        imageViewClose = (ImageView)findViewById(R.id.imageViewClose);
        forgotPassword = (Button)findViewById(R.id.forgotPassword);
        relativeForgotMobile = (RelativeLayout)findViewById(R.id.relativeForgotMobile);
        buttonCancel = (Button)findViewById(R.id.buttonCancel);
        buttonOK = (Button)findViewById(R.id.buttonOK);
        ccp_mobile = (CountryCodePicker) findViewById(R.id.ccp_mobile);
        // The picker switches to Arabic only when the stored language is exactly "ar"; any other
        // value, including "en", gives English.
        if (LocaleManager.getLanguagePref(this).equals("ar")) {
            ccp_mobile.changeDefaultLanguage(CountryCodePicker.Language.ARABIC);
        } else {
            ccp_mobile.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);
        }
        ccp_mobile_forgot = (CountryCodePicker) findViewById(R.id.ccp_mobile_forgot);
        if (LocaleManager.getLanguagePref(this).equals("ar")) {
            ccp_mobile_forgot.changeDefaultLanguage(CountryCodePicker.Language.ARABIC);
        } else {
            ccp_mobile_forgot.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);
        }
        mobile_number_txt_input_lay = (TextInputLayout) findViewById(R.id.mob_check_layout_phone);
        mobile_number_edt_txt_view = (EditText) findViewById(R.id.mob_check_phone);
        mob_check_phone_forgot = (EditText) findViewById(R.id.mob_check_phone_forgot);
        password_txt_input_lay = (TextInputLayout) findViewById(R.id.mob_check_layout_password);
        password_edt_txt_view = (EditText) findViewById(R.id.mob_check_password);
        createNewAccount = (TextView) findViewById(R.id.createNewAccount);
        sign_in_reset_passsword = (TextView) findViewById(R.id.sign_in_reset_passsword);
        Button mobile_check_submit_btn = (Button) findViewById(R.id.mobile_check_submit_btn);
        // Only the password field gets a watcher, so its error updates on each edit. The number
        // field is checked only when submit or OK is tapped.
        password_edt_txt_view.addTextChangedListener(new MyTextWatcher(password_edt_txt_view));
        imageViewClose.setOnClickListener(v -> {
            finish();
        });
        // Start alignment is forced only for "en"; for other languages the alignment from the
        // layout stays.
        if (LocaleManager.getLanguagePref(this).equals("en")) {
            mobile_number_edt_txt_view.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            mob_check_phone_forgot.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        }
        mobile_check_submit_btn.setOnClickListener((v -> MobileCheckoutClickActionCall()));
        // The reset link only reveals the forgot-password panel; see onClick at the end of the
        // class.
        sign_in_reset_passsword.setOnClickListener(this::onClick);
        buttonCancel.setOnClickListener(view -> {
            relativeForgotMobile.setVisibility(View.GONE);
        });
        // The reset request is sent only when the forgot-panel number passes its length check.
        buttonOK.setOnClickListener(view -> {
            if(!ValidateMobileNumberForgot()){
                return;
            }
            sendSMS();
        });
        imageViewCloseMobile.setOnClickListener(view -> {
            relativeForgotMobile.setVisibility(View.GONE);
        });
        // imageViewClose is the same view found earlier, so the listener set here replaces the
        // first one; both only call finish.
        findViewById(R.id.imageViewMenu).setVisibility(View.GONE);
        findViewById(R.id.imageViewClose).setVisibility(View.VISIBLE);
        findViewById(R.id.imageViewClose).setOnClickListener(view -> {
            finish();
        });
        ((TextView) findViewById(R.id.menu_rest_title_txt)).setText(getString(R.string.mobile_login_txt));
        // This screen is not finished here, so it stays on the back stack under the sign-up
        // screen.
        createNewAccount.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), RestaurantSignInSignUpActivity.class);
            intent.putExtra("isFromSignUp", true);
            startActivity(intent);
        });
    }

    /**
     * The password is checked only after the number passes, so one tap flags at most one field.
     */
    private void MobileCheckoutClickActionCall() {
        if(!ValidateMobileNumber()){
            return;
        }
        if(!ValidatePassword()){
            return;
        }
        APIServiceCall();
    }

    /**
     * The phone sent is the picker code with a plus followed by the typed number with all
     * whitespace removed. For example, "+971" and "50 123 4567" become "+971501234567". The
     * password is trimmed, and the code is also sent on its own.
     */
    private void APIServiceCall() {
        try {
            // A failure while showing the dialog is only printed, so the request is still sent.
            if(progressDialog!= null){
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
            Webdata.getRetrofit(loginPrefManager.getStringValue("user_token") , getApplicationContext()).create(APIService.class).signup_mobile_checkout("" + loginPrefMananger.getStringValue("Lang_code"),
                    ccp_mobile.getSelectedCountryCodeWithPlus() + mobile_number_edt_txt_view.getText().toString().replaceAll("\\s+", ""),
                    password_edt_txt_view.getText().toString().trim(),
                    ccp_mobile.getSelectedCountryCodeWithPlus(),
                    ""+getString(R.string.user_type_mobile),getString(R.string.login_type),
                    loginPrefMananger.getStringValue("device_id"),
                    loginPrefMananger.getStringValue("device_token"))
                    .enqueue(new Callback<Signup>() {
                        @Override
                        public void onResponse(Call<Signup> call, final Response<Signup> response) {
                            // Dismissing is skipped while the activity is finishing.
                            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                                progressDialog.dismiss();
                            }
                            try {
                                // Success requires a non-null body and an inner httpCode of 200. A
                                // body with any other code shows the warning dialog. A null body,
                                // which Retrofit returns for non-2xx HTTP statuses, leaves the
                                // screen unchanged with no message.
                                if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                                    // Session values are saved before the branch below, so they
                                    // are stored whichever screen follows. Each is joined to "",
                                    // so a null field is stored as the text "null".
                                    loginPrefMananger.setStringValue("temp_user_id",""+response.body().getResponse().getUserId());
                                    loginPrefMananger.setStringValue("user_id",""+response.body().getResponse().getUserId());
                                    loginPrefMananger.setStringValue("user_token",""+response.body().getResponse().getToken());
                                    loginPrefMananger.setStringValue("user_email",""+response.body().getResponse().getEmail());
                                    loginPrefMananger.setStringValue("refresh_token",""+response.body().getResponse().getRefreshToken());
                                    loginPrefMananger.setStringValue("user_name",""+response.body().getResponse().getName());
                                    loginPrefMananger.setStringValue("user_first_name",""+response.body().getResponse().getFirstName());
                                    loginPrefMananger.setStringValue("user_last_name",""+response.body().getResponse().getLastName());
                                    loginPrefMananger.setStringValue("user_mobile",""+response.body().getResponse().getMobile());
                                    // These two values come from string resources, not from the
                                    // response.
                                    loginPrefMananger.setStringValue("user_type",""+getString(R.string.user_type_normal));
                                    loginPrefMananger.setStringValue("login_type",""+getString(R.string.sign_up_login));
                                    // Because of the "" join, a null checkout type becomes "null"
                                    // and falls to the else branch.
                                    String checkout= ""+response.body().getResponse().getMobileCheckoutType();
                                    Log.e("checkout",""+checkout);
                                    // Type "1" goes straight to the OTP screen with no toast. The
                                    // launcher's callback then closes this screen.
                                    if(checkout.equals("1")){
                                        Intent intent = new Intent(MobileLoginActivity.this, OtpActivity.class);
                                        intent.putExtra("isFromMobileLogin", true);
                                        intent.putExtra("mobileNumber", response.body().getResponse().getMobile());
                                        someActivityResultLauncher.launch(intent);
                                    }else{
                                        Toast.makeText(MobileLoginActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                        Log.e("Login1","Login1"+response.body().getResponse().getPhoneVerify());
                                        // After the server message is toasted, a phone-verify
                                        // value of 0 sends the user to OTP. Any other value is
                                        // treated as a finished login.
                                        if(response.body().getResponse().getPhoneVerify() == 0){
                                            Intent intent = new Intent(MobileLoginActivity.this, OtpActivity.class);
                                            intent.putExtra("isFromMobileLogin", true);
                                            intent.putExtra("mobileNumber", response.body().getResponse().getMobile());
                                            someActivityResultLauncher.launch(intent);
                                        }
                                        else {
                                            // Stores the returned email under "userName" and the
                                            // untrimmed password text under "userPassword", then
                                            // broadcasts and closes, just as the launcher callback
                                            // does.
                                            Utils.put(getApplicationContext(), "userName", response.body().getResponse().getEmail());
                                            Utils.put(getApplicationContext(), "userPassword", password_edt_txt_view.getText().toString());
                                            Log.e("content","myaccount");
                                            LocalBroadcastManager.getInstance(MobileLoginActivity.this).sendBroadcast(new Intent("updateView"));
                                            finish();
                                        }
                                    }
                                } else if (response.body() != null) {
                                    showWarningDialog(MobileLoginActivity.this, response.body().getResponse().getMessage());
                                }
                            } catch (Exception e) {
                                Log.e("mobile_check_Exception", "" + e.getMessage());
                                Toast.makeText(MobileLoginActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Signup> call, Throwable t) {
                            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                                progressDialog.dismiss();
                            }
                            Log.e("mobile_check_failure", "" + t.getMessage());
                        }
                    });
        } catch (Exception e) {
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            Log.e("mobile_check_Exception", "" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Counts the raw length, spaces included, unlike ValidateMobileNumber, and uses a different
     * error string. It is reached only through the watcher's mob_check_phone case.
     */
    private void validateMobile() {
        mobile_number_edt_txt_view.setError(null);
        if (mobile_number_edt_txt_view.getText().length() < 8) {
            requestFocus(mobile_number_edt_txt_view);
            mobile_number_txt_input_lay.setError(getString(R.string.label_error_incorrect_phone));
        } else {
            mobile_number_txt_input_lay.setErrorEnabled(false);
        }
    }

    private boolean ValidateMobileNumber() {
        // Spaces are removed before counting, so "12 34 567" counts as 7 characters and fails the
        // minimum of 8.
        if (mobile_number_edt_txt_view.getText().toString().trim().replaceAll(" ", "").length() < 8) {
            mobile_number_txt_input_lay.setError(getString(R.string.err_msg_mobile));
            requestFocus(mobile_number_edt_txt_view);
            return false;
        } else {
            mobile_number_txt_input_lay.setErrorEnabled(false);
        }
        return true;
    }

    private boolean ValidateMobileNumberForgot() {
        // The error is set on the EditText itself, since this panel's field is checked without a
        // TextInputLayout. The method never clears it here.
        if (mob_check_phone_forgot.getText().toString().trim().replaceAll(" ", "").length() < 8) {
            mob_check_phone_forgot.setError(getString(R.string.err_msg_mobile));
            requestFocus(mob_check_phone_forgot);
            return false;
        }
        return true;
    }

    /**
     * The empty check uses trimmed text, but the length check does not. So "   " fails as empty,
     * "ab c" fails at 4 characters, and "  abc" passes at 5.
     */
    private boolean ValidatePassword() {
        if (password_edt_txt_view.getText().toString().trim().isEmpty()) {
            password_txt_input_lay.setError(getString(R.string.err_msg_password));
            requestFocus(password_edt_txt_view);
            return false;
        }  else if (password_edt_txt_view.getText().toString().length() < 5){
            password_txt_input_lay.setError(getString(R.string.err_msg_password_character));
            requestFocus(password_edt_txt_view);
            return false;
        }
        else {
            password_txt_input_lay.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Routes each edit to the validator for the watched view's id. Ids other than the two handled
     * are ignored.
     */
    private class MyTextWatcher implements TextWatcher {
        private final View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.mob_check_phone:
                    validateMobile();
                    break;
                case R.id.mob_check_password:
                    ValidatePassword();
                    break;
            }
        }
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually takes focus.
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void showWarningDialog(Context context, String message) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // The dialog is built from this activity, not from the context argument.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_new, null);
        TextView textViewMessage = (TextView) dialogView.findViewById(R.id.textViewMessage);
        TextView textViewOK = (TextView) dialogView.findViewById(R.id.textViewOK);
        textViewMessage.setText(message);
        textViewOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        dialogBuilder.setView(dialogView);
        // The new dialog replaces the stored reference, so the OK handler dismisses this one.
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }
    private void sendSMS() {
        try {
            if(progressDialog!= null){
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
            // The number is built from the forgot panel's own picker and field, using the same
            // whitespace stripping as the login request.
            Webdata.getRetrofit(loginPrefManager.getStringValue("user_token") , getApplicationContext()).create(APIService.class).forgot_password_mobile(loginPrefMananger.getStringValue("Lang_code"), ccp_mobile_forgot.getSelectedCountryCodeWithPlus() + mob_check_phone_forgot.getText().toString().replaceAll("\\s+", ""))
                    .enqueue(new Callback<ForgotPassword>() {
                        @Override
                        public void onResponse(Call<ForgotPassword> call, final Response<ForgotPassword> response) {
                            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                                progressDialog.dismiss();
                            }
                            try {
                                // Only an inner code of 200 hides the panel and moves to PIN
                                // verification. Any other code with a body toasts the server
                                // message.
                                if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                                    relativeForgotMobile.setVisibility(View.GONE);
                                    Intent intent = new Intent(MobileLoginActivity.this, ActivityVerifyPin.class);
                                    // The number is read into the intent before the field is
                                    // cleared on the next line, so the PIN screen still receives
                                    // it.
                                    intent.putExtra("mobile", ccp_mobile_forgot.getSelectedCountryCodeWithPlus() + mob_check_phone_forgot.getText().toString().replaceAll("\\s+", ""));
                                    mob_check_phone_forgot.setText("");
                                    startActivity(intent);

                                } else if (response.body() != null) {
                                    Toast.makeText(MobileLoginActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ForgotPassword> call, Throwable t) {
                            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
        } catch (Exception e) {
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            Log.e("mobile_check_Exception", "" + e.getMessage());
        }
    }

    /**
     * Matches View.OnClickListener for the method reference. It only shows the panel, so any text
     * typed there earlier remains.
     */
    private void onClick(View view) {
        relativeForgotMobile.setVisibility(View.VISIBLE);
    }
}
