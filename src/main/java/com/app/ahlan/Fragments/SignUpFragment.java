/*
 * Checks a mobile number and password, sends them as a sign-up request and turns the reply into a
 * stored session. The button's click runs ForSignUpRequest, which stops at the first failed check
 * and otherwise calls APIRequestForSignUp. That method builds the full number from the picker's
 * code and the typed digits, shows the shared progress dialog and queues the call. The callback
 * dismisses the dialog, stores the session, then either routes to OTP or notifies the host, and
 * tracks one analytics event. UpdateSignUpCallMethod must run before the fragment attaches,
 * because onAttach reads notifyHost to decide whether to keep the host as signInInterface.
 */
package com.app.ahlan.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.Signup;
import com.app.ahlan.Utils.AdjustToken;
import com.app.ahlan.Utils.LocaleManager;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.activities.OtpActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers a new account with a mobile number (with its country code) and a password, through
 * the same sign-up call as the mobile login. On success the session is stored like a sign-in
 * (user_id, tokens, name, e-mail, mobile, user_type, login_type) and "updateView" is broadcast.
 * An unverified number (phone_verify 0, or mobile checkout type "1") goes on to OtpActivity;
 * otherwise the number and password are saved for biometric login and the host is told through
 * SignInFragment.SignInInterface, if UpdateSignUpCallMethod() asked for it.
 */
public class SignUpFragment extends Fragment {
    private EditText input_mobile, input_password;
    private TextInputLayout input_layout_mobile, input_layout_password;
    private CountryCodePicker ccp_sign_up;
    private Context context;
    private LoginPrefManager loginPrefMananger;
    private DDProgressBarDialog progressDialog;
    /**
     * Read only in onAttach, so setting it after attach has no effect until the fragment attaches
     * again.
     */
    private boolean notifyHost = false;
    /**
     * Set only between onAttach and onDetach, and only when notifyHost was true at attach time, so
     * the callback checks it for null.
     */
    private SignInFragment.SignInInterface signInInterface;

    /**
     * Asks for the host to be told once the account is made and verified. The host is the
     * activity this fragment attaches to, which must implement SignInFragment.SignInInterface.
     */
    public void UpdateSignUpCallMethod() {
        notifyHost = true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The instanceof check means a host without the interface is never notified, instead of
        // failing with a ClassCastException.
        if (notifyHost && context instanceof SignInFragment.SignInInterface) {
            signInInterface = (SignInFragment.SignInInterface) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a reply arriving after detach does not call into the old host.
        signInInterface = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.restaurant_signup, container, false);
        // The host activity is kept for the OTP Intent, the warning dialog and the broadcast; it
        // is null until the first onCreateView.
        context = getActivity();
        loginPrefMananger = new LoginPrefManager(getContext());
        progressDialog = Webdata.getProgressBarDialog(context);

        ccp_sign_up = rootView.findViewById(R.id.ccp_sign_up);
        // Any stored language other than exactly "ar" gives English country names.
        if (LocaleManager.getLanguagePref(context).equals("ar")) {
            ccp_sign_up.changeDefaultLanguage(CountryCodePicker.Language.ARABIC);
        } else {
            ccp_sign_up.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);
        }
        input_layout_mobile = rootView.findViewById(R.id.input_layout_sign_up_mobile);
        input_layout_password = rootView.findViewById(R.id.input_layout_sign_up_password);
        input_mobile = rootView.findViewById(R.id.input_sign_up_mobile);
        input_password = rootView.findViewById(R.id.input_sign_up_password);
        Button sign_up_btn = rootView.findViewById(R.id.sign_up_btn);

