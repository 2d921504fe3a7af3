/*
 * A Dialog that reads user_token, user_id, user_mobile and Lang_code from LoginPrefManager and
 * sends two asynchronous Retrofit requests through APIService: SignUpOTPVerifyReq with the typed
 * code, and RegReSendOTPReq to get a new code. Both requests share one progress dialog, which is
 * shown before the call is enqueued and dismissed in the response, failure and exception paths.
 * The success listener can be registered through CallSignInOTPVerifiedInterface at any time before
 * a verify answer with httpCode 200 arrives. Without a listener, an accepted code only closes the
 * dialog.
 */
package com.app.ahlan.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.RegNewOTPReq;
import com.app.ahlan.RequestModels.SendOTP;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Code entry for a sign-in whose mobile number is not verified. Like OtpActivity, the code is
 * sent as soon as five characters are typed, for the user_id and user_mobile stored in
 * LoginPrefManager. A 200 answer closes the dialog and calls
 * SignInOTPDialogInterface.OTPVerifiedSuccessMethod(); any other answer clears the entry so the
 * user can type again. "Resend code" asks for a new code.
 */
public class SignInOTPDialogView extends Dialog {
    /**
     * An entry of exactly this many characters triggers the verify request.
     */
    private static final int CODE_LENGTH = 5;
    private final Context context;
    private final LoginPrefManager loginPrefManager;
    /**
     * This may be null, so every show and dismiss checks it first. Dismiss also checks isShowing,
     * so a dialog that never appeared is not dismissed.
     */
    private final DDProgressBarDialog progressDialog;
    private SignInOTPDialogInterface signInOTPDialogInterface;
    private EditText editTextCode;

    public SignInOTPDialogView(@NonNull Context context) {
        super(context);
        this.context = context;
        loginPrefManager = new LoginPrefManager(context);
        progressDialog = Webdata.getProgressBarDialog(context);
    }

    public void CallSignInOTPVerifiedInterface(SignInOTPDialogInterface listener) {
        this.signInOTPDialogInterface = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sign_in_otp);
        // With this set, back and outside taps do nothing. The dialog closes only through the
        // close icon or an accepted code.
        setCancelable(false);

        TextView textViewSubTitle = findViewById(R.id.textViewOtpSubTitle);
        editTextCode = findViewById(R.id.editTextOtpCode);
        TextView textViewResend = findViewById(R.id.textViewOtpResend);
        ImageView imageViewClose = findViewById(R.id.imageViewOtpClose);

        // Shows the last four digits of the number the code went to, as OtpActivity does.
        String mobile = loginPrefManager.getStringValue("user_mobile");
        // Numbers of four characters or fewer leave the layout's default subtitle. For example,
        // "33123456" appends "3456" to the otpSubTitle text.
        if (mobile.length() > 4) {
            textViewSubTitle.setText(context.getString(R.string.otpSubTitle) + mobile.substring(mobile.length() - 4));
        }

        editTextCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when the length equals CODE_LENGTH. Typing a sixth character sends
                // nothing, while deleting one character and retyping it sends the code again.
                // Clearing the field gives length 0, so the clears below never trigger a request.
                if (s.length() == CODE_LENGTH) {
                    OTPVerifyRequestMethod();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        textViewResend.setOnClickListener(v -> OTPResendRequestMethod());
        imageViewClose.setOnClickListener(v -> dismiss());
    }

    private void OTPVerifyRequestMethod() {
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
            // A Retrofit instance is built for each request with the stored token, so a token
            // changed since the dialog opened is still used.
            APIService service = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), context).create(APIService.class);
            // The code is trimmed before sending. The length check above counts untrimmed
            // characters, so "1234 " would be sent as "1234".
            Call<SendOTP> call = service.SignUpOTPVerifyReq(loginPrefManager.getStringValue("Lang_code"),
                    loginPrefManager.getStringValue("user_id"), loginPrefManager.getStringValue("user_mobile"),
                    editTextCode.getText().toString().trim());
            call.enqueue(new Callback<SendOTP>() {
                @Override
                public void onResponse(Call<SendOTP> call, Response<SendOTP> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A missing body, as Retrofit returns when the HTTP status is not successful,
                    // clears the entry without showing any message.
                    if (response.body() == null) {
                        editTextCode.setText("");
                        return;
                    }
                    // Success is decided by the httpCode inside the body, not by the HTTP status
                    // of the response.
                    if (response.body().getResponse().getHttpCode() == 200) {
                        // The dialog closes before the listener runs, so the listener can move on
                        // to the next screen without this dialog still on top.
                        dismiss();
                        if (signInOTPDialogInterface != null) {
                            signInOTPDialogInterface.OTPVerifiedSuccessMethod();
                        }
                    } else {
                        // Clearing lets the user type a fresh code, and the next five characters
                        // send a new request.
                        editTextCode.setText("");
                        Toast.makeText(context, "" + response.body().getResponse().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<SendOTP> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // On a network failure the typed code stays, so no new request goes out until
                    // the entry changes and reaches five characters again.
                    Log.e("onFailure", "" + t.getMessage());
                }
            });
        } catch (Exception e) {
            // This catches errors raised while building or enqueueing the call, and makes sure the
            // progress dialog does not stay on screen.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Log.e("Exception", "" + e.getMessage());
        }
    }

    /**
     * Sends the same user_id and user_mobile without a code. The current entry is left as it is.
     */
    private void OTPResendRequestMethod() {
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
            APIService service = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), context).create(APIService.class);
            Call<RegNewOTPReq> call = service.RegReSendOTPReq(loginPrefManager.getStringValue("Lang_code"),
                    loginPrefManager.getStringValue("user_id"), loginPrefManager.getStringValue("user_mobile"));
            call.enqueue(new Callback<RegNewOTPReq>() {
                @Override
                public void onResponse(Call<RegNewOTPReq> call, Response<RegNewOTPReq> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.body() != null) {
                        // The server's message is shown whatever httpCode it carries, so both
                        // success and refusal reach the user. A null body shows nothing.
                        Toast.makeText(context, "" + response.body().getResponse().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<RegNewOTPReq> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.e("onFailure", "" + t.getMessage());
                }
            });
        } catch (Exception e) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Log.e("Exception", "" + e.getMessage());
        }
    }

    /**
     * Told once the code has been accepted.
     */
    public interface SignInOTPDialogInterface {
        /**
         * Called on the main thread, because Retrofit on Android delivers enqueue callbacks there,
         * after the dialog has been dismissed.
         */
        void OTPVerifiedSuccessMethod();
    }
}
