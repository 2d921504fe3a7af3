package com.app.ahlan.dinein;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Given;
import com.app.ahlan.Screen;
import com.app.ahlan.activities.DineInActivity;
import com.app.ahlan.activities.DineInDetailActivity;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;

/** What the dine-in tests do on the way: open a place. */
final class Dine {
    private Dine() {
    }

    /** Location allowed, the device in Manama: from the home's dine-in list, the place's page. */
    static void openPlace(Device d, String name) {
        Given.locatedAt(d, 26.2235, 50.5876);
        d.launch(ActivityDashboard.class);
        d.click("textViewDineIn");
        d.until(DineInActivity.class);
        RecyclerView list = (RecyclerView) d.find("recyclerViewDineIn");
        d.until(() -> list.getAdapter().getItemCount() > 0, 5000);
        d.clickRow("recyclerViewDineIn", Screen.texts(d, list, "textViewName").indexOf(name));
        d.until(DineInDetailActivity.class);
        assertTrue(d.until(() -> d.find("recyclerViewRestaurants") != null, 5000));
    }
}
