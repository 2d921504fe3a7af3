/*
 * Hosts either the sign-in or the sign-up fragment in one container, picking between them by
 * whether the launching intent carries an "isFromSignUp" extra. Flags from the intent (checkout,
 * cart, account origin) are copied into the sign-in fragment's arguments. The activity registers
 * itself as the sign-in callback and leaves through back handling when signed in. It also closes
 * itself on resume whenever a non-empty user id is stored, so it never stays open over a session
 * that is already signed in.
 */
package com.app.ahlan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.ahlan.Fragments.SignInFragment;
import com.app.ahlan.Fragments.SignUpFragment;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.OutletDetails;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class RestaurantSignInSignUpActivity extends LocalizationActivity implements SignInFragment.SignInInterface {
    private static final int RC_SIGN_IN = 9001;
    private FragmentManager fragmentManager = null;
    private boolean mycart = false;
    private boolean myAccount = false;
    private boolean proc_to_check = false;
    private OutletDetails outletDetails;
    private String vendor_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_sign_in);
        intializeView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from any screen started during sign-in, so
        // the screen closes as soon as a user id has been saved.
        if (loginPrefManager.getStringValue("user_id") != null) {
            if (!loginPrefManager.getStringValue("user_id").isEmpty()) {
                finish();
            }
        }
    }

    private void googlePlusClientSetUp() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
    }

    private void facebookStuff() {
    }

    private void intializeView() {
        Intent intent = getIntent();
        // The checkout flag, outlet details and vendor id are read only when "proc_to_check" is
        // present; otherwise the three flags stay false.
        if (intent.hasExtra("proc_to_check")) {
            proc_to_check = getIntent().getBooleanExtra("proc_to_check", true);
            outletDetails = (OutletDetails) getIntent().getSerializableExtra("outlet_details");
            vendor_id = getIntent().getStringExtra("vendor_id");
        }
        if (intent.hasExtra("FromMycart")) {
            mycart = getIntent().getBooleanExtra("FromMycart", true);
        }
        if (intent.hasExtra("from_my_account")) {
            myAccount = getIntent().getBooleanExtra("from_my_account", true);
        }

        fragmentManager = getSupportFragmentManager();

        findViewById(R.id.imageViewClose).setVisibility(View.VISIBLE);
        findViewById(R.id.imageViewMenu).setVisibility(View.GONE);
        findViewById(R.id.imageViewClose).setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.menu_rest_title_txt);
        // Only the presence of "isFromSignUp" matters; its value is never read.
        if (intent.hasExtra("isFromSignUp")) {
            title.setText(getString(R.string.registerC));
            signUpFragmentCall();
        } else {
            title.setText(getString(R.string.sign_in));
            signInFragmentCall();
        }
    }

    private void signInFragmentCall() {
        SignInFragment signInFragment = new SignInFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("proc_to_check", proc_to_check);
        bundle.putBoolean("FromMycart", mycart);
        // The account flag arrives under "from_my_account" but is handed on under the key
        // "myAccount".
        bundle.putBoolean("myAccount", myAccount);
        signInFragment.setArguments(bundle);
        // The callback is set before the fragment is shown, so the fragment can report success
        // through UpdateSignInMethod.
        signInFragment.UpdateSignInCallMethod(this);
        getFragment(signInFragment);
    }

    private void signUpFragmentCall() {
        SignUpFragment signUpFragment = new SignUpFragment();
        // The sign-up fragment gets no arguments bundle, so the cart and checkout flags only reach
        // sign-in.
        signUpFragment.UpdateSignUpCallMethod();
        getFragment(signUpFragment);
    }

    public void getFragment(Fragment fragment) {
        // replace swaps out whichever fragment was shown. Nothing is added to the back stack, and
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        fragmentManager.beginTransaction()
                .replace(R.id.frameContainer, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .disallowAddToBackStack()
                .commitAllowingStateLoss();
    }

    @Override
    public void UpdateSignInMethod() {
        // No fragment is ever on the back stack, so this reaches the activity's own back handling
        // instead of popping a fragment.
        onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
