package com.app.ahlan.start;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.R;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;
import com.app.ahlan.menu.FragmentDrawer;

/** What the start tests do on the home's shell: wait for the home, use the side menu. */
final class Shell {
    private Shell() {
    }

    /** Runs the device until the home's vendor types have arrived; returns how many show. */
    static int homeFilled(Device d) {
        assertTrue("home filled", d.until(() -> rows(d, "recyclerViewVendorTypes") > 0, 10_000));
        return rows(d, "recyclerViewVendorTypes");
    }

    /** The rows the shown list with this id name holds (0 when it isn't shown). */
    static int rows(Device d, String list) {
        View v = d.find(list);
        return v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null ? ((RecyclerView) v).getAdapter().getItemCount() : 0;
    }

    /** Opens the side menu from the screen in the home's container and taps the row with this text. */
    static void menu(Device d, String row) {
        d.click("imageViewMenu");
        // The drawer slides open frame by frame, as the device draws them.
        DrawerLayout drawer = ActivityDashboard.drawer;
        for (int i = 0; i < 20 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            drawer.computeScroll();
            d.idle(50);
        }
        int position = -1;
        for (int i = 0; i < FragmentDrawer.adapter.getCount(); i++) {
            if (FragmentDrawer.adapter.getItem(i).getText().equals(row)) position = i;
        }
        assertTrue("menu row " + row, position >= 0);
        d.clickRow("nav_view", position);
        d.idle(500);
    }

    /** The screen the home's container shows. */
    static Fragment container(Device d) {
        return ((FragmentActivity) d.current()).getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
