package com.app.ahlan.menu;

import android.os.Bundle;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;

/**
 * The home shell. It holds the side menu (FragmentDrawer) in a DrawerLayout and shows the chosen
 * screen in R.id.container; FragmentDashboard is put there on first start. Both fragments live in
 * this activity's FragmentManager, so the drawer can replace the container through
 * getParentFragmentManager().
 */
public class ActivityDashboard extends LocalizationActivity {

    /**
     * The drawer of the dashboard that was created last. Fragments shown in the container open
     * and close it through the static methods below, and check it for null first where the
     * dashboard may not exist.
     */
    public static DrawerLayout drawer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        drawer = findViewById(R.id.drawer_layout);

        // After a recreation the FragmentManager restores both fragments itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.drawer_container, new FragmentDrawer())
                    .replace(R.id.container, new FragmentDashboard())
                    .commit();
        }
    }

    public static void openDrawer() {
        if (drawer != null) {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    public static void closeDrawer() {
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Back first closes an open drawer, then returns from any other menu screen to the home
     * screen, and only leaves the app from the home screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        if (current != null && !(current instanceof FragmentDashboard)) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new FragmentDashboard())
                    .commitAllowingStateLoss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A dashboard started with CLEAR_TASK may already have set its own drawer, so only this
        // activity's drawer is cleared.
        if (drawer == findViewById(R.id.drawer_layout)) {
            drawer = null;
        }
        super.onDestroy();
    }
}
