/*
 * The three fields are checked in order, and the first failure marks its field and stops. The form
 * then goes to APIService.change_password with the stored user_token, user_id and Lang_code. The
 * server's message is shown as a toast for any answer that has a body. Only an httpCode of 200
 * updates a locally stored password and closes the screen. The progress dialog and
 * loginPrefManager used here are inherited, since neither is declared in this class.
 */
package com.app.ahlan.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.ForgotPassword;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the logged-in user's password: the current one, the new one (at least 5 characters, as
 * at sign-in) and its confirmation. Opened from My Ahlan.
 */
public class ChangePasswordActivity extends LocalizationActivity {

    EditText editTextOldPassword, editTextNewPassword, editTextConfirmPassword;
    TextInputLayout inputLayoutOldPassword, inputLayoutNewPassword, inputLayoutConfirmPassword;
    Button buttonUpdatePassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ((TextView) findViewById(R.id.textViewTitle)).setText(getString(R.string.changePassword));
        findViewById(R.id.imageViewBack).setOnClickListener(v -> finish());
        editTextOldPassword = findViewById(R.id.editTextOldPassword);
        editTextNewPassword = findViewById(R.id.editTextNewPassword);
        editTextConfirmPassword = findViewById(R.id.editTextConfirmPassword);
        inputLayoutOldPassword = findViewById(R.id.inputLayoutOldPassword);
        inputLayoutNewPassword = findViewById(R.id.inputLayoutNewPassword);
        inputLayoutConfirmPassword = findViewById(R.id.inputLayoutConfirmPassword);
        buttonUpdatePassword = findViewById(R.id.buttonUpdatePassword);
        buttonUpdatePassword.setOnClickListener(v -> {
            if (validate()) {
                changePassword();
            }
        });
    }

    /**
     * Old errors are cleared first, so a field that is now correct loses its message. Only one
     * error shows at a time. For example, old "abc" and new "abcd" pass the empty checks but fail
     * at the length check, since 4 < 5.
     */
    private boolean validate() {
        inputLayoutOldPassword.setError(null);
        inputLayoutNewPassword.setError(null);
        inputLayoutConfirmPassword.setError(null);
        if (editTextOldPassword.getText().toString().trim().isEmpty()) {
            inputLayoutOldPassword.setError(getString(R.string.err_msg_password));
            return false;
        }
        if (editTextNewPassword.getText().toString().trim().isEmpty()) {
            inputLayoutNewPassword.setError(getString(R.string.err_msg_password));
            return false;
        }
        // The length counts the untrimmed text. So " ab  " has trimmed text "ab", which passes the
        // empty check, and it has 5 characters, which pass this check.
        if (editTextNewPassword.getText().toString().length() < 5) {
            inputLayoutNewPassword.setError(getString(R.string.err_msg_password_character));
            return false;
        }
        // The comparison is exact and untrimmed, so a trailing space or a different letter case
        // counts as a mismatch.
        if (!editTextNewPassword.getText().toString().equals(editTextConfirmPassword.getText().toString())) {
            inputLayoutConfirmPassword.setError(getString(R.string.err_msg_password_mismatch));
            return false;
        }
        return true;
    }

    private void changePassword() {
        // If showing the dialog fails, the message is printed and the request is still sent.
        if (progressDialog != null) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        // The value is taken before the call, so the callback stores exactly what was sent even if
        // the field is edited while waiting.
        String newPassword = editTextNewPassword.getText().toString();
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
        apiService.change_password(loginPrefManager.getStringValue("user_token"),
                loginPrefManager.getStringValue("user_id"),
                loginPrefManager.getStringValue("Lang_code"),
                editTextOldPassword.getText().toString(),
                newPassword,
                editTextConfirmPassword.getText().toString()).enqueue(new Callback<ForgotPassword>() {
            @Override
            public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {
                // The dialog is dismissed only while it is showing and the activity is not
                // finishing.
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                // With no body or no response object, the call ends quietly: no toast, and the
                // screen stays open.
                if (response.body() == null || response.body().getResponse() == null) {
                    return;
                }
                Utils.showToast(response.body().getResponse().getMessage(), getApplicationContext(), ChangePasswordActivity.this);
                // Any code other than 200 leaves the fields as typed, so the user can correct them
                // and try again.
                if (response.body().getResponse().getHttpCode() == 200) {
                    // Credentials saved for biometric login must follow the new password.
                    if (!TextUtils.isEmpty(Utils.get(getApplicationContext(), "userPassword"))) {
                        Utils.put(getApplicationContext(), "userPassword", newPassword);
                    }
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ForgotPassword> call, Throwable t) {
                // A network failure only hides the dialog; there is no message, and the fields
                // keep their text.
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
