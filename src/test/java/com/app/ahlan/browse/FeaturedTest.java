/*
 * Tests the featured places: the full list, its narrowing by picked cuisines, and then one place's
 * details, rating and reviews. Both tests start from the home through openFeatured, which waits
 * until the list has rows. Row texts are read through places and Screen.texts.
 */
package com.app.ahlan.browse;

import static com.app.ahlan.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Given;
import com.app.ahlan.Screen;
import com.app.ahlan.activities.FeatureCuisineListActivity;
import com.app.ahlan.activities.FeatureListActivity;
import com.app.ahlan.activities.FeatureListDetailsActivity;
import com.app.ahlan.activities.FeatureReadAllReviewActivity;
import com.app.ahlan.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** B13, B14: the featured places by cuisine, one place's details and its reviews. */
@RunWith(RobolectricTestRunner.class)
public class FeaturedTest {

    /** B13: the featured places, then only those of the picked cuisine. */
    @Test
    public void featuredByCuisine() {
        Device d = Device.boot();
        Given.returningUser(d);
        openFeatured(d);
        assertEquals("All cuisines", text(d, "textViewCuisine"));
        assertEquals(List.of("Burger Hub Adliya", "Pizza Place Juffair", "Riffa Sweets"), places(d));
        assertEquals("20% off burgers", Screen.texts(d, "featureList", "offerValueText").get(0));

        d.click("relativeLayoutCuisine");
        d.until(FeatureCuisineListActivity.class);
        // Waits until all five cuisines are loaded, so the names tapped next are on screen.
        assertTrue(d.until(() -> ((RecyclerView) d.find("recyclerViewData")).getAdapter().getItemCount() == 5, 5000));
        d.clickText("Pizza");
        d.clickText("Desserts");
        d.click("cusineSelected");
        d.until(FeatureListActivity.class);
        // After two cuisines are picked and confirmed, the list narrows to two places, and the
        // label joins the names with a comma and a space.
        assertTrue(d.until(() -> places(d).size() == 2, 5000));
        assertEquals(List.of("Pizza Place Juffair", "Riffa Sweets"), places(d));
        assertEquals("Pizza, Desserts", text(d, "textViewCuisine"));
    }

    /** B14: a featured place's details, then its rating and reviews. */
    @Test
    public void placeDetailsAndReviews() {
        Device d = Device.boot();
        Given.returningUser(d);
        openFeatured(d);
        Browse.openRow(d, "featureList", "restaurant_name", "Riffa Sweets");
        d.until(FeatureListDetailsActivity.class);
        assertEquals("Riffa Sweets", text(d, "menu_rest_title_txt"));
        // The value column of the details list, in row order; every row is pinned, down to the
        // last value.
        assertEquals(List.of("Riffa Sweets", "Open", "Desserts", "09:00 - 23:00", "25 mins", "BHD 1.500", "BHD 0.400", "No",
                        "Cash on delivery, Debit card", "4"),
                Screen.texts(d, "fragment_restaurant_more_details_recycler_view", "more_details_value_txt_view"));

        d.click("relativeLayoutAllReviews");
        d.until(FeatureReadAllReviewActivity.class);
        // Waits for an adapter rather than a row count, since the review list is set once the
        // server replies.
        assertTrue(d.until(() -> ((RecyclerView) d.find("fragment_restaurant_review_recycler_view")).getAdapter() != null, 5000));
        assertEquals("5", text(d, "textViewRate"));
        assertEquals(List.of("Huda"), Screen.texts(d, "fragment_restaurant_review_recycler_view", "review_name_txt_view"));
        // The rating breakdown has two rows, both at 100%, alongside the single review.
        assertEquals(List.of("100%", "100%"), Screen.texts(d, "rating_recyler", "progress_value"));
    }

    /**
     * Shared way in: home, then the Featured link, then a wait until the list has at least one
     * item.
     */
    private static void openFeatured(Device d) {
        Browse.home(d);
        d.click("textViewFeatured");
        d.until(FeatureListActivity.class);
        assertTrue(d.until(() -> ((RecyclerView) d.find("featureList")).getAdapter().getItemCount() > 0, 5000));
    }

    private static List<String> places(Device d) {
        return Screen.texts(d, "featureList", "restaurant_name");
    }
}
