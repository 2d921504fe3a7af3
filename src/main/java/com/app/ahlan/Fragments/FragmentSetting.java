/*
 * Builds the settings screen: it shows the device's Android release and a fixed app version, sets
 * up the toolbar, and lists the settings rows in a RecyclerView. The toolbar menu icon opens the
 * dashboard drawer, the cart icon is hidden, and one row opens a web page through ServerUtility.
 * The SettingsAdapter is given this fragment, so row clicks can call back into it, such as
 * setLocale, which applies the stored language to a context's resources. A local broadcast
 * receiver for "settings_receiver" is registered when the view is created and unregistered in
 * onDestroy.
 */
package com.app.ahlan.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.SettingsAdapter;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LocaleManager;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.ServerUtility;
import com.app.ahlan.menu.ActivityDashboard;

import java.util.ArrayList;
import java.util.Locale;

public class FragmentSetting extends Fragment {
    /**
     * Receiver passed to LocalBroadcastManager in onCreateView and onDestroy; both calls must use
     * this same field.
     */
    private BroadcastReceiver settings_broBroadcastReceiver;
    LinearLayout openFabricWebSite;
    private Context context;
    private View rootView;
    ArrayList<String> imgArr_name;
    TextView appVersion, osVersion;
    public LoginPrefManager loginPrefManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is not kept across configuration changes, so after a change such
        // as a language switch the screen is recreated from scratch.
        setRetainInstance(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_settings, container, false);
        context = getActivity();
        loginPrefManager = new LoginPrefManager(getContext());

        LocalBroadcastManager.getInstance(context).registerReceiver(
                settings_broBroadcastReceiver, new IntentFilter("settings_receiver")
        );

        openFabricWebSite = (LinearLayout) rootView.findViewById(R.id.openFabricWebSite);
        osVersion = (TextView) rootView.findViewById(R.id.osVersion);
        // Build.VERSION.RELEASE is the device's user-visible Android version string.
        osVersion.setText(String.valueOf(Build.VERSION.RELEASE));

        appVersion = (TextView) rootView.findViewById(R.id.appVersion);
        appVersion.setText("20.0.2" + "");

        ImageView imageViewMenu = (ImageView) rootView.findViewById(R.id.imageViewMenu);
        imageViewMenu.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu, context.getTheme()));
        imageViewMenu
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityDashboard.openDrawer();
                    }
                });

        View imageViewCart = rootView.findViewById(R.id.imageViewCart);
        // INVISIBLE rather than GONE keeps the icon's space, so the toolbar layout does not shift.
        imageViewCart.setVisibility(View.INVISIBLE);


        TextView toolbar_title = (TextView) rootView.findViewById(R.id.menu_rest_title_txt);
        toolbar_title.setText(getString(R.string.my_account_Settings));

        openFabricWebSite.setOnClickListener(view -> {
            ServerUtility.openUrl(context, "https://www.developer.example/");
        });

        // init runs after rootView is assigned, because it looks up the RecyclerView from it.
        init();
        return rootView;
    }

    private void init() {
        RecyclerView recylcer_view_settingItem = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // The RecyclerView's own size does not depend on its content, so setHasFixedSize lets it
        // skip re-measuring on item changes.
        recylcer_view_settingItem.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recylcer_view_settingItem.setLayoutManager(mLayoutManager);

        // Row order follows insertion order: position 0 is the language switch and position 1 is
        // the privacy policy.
        imgArr_name = new ArrayList<>();
        imgArr_name.add(getString(R.string.switchLanguage));
        imgArr_name.add(getString(R.string.privacy_policy_tit_txt));

        SettingsAdapter settingsAdapter = new SettingsAdapter(context, imgArr_name, this);
        recylcer_view_settingItem.setAdapter(settingsAdapter);


    }

    /**
     * Chooses the locale from the stored preference, read through getContext(), then writes it
     * into the given context's resources and the JVM default. A value of "ar" gives Locale("ar");
     * any other value, such as "en" or "fr", gives en_US.
     */
    public void setLocale(Context context) {
        Locale locale;
        if (LocaleManager.getLanguagePref(getContext()).equals("ar")) {
            locale = new Locale("ar");
        } else {
            locale = new Locale("en", "US");
        }

        Locale.setDefault(locale);
        Configuration config = new Configuration();

        // API 24 and above use Configuration.setLocale; older versions set the public locale field
        // directly.
        if (Build.VERSION.SDK_INT >= 24) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }

        // updateConfiguration changes only the resources it is called on, so views that are
        // already inflated keep their old text until they are inflated again.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //important to unregister onDestry
        LocalBroadcastManager.getInstance(context).unregisterReceiver(settings_broBroadcastReceiver);
    }

    /**
     * The empty body writes nothing to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
