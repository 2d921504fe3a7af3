/*
 * Shows the activity_main layout; any localization behaviour comes from the LocalizationActivity
 * it extends.
 */
package com.app.ahlan.activities;

import android.os.Bundle;

import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;

public class MainActivity extends LocalizationActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
