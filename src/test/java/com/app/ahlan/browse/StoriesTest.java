package com.app.ahlan.browse;

import static com.app.ahlan.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Given;
import com.app.ahlan.activities.HomeStoriesActivity;
import com.app.ahlan.activities.RestaurantDetailsActivity;
import com.app.ahlan.activities.StoriesActivity;
import com.app.ahlan.backend.State;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** B15: the home's stories and an outlet's stories. */
@RunWith(RobolectricTestRunner.class)
public class StoriesTest {

    /** B15: each story seen is reported read, the group then shows as read on the home; a story is shared as a link. */
    @Test
    public void homeStories() {
        Device d = Device.boot();
        State.User sara = Given.loggedIn(d, "sara@example.com");
        Browse.home(d);
        assertTrue(d.until(() -> ((RecyclerView) d.find("recyclerViewStories")).getChildCount() > 0, 5000));
        d.clickRow("recyclerViewStories", 0);
        d.until(HomeStoriesActivity.class);
        assertEquals("New on Ahlan", text(d, "storyName"));
        assertTrue(d.until(() -> readBy(d, 0, 0, sara), 5000));
        assertEquals("Casa Pasta opens in Juffair", text(d, "textViewOfferTitle"));

        d.click("imageShare");
        String shared = Browse.shared(d);
        assertTrue(shared, shared.startsWith("https://links.store.example"));
        assertTrue(shared, shared.contains("story%3Fid%3D5011"));

        d.click("skip");
        assertTrue(d.until(() -> readBy(d, 0, 1, sara), 5000));
        assertEquals("Kids eat free", text(d, "textViewOfferTitle"));
        d.click("imageShare");
        assertTrue(Browse.shared(d).contains("story%3Fid%3D5012"));
        d.click("imageViewCloseStory");
        d.until(ActivityDashboard.class);
        // The home asks again and shows the first group read (grey ring), the second not.
        d.idle(500);
        assertEquals(com.app.ahlan.R.drawable.grey_ring, ring(d, 0));
        assertEquals(com.app.ahlan.R.drawable.blue_ring, ring(d, 1));
    }

    /** B15: the outlet's stories open from its menu page; Order now goes back to the menu. */
    @Test
    public void outletStories() {
        Device d = Device.boot();
        Given.returningUser(d);
        Given.inZone(d, "73", "Manama", false);
        Browse.openMenu(d, "Burger Hub Adliya");
        assertEquals(View.VISIBLE, d.find("imageStory").getVisibility());
        d.click("imageStory");
        d.until(StoriesActivity.class);
        assertTrue(d.until(() -> d.find("relativeLayoutMainStory") != null, 5000));
        assertEquals("New: the double burger", text(d, "textViewOfferTitle"));
        assertEquals("Two patties, one price this week.", text(d, "textViewCouponPromotion"));
        d.click("buttonOrderNow");
        d.until(RestaurantDetailsActivity.class);
    }

    private static boolean readBy(Device d, int group, int story, State.User user) {
        JsonObject s = d.backend.state.seed.getAsJsonArray("home_stories").get(group).getAsJsonObject()
                .getAsJsonArray("stories").get(story).getAsJsonObject();
        return s.has("read_by") && s.getAsJsonArray("read_by").contains(new JsonPrimitive(user.id));
    }

    /** The drawable of the ring around a home story group. */
    private static int ring(Device d, int position) {
        RecyclerView list = (RecyclerView) d.find("recyclerViewStories");
        ImageView ring = list.findViewHolderForAdapterPosition(position).itemView.findViewById(com.app.ahlan.R.id.ring);
        return Shadows.shadowOf(ring.getDrawable()).getCreatedFromResId();
    }
}
