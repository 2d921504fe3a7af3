/*
 * Lets the user edit a free-text delivery instruction that is kept in preferences under the key
 * "Instruction". onCreate binds the field and toolbar, then loads any saved text into the field.
 * The save button writes the current text back under the same key and closes the screen, while the
 * close icon leaves without saving.
 */
package com.app.ahlan.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;

public class DeliveryInformationActivity extends LocalizationActivity {
    Context context;
    EditText editTextInstructionForRide;
    RelativeLayout relativeLayoutSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_information);
        context = this;
        init();
        setMenu();

        String instruction_comment = loginPrefManager.getStringValue("Instruction");
        // An empty saved value leaves the field showing its layout hint instead of blank text.
        if (!TextUtils.isEmpty(instruction_comment)){
            editTextInstructionForRide.setText(instruction_comment);
        }
    }

    void init(){
        editTextInstructionForRide = findViewById(R.id.editTextInstructionForRide);

        relativeLayoutSave = findViewById(R.id.relativeLayoutSave);
        relativeLayoutSave.setOnClickListener(v -> {
            LoginPrefManager loginPrefManager = new LoginPrefManager(context);
            // Overwrites the saved value with whatever the field holds, including an empty string,
            // so clearing the field and saving removes the instruction.
            loginPrefManager.setStringValue("Instruction", editTextInstructionForRide.getText().toString());
            finish();
        });
    }

    void setMenu() {
        // Swaps the menu icon for a close icon that discards edits, and titles the toolbar with
        // the delivery information string.
        findViewById(R.id.imageViewMenu).setVisibility(View.GONE);
        findViewById(R.id.imageViewClose).setVisibility(View.VISIBLE);
        findViewById(R.id.imageViewClose).setOnClickListener(view -> finish());

        TextView menuName = findViewById(R.id.menu_rest_title_txt);
        menuName.setText(getString(R.string.delivery_information));
    }
}
