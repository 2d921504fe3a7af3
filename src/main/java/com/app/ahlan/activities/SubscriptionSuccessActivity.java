/*
 * Shows a success panel or a failure panel depending on the boolean "isSuccess" intent extra, and
 * shows failure when the extra is absent. Both home buttons restart the dashboard as the only
 * activity in a new task and finish this one. Back after success does the same, while back or try
 * again after failure leave this screen so the previous one shows again.
 */
package com.app.ahlan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.menu.ActivityDashboard;

public class SubscriptionSuccessActivity extends LocalizationActivity {

    Button goToHome;
    private Button goToHomeErr;
    private boolean isSuccess;
    Button tryAgain;
    ConstraintLayout llSuccess, llFailure;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_success);
        goToHome = findViewById(R.id.goToHomePage);
        goToHomeErr = findViewById(R.id.goToHomePageErr);
        tryAgain = findViewById(R.id.tryAgain);
        llSuccess = findViewById(R.id.ll_success);
        llFailure = findViewById(R.id.ll_failure);
        // Stored so onBackPressed can pick its route; the same extra is read again just below to
        // choose the panel.
        isSuccess = getIntent().getBooleanExtra("isSuccess", false);
        if (getIntent().getBooleanExtra("isSuccess", false)) {
            llSuccess.setVisibility(View.VISIBLE);
            llFailure.setVisibility(View.GONE);
        } else {
            llSuccess.setVisibility(View.GONE);
            llFailure.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.imageViewBack).setOnClickListener(v -> onBackPressed());
        goToHome.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), ActivityDashboard.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
        goToHomeErr.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), ActivityDashboard.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
        // Try again reuses onBackPressed, which with isSuccess false returns to the previous
        // screen.
        tryAgain.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // After success, back goes home in a cleared task instead of returning to the screens that
        // led here.
        if (isSuccess) {
            Intent intent = new Intent(getApplicationContext(), ActivityDashboard.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
