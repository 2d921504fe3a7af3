/*
 * Reaches the special offers list by two routes and checks which offers each user sees and how the
 * type tabs filter them. One route is the side menu for a user with orders. The other is a home
 * banner for a user whose orders are removed from the backend. Both tests poll the list count
 * before asserting, because the offers load later. Tapping an offer row opens the terms screen
 * with that offer's text.
 */
package com.app.ahlan.dinein;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.ahlan.Given;
import com.app.ahlan.Screen;
import com.app.ahlan.activities.SpecialOffersActivity;
import com.app.ahlan.activities.SpecialOffersTermsAndConditionActivity;
import com.app.ahlan.backend.State;
import com.app.ahlan.host.Device;
import com.app.ahlan.menu.ActivityDashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** D5: the special offers by type, from the side menu and from a home banner, and their terms. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {
    @Test
    public void offersByTypeFromTheSideMenu() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        d.launch(ActivityDashboard.class);
        Screen.menu(d, "Offers");
        RecyclerView list = (RecyclerView) d.find("recyclerViewOffers");
        // The summer offer has ended; the welcome offer is for customers without orders.
        assertTrue(d.until(() -> list.getAdapter().getItemCount() == 3, 5000));
        // The Orders tab narrows the three visible offers to the one order offer. The Dine in tab
        // then shows the other two.
        d.click("relativeLayoutOrders");
        assertEquals(Arrays.asList("Free delivery weekend"), Screen.texts(d, list, "textViewTitle"));
        d.click("relativeLayoutDineIn");
        assertEquals(Arrays.asList("20% off at Layali Lounge", "Kids eat free at Casa Pasta"), Screen.texts(d, list, "textViewTitle"));
        assertEquals(Arrays.asList("Dine in", "Dine in"), Screen.texts(d, list, "textViewType"));
        // The date line shows the offer's start and end as day/month/year joined by " - ".
        assertEquals("01/01/2024 - 31/12/2030", Screen.text(d, "textViewDate"));

        // Row 1 of the Dine in tab is "Kids eat free at Casa Pasta", whose terms are checked next.
        d.clickRow("recyclerViewOffers", 1);
        d.until(SpecialOffersTermsAndConditionActivity.class);
        assertEquals("Children under 12. Dine-in only.", Screen.text(d, "textViewTC"));
        d.click("imageViewClose");
        d.until(ActivityDashboard.class);
        d.idle(500);
        // The list reloads once the dashboard is back. A count of 2 instead of 3 shows the Dine in
        // tab is still selected.
        assertEquals("the tab holds after the reload", 2, list.getAdapter().getItemCount());
    }

    @Test
    public void offersScreenFromAHomeBannerForANewCustomer() {
        Device d = Device.boot();
        State.User sara = Given.loggedIn(d, "sara@example.com");
        // With all her orders removed from the backend she counts as a new customer. The welcome
        // offer is then included, so the pager and the list hold 4 instead of 3.
        d.backend.state.orders.removeIf(o -> o.get("user_id").getAsInt() == sara.id);
        d.launch(ActivityDashboard.class);
        // The pager may not exist yet when the dashboard opens, so the check guards against null
        // before it reads the adapter.
        assertTrue(d.until(() -> d.find("viewPagerOffers") != null
                && ((ViewPager) d.find("viewPagerOffers")).getAdapter().getCount() == 4, 5000));
        d.click("imageViewOfferImage");
        d.until(SpecialOffersActivity.class);
        RecyclerView list = (RecyclerView) d.find("recyclerViewOffers");
        assertTrue(d.until(() -> list.getAdapter().getItemCount() == 4, 5000));
        d.click("relativeLayoutOrders");
        // The welcome offer is second in the Orders tab, so row 1 opens its terms.
        assertEquals(Arrays.asList("Free delivery weekend", "Welcome offer"), Screen.texts(d, list, "textViewTitle"));
        d.clickRow("recyclerViewOffers", 1);
        d.until(SpecialOffersTermsAndConditionActivity.class);
        assertEquals("New customers only; ends once you have ordered.", Screen.text(d, "textViewTC"));
    }
}
