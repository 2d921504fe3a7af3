package com.app.ahlan.browse;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Screen;
import com.app.ahlan.activities.RestaurantDetailsActivity;
import com.app.ahlan.activities.RestaurantListingActivity;
import com.app.ahlan.activities.SplashScreen;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;

import java.util.List;

/** The ways into the browse screens, as a user takes them from the launcher. */
final class Browse {
    private Browse() {
    }

    /** Starts the app at the splash and waits for the home. */
    static void home(Device d) {
        d.launch(SplashScreen.class);
        d.until(ActivityDashboard.class);
        assertTrue(d.until(() -> d.find("recyclerViewVendorTypes") != null
                && ((RecyclerView) d.find("recyclerViewVendorTypes")).getChildCount() > 0, 5000));
    }

    /** Taps a vendor type tile of the home and waits for its list. */
    static void openTile(Device d, String title) {
        d.clickText(title);
        d.until(RestaurantListingActivity.class);
        RecyclerView list = (RecyclerView) d.find("restaurent_list_recycler_view");
        assertTrue(d.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 5000));
    }

    /** From the launcher to the menu page of an outlet of the restaurant list. */
    static void openMenu(Device d, String outlet) {
        home(d);
        openTile(d, "Restaurants");
        openRow(d, "restaurent_list_recycler_view", "restaurant_name", outlet);
        d.until(RestaurantDetailsActivity.class);
        assertTrue(d.until(() -> d.find("fragment_restaurant_menu_recycler_view") != null
                && ((RecyclerView) d.find("fragment_restaurant_menu_recycler_view")).getChildCount() > 0, 5000));
    }

    /** Taps the row of a list that shows this text in its view idName, scrolling to it. */
    static void openRow(Device d, String listIdName, String idName, String text) {
        int i = Screen.texts(d, listIdName, idName).indexOf(text);
        if (i < 0) throw new AssertionError("no row " + text + " in " + listIdName);
        d.clickRow(listIdName, i);
    }

    /** The names the restaurant list shows. */
    static List<String> names(Device d) {
        return Screen.texts(d, "restaurent_list_recycler_view", "restaurant_name");
    }

    /** The text the app last offered to share (its share sheet is another app's screen). */
    static String shared(Device d) {
        String text = null;
        for (Intent next : d.outside) {
            if (Intent.ACTION_CHOOSER.equals(next.getAction())) next = next.getParcelableExtra(Intent.EXTRA_INTENT);
            if (Intent.ACTION_SEND.equals(next.getAction())) text = next.getStringExtra(Intent.EXTRA_TEXT);
        }
        return text;
    }
}
