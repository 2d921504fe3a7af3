/*
 * Offers the ways to sign in: mobile, email, registration and a biometric shortcut, and every
 * option except the biometric one just opens another activity. The biometric path reads
 * credentials saved through Utils under "userName" and "userPassword" and sends them to the login
 * endpoint with Retrofit. On an HTTP code of "200" it copies the returned profile and tokens into
 * loginPrefManager. A stored "user_token" marks success: the login callback finishes this screen
 * directly, and onResume finishes it when another activity has logged the user in.
 */
package com.app.ahlan.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.Login;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.data_save.Decryptor;
import com.app.ahlan.data_save.Encryptor;
import com.google.android.gms.auth.api.credentials.CredentialRequest;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginOptionActivity extends LocalizationActivity {


    private CredentialRequest mCredentialRequest;
    private int RC_READ = 100;
    private boolean mIsResolving;
    private boolean proc_to_check;
    private Decryptor decryptor;
    private Encryptor encryptor;

    AppCompatTextView loginByEmail,loginByMobile,register,loginBioMetric;
    RelativeLayout relativeLayoutFacebookLogin,relativeLayoutMobileLogin,relativeLayoutEmailLogin;

    Executor executor;
    /**
     * Built only on Android P or newer, so it stays null on older releases and the click handler
     * checks for that.
     */
    BiometricPrompt biometricPrompt;
    BiometricPrompt.PromptInfo promptInfo;
    private String email,password,fb_gender,deliveryAddressBlockNumber;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_option);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning here from MobileLoginActivity or RestaurantSignInSignUpActivity after a login
        // there leaves a non-empty token, so this chooser closes itself instead of staying in the
        // back stack.
        if(loginPrefManager.getStringValue("user_token")!=null && !loginPrefManager.getStringValue("user_token").isEmpty()){
            finish();
        }
    }
    void init() {
        deliveryAddressBlockNumber = getIntent().getStringExtra("deliveryAddressBlockNumber");
        register=findViewById(R.id.register);
        loginByEmail=findViewById(R.id.loginByEmail);
        loginByMobile=findViewById(R.id.loginByMobile);
        loginBioMetric=findViewById(R.id.loginBioMetric);
        relativeLayoutFacebookLogin=findViewById(R.id.relativeLayoutFacebookLogin);
        relativeLayoutMobileLogin=findViewById(R.id.relativeLayoutMobileLogin);
        relativeLayoutEmailLogin=findViewById(R.id.relativeLayoutEmailLogin);
        relativeLayoutEmailLogin=findViewById(R.id.relativeLayoutEmailLogin);

        loginByMobile.setOnClickListener(view -> {
            startActivity(new Intent(LoginOptionActivity.this, MobileLoginActivity.class));
        });
        relativeLayoutFacebookLogin.setOnClickListener(view -> {
            Log.e("1", "Click");
        });
        relativeLayoutMobileLogin.setOnClickListener(view -> {
            startActivity(new Intent(LoginOptionActivity.this, MobileLoginActivity.class));
        });
        loginByEmail.setOnClickListener(view -> {
            startActivity(new Intent(LoginOptionActivity.this, RestaurantSignInSignUpActivity.class));
        });
        register.setOnClickListener(view -> {
            Intent intent=new Intent(this, RestaurantSignInSignUpActivity.class);
            // Tells RestaurantSignInSignUpActivity to open in sign-up mode; the email options
            // launch the same activity without this extra.
            intent.putExtra("isFromSignUp",true);
            intent.putExtra("isFromSignUp",true);
            startActivity(intent);

        });
        relativeLayoutEmailLogin.setOnClickListener(view -> {
            startActivity(new Intent(LoginOptionActivity.this, RestaurantSignInSignUpActivity.class));
        });

        findViewById(R.id.imageViewMenu).setVisibility(View.GONE);
        findViewById(R.id.imageViewBack).setVisibility(View.VISIBLE);
        findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs before biometricPrompt exists because it only decides the button's visibility; the
        // prompt is created further down.
        checkBiometricAuthentication();
        loginBioMetric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // biometricPrompt stays null below Android P, so on those releases a tap does
                // nothing.
                if (biometricPrompt != null)
                    biometricPrompt.authenticate(promptInfo);
            }
        });
        // The main-thread executor makes the callbacks run on the UI thread, where the Toasts and
        // the login request below can be started.
        Executor mainExecutor = ContextCompat.getMainExecutor(this);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            biometricPrompt = new BiometricPrompt(this,
                    mainExecutor, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode,
                                                  @NonNull CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    // Errors include the user tapping the "Use account password" negative button,
                    // which here only produces a toast.
                    Toast.makeText(getApplicationContext(),
                            "Authentication error: " + errString, Toast.LENGTH_SHORT)
                            .show();
                }

                @Override
                public void onAuthenticationSucceeded(
                        @NonNull BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    // A recognized biometric is not enough: login also needs both saved values to
                    // be non-empty, otherwise the user only sees "Data unavailable".
                    if (Utils.get(getApplicationContext(), "userName")!=null && !TextUtils.isEmpty(Utils.get(getApplicationContext(), "userName")) && Utils.get(getApplicationContext(), "userPassword")!=null && !TextUtils.isEmpty(Utils.get(getApplicationContext(), "userPassword")))
                        signInUserwithEmail( Utils.get(getApplicationContext(), "userName"),Utils.get(getApplicationContext(), "userPassword"));
                    else Utils.showToast("Data unavailable",getApplicationContext(),LoginOptionActivity.this);
                }

                @Override
                public void onAuthenticationFailed() {
                    // Called when a biometric is read but not recognized; the prompt stays open
                    // for another try, so this is only a notice.
                    super.onAuthenticationFailed();
                    Toast.makeText(getApplicationContext(), "Authentication failed",
                            Toast.LENGTH_SHORT)
                            .show();
                }
            });
        }

        // Allows weak or strong biometrics only; because device credential is not among them, the
        // builder requires the negative button text.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Biometric login for my app")
                .setSubtitle("Log in using your biometric credential")
                .setNegativeButtonText("Use account password")
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK | BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build();
    }

    // Shows the biometric login option when authentication is possible and saved credentials exist.
    private void checkBiometricAuthentication() {
        // Starts false, so any result not listed below, such as no enrolled biometrics, leaves the
        // button's visibility as the layout set it.
        boolean ba=false;
        BiometricManager biometricManager = BiometricManager.from(LoginOptionActivity.this);
        switch (biometricManager.canAuthenticate(
                BiometricManager.Authenticators.BIOMETRIC_WEAK | BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL)) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                ba=true;
                Log.d("MY_APP_TAG", "App can authenticate using biometrics.");
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                ba=false;
                loginBioMetric.setVisibility(View.GONE);
                Log.e("MY_APP_TAG", "No biometric features available on this device.");
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                ba=false;
                loginBioMetric.setVisibility(View.GONE);
                Log.e("MY_APP_TAG", "Biometric features are currently unavailable.");
                break;
        }
        // Both conditions must hold, the device can authenticate and a username and password are
        // saved, before the button is shown.
        if(ba)
            if (Utils.get(getApplicationContext(), "userName")!=null && !TextUtils.isEmpty(Utils.get(getApplicationContext(), "userName")) && Utils.get(getApplicationContext(), "userPassword")!=null && !TextUtils.isEmpty(Utils.get(getApplicationContext(), "userPassword")))
                loginBioMetric.setVisibility(View.VISIBLE);
    }


    private void signInUserwithEmail(String userName,String userPassword) {
        // Retrofit is built with the currently stored token, which may be null or empty before the
        // first login.
        APIService loginApi = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),getApplicationContext()).create(APIService.class);
        try {
            // progressDialog is inherited and may be null, so each use of it is guarded.
            if (progressDialog != null)
                progressDialog.show();
            // Alongside the credentials it sends the login and user type from string resources,
            // plus the device id, device token and language code from preferences.
            Call<Login> call = loginApi.login_user(userName,userPassword,""+getString(R.string.login_type),getString(R.string.user_type_normal),loginPrefManager.getStringValue("device_id"),loginPrefManager.getStringValue("device_token"),loginPrefManager.getStringValue("Lang_code"));
            call.enqueue(new Callback<Login>() {
                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {
                    try {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        // Keeps the soft keyboard hidden when the window regains focus after the
                        // request.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        // Success needs a parsed body whose inner response carries the code "200";
                        // a body with any other code shows the server's message instead.
                        if (response.body()!=null && response.body().getResponse().getHttpCode().equals("200")) {

                            // "login_email" keeps the name used to sign in, while the remaining
                            // values come from the server response.
                            loginPrefManager.setStringValue("login_email", userName);
                            loginPrefManager.setStringValue("user_id", String.valueOf(response.body().getResponse().getUserId()));
                            loginPrefManager.setStringValue("user_token", response.body().getResponse().getToken());
                            loginPrefManager.setStringValue("refresh_token", response.body().getResponse().getRefreshToken());
                            loginPrefManager.setStringValue("user_email", response.body().getResponse().getEmail());
                            loginPrefManager.setStringValue("user_name", response.body().getResponse().getName());
                            loginPrefManager.setStringValue("user_first_name", response.body().getResponse().getFirstName());
                            loginPrefManager.setStringValue("user_last_name", response.body().getResponse().getLastName());
                            loginPrefManager.setStringValue("user_mobile", response.body().getResponse().getMobile());
                            loginPrefManager.setStringValue("user_type", getString(R.string.user_type_normal));
                            loginPrefManager.setStringValue("login_type", getString(R.string.sign_up_login));

                            // The "updateView" broadcast lets registered screens refresh for the
                            // logged-in user before this one closes.
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("updateView"));
                            finish();

                        } else {
                            // Falls back to the HTTP status message when no body could be parsed,
                            // for example on an error status.
                            Toast.makeText(getApplicationContext(), "" + (response.body() != null ? response.body().getResponse().getMessage() : response.message()), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // Any exception here, such as a missing inner response, is printed and the
                        // screen stays open.
                        System.out.println(e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<Login> call, Throwable t) {
                    // A network failure only dismisses the dialog; the user gets no message.
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here avoids a leaked window if the activity is destroyed while the request is
        // still in flight.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
