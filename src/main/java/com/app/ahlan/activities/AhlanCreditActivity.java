/*
 * Shows the signed-in user's credit account: the name and email come from stored preferences, and
 * the balance, expiring amount, expiry value and an HTML description come from one server call.
 * onCreate binds the views, fills in the stored profile text, wires the back arrow and then starts
 * getData. getData sends the request asynchronously with the stored token, language code and user
 * id. Its callback writes to the same view fields that onCreate bound, so the binding has to
 * happen before the request is sent.
 */
package com.app.ahlan.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.AhlanCredit.AhlanCreditResponse;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Screen fields are public and are assigned once in onCreate; the network callback reads them
 * later, on the main thread.
 */
public class AhlanCreditActivity extends LocalizationActivity {

    public TextView my_accounts_name_txt_view;
    public TextView my_accounts_email_txt_view;
    public TextView textViewAccountCredit1;
    public TextView textViewAccountCredit;
    public TextView textViewExpiringPoints;
    public TextView textViewExpiringDate;
    public WebView webviewAhlanCredit;

    Context context;
    public LoginPrefManager loginPrefManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ahlan_credit);
        context = this;
        loginPrefManager = new LoginPrefManager(context);

        my_accounts_name_txt_view = (TextView) findViewById(R.id.my_accounts_name_txt_view);
        my_accounts_email_txt_view = (TextView) findViewById(R.id.my_accounts_email_txt_view);

        textViewAccountCredit = (TextView)findViewById(R.id.textViewAccountCredit);
        textViewAccountCredit1 = (TextView)findViewById(R.id.textViewAccountCredit1);
        textViewExpiringPoints = (TextView)findViewById(R.id.textViewExpiringPoints);
        textViewExpiringDate = (TextView)findViewById(R.id.textViewExpiringDate);
        webviewAhlanCredit = (WebView)findViewById(R.id.webviewAhlanCredit);


        // Joins first and last name with one space; the two values are read separately from
        // preferences and are not trimmed.
        my_accounts_name_txt_view.setText(loginPrefManager.getStringValue("user_first_name")+" "+
                loginPrefManager.getStringValue("user_last_name"));
        my_accounts_email_txt_view.setText(loginPrefManager.getStringValue("user_email"));

        findViewById(R.id.imageViewBack).setOnClickListener( view -> {
            finish();
        });

        // Runs last so that every view the callback touches is already bound.
        getData();

    }

    /**
     * Builds a Retrofit client authorised with the stored user token and requests the credit
     * details for the stored language and user id. The result arrives later in onResponse; nothing
     * is returned to the caller.
     */
    public void getData(){
        try {


            LoginPrefManager loginPrefManager = new LoginPrefManager(context);
            Retrofit retrofit = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),
                    getApplicationContext());
            APIService service = retrofit.create(APIService.class);
            // Prefixing with an empty string makes sure a String is passed as the user id
            // argument.
            Call<AhlanCreditResponse> responseCall = service.getAhlanCredit(loginPrefManager.getStringValue("Lang_code"),
                    "" + loginPrefManager.getStringValue("user_id"));

            responseCall.enqueue(new Callback<AhlanCreditResponse>() {
                @Override
                public void onResponse(@NonNull Call<AhlanCreditResponse> call,
                                       @NonNull Response<AhlanCreditResponse> response) {
                    try {
                        Log.e("onResponse", "" + response.raw().toString());

                        // Views are filled only when there is a body and its inner status code is
                        // 200; any other reply leaves the layout's default text in place.
                        if (response.body() != null) {
                            if (response.body().getResponse().getHttpCode() == 200) {

                                // The same balance appears twice: once as the raw server text, and
                                // once passed through the currency formatter in preferences.
                                textViewAccountCredit.setText(response.body().getResponse().getAhlanCredit().getBalance());
                                textViewAccountCredit1.setText(loginPrefManager.getFormatCurrencyValue(response.body().getResponse().getAhlanCredit().getBalance()));
                                textViewExpiringPoints.setText(loginPrefManager.getFormatCurrencyValue(response.body().getResponse().getAhlanCredit().getAmount()));
                                textViewExpiringDate.setText(response.body().getResponse().getAhlanCredit().getPoints_to_expire());

                                // Shows the server's HTML text in the page view as UTF-8 HTML; no
                                // base URL or encoding argument is given beyond the MIME string.
                                webviewAhlanCredit.loadData(response.body().getResponse().getAhlanCreditCMS(),
                                        "text/html; charset=UTF-8;",
                                         null);

                            }
                        }
                    } catch (Exception e) {
                        // Catches any failure while reading the reply, such as a null nested
                        // object, so a bad body is logged instead of crashing the screen.
                        Log.e("onResponse", "" + e.getMessage(), e);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AhlanCreditResponse> call, @NonNull Throwable t) {

                }
            });
        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
        }
    }
}
