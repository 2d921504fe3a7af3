/*
 * Builds an About screen that shows the device's Android release, a fixed app version string, and
 * four text entries listed through AboutAppAdapter in a vertical RecyclerView. All setup happens
 * in onCreateView, including linking the menu icon to the dashboard drawer. onCreateView and
 * onResume both set the shared FragmentDrawer adapter's highlighted row to 8 when inviteFriends is
 * true and to 7 otherwise, then refresh the drawer. Nothing is saved to instance state.
 */
package com.app.ahlan.Fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.AboutAppAdapter;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.menu.ActivityDashboard;
import com.app.ahlan.menu.FragmentDrawer;

import java.util.ArrayList;

public class FragmentAboutApp extends Fragment {

    Context context;
    private View rootView;
    public LoginPrefManager loginPrefManager;

    LinearLayout openFabricWebSite;

    TextView osVersion;

    TextView appVersion;

    ArrayList<String> imgArr_name;

    // Intentionally saves no state.
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_about_app, container, false);
        context = getActivity();

        loginPrefManager = new LoginPrefManager(getContext());

        // When inviteFriends is true, the About row sits one index higher, at 8 instead of 7.
        if (FragmentDrawer.adapter != null) {
            if (FragmentDrawer.inviteFriends) {
                FragmentDrawer.adapter.lastSelectedIndex = 8;
            } else {
                FragmentDrawer.adapter.lastSelectedIndex = 7;
            }

            FragmentDrawer.adapter.notifyDataSetChanged();

        }

        // setMenu looks up views in rootView, so it must run after the inflate above.
        setMenu();


        RecyclerView aboutRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // With fixed size set, adapter changes do not make the RecyclerView re-measure itself.
        aboutRecycler.setHasFixedSize(true);
        aboutRecycler.setLayoutManager(new LinearLayoutManager(context));

        openFabricWebSite = (LinearLayout) rootView.findViewById(R.id.openFabricWebSite);
        osVersion = (TextView) rootView.findViewById(R.id.osVersion);
        appVersion = (TextView) rootView.findViewById(R.id.appVersion);

        // RELEASE is the user-visible Android version string, for example "13".
        osVersion.setText(String.valueOf(Build.VERSION.RELEASE));
        // Appending an empty string leaves the text as is, so the shown version is this literal
        // and is not read from the package.
        appVersion.setText("20.0.2".concat(""));

        // The order of the adds gives each entry its position, 0 to 3 as marked, in the adapter.
        imgArr_name = new ArrayList<>();

        //0
        imgArr_name.add(getString(R.string.About_app_Ahlan));
        //1
        imgArr_name.add(getString(R.string.About_app_faq));
        //2
        imgArr_name.add(getString(R.string.terms_conditions_tit_txt));
        //3
        imgArr_name.add(getString(R.string.privacy_policy_tit_txt));

        AboutAppAdapter aboutAppAdapter = new AboutAppAdapter(context, imgArr_name);
        aboutRecycler.setAdapter(aboutAppAdapter);

        return rootView;
    }


    /**
     * The drawer is opened through a static call on ActivityDashboard, so no reference to the host
     * activity is needed.
     */
    void setMenu() {
        ImageView imageViewMenu = (ImageView) rootView.findViewById(R.id.imageViewMenu);
        imageViewMenu.setOnClickListener(view -> ActivityDashboard.openDrawer());
    }


    @Override
    public void onResume() {
        super.onResume();
        // The highlight is set again here so it is correct after the user returns from another
        // screen.
        if (FragmentDrawer.adapter != null) {
            if (FragmentDrawer.inviteFriends) {
                FragmentDrawer.adapter.lastSelectedIndex = 8;
            } else {
                FragmentDrawer.adapter.lastSelectedIndex = 7;
            }

            FragmentDrawer.adapter.notifyDataSetChanged();

        }
    }


}
