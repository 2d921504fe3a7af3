/*
 * Asks the user to pick English or Arabic through a dialog that cannot be cancelled, shown over
 * this screen. It then applies that locale, records that a language was chosen, and restarts the
 * app at the dashboard.
 */
package com.app.ahlan.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LocaleManager;
import com.app.ahlan.menu.ActivityDashboard;

public class LanguageSelectionActivity extends LocalizationActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selction);

        // The language choice lives in a separate Dialog rather than the activity layout, so both
        // buttons are looked up on the dialog, not on the activity.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.change_lang_dialog);


        TextView arabicBtn = dialog.findViewById(R.id.arabicBtn);
        TextView englishBtn = dialog.findViewById(R.id.englishBtn);

        englishBtn.setOnClickListener(v -> {
          dialog.dismiss();
          changeLanguageAndGoHome("en");
        });

        arabicBtn.setOnClickListener(v -> {
          dialog.dismiss();
          changeLanguageAndGoHome("ar");
        });

        try{
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(false);
            // Showing a dialog for an activity that is already finishing can throw because its
            // window is gone; the surrounding catch prints any other failure instead of crashing.
            if(!this.isFinishing()){
                dialog.show();
            }
        }catch (Exception e){
            System.out.println(e.getMessage());
        }
    }

    private void changeLanguageAndGoHome(String lang) {
        LocaleManager.setNewLocale(LanguageSelectionActivity.this, lang);
        loginPrefManager.setBooleanValue("isLanguageSelected",true);
        Intent intent = new Intent(LanguageSelectionActivity.this,ActivityDashboard.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing Back on the
        // dashboard cannot return to this picker.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
