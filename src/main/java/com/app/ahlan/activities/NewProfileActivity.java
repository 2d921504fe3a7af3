/*
 * Edits the signed-in user's name and e-mail. The form is filled from stored login values and
 * checked on Save before the update-profile API is called. On a "200" reply the same trimmed
 * values are written back to storage, an "updateView" broadcast is sent and the screen closes. Any
 * other reply keeps the screen open and shows the server's message as a toast.
 */
package com.app.ahlan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.Login;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The logged-in user's profile: first and last name and e-mail can be edited, the mobile number
 * is shown only (it changes through the OTP screens). The form starts from the profile stored at
 * login; a saved change is stored the same way and the side menu header is refreshed with
 * "updateView". Opened from My Ahlan.
 */
public class NewProfileActivity extends LocalizationActivity {

    EditText editTextFirstName, editTextLastName, editTextEmail;
    TextInputLayout inputLayoutFirstName, inputLayoutEmail;
    TextView textViewMobile;
    Button buttonSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_profile);
        findViewById(R.id.imageViewBack).setOnClickListener(v -> finish());
        editTextFirstName = findViewById(R.id.editTextFirstName);
        editTextLastName = findViewById(R.id.editTextLastName);
        editTextEmail = findViewById(R.id.editTextEmail);
        inputLayoutFirstName = findViewById(R.id.inputLayoutFirstName);
        inputLayoutEmail = findViewById(R.id.inputLayoutEmail);
        textViewMobile = findViewById(R.id.textViewMobile);
        buttonSave = findViewById(R.id.buttonSave);

        // The values come from local storage; the screen makes no request to load them.
        editTextFirstName.setText(loginPrefManager.getStringValue("user_first_name"));
        editTextLastName.setText(loginPrefManager.getStringValue("user_last_name"));
        editTextEmail.setText(loginPrefManager.getStringValue("user_email"));
        // The mobile number is only displayed and is never sent with the update.
        textViewMobile.setText(loginPrefManager.getStringValue("user_mobile"));

        buttonSave.setOnClickListener(v -> {
            if (validate()) {
                updateProfile();
            }
        });
    }

    /**
     * Fields are checked in order and the check stops at the first failure, so at most one error
     * shows. Old errors are cleared first, so a corrected field loses its message. The last name
     * is optional. For example, a blank first name fails before the e-mail is checked.
     */
    private boolean validate() {
        inputLayoutFirstName.setError(null);
        inputLayoutEmail.setError(null);
        if (editTextFirstName.getText().toString().trim().isEmpty()) {
            inputLayoutFirstName.setError(getString(R.string.err_msg_first_name));
            return false;
        }
        String email = editTextEmail.getText().toString().trim();
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            inputLayoutEmail.setError(getString(R.string.err_msg_email));
            return false;
        }
        return true;
    }

    private void updateProfile() {
        // Unlike the close paths, the show here has no isFinishing check; an exception from show()
        // is only printed.
        if (progressDialog != null) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        // The trimmed values are captured once, so the strings sent are exactly the ones stored on
        // success.
        String firstName = editTextFirstName.getText().toString().trim();
        String lastName = editTextLastName.getText().toString().trim();
        String email = editTextEmail.getText().toString().trim();
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
        apiService.update_profile(loginPrefManager.getStringValue("user_token"),
                loginPrefManager.getStringValue("user_id"),
                loginPrefManager.getStringValue("Lang_code"),
                firstName, lastName, email).enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                if (response.body() == null || response.body().getResponse() == null) {
                    return;
                }
                Utils.showToast(response.body().getResponse().getMessage(), getApplicationContext(), NewProfileActivity.this);
                // Written as "200".equals(...), so a null code counts as failure rather than
                // throwing.
                if ("200".equals(response.body().getResponse().getHttpCode())) {
                    loginPrefManager.setStringValue("user_first_name", firstName);
                    loginPrefManager.setStringValue("user_last_name", lastName);
                    loginPrefManager.setStringValue("user_email", email);
                    // Storage is updated before the broadcast, so listeners read the new name. The
                    // broadcast goes out before finish.
                    LocalBroadcastManager.getInstance(NewProfileActivity.this).sendBroadcast(new Intent("updateView"));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                // On a network failure the form stays filled for another try, and no message is
                // shown.
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
