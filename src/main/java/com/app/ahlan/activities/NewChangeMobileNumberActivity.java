/*
 * Screen where a signed-in user enters a new mobile number and sends it to the server. onCreate
 * inflates the layout, init binds the views and creates the preference manager and progress
 * dialog, and getPhoneNumber then attaches the Done handler that uses those fields, so init must
 * run first. On Done, the typed text is length-checked, and a Retrofit call is queued with the
 * token, language code and user id read from LoginPrefManager. A reply carrying an inner response
 * stores the full number, returns it and the server message to the calling activity, and closes
 * the screen.
 */
package com.app.ahlan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.RegNewOTPReq;
import com.app.ahlan.Utils.LocaleManager;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.hbb20.CountryCodePicker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewChangeMobileNumberActivity extends LocalizationActivity {

    private EditText mobile_number_edt_txt_view;
    CountryCodePicker ccp_mobile;
    Button buttonDone, buttonCancel;
    public LoginPrefManager loginPrefManager;
    public DDProgressBarDialog progressDialog;
    public String email = "";

    public void getPhoneNumber() {
        // The try only covers attaching the listener; code inside the click lambda runs later,
        // outside this catch.
        try{
                buttonDone.setOnClickListener(v -> {
                String phone =  mobile_number_edt_txt_view.getText().toString().replaceAll(" ", "");
                // Spaces are removed before counting, so "50 123" becomes "50123" with length 5:
                // it passes this check, fails the next one and shows the mobile error. Four or
                // fewer characters show the "Please Enter Phone Number" toast, and eight or more
                // send the request.
                if(phone.length() > 4){
                    if(phone.length() < 8){
                        Toast.makeText(this, this.getString(R.string.err_msg_mobile),Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if (progressDialog != null) {
                            try {
                                progressDialog.show();
                            } catch (Exception e) {
                                System.out.println(e.getMessage());
                            }
                        }
                        // The dial code is sent on its own and again as a prefix of the typed
                        // text, for example "+971" and "+971501234567". The text is used with its
                        // spaces removed.
                        Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class).changeMobileNumber(loginPrefManager.getStringValue("Lang_code"), loginPrefManager.getStringValue("user_id"),ccp_mobile.getSelectedCountryCodeWithPlus(),ccp_mobile.getSelectedCountryCodeWithPlus() + phone) .enqueue(new Callback<RegNewOTPReq>() {
                            @Override
                            public void onResponse(Call<RegNewOTPReq> call, Response<RegNewOTPReq> response) {
                                if (progressDialog != null) {
                                    // The isFinishing check skips the dismiss when the activity is
                                    // already closing.
                                    if (progressDialog.isShowing() && !isFinishing()) progressDialog.dismiss();
                                }
                                // If the body or its inner response is null, the dialog is gone
                                // but the screen stays open and shows no message.
                                if(response.body() != null){
                                    if(response.body().getResponse() != null){
                                        Intent result = new Intent();
                                        // The number is saved locally before the result is handed
                                        // back, under the same dial-code-plus-digits form the
                                        // server was sent.
                                        loginPrefManager.setStringValue("user_mobile",ccp_mobile.getSelectedCountryCodeWithPlus() + phone);
                                        result.putExtra("newNumber",ccp_mobile.getSelectedCountryCodeWithPlus() + phone);
                                        result.putExtra("message", response.body().getResponse().getMessage());
                                        setResult(RESULT_OK, result);
                                        finish();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<RegNewOTPReq> call, Throwable t) {
                                if (progressDialog != null) {
                                    if (progressDialog.isShowing() && !isFinishing()) progressDialog.dismiss();
                                }
                                // A network failure is only logged; the user sees no message and
                                // can press Done again.
                                System.out.println(t.getMessage());
                            }
                        });
                    }
                }
                else {
                    Toast.makeText(this, "Please Enter Phone Number",Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }

    }

    @Override
    protected void onDestroy() {
        // progressDialog is created in init during onCreate, so it is set by the time the activity
        // is destroyed.
        if(progressDialog.isShowing()) progressDialog.dismiss();
        super.onDestroy();
    }

    void init() {
        loginPrefManager = new LoginPrefManager(this);
        progressDialog = new DDProgressBarDialog(this);
        buttonDone = findViewById(R.id.buttonDone);
        buttonCancel = findViewById(R.id.buttonCancel);
        mobile_number_edt_txt_view =  findViewById(R.id.mob_check_phone);
        ccp_mobile = findViewById(R.id.ccp_mobile);
        String language_pref = LocaleManager.getLanguagePref(this);
        // Only the exact preference "ar" switches the picker to Arabic; every other value uses
        // English.
        if (language_pref.equals("ar")) {
            ccp_mobile.changeDefaultLanguage(CountryCodePicker.Language.ARABIC);
        } else {
            ccp_mobile.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);
        }
        // Cancel goes through back navigation without calling setResult, so the caller gets
        // RESULT_CANCELED and no extras.
        buttonCancel.setOnClickListener(v -> onBackPressed());
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile_number);
        init();
        getPhoneNumber();
    }
}
