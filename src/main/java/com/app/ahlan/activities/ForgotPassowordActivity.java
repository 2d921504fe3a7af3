/*
 * Sends a password-reset request for an email address or a phone number typed by the user. A text
 * watcher re-runs validateEmail on every edit, so the field's error appears and clears while
 * typing, and the submit button runs the same check before posting. The request carries the stored
 * user token and language code, and the inherited progressDialog stays up until either callback
 * dismisses it. A 200 code in the response body shows the server's message and closes the screen;
 * a 400 shows the message and keeps the form open.
 */
package com.app.ahlan.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.ForgotPassword;
import com.app.ahlan.Utils.NetworkStatus;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPassowordActivity extends LocalizationActivity {

    private TextInputLayout inputLayoutEmail;
    private EditText inputEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        findViewById(R.id.imageViewClose).setVisibility(View.VISIBLE);
        findViewById(R.id.imageViewMenu).setVisibility(View.GONE);
        findViewById(R.id.imageViewClose).setOnClickListener(v -> {
            finish();
        });

        ((TextView) findViewById(R.id.menu_rest_title_txt)).setText(getString(R.string.hint_reset_password));
        // This only warns: the form stays usable, and a later submit still tries the request.
        if (!NetworkStatus.isConnectingToInternet(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "" + getApplicationContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        inputLayoutEmail = (TextInputLayout) findViewById(R.id.input_layout_email);
        inputEmail = (EditText) findViewById(R.id.input_email);

        inputEmail.addTextChangedListener(new MyTextWatcher(inputEmail));
        Button btnSubmit = (Button) findViewById(R.id.btn_submit);

        // hideKeyboard runs after submit whatever the validation result, so the keyboard is hidden
        // from the focused view even after a failed check has requested focus.
        btnSubmit.setOnClickListener(view -> {
            submit();
            hideKeyboard();
        });
    }

    private void submit() {
        if (!validateEmail()) {
            return;
        }
        // Skipped while the activity is finishing, so no dialog is shown on a window that is going
        // away.
        if (progressDialog != null && !isFinishing()) {
            progressDialog.show();
        }
        Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),getApplicationContext()).create(APIService.class).forgot_password(
                inputEmail.getText().toString().trim(),loginPrefManager.getStringValue("Lang_code")).enqueue(new Callback<ForgotPassword>() {
            @Override
            public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {
                // The window goes back to a hidden keyboard, undoing the always-visible mode that
                // requestFocus sets after a failed check.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                if (response.body() != null) {
                    // The code tested is the one inside the body, not the HTTP status; any other
                    // code, or a null body, only dismisses the dialog and shows no message.
                    if (response.body().getResponse().getHttpCode() == 200) {
                        Toast.makeText(ForgotPassowordActivity.this, "" + response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        ForgotPassowordActivity.this.finish();
                    } else if (response.body() != null && response.body().getResponse().getHttpCode() == 400) {
                        Toast.makeText(ForgotPassowordActivity.this, "" + response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ForgotPassword> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Accepts a matching email, or else a phone-like entry that starts with "+". For example,
     * "+12345" passes, while "12345" matches the phone pattern but fails for lack of the "+". On
     * failure the field's error is set and focus is requested.
     */
    private boolean validateEmail() {
        String email = inputEmail.getText().toString().trim();

        if (isValidEmailId(email)) {
            inputLayoutEmail.setErrorEnabled(false);
            return true;
        } else {
            if (isValidPhoneNumber(email)) {
                if (email.startsWith("+")) {
                    inputLayoutEmail.setErrorEnabled(false);
                    return true;
                } else {
                    inputLayoutEmail.setError(getString(R.string.err_msg_email_or_phone_no_txt));
                    requestFocus(inputEmail);
                    return false;
                }
            } else {
                inputLayoutEmail.setError(getString(R.string.err_msg_email_or_phone_no_txt));
                requestFocus(inputEmail);
                return false;
            }
        }
    }

    private boolean isValidEmailId(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    private boolean isValidPhoneNumber(CharSequence target) {

        // Entries shorter than five characters after trimming never count as a phone number, even
        // where the pattern alone would match.
        if (target.toString().trim().length() < 5) {
            return false;
        }

        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.PHONE.matcher(target).matches();
        }
    }

    /**
     * Bound to one view; afterTextChanged picks its check by that view's id, so only the email
     * field triggers validation.
     */
    private class MyTextWatcher implements TextWatcher {

        private final View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.input_email:
                    validateEmail();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * If the view takes focus, the window is set to keep the soft keyboard shown so the user can
     * correct the entry.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Uses the focused view's window token; when nothing has focus, the keyboard is left as it is.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v != null)
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

}
