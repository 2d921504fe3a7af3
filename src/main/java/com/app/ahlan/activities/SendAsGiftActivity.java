/*
 * Collects the recipient and card details for sending an order as a gift, and stores them in
 * preferences through LoginPrefManager. onCreate binds the views and listeners and, when a gift
 * checkout is already active, refills the form from the stored values. Confirming runs
 * validateData, which checks fields in a fixed order and shows only the first error. On success it
 * saves every field, clears deliveryAddressId, broadcasts "addressSelected" inside the app and
 * closes the screen. A contact-recipient checkbox decides whether the area and address fields are
 * shown and required.
 */
package com.app.ahlan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;

public class SendAsGiftActivity extends LocalizationActivity implements View.OnClickListener {
    EditText editTextRecipientFullName, editTextRecipientMobileNumber,
            editTextRecipientArea, editTextRecipientAddress, editTextTo, editTextFrom, editTextCardMessage, editTextLink;
    ImageView imageViewMenu;
    Context context;
    LoginPrefManager loginPrefManager;
    TextView fullNameError;
    TextView mobileError;
    TextView areaError;
    TextView addressError;
    CheckBox imageViewContactCheck;
    TextView textViewConfirmAndSave;
    TextView textViewContactCheck;
    TextView menu_rest_title_txt;
    LinearLayout llAreaAddress;
    private boolean visible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_as_gift);

        menu_rest_title_txt = findViewById(R.id.menu_rest_title_txt);
        textViewContactCheck = findViewById(R.id.textViewContactCheck);
        llAreaAddress = findViewById(R.id.llAreaAddress);
        menu_rest_title_txt.setText(R.string.send_as_a_gift);
        context = this;
        loginPrefManager = new LoginPrefManager(getApplicationContext());
        getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.colorDarkBlue));


        // init must run before setData, because it binds the fields and registers the checkbox
        // listener; restoring a checked state therefore also hides the area and address block.
        init();
        setClick();
        if (loginPrefManager.isGiftCheckout()) {
            setData();
        }

    }


    /**
     * The keys read here are the same keys validateData writes, so a new form field needs both
     * places updated.
     */
    private void setData() {
        editTextRecipientFullName.setText(loginPrefManager.getStringValue("gift_full_name"));
        editTextRecipientMobileNumber.setText(loginPrefManager.getStringValue("gift_mobile"));
        editTextRecipientArea.setText(loginPrefManager.getStringValue("gift_area"));
        editTextRecipientAddress.setText(loginPrefManager.getStringValue("gift_address"));
        editTextFrom.setText(loginPrefManager.getStringValue("gift_from"));
        editTextTo.setText(loginPrefManager.getStringValue("gift_to"));
        editTextCardMessage.setText(loginPrefManager.getStringValue("gift_message"));
        editTextLink.setText(loginPrefManager.getStringValue("gift_link"));
        // setChecked notifies the listener only when the state changes, so restoring false onto an
        // unchecked box leaves the area block as the layout set it.
        if (loginPrefManager.getBooleanValue("contact_recipient")) {
            imageViewContactCheck.setChecked(true);
        } else {
            imageViewContactCheck.setChecked(false);

        }
    }

    private void setClick() {
        textViewConfirmAndSave.setOnClickListener(this);
        imageViewMenu.setOnClickListener(this);
        textViewContactCheck.setOnClickListener(this);
    }

    public void init() {
        editTextRecipientFullName = findViewById(R.id.editTextRecipientFullName);
        editTextRecipientMobileNumber = findViewById(R.id.editTextRecipientMobileNumber);
        editTextRecipientArea = findViewById(R.id.editTextRecipientArea);
        editTextRecipientAddress = findViewById(R.id.editTextRecipientAddress);
        editTextTo = findViewById(R.id.editTextTo);
        editTextFrom = findViewById(R.id.editTextFrom);
        editTextCardMessage = findViewById(R.id.editTextCardMessage);
        editTextLink = findViewById(R.id.editTextLink);
        textViewConfirmAndSave = findViewById(R.id.textViewConfirmAndSave);
        imageViewMenu = findViewById(R.id.imageViewMenu);
        imageViewContactCheck = findViewById(R.id.imageViewContactCheck);
        fullNameError = findViewById(R.id.fullNameError);
        mobileError = findViewById(R.id.mobileError);
        areaError = findViewById(R.id.areaError);
        addressError = findViewById(R.id.addressError);
        textViewContactCheck = findViewById(R.id.textViewContactCheck);


        // Each of the four required fields hides its own error label as soon as its text changes,
        // so an error stays visible only until that field is edited.
        editTextRecipientFullName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                fullNameError.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editTextRecipientAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                addressError.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editTextRecipientMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mobileError.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editTextRecipientArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                areaError.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // When checked, the area and address block is hidden and not validated; unchecking shows
        // it again. slideUp and slideDown only switch visibility, with no animation.
        imageViewContactCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                slideUp(llAreaAddress);

            } else {
                slideDown(llAreaAddress);
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.imageViewMenu:
                onBackPressed();
                break;
            case R.id.textViewConfirmAndSave:
                validateData();
                break;
            // The label beside the checkbox toggles it, which in turn fires the checked-change
            // listener set in init.
            case R.id.textViewContactCheck:
                imageViewContactCheck.setChecked(!imageViewContactCheck.isChecked());
                break;
        }

    }

    private void validateData() {
        // Checks stop at the first failure, so one tap shows at most one error label. The mobile
        // number is tested only for emptiness and length: "1234567" fails and "12345678" passes.
        if (TextUtils.isEmpty(editTextRecipientFullName.getText().toString())) {
            fullNameError.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(editTextRecipientMobileNumber.getText().toString()) || editTextRecipientMobileNumber.getText().toString().length() < 8) {
            mobileError.setVisibility(View.VISIBLE);
        } else {
            // Area and address are required only when the contact box is unchecked; with it
            // checked, whatever text they hold is still saved.
            if (!imageViewContactCheck.isChecked()) {
                if (TextUtils.isEmpty(editTextRecipientArea.getText().toString())) {
                    areaError.setVisibility(View.VISIBLE);
                    return;

                } else if (TextUtils.isEmpty(editTextRecipientAddress.getText().toString())) {
                    addressError.setVisibility(View.VISIBLE);
                    return;
                }
            }
            // Saving sets the gift-checkout flag that makes onCreate refill the form next time.
            // The to, from, message and link fields are optional and are stored as typed, even
            // when empty.
            loginPrefManager.setGiftCheckout(true);
            loginPrefManager.setStringValue("gift_full_name", editTextRecipientFullName.getText().toString());
            loginPrefManager.setStringValue("gift_mobile", editTextRecipientMobileNumber.getText().toString());
            loginPrefManager.setStringValue("gift_area", editTextRecipientArea.getText().toString());
            loginPrefManager.setStringValue("gift_address", editTextRecipientAddress.getText().toString());
            loginPrefManager.setStringValue("gift_from", editTextFrom.getText().toString());
            loginPrefManager.setStringValue("gift_to", editTextTo.getText().toString());
            loginPrefManager.setStringValue("gift_message", editTextCardMessage.getText().toString());
            loginPrefManager.setStringValue("gift_link", editTextLink.getText().toString());
            loginPrefManager.setBooleanValue("contact_recipient", imageViewContactCheck.isChecked());
            // The saved delivery address id is cleared, and receivers of "addressSelected" in this
            // process are notified before the screen closes.
            loginPrefManager.setStringValue("deliveryAddressId", "");
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("addressSelected"));
            finish();
        }
    }

    public void slideUp(View view) {
        view.setVisibility(View.GONE);
    }

    public void slideDown(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
