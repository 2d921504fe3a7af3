/*
 * Collects an email address and/or phone number during Google sign-in, checks them locally, then
 * sends them to a social-credential check on the server. The integer code given to the constructor
 * chooses which inputs onCreate shows and which check the OK button runs. The server can answer
 * with codes 2, 3 or 4, and these are passed back to the host. Phone values are the country
 * picker's plus-prefixed code followed by the typed digits with whitespace removed. The host
 * learns of every outcome only through GP_Login_Dialog_Interface, set via
 * FB_Login_Call_Back_Method; while it is unset, button clicks and server replies reach no one.
 */
package com.app.ahlan.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.SocUserCredReqResp;
import com.app.ahlan.Utils.LocaleManager;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.google.android.material.textfield.TextInputLayout;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hbb20.CountryCodePicker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class G_Plus_phone_no_Dialog extends Dialog {
    private final Context context;
    /**
     * Mode code: 0 asks for phone only, 2 for email and phone, 3 for email only, 4 for phone only.
     * Modes 2 to 4 also show the mismatch message. Any other value leaves the layout defaults in
     * place and makes OK do nothing.
     */
    private final Integer error_code;
    /**
     * Known email, sent unchanged when only the phone is asked for (modes 0 and 4).
     */
    private final String email_id;
    /**
     * Known phone, sent unchanged when only the email is asked for (mode 3).
     */
    private final String phone_no;
    private final String error_msg;
    /**
     * Receives OK, error and cancel outcomes; every call site checks it for null first.
     */
    public GP_Login_Dialog_Interface gp_login_dialog_interface;
    private TextInputLayout inputLayoutEmail;
    private EditText fb_email_edt_txt;
    private EditText fb_mobile_det_txt;
    private TextInputLayout fb_mobile_input_Layout;
    // User Local Data
    private final LoginPrefManager loginPrefManager;
    //Dot Progressbar
    private final DDProgressBarDialog ddProgressBarDialog;
    /**
     * Supplies the dialing prefix that is put in front of the typed number in each phone path.
     */
    CountryCodePicker ccp_mobile;
    /**
     * Set from the picker code and the typed number on each change; validate() reads it.
     */
    protected String mLastEnteredPhone;
    /** The {@link PhoneNumberUtil} used for validation. */
    protected PhoneNumberUtil mPhoneNumberUtil = PhoneNumberUtil.getInstance();
    protected Spinner fb_phone_Spinner;
    /** Clears the stored phone number whenever a new item is selected. */
    protected AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            // Clear the internally stored phone number since it is a new selection.
            mLastEnteredPhone = null;

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // Nothing to do.
        }
    };

    /**
     * Only stores the arguments and builds helpers; views are looked up later in onCreate. The
     * progress dialog shares this context and is reused for every request.
     */
    public G_Plus_phone_no_Dialog(Context context, Integer dialog_code, String email_id, String mobile_no, String err_msg) {
        super(context);
        this.context = context;
        this.error_code = dialog_code;
        this.email_id = email_id;
        this.phone_no = mobile_no;
        this.error_msg = err_msg;
        loginPrefManager = new LoginPrefManager(context);
        //DDProgress Bar
        ddProgressBarDialog = new DDProgressBarDialog(context);
    }

    private static boolean isValidEmail(String email) {

        if (TextUtils.isEmpty(email)) {
            return true;
        }
        return !Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fb_email_id_dialog_layout);
        // Stretches the dialog to full width while the height follows its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.fb_gp_instru_background, context.getTheme()));
        // Taps outside do not close the dialog, and onBackPressed is empty, so only the host can
        // close it.
        setCanceledOnTouchOutside(false);

        TextView fb_gp_dialog_tit_txt_vw = findViewById(R.id.fb_gp_dialog_tit_txt_view);
        inputLayoutEmail = findViewById(R.id.input_email);
        fb_email_edt_txt = findViewById(R.id.input_email_id);
        fb_email_edt_txt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every keystroke: empty text or a malformed address shows the email
                // error, and a well-formed address removes the error.
                if (fb_email_edt_txt.getText().toString().isEmpty()) {
                    inputLayoutEmail.setError(context.getString(R.string.err_msg_email));
                } else {

                    if (!isValidEmail(fb_email_edt_txt.getText().toString())) {
                        inputLayoutEmail.setErrorEnabled(false);
                    } else {
                        inputLayoutEmail.setError(context.getString(R.string.err_msg_email));
                    }
                }
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        TextView user_cred_mis_match_txt_vw = findViewById(R.id.user_crede_miss_match_txt_view);
        //Mobile TextInput Layout
        ccp_mobile = findViewById(R.id.ccp_mobile);
        // Country names in the picker follow the stored app language: "ar" gives Arabic, anything
        // else English.
        if (LocaleManager.getLanguagePref(getContext()).equals("ar")) {
            ccp_mobile.changeDefaultLanguage(CountryCodePicker.Language.ARABIC);
        } else {
            ccp_mobile.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);
        }
        LinearLayout input_mobile_lay = findViewById(R.id.input_phone_no_lay);
        fb_mobile_input_Layout = findViewById(R.id.fb_mobile_input_Layout);
        fb_mobile_det_txt = findViewById(R.id.fb_mobile_det_txt);
        fb_mobile_det_txt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Re-parses the full number on each keystroke, so the error under the field stays
                // current as the user types.
                validateMobile();
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        //Buttons
        Button cnfase_btn = findViewById(R.id.fb_info_aleart_cancel_btn);
        // Does not dismiss the dialog itself; closing is left to the host's cancel handler.
        cnfase_btn.setOnClickListener(view -> {
            if (gp_login_dialog_interface != null) {
                gp_login_dialog_interface.GP_Login_Cancel_Btn_Method();
            }
        });
        Button ok_btn = findViewById(R.id.fb_info_aleart_ok_btn);
        ok_btn.setOnClickListener(view -> {
            // Modes 0 and 4 share the phone path. Mode 2 checks both fields, and mode 3 checks
            // only the email.
            if (error_code == 0) {
                ValidatePhoneNo();
            } else if (error_code == 2) {
                ValidateEmailAndMobile();
            } else if (error_code == 3) {
                ValidateEmailID();
            } else if (error_code == 4) {
                ValidatePhoneNo();
            }
        });

        // Shows or hides each input to match the mode, using the same code values the OK handler
        // branches on.
        if (error_code == 0) {
            user_cred_mis_match_txt_vw.setVisibility(View.GONE);
            inputLayoutEmail.setVisibility(View.GONE);
            input_mobile_lay.setVisibility(View.VISIBLE);
            fb_gp_dialog_tit_txt_vw.setText(context.getString(R.string.gp_login_phone_desc_txt));
        } else if (error_code == 2) {
            user_cred_mis_match_txt_vw.setVisibility(View.VISIBLE);
            user_cred_mis_match_txt_vw.setText(error_msg);
            inputLayoutEmail.setVisibility(View.VISIBLE);
            input_mobile_lay.setVisibility(View.VISIBLE);
            fb_gp_dialog_tit_txt_vw.setText(context.getString(R.string.gp_login_email_phone_desc_txt));
        } else if (error_code == 3) {
            user_cred_mis_match_txt_vw.setVisibility(View.VISIBLE);
            user_cred_mis_match_txt_vw.setText(error_msg);
            inputLayoutEmail.setVisibility(View.VISIBLE);
            input_mobile_lay.setVisibility(View.GONE);
            fb_gp_dialog_tit_txt_vw.setText(context.getString(R.string.gp_login_email_desc_txt));
        } else if (error_code == 4) {
            user_cred_mis_match_txt_vw.setVisibility(View.VISIBLE);
            user_cred_mis_match_txt_vw.setText(error_msg);
            inputLayoutEmail.setVisibility(View.GONE);
            input_mobile_lay.setVisibility(View.VISIBLE);
            fb_gp_dialog_tit_txt_vw.setText(context.getString(R.string.gp_login_phone_desc_txt));
        }
    }


    /**
     * Checks the email first, then the phone length; the request is sent only when both pass. For
     * example, a valid email with "1234567" stops at the length check.
     */
    private void ValidateEmailAndMobile() {
        String emailvalue = fb_email_edt_txt.getText().toString();
        if (emailvalue.isEmpty()) {
            inputLayoutEmail.setError(context.getString(R.string.err_msg_email));
        } else {
            if (!isValidEmail(emailvalue)) {
                String emailStringValue = fb_email_edt_txt.getText().toString();

                if (validateMobileNumber()) {
                    return;
                }
                // Locks the email field once input has passed validation and the request is about
                // to be sent.
                inputLayoutEmail.setEnabled(false);
                // For example, prefix "+971" and typed "50 123 4567" give "+971501234567".
                String phoneStringValue = ccp_mobile.getSelectedCountryCodeWithPlus() + fb_mobile_det_txt.getText().toString().replaceAll("\\s+", "");

                CheckFaceBookUserCredientials(emailStringValue, phoneStringValue);

            } else {
                inputLayoutEmail.setError(context.getString(R.string.err_msg_email));
            }

        }
    }


    private void ValidateEmailID() {
        String emailvalue = fb_email_edt_txt.getText().toString();
        if (emailvalue.isEmpty()) {
            inputLayoutEmail.setError(context.getString(R.string.err_msg_email));
        } else {
            if (!isValidEmail(emailvalue)) {
                inputLayoutEmail.setEnabled(false);
                // Sends the new email together with the phone that was already known.
                CheckFaceBookUserCredientials(fb_email_edt_txt.getText().toString(), "" + phone_no);
            } else {
                inputLayoutEmail.setError(context.getString(R.string.err_msg_email));
            }
        }
    }

    /**
     * Submission depends only on the length check; the parse-based check in validateMobile shows
     * its error but does not stop this path. The stored email is sent with the newly entered
     * phone.
     */
    private void ValidatePhoneNo() {
        if (validateMobileNumber()) {
            return;
        }
        String phoneStringValue = ccp_mobile.getSelectedCountryCodeWithPlus() + fb_mobile_det_txt.getText().toString().replaceAll("\\s+", "");
        CheckFaceBookUserCredientials(email_id, phoneStringValue);
    }

    //CheckUserCredentials
    private void CheckFaceBookUserCredientials(String email_id, String phone_no) {
        try {
            if (ddProgressBarDialog != null) {
                ddProgressBarDialog.show();
            }
            //Get User token//
            String user_token = loginPrefManager.getStringValue("user_token");
            APIService apiService = Webdata.getRetrofit(user_token, getContext()).create(APIService.class);
            Call<SocUserCredReqResp> socUserCredReqCall =
                    apiService.CheckSocialUserCredientialsReqMethod("" + loginPrefManager.getStringValue("Lang_code"), "" + context.getString(R.string.user_type_google), "" + email_id, "" + phone_no);
            socUserCredReqCall.enqueue(new Callback<SocUserCredReqResp>() {
                @Override
                public void onResponse(Call<SocUserCredReqResp> call, Response<SocUserCredReqResp> response) {
                    try {
                        // Dismissed first so that every branch below, including the early return,
                        // leaves no spinner showing.
                        if (ddProgressBarDialog != null && ddProgressBarDialog.isShowing()) {
                            ddProgressBarDialog.dismiss();
                        }
                        Log.e("CheckSocUserCredReqMeth", "" + response.raw().toString());
                        // Success means the body's own httpCode is 200, not just the HTTP status.
                        // The host then receives the exact email and phone that were submitted.
                        if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {

                            if (gp_login_dialog_interface != null) {
                                gp_login_dialog_interface.GP_Ok_Button_Method(email_id, phone_no);
                            }

                        } else {
                            // With no parsed body, only the HTTP status code and message are shown
                            // as a toast.
                            if (response.body() == null) {
                                Toast.makeText(context, response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Log.e("Response 400", "-" + response.body().getResponse().getMessage());
                            // Codes 2, 3 and 4 match this dialog's modes, so the host can reopen
                            // it in the mode the server asks for. Other codes only produce the log
                            // line above.
                            if (response.body().getResponse().getCode() == 2) {
                                if (gp_login_dialog_interface != null) {
                                    gp_login_dialog_interface.GP_Verify_Email_Phone_Error_Method(
                                            2, email_id, phone_no, "" + response.body().getResponse().getMessage());
                                }
                            } else if (response.body().getResponse().getCode() == 3) {
                                if (gp_login_dialog_interface != null) {
                                    gp_login_dialog_interface.GP_Verify_Email_Phone_Error_Method(3,
                                            email_id, phone_no, "" + response.body().getResponse().getMessage());
                                }
                            } else if (response.body().getResponse().getCode() == 4) {
                                if (gp_login_dialog_interface != null) {
                                    gp_login_dialog_interface.GP_Verify_Email_Phone_Error_Method(4, email_id, phone_no, "" + response.body().getResponse().getMessage());
                                }
                            }
                        }

                    } catch (Exception e) {
                        Log.e("onResponse", "" + e.getMessage());
                        if (ddProgressBarDialog != null && ddProgressBarDialog.isShowing()) {
                            ddProgressBarDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SocUserCredReqResp> call, Throwable t) {
                    if (ddProgressBarDialog != null && ddProgressBarDialog.isShowing()) {
                        ddProgressBarDialog.dismiss();
                    }
                    Log.e("onFailure", "" + t.getMessage());
                }
            });

        } catch (Exception e) {
            // Covers errors thrown while building or queuing the call, so the spinner shown above
            // is not left on screen.
            if (ddProgressBarDialog != null && ddProgressBarDialog.isShowing()) {
                ddProgressBarDialog.dismiss();
            }
            Log.e("CheckFaceBookUserCredi", "" + e.getMessage());
        }
    }

    /**
     * Returns true when the input is rejected, i.e. fewer than 8 characters after trimming. For
     * example, "1234567" sets the error, moves focus to the field and returns true, so callers
     * return early.
     */
    private boolean validateMobileNumber() {
        if (fb_mobile_det_txt.getText().toString().trim().length() < 8) {
            fb_mobile_input_Layout.setError(context.getString(R.string.err_msg_mobile));
            requestFocus(fb_mobile_det_txt);
            return true;
        } else {
            fb_mobile_input_Layout.setErrorEnabled(false);
        }

        return false;
    }

    private void validateMobile() {

        // Clears the error before re-checking, so a corrected number does not keep an old message.
        fb_mobile_input_Layout.setError(null);
        mLastEnteredPhone = ccp_mobile.getSelectedCountryCodeWithPlus() + fb_mobile_det_txt.getText().toString().replaceAll("\\s+", "");
        // validate
        final String phoneNumber = validate();

        if (phoneNumber == null) {
            requestFocus(fb_mobile_det_txt);
            fb_mobile_input_Layout.setError(context.getString(R.string.label_error_incorrect_phone));

        } else {
            fb_mobile_input_Layout.setErrorEnabled(false);
        }
    }

    /**
     * Parses mLastEnteredPhone, which already carries a "+" prefix, so no default region is
     * needed. "+971501234567" yields country code 971 and national number 501234567, which rebuild
     * to "+971501234567". If parsing fails or no region code is found, the result is null.
     */
    protected String validate() {
        String result = null;
        String alpha2CountryISO = null;

        if (mLastEnteredPhone != null) {
            try {
                Phonenumber.PhoneNumber parsedNumber = mPhoneNumberUtil.parse(mLastEnteredPhone, null);
                result = "+" + parsedNumber.getCountryCode() + parsedNumber.getNationalNumber();
                alpha2CountryISO = mPhoneNumberUtil.getRegionCodeForNumber(parsedNumber);
            } catch (NumberParseException e) {
                // handle number parse exception.
            }
        }

        if (alpha2CountryISO == null) {
            return null;
        }

        return result;
    }

    private void requestFocus(View view) {
        // Forces the soft keyboard to show only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Empty on purpose: the back key does nothing while the dialog is open.
     */
    @Override
    public void onBackPressed() {

    }

    //Login Dialog Interface
    public void FB_Login_Call_Back_Method(GP_Login_Dialog_Interface fb_login_dialog_interface) {
        this.gp_login_dialog_interface = fb_login_dialog_interface;
    }

    public interface GP_Login_Dialog_Interface {
        void GP_Ok_Button_Method(String email_id, String phone_no);

        /**
         * dialog_code is the server code (2, 3 or 4), meant to be passed back as the mode of a new
         * dialog.
         */
        void GP_Verify_Email_Phone_Error_Method(Integer dialog_code, String email_id, String phone_no, String error_msg);

        void GP_Login_Cancel_Btn_Method();
    }
}
