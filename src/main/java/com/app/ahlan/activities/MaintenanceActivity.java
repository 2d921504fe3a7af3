/*
 * Shows a maintenance notice, optionally replacing its subtitle with the "maintenanceText" extra,
 * and lets the user retry by relaunching SplashScreen.
 */
package com.app.ahlan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;

public class MaintenanceActivity extends LocalizationActivity {

    TextView textViewSubTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
        textViewSubTitle=findViewById(R.id.textViewSubTitle);
        // Without the extra, the subtitle keeps the layout's default text.
        if(getIntent() != null && getIntent().hasExtra("maintenanceText")){
            textViewSubTitle.setText(getIntent().getStringExtra("maintenanceText"));
        }

        findViewById(R.id.buttonViewTryAgain).setOnClickListener(v -> openSplash());
    }

    private void openSplash() {
        Intent intent = new Intent(this,SplashScreen.class);
        // When SplashScreen is already in the task, CLEAR_TOP brings it forward and drops the
        // activities above it, including this one; this screen never calls finish itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
