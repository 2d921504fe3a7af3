package com.app.ahlan.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.RegNewOTPReq;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tells a signed-in user that the stored mobile number is not verified yet and offers to send a
 * code to it. The code goes to the user_id and user_mobile kept in LoginPrefManager; once the
 * server answers 200 the dialog closes and SignInVerifyInterface.SentOTPSuccessMethod() follows,
 * so the caller can open the code entry (SignInOTPDialogView).
 */
public class SignInVerifyDialog extends Dialog {
    private final Context context;
    private final LoginPrefManager loginPrefManager;
    private final DDProgressBarDialog progressDialog;
    private SignInVerifyInterface signInVerifyInterface;

    public SignInVerifyDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        loginPrefManager = new LoginPrefManager(context);
        progressDialog = Webdata.getProgressBarDialog(context);
    }

    public void CallSignInVerifyInterface(SignInVerifyInterface listener) {
        this.signInVerifyInterface = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sign_in_verify);

        TextView textViewMobile = findViewById(R.id.textViewVerifyMobile);
        Button buttonSendCode = findViewById(R.id.buttonSendCode);
        Button buttonCancel = findViewById(R.id.buttonVerifyCancel);

        textViewMobile.setText(loginPrefManager.getStringValue("user_mobile"));
        buttonSendCode.setOnClickListener(v -> SentOTPRequestMethod());
        buttonCancel.setOnClickListener(v -> dismiss());
    }

    /**
     * Asks the server to send a code to the stored mobile number. Any other code than 200 keeps
     * the dialog open with the server message shown.
     */
    private void SentOTPRequestMethod() {
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
            APIService service = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), context).create(APIService.class);
            Call<RegNewOTPReq> call = service.RegReSendOTPReq(
                    loginPrefManager.getStringValue("Lang_code"),
                    loginPrefManager.getStringValue("user_id"),
                    loginPrefManager.getStringValue("user_mobile"));
            call.enqueue(new Callback<RegNewOTPReq>() {
                @Override
                public void onResponse(Call<RegNewOTPReq> call, Response<RegNewOTPReq> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.body() == null) {
                        return;
                    }
                    Toast.makeText(context, "" + response.body().getResponse().getMessage(), Toast.LENGTH_LONG).show();
                    if (response.body().getResponse().getHttpCode() == 200) {
                        dismiss();
                        if (signInVerifyInterface != null) {
                            signInVerifyInterface.SentOTPSuccessMethod();
                        }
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
     * Told once the verification code has been sent.
     */
    public interface SignInVerifyInterface {
        void SentOTPSuccessMethod();
    }
}
