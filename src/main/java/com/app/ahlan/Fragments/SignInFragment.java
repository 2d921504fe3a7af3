/*
 * Runs the sign-in screen: it checks the identifier (an email address or a phone number) and the
 * password, then posts a login request through Retrofit and stores the returned session fields in
 * LoginPrefManager. A successful login whose phone is unverified opens OtpActivity, while a
 * verified one saves the credentials and may notify the registered SignInInterface. A non-200
 * reply for an unverified phone stores the session, requests a new OTP and shows
 * SignInOTPDialogView. When that dialog reports success through OTPVerifiedSuccessMethod, the same
 * login is sent again. Each attempt builds one Adjust event that is tracked on the response,
 * failure or setup-exception path.
 */
package com.app.ahlan.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.app.ahlan.CustomViews.SignInOTPDialogView;
import com.app.ahlan.CustomViews.SignInVerifyDialog;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.Login;
import com.app.ahlan.RequestModels.RegNewOTPReq;
import com.app.ahlan.Utils.AdjustToken;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.activities.ForgotPassowordActivity;
import com.app.ahlan.activities.OtpActivity;
import com.app.ahlan.activities.RestaurantSignInSignUpActivity;
import com.app.ahlan.data_save.Decryptor;
import com.app.ahlan.data_save.Encryptor;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SavePasswordRequest;
import com.google.android.gms.auth.api.identity.SignInPassword;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInFragment extends Fragment implements SignInVerifyDialog.SignInVerifyInterface, SignInOTPDialogView.SignInOTPDialogInterface {
    /**
     * Request code passed with the credential-saving intent so onActivityResult can tell its
     * result apart from others.
     */
    private static final int REQUEST_CODE_GIS_SAVE_PASSWORD = 2;
    LinearLayout linearLayoutMobileCheckout;
    private EditText input_email, input_password;
    private TextInputLayout input_layout_email, input_layout_password;
    private Context context;
    private SignInInterface signInInterface;
    private LoginPrefManager loginPrefMananger;
    private DDProgressBarDialog progressDialog;
    private Decryptor decryptor;
    private Encryptor encryptor;
    /**
     * When true, a successful verified login skips the SignInInterface callback; it is set from
     * the "proc_to_check" argument.
     */
    private boolean proc_to_check = false;
    private static final int MOBILE_OTP = 666;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.restaurant_signin, container, false);

        context = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The flag is only overwritten when the key is present, so it otherwise keeps its
            // default of false.
            if (bundle.containsKey("proc_to_check"))
                proc_to_check = bundle.getBoolean("proc_to_check");
            // The sign-in layout holds no mobile-checkout section, so the field can be unset.
            if (bundle.getBoolean("FromMycart", false) && linearLayoutMobileCheckout != null) {
                linearLayoutMobileCheckout.setVisibility(View.VISIBLE);
            }
        }
        // Preferences hold the device id, device token, language and session token used by both
        // requests, and they receive the session fields after login.
        loginPrefMananger = new LoginPrefManager(getContext());
        progressDialog = Webdata.getProgressBarDialog(context);

        Button sign_in_btn = rootView.findViewById(R.id.sign_in_btn);
        input_layout_email = rootView.findViewById(R.id.input_layout_email);
        input_layout_password = rootView.findViewById(R.id.input_layout_password);
        input_email = rootView.findViewById(R.id.input_email);
        input_password = rootView.findViewById(R.id.input_password);
        TextView sign_in_reset_passsword = rootView.findViewById(R.id.sign_in_reset_passsword);

        // The button always goes through validation first; the network call starts only when both
        // checks pass.
        sign_in_btn.setOnClickListener(v -> ForSignInRequest());

        sign_in_reset_passsword.setOnClickListener(v -> {
            Intent intent = new Intent(context, ForgotPassowordActivity.class);
            context.startActivity(intent);
        });
        rootView.findViewById(R.id.createNewAccount).setOnClickListener(v -> {
            Intent intent = new Intent(context, RestaurantSignInSignUpActivity.class);
            intent.putExtra("isFromSignUp",true);
            context.startActivity(intent);
        });
        return rootView;
    }

    /**
     * The validators return true when the field has an error. Because && short-circuits, an
     * invalid email stops validatePassword from running, so the else branch calls both to show
     * every error. For example, with a bad email and an empty password the first check fails, and
     * then both layouts get their messages.
     */
    private void ForSignInRequest() {

        if (!validateEmail() && !validatePassword()) {
            APIRequestForSignIn();
        } else {
            validateEmail();
            validatePassword();
        }
    }

    private void APIRequestForSignIn() {

        // The event is created before the request so that the response, failure and exception
        // paths can all add parameters to it and track it.
        AdjustEvent adjustEvent = new AdjustEvent(AdjustToken.getInstance().getLogin());
        adjustEvent.addCallbackParameter("user_id", input_email.getText().toString().trim());

        // The Retrofit client is built with whatever token is currently stored, which may be empty
        // before the first login.
        APIService service = Webdata.getRetrofit(loginPrefMananger.getStringValue("user_token"), getContext()).create(APIService.class);
        try {
            if (progressDialog != null)
                progressDialog.show();

            Log.e("email", input_email.getText().toString().trim());
            Log.e("login_type", "" + getString(R.string.login_type));
            Log.e("user_type", "" + getString(R.string.user_type_normal));
            Log.e("device_id", loginPrefMananger.getStringValue("device_id"));
            Log.e("device_token", loginPrefMananger.getStringValue("device_token"));
            Log.e("language", loginPrefMananger.getStringValue("Lang_code"));


            // Email and password are sent trimmed, together with the login type, the normal user
            // type, the device id and token, and the language code from preferences.
            Call<Login> call1 = service.login_user(input_email.getText().toString().trim(),
                    input_password.getText().toString().trim(),
                    "" + getString(R.string.login_type),
                    getString(R.string.user_type_normal),
                    loginPrefMananger.getStringValue("device_id"),
                    loginPrefMananger.getStringValue("device_token"),
                    loginPrefMananger.getStringValue("Lang_code"));


            call1.enqueue(new Callback<Login>() {
                @Override
                public void onResponse(@NonNull Call<Login> call, @NonNull Response<Login> response) {
                    try {
                        // The dialog is dismissed only while the host activity is alive and not
                        // finishing, since the callback can arrive after the user has left.
                        if (progressDialog != null && progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                            progressDialog.dismiss();
                        }
                        getActivity().getWindow().setSoftInputMode(2);
                        if (response.body() != null) {
                            // The server status is compared as the string "200"; any other value,
                            // or a body with no response, falls to the else branch.
                            if (response.body().getResponse().getHttpCode().equals("200")) {
                                // The stored login_email is the untrimmed field text, while the
                                // request sent the trimmed text.
                                loginPrefMananger.setStringValue("login_email", input_email.getText().toString());
                                loginPrefMananger.setStringValue("user_id", response.body().getResponse().getUserId());
                                loginPrefMananger.setStringValue("user_token", response.body().getResponse().getToken());
                                loginPrefMananger.setStringValue("refresh_token", response.body().getResponse().getRefreshToken());
                                loginPrefMananger.setStringValue("user_email", response.body().getResponse().getEmail());
                                loginPrefMananger.setStringValue("user_name", response.body().getResponse().getName());
                                loginPrefMananger.setStringValue("user_first_name", response.body().getResponse().getFirstName());
                                loginPrefMananger.setStringValue("user_last_name", response.body().getResponse().getLastName());
                                loginPrefMananger.setStringValue("user_mobile", response.body().getResponse().getMobile());
                                loginPrefMananger.setStringValue("user_type", getString(R.string.user_type_normal));
                                loginPrefMananger.setStringValue("login_type", getString(R.string.sign_up_login));

                                // A phoneVerify of "0" on a successful login sends the user to
                                // OtpActivity with the mobile number and the isFromLogin flag, and
                                // skips the credential save and the callback.
                                if (response.body().getResponse().getPhoneVerify().equals("0")){
                                    Intent intent = new Intent(context, OtpActivity.class);
                                    intent.putExtra("mobileNumber",response.body().getResponse().getMobile());
                                    intent.putExtra("isFromLogin",true);
                                    startActivity(intent);
                                }else {
                                    // Only verified logins save the raw username and password
                                    // through Utils.put.
                                    Utils.put(getContext(),"userName" ,input_email.getText().toString());
                                    Utils.put(getContext(),"userPassword" ,input_password.getText().toString());

                                    if (!proc_to_check)
                                        if (signInInterface != null)
                                            signInInterface.UpdateSignInMethod();
                                }

                                // Sent on both 200 branches so that listeners for "updateView"
                                // refresh with the new session.
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("updateView"));

                            } else {

                                // A non-200 reply with phoneVerify "0" is treated as an account
                                // that exists but still needs OTP verification, so the session is
                                // stored before the OTP is requested.
                                if (response.body().getResponse().getPhoneVerify().equals("0")) {      //when user not verify their number while sign up, then in login time send otp api to verify number

                                    // A userId of "0" means no usable account came back, so only
                                    // the server message is shown.
                                    if (!response.body().getResponse().getUserId().equals("0")){

                                        loginPrefMananger.setStringValue("login_email", input_email.getText().toString());
                                        // Unlike the 200 path, this branch also stores the
                                        // password, kept until the OTP flow completes.
                                        loginPrefMananger.setStringValue("login_password", input_password.getText().toString());
                                        loginPrefMananger.setStringValue("user_id", response.body().getResponse().getUserId());
                                        loginPrefMananger.setStringValue("user_token", response.body().getResponse().getToken());
                                        loginPrefMananger.setStringValue("refresh_token", response.body().getResponse().getRefreshToken());
                                        loginPrefMananger.setStringValue("user_email", response.body().getResponse().getEmail());
                                        loginPrefMananger.setStringValue("user_name", response.body().getResponse().getName());
                                        loginPrefMananger.setStringValue("user_first_name", response.body().getResponse().getFirstName());
                                        loginPrefMananger.setStringValue("user_last_name", response.body().getResponse().getLastName());
                                        loginPrefMananger.setStringValue("user_mobile", response.body().getResponse().getMobile());
                                        loginPrefMananger.setStringValue("user_type", getString(R.string.user_type_normal));
                                        loginPrefMananger.setStringValue("login_type", getString(R.string.sign_up_login));

                                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("updateView"));
                                        adjustEvent.addCallbackParameter("is_success", "YES");
                                        adjustEvent.addCallbackParameter("is_verified", response.body().getResponse().getPhoneVerify() + "");
                                        // The OTP request reads user_id and user_mobile from
                                        // preferences, so it must come after the values above are
                                        // stored.
                                        SentOTPRequestMethod();       //sent otp request api
                                    }else {
                                        Toast.makeText(context, "" + response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                    }

                                } else {

                                    // Only this branch and the OTP branch add is_success; a 200
                                    // reply tracks the event without it.
                                    adjustEvent.addCallbackParameter("is_success", "NO");
                                    Toast.makeText(context, "" + response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    } catch (Exception e) {
                        // Any exception while handling the reply, including a missing response
                        // object, ends up as a toast of its message.
                        System.out.println(e.getMessage());
                        showToast(e.getMessage());
                    }
                    // Tracked after the try, so the event is sent even when the handling above
                    // threw.
                    Adjust.trackEvent(adjustEvent);
                }

                @Override
                public void onFailure(@NonNull Call<Login> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                        progressDialog.dismiss();
                    }
                    Adjust.trackEvent(adjustEvent);
                }
            });
        } catch (Exception ignored) {
            // Covers exceptions raised while building or enqueuing the call, so the event is still
            // tracked.
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * Offers to save the given credentials through the Google Identity API.
     *
     * @param userName
     * @param password
     */
    private void saveLoginData(String userName, String password) {
        final SignInPassword signInPassword = new SignInPassword(userName, password);
        // The username and password are wrapped in a SignInPassword, which is the payload the
        // Google Identity save request carries.
        final SavePasswordRequest savePasswordRequest =
                SavePasswordRequest.builder().setSignInPassword(signInPassword).build();

        Identity.getCredentialSavingClient(getActivity())
                .savePassword(savePasswordRequest)
                .addOnSuccessListener(result -> {
                            try {
                                // The returned PendingIntent shows the system's save-password
                                // prompt; its result comes back to onActivityResult under
                                // REQUEST_CODE_GIS_SAVE_PASSWORD.
                                startIntentSenderForResult(
                                        result.getPendingIntent().getIntentSender(), REQUEST_CODE_GIS_SAVE_PASSWORD,
                                        null, 0, 0, 0, null);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                                System.out.println("exceptionIsHere " + e.getMessage());
                            }
                        }
                );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted save prompt gives feedback; a cancelled one or any other request code
        // is ignored here.
        if (requestCode == REQUEST_CODE_GIS_SAVE_PASSWORD) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(context, "success", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * The empty body means nothing is written into outState for this fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the progress dialog from staying on screen after the fragment's
        // view is destroyed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Accepts the trimmed text if it matches either the email pattern or the phone pattern,
     * clearing the error in both cases. Otherwise it sets the error, focuses the field and returns
     * true.
     */
    private boolean validateEmail() {

        String emailAddress = input_email.getText().toString().trim();
        if (isValidEmailId(emailAddress)) {
            input_layout_email.setErrorEnabled(false);
            return false;
        } else if (isValidPhoneNumber(emailAddress)) {
            input_layout_email.setErrorEnabled(false);
            return false;
        } else {
            input_layout_email.setError(getString(R.string.err_msg_email));
            requestFocus(input_email);
            return true;
        }
    }

    private boolean isValidEmailId(final CharSequence email) {
        // An empty string returns false without running the pattern.
        if (!TextUtils.isEmpty(email))
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        else
            return false;
    }

    private boolean isValidPhoneNumber(final CharSequence mobile) {
        // Inputs shorter than five characters after trimming are rejected before the phone pattern
        // runs; for example, "1234" fails here even if it would match Patterns.PHONE.
        if (mobile.toString().trim().length() < 5) {
            return false;
        }
        if (!TextUtils.isEmpty(mobile))
            return Patterns.PHONE.matcher(mobile).matches();
        else
            return false;
    }

    private boolean validatePassword() {
        // An all-space password counts as empty because the emptiness check trims.
        if (input_password.getText().toString().trim().isEmpty()) {
            input_layout_password.setError(getString(R.string.err_msg_password));
            requestFocus(input_password);
            return true;
        } else {

            // The length rule counts the untrimmed text, so spaces around the password count
            // toward the five characters.
            if (input_password.getText().toString().length() < 5) {
                input_layout_password.setError(getString(R.string.err_msg_password_character));
                requestFocus(input_password);
                return true;
            }
            input_layout_password.setErrorEnabled(false);
        }

        return false;
    }

    private void requestFocus(View view) {
        // Forcing the keyboard visible happens only when the view actually took focus and the
        // activity and its window are still present.
        if (view.requestFocus()) {
            if (getActivity() != null) {
                if (getActivity().getWindow() != null) {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        }
    }

    /*--------------Sign in verified with otp----------------*/

    @Override
    public void SentOTPSuccessMethod() {
        // The dialog gets this fragment as its SignInOTPDialogInterface listener, which is how
        // OTPVerifiedSuccessMethod is reached.
        SignInOTPDialogView verify = new SignInOTPDialogView(getContext());
        verify.CallSignInOTPVerifiedInterface(this);
        verify.show();
    }

    /*--------------Sent otp method call----------------*/

    public void SentOTPRequestMethod() {
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
            // This local manager shadows the field: it supplies the language, user id and mobile
            // for the request, while the token comes from the field through this.
            LoginPrefManager loginPrefMananger = new LoginPrefManager(getContext());

            APIService service = Webdata.getRetrofit(this.loginPrefMananger.getStringValue("user_token"), getContext()).create(APIService.class);
            Call<RegNewOTPReq> call = service.RegReSendOTPReq(
                    loginPrefMananger.getStringValue("Lang_code"),
                    loginPrefMananger.getStringValue("user_id"),
                    loginPrefMananger.getStringValue("user_mobile"));

            call.enqueue(new Callback<RegNewOTPReq>() {
                @Override
                public void onResponse(Call<RegNewOTPReq> call, Response<RegNewOTPReq> response) {
                    try {
                        Log.e("onResponse", response.raw().toString() + "");

                        if (progressDialog != null && progressDialog.isShowing() && isAdded()) {
                            progressDialog.dismiss();
                        }

                        if (response.body() != null) {
                            // Here the status is an int compared with 200, unlike the string
                            // comparison in the login reply; only 200 opens the OTP dialog.
                            if (response.body().getResponse().getHttpCode() == 200) {
                                SentOTPSuccessMethod();
                            }
                        }

                        // The server message is shown whatever the status, so a failed OTP request
                        // still shows the reason given by the server.
                        showToast(response.body().getResponse().getMessage());

                    } catch (Exception e) {
                        if (progressDialog != null && progressDialog.isShowing() && !isAdded()) {
                            progressDialog.dismiss();
                        }
                        Log.e("Exception", "" + e.getMessage());
                        showToast(e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<RegNewOTPReq> call, Throwable t) {
                    // As in the login call, a transport failure only closes the dialog, with no
                    // message.
                    if (progressDialog != null && progressDialog.isShowing() && isAdded()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
        }
    }


    @Override
    public void OTPVerifiedSuccessMethod() {
        // The login is re-run from the current form fields, so the email and password that started
        // the OTP flow are sent again and the now-verified account can reach the success branch.
        APIRequestForSignIn();

    }

    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Without a registered listener, a verified login stores the session but notifies no host.
     */
    public void UpdateSignInCallMethod(SignInInterface listener) {
        this.signInInterface = listener;
    }

    public interface SignInInterface {
        void UpdateSignInMethod();
    }

    private void showWarningDialog(Context context, String msg) {

        // The dialog shows one message with an OK label that dismisses it; show is wrapped because
        // it can throw when the context's window is no longer valid.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.alert_dialog_message);

        final TextView textViewMessage = dialog.findViewById(R.id.textViewMessage);
        final TextView textViewOK = dialog.findViewById(R.id.textViewOK);

        dialog.getWindow().getDecorView().setBackgroundResource(R.drawable.alert_background);
        textViewMessage.setText(msg);
        textViewOK.setOnClickListener(v -> dialog.dismiss());
        try {
            dialog.show();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

}
