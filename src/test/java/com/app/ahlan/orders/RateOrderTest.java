/*
 * Tests for rating an order, either on the rating screen opened from the history or in the dialog
 * opened from an order's details. The stars helper waits for a list of rating questions, checks
 * that it has exactly one row per given value, and sets each row's RatingBar. The outlet helper
 * looks up a seeded outlet by id so the test can read the average and count the backend keeps. The
 * test first submits with a question left unrated to see the refusal, and then checks the stored
 * review and the outlet's updated figures.
 */
package com.app.ahlan.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Given;
import com.app.ahlan.Screen;
import com.app.ahlan.activities.MyOrdersListActivity;
import com.app.ahlan.activities.OrderDetailActivity;
import com.app.ahlan.activities.RateOrderActivity;
import com.app.ahlan.host.Device;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** O6: rating a delivered order, on the rating screen from the history or in the order's dialog. */
@RunWith(RobolectricTestRunner.class)
public class RateOrderTest {
    /**
     * Takes one value per question row in list order; stars(d, list, 5, 4) expects exactly two
     * rows and fails on any other count.
     */
    static void stars(Device d, String list, float... stars) {
        d.until(() -> d.find(list) != null && ((RecyclerView) d.find(list)).getAdapter() != null, 3000);
        RecyclerView rv = (RecyclerView) d.find(list);
        assertEquals(stars.length, rv.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition gives a holder only for rows that are laid out, so
        // every question row must be on screen.
        for (int i = 0; i < stars.length; i++) {
            ((RatingBar) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(com.app.ahlan.R.id.rat_ord_row_ratingBar)).setRating(stars[i]);
        }
    }

    static JsonObject outlet(Device d, int id) {
        // Scans the seed's outlets linearly; if no outlet has this id, the AssertionError below
        // fails the test.
        for (var o : d.backend.state.seed.getAsJsonArray("outlets")) if (o.getAsJsonObject().get("id").getAsInt() == id) return o.getAsJsonObject();
        throw new AssertionError();
    }

    @Test
    public void rateFromTheHistoryThenFromAnOrdersDetails() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        d.launch(MyOrdersListActivity.class);
        d.until(() -> ((RecyclerView) d.find("my_orders_list_recycler_view")).getAdapter() != null, 3000);
        // The shawarma order is rated already; the burger order is not.
        assertEquals(View.GONE, Screen.inRow(d, "my_orders_list_recycler_view", 2, "my_order_rate_txt_view").getVisibility());
        Screen.tap(d, Screen.inRow(d, "my_orders_list_recycler_view", 0, "my_order_rate_txt_view"));
        d.until(RateOrderActivity.class);
        // The second question is left at 0 so that submitting is refused.
        stars(d, "rat_ord_retaurant_rat_recy_view", 5, 0);
        d.click("ingredient_done_btn");
        assertEquals("Please rate every question.", ShadowToast.getTextOfLatestToast());
        stars(d, "rat_ord_retaurant_rat_recy_view", 5, 4);
        d.type("rat_ord_write_review_edt_txt_view", "Hot and fresh");
        d.click("ingredient_done_btn");
        d.until(MyOrdersListActivity.class);
        // Gives the history time to reload after returning, so the rate link reflects the new
        // review.
        d.idle(500);
        assertEquals(View.GONE, Screen.inRow(d, "my_orders_list_recycler_view", 0, "my_order_rate_txt_view").getVisibility());
        // 4.3 from 2 ratings, then a 4.5: 4.4 from 3.
        assertEquals(4.4, outlet(d, 101).get("average_rating").getAsDouble(), 0.0001);
        assertEquals(3, outlet(d, 101).get("rating_count").getAsInt());
        // The newest review is at index 0 of State's reviews.
        assertEquals("Hot and fresh", d.backend.state.reviews.get(0).get("comments").getAsString());

        // Row 1 is the middle order, which the details screen still lets the user rate.
        d.clickRow("my_orders_list_recycler_view", 1);
        d.until(OrderDetailActivity.class);
        d.until(() -> d.find("my_ord_det_rate_btn") != null, 3000);
        d.click("my_ord_det_rate_btn");
        stars(d, "review_dialog_rating_recycler_view", 3, 3);
        d.click("review_dialog_submit_btn");
        d.idle(500);
        assertEquals("Thank you for rating your order.", ShadowToast.getTextOfLatestToast());
        assertNull(d.find("my_ord_det_rate_btn"));
        // 3.0 is the mean of the two 3-star answers.
        assertEquals(3.0, d.backend.state.reviews.get(0).get("rating").getAsDouble(), 0.0001);
    }
}
