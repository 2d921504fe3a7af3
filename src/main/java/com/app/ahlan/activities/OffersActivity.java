/*
 * Hosts SpecialOffersFragment as a standalone screen, placing it in R.id.container with an
 * isBack=true argument.
 */
package com.app.ahlan.activities;

import android.os.Bundle;

import com.app.ahlan.Fragments.SpecialOffersFragment;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;

public class OffersActivity extends LocalizationActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);
        androidx.fragment.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Bundle args = new Bundle();
        args.putBoolean("isBack", true);

        androidx.fragment.app.Fragment fragment = new SpecialOffersFragment();
        fragment.setArguments(args);

        // commitAllowingStateLoss lets the commit go through even after state is saved, at the
        // cost of the transaction possibly being lost on restore.
        fragmentTransaction.replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }
}