        sign_up_btn.setOnClickListener(v -> ForSignUpRequest());
        return rootView;
    }

    private void ForSignUpRequest() {
        // Mobile is checked before password, so each click shows an error and moves focus for only
        // one field.
        if (!validateMobile()) {
            return;
        }
        if (!validatePassword()) {
            return;
        }
        APIRequestForSignUp();
    }

    private void APIRequestForSignUp() {
        // Created before the request so that both reply branches in onResponse can add is_success
        // to the same event before it is tracked.
        AdjustEvent adjustEvent = new AdjustEvent(AdjustToken.getInstance().getRegister());
        // All whitespace in the typed number is removed and the code with its plus sign goes in
        // front. For example, picker "+973" and input "1234 5678" give "+97312345678".
        String mobile = ccp_sign_up.getSelectedCountryCodeWithPlus() + input_mobile.getText().toString().replaceAll("\\s+", "");
        // No account id exists yet, so the full number serves as the user_id callback parameter.
        adjustEvent.addCallbackParameter("user_id", mobile);
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
            // A new service is built for each request with whatever user_token is stored at that
            // moment.
            APIService service = Webdata.getRetrofit(loginPrefMananger.getStringValue("user_token"), getContext()).create(APIService.class);
            // The arguments are, in order: language code, full number, trimmed password, country
            // code alone, user type, login type, device id and device token.
            Call<Signup> call = service.signup_mobile_checkout("" + loginPrefMananger.getStringValue("Lang_code"),
                    mobile,
                    input_password.getText().toString().trim(),
                    ccp_sign_up.getSelectedCountryCodeWithPlus(),
                    "" + getString(R.string.user_type_mobile), getString(R.string.login_type),
                    loginPrefMananger.getStringValue("device_id"),
                    loginPrefMananger.getStringValue("device_token"));
            call.enqueue(new Callback<Signup>() {
                @Override
                public void onResponse(@NonNull Call<Signup> call, @NonNull Response<Signup> response) {
                    // The dialog is dismissed only while the activity is alive, so no window that
                    // is being torn down is touched.
                    if (progressDialog != null && progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                        progressDialog.dismiss();
                    }
                    // A reply after detach, or one without a body, is dropped before the analytics
                    // event is tracked.
                    if (!isAdded() || response.body() == null) {
                        return;
                    }
                    // Any exception while reading the body, such as a null response object, is
                    // logged, and the event is still tracked below.
                    try {
                        Signup signup = response.body();
                        // Success is decided only by the httpCode inside the body.
                        if (signup.getResponse().getHttpCode() == 200) {
                            adjustEvent.addCallbackParameter("is_success", "YES");
                            loginPrefMananger.setStringValue("user_id", "" + signup.getResponse().getUserId());
                            loginPrefMananger.setStringValue("user_token", "" + signup.getResponse().getToken());
                            loginPrefMananger.setStringValue("refresh_token", "" + signup.getResponse().getRefreshToken());
                            loginPrefMananger.setStringValue("user_email", "" + signup.getResponse().getEmail());
                            loginPrefMananger.setStringValue("user_name", "" + signup.getResponse().getName());
                            loginPrefMananger.setStringValue("user_first_name", "" + signup.getResponse().getFirstName());
                            loginPrefMananger.setStringValue("user_last_name", "" + signup.getResponse().getLastName());
                            loginPrefMananger.setStringValue("user_mobile", "" + signup.getResponse().getMobile());
                            // The stored user_type is the normal type, while the request sent the
                            // mobile type.
                            loginPrefMananger.setStringValue("user_type", getString(R.string.user_type_normal));
                            loginPrefMananger.setStringValue("login_type", getString(R.string.sign_up_login));

                            // The "" + turns a null or numeric checkout type into text so that
                            // equals can compare it with "1".
                            if ("1".equals("" + signup.getResponse().getMobileCheckoutType()) || signup.getResponse().getPhoneVerify() == 0) {
                                Intent intent = new Intent(context, OtpActivity.class);
                                intent.putExtra("mobileNumber", signup.getResponse().getMobile());
                                intent.putExtra("isFromLogin", true);
                                // The host is not notified on this path; the OTP screen gets the
                                // server's number and isFromLogin set to true.
                                startActivity(intent);
                            } else {
                                // This runs only for a verified number: the full number and the
                                // password text are saved for biometric login.
                                Utils.put(getContext(), "userName", mobile);
                                Utils.put(getContext(), "userPassword", input_password.getText().toString());
                                if (signInInterface != null) {
                                    signInInterface.UpdateSignInMethod();
                                }
                            }
                            // Both success paths send this broadcast, so listeners refresh for the
                            // new session.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("updateView"));
                        } else {
                            adjustEvent.addCallbackParameter("is_success", "NO");
                            // The server's message is shown in a one-button dialog, and nothing is
                            // stored.
                            showWarningDialog(context, signup.getResponse().getMessage());
                        }
                    } catch (Exception e) {
                        Log.e("Exception", "" + e.getMessage());
                    }
                    // The event is tracked once for each reply that passed the isAdded and body
                    // checks.
                    Adjust.trackEvent(adjustEvent);
                }

                @Override
                public void onFailure(@NonNull Call<Signup> call, @NonNull Throwable t) {
                    // A network failure only dismisses the dialog and logs, so the user sees no
                    // message.
                    if (progressDialog != null && progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                        progressDialog.dismiss();
                    }
                    Log.e("sign_up_failure", "" + t.getMessage());
                }
            });
        } catch (Exception e) {
            // Reached when building the service or the call throws before anything is queued.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Log.e("sign_up_Exception", "" + e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed here so the dialog does not outlive the view when the user leaves during a
        // request.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * At least 8 digits, spaces not counted, as in the mobile login.
     */
    private boolean validateMobile() {
        // Spaces are removed before the characters are counted, so "1234 567" counts 7 and fails.
        if (input_mobile.getText().toString().trim().replaceAll(" ", "").length() < 8) {
            input_layout_mobile.setError(getString(R.string.err_msg_mobile));
            requestFocus(input_mobile);
            return false;
        }
        input_layout_mobile.setErrorEnabled(false);
        return true;
    }

    /**
     * Not empty and at least 5 characters, as in the sign-in.
     */
    private boolean validatePassword() {
        // trim makes a password of only spaces count as empty. The length check below counts the
        // untrimmed text, so "ab" followed by three spaces passes with 5 characters.
        if (input_password.getText().toString().trim().isEmpty()) {
            input_layout_password.setError(getString(R.string.err_msg_password));
            requestFocus(input_password);
            return false;
        } else if (input_password.getText().toString().length() < 5) {
            input_layout_password.setError(getString(R.string.err_msg_password_character));
            requestFocus(input_password);
            return false;
        }
        input_layout_password.setErrorEnabled(false);
        return true;
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when focus actually moved and the activity has
        // a window.
        if (view.requestFocus() && getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void showWarningDialog(Context context, String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.alert_dialog_message);
        final TextView textViewMessage = dialog.findViewById(R.id.textViewMessage);
        final TextView textViewOK = dialog.findViewById(R.id.textViewOK);
        textViewMessage.setText(msg);
        textViewOK.setOnClickListener(v -> dialog.dismiss());
        try {
            // show can throw once the activity's window is gone; the error is printed and the
            // dialog is not shown.
            dialog.show();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
}
