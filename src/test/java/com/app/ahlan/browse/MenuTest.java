/*
 * Robolectric tests that boot the app on a simulated device, seed a user and a delivery zone, open
 * one outlet's menu, and drive its screens by view id. They check the text shown on screen and the
 * cart kept through ProductRespository. Each test starts from its own Device.boot, so no cart or
 * preference state carries from one test to the next. Each flow waits with until for the next
 * activity before reading it, and uses idle so posted work finishes before the store is read. The
 * tick and option helpers find an ingredient button by its label prefix and click it; the store
 * tests use them too.
 */
package com.app.ahlan.browse;

import static com.app.ahlan.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.Given;
import com.app.ahlan.RequestModels.IngredTypeList;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.Screen;
import com.app.ahlan.activities.ProductDetailActivity;
import com.app.ahlan.activities.ReadAllReviewActivity;
import com.app.ahlan.activities.RestaurantDetailsActivity;
import com.app.ahlan.activities.RestaurantInformationActivity;
import com.app.ahlan.activities.SearchActivity;
import com.app.ahlan.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** B4-B9: a restaurant's menu page and what opens from it. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** B4: the menu shows the outlet and its categories; an added item fills the cart store, the bar and the offer total. */
    @Test
    public void addFromMenu() {
        Device d = Device.boot();
        Given.loggedIn(d, "sara@example.com");
        Given.inZone(d, "73", "Manama", false);
        Browse.openMenu(d, "Burger Hub Adliya");
        assertEquals("Burger Hub Adliya", text(d, "restaurant_name"));
        assertEquals("20% off burgers", text(d, "offerValueText"));
        assertEquals("BD 2.000", text(d, "valueMinimumOrder"));
        assertEquals("BD 0.500", text(d, "valueDeliveryFees"));
        assertEquals("5%", text(d, "valueAhlanCredit"));
        assertEquals(List.of("Burgers", "Drinks"), Screen.texts(d, "fragment_restaurant_menu_recycler_view", "menu_category_item"));

        // Row 0 of the menu list is the Burgers category, and opening it exposes the Classic
        // Burger entry that clickText then finds.
        d.clickRow("fragment_restaurant_menu_recycler_view", 0);
        d.clickText("Classic Burger");
        d.until(ProductDetailActivity.class);
        // One tap on plus takes the quantity from 1 to 2, so BHD 3.600 is two burgers at 1.800
        // each.
        d.click("product_detail_plus_image");
        assertEquals("BHD 3.600", text(d, "total_price"));
        d.click("relativeAddToCart");
        d.until(RestaurantDetailsActivity.class);
        // The half-second idle lets the add-to-cart write and the cart bar refresh finish before
        // the store and the bar are read.
        d.idle(500);
        List<ProductList_Data> cart = new ProductRespository().getCartProductList();
        assertEquals(1, cart.size());
        assertEquals(2, cart.get(0).getCartCount());
        // The vendor id list is read at index 1, where this test expects outlet 101 to sit after
        // the add.
        assertEquals("101", new ProductRespository().getVendorID().get(1));
        assertEquals(View.VISIBLE, d.find("cart_view").getVisibility());
        assertEquals("2", text(d, "cart_update22"));
        // 20% off the burgers, computed by the stand-in from the posted cart.
        assertEquals("BHD 2.880", text(d, "textViewTotal"));
        // The old total is the undiscounted 3.600, and 3.600 less 20% (0.720) gives the 2.880
        // checked above.
        assertEquals("BHD 3.600", text(d, "oldTextViewTotal"));
    }

    /** B5: sharing the menu page offers the outlet's link (the long link: no short-link service here). */
    @Test
    public void share() {
        Device d = Device.boot();
        Given.returningUser(d);
        Given.inZone(d, "73", "Manama", false);
        Browse.openMenu(d, "Burger Hub Adliya");
        d.click("imageShare");
        d.idle(500);
        // Browse.shared reads back the text that was shared. Each assertTrue passes that text as
        // its message, so a failing check prints what was actually sent.
        String shared = Browse.shared(d);
        assertNotNull(shared);
        assertTrue(shared, shared.startsWith("Order from Burger Hub Adliya https://share.app.example"));
        // The link's query is URL-encoded, so the = and & between the vendor and the restaurant
        // appear as %3D and %26.
        assertTrue(shared, shared.contains("vendor%3DBURGERHUB%26restaurant%3D101"));
    }

    /** B6, B7: the outlet's information, then its rating breakdown and reviews. */
    @Test
    public void informationAndReviews() {
        Device d = Device.boot();
        Given.returningUser(d);
        Given.inZone(d, "73", "Manama", false);
        Browse.openMenu(d, "Burger Hub Adliya");
        d.click("restaurant_name");
        d.until(RestaurantInformationActivity.class);
        // The values are compared in adapter order, so a new or reordered field row fails this
        // check even when every value is right.
        assertEquals(List.of("Burger Hub Adliya", "Open", "Burgers", "10:00 - 23:59", "30 mins", "BHD 2.000", "BHD 0.500", "No",
                        "Cash on delivery, Credit card, Debit card"),
                Screen.texts(d, "fragment_restaurant_more_details_recycler_view", "more_details_value_txt_view"));

        d.click("relativeLayoutAllReviews");
        d.until(ReadAllReviewActivity.class);
        // The reviews arrive after the screen opens, so this polls for up to 5 seconds until the
        // list exists and has an adapter; without the wait, texts would read an empty list.
        assertTrue(d.until(() -> d.find("fragment_restaurant_review_recycler_view") != null
                && ((androidx.recyclerview.widget.RecyclerView) d.find("fragment_restaurant_review_recycler_view")).getAdapter() != null, 5000));
        assertEquals("4", text(d, "textViewRate"));
        assertEquals(List.of("Mona K.", "Ali H."), Screen.texts(d, "fragment_restaurant_review_recycler_view", "review_name_txt_view"));
        // Each rating question pairs with the percentage at the same index in the next assertion.
        assertEquals(List.of("How was the food?", "How was the delivery?"), Screen.texts(d, "rating_recyler", "progress_text"));
        assertEquals(List.of("90%", "80%"), Screen.texts(d, "rating_recyler", "progress_value"));
    }

    /** B8: a menu search finds products by their letters in order; a result is added from there. */
    @Test
    public void searchAndAdd() {
        Device d = Device.boot();
        Given.returningUser(d);
        Given.inZone(d, "73", "Manama", false);
        Browse.openMenu(d, "Burger Hub Adliya");
        d.click("searchInput");
        d.until(SearchActivity.class);
        // Each type call replaces the search text. "chs" matches only Cheese Burger and "clsc"
        // only Classic Burger, which shows the match is on letters in order, not on a run of
        // adjacent letters.
        d.type("editTextSearch", "chs");
        assertEquals(List.of("Cheese Burger"), Screen.texts(d, "recyclerViewSearch", "product_name_text"));
        d.type("editTextSearch", "clsc");
        assertEquals(List.of("Classic Burger"), Screen.texts(d, "recyclerViewSearch", "product_name_text"));
        d.type("editTextSearch", "xyz");
        // When nothing matches, the relativeNoData view is shown.
        assertEquals(View.VISIBLE, d.find("relativeNoData").getVisibility());
        d.type("editTextSearch", "cola");
        d.clickText("Cola");
        d.until(ProductDetailActivity.class);
        // Cola is added at quantity 1 with no tap on plus, so the store count and the badge both
        // read 1.
        d.click("relativeAddToCart");
        // A product opened from search returns to the search screen, and the view-order bar must
        // appear there.
        d.until(SearchActivity.class);
        d.idle(300);
        assertEquals(1, new ProductRespository().getCartCount());
        assertEquals(View.VISIBLE, d.find("relativeLayoutViewOrder").getVisibility());
        assertEquals("1", text(d, "cartCount"));
    }

    /**
     * B9: a product's required and optional ingredients, quantity and request make one cart line at
     * the price with its ingredients; other ingredients make another line, the same ones raise it.
     */
    @Test
    public void customise() {
        Device d = Device.boot();
        Given.returningUser(d);
        Given.inZone(d, "73", "Manama", false);
        Browse.openMenu(d, "Burger Hub Adliya");
        d.clickRow("fragment_restaurant_menu_recycler_view", 0);
        // The product screen is open with its options drawn before Add to cart is tried with no
        // required option chosen.
        openCheeseBurger(d);
        d.click("relativeAddToCart");
        assertEquals("Please choose every required option", ShadowToast.getTextOfLatestToast());
        // The refused add must also leave the cart store empty, not just show the toast.
        assertEquals(0, new ProductRespository().getCartCount());

        // Brown bun is a required choice and Extra cheese an optional one. With plus tapped the
        // quantity is 2, so 5.200 is two burgers at 2.600 each.
        tick(d, "Brown bun");
        tick(d, "Extra cheese");
        d.click("product_detail_plus_image");
        assertEquals("BHD 5.200", text(d, "total_price"));
        d.type("prod_detail_spec_req_edt_txt", "No onions");
        d.click("relativeAddToCart");
        d.until(RestaurantDetailsActivity.class);

        // The second add picks only White bun, a different ingredient set, so it must become its
        // own line, priced 2.200.
        openCheeseBurger(d);
        tick(d, "White bun");
        d.click("relativeAddToCart");
        d.until(RestaurantDetailsActivity.class);

        openCheeseBurger(d);
        // The first add's options are ticked here in the opposite order with the same request.
        // They must raise the first line from 2 to 3 rather than make a third line, so matching
        // does not depend on tick order.
        tick(d, "Extra cheese");
        tick(d, "Brown bun");
        d.type("prod_detail_spec_req_edt_txt", "No onions");
        d.click("relativeAddToCart");
        d.until(RestaurantDetailsActivity.class);

        List<ProductList_Data> lines = new ProductRespository().getCartProductList();
        assertEquals(2, lines.size());
        assertEquals(3, lines.get(0).getCartCount());
        assertEquals("2.600", lines.get(0).getTotal());
        assertEquals("No onions", lines.get(0).getSpecialReq());
        List<IngredTypeList> chosen = lines.get(0).getNewIngredientTypeList();
        // The chosen ingredients are kept per option group, with the bun group before the cheese
        // group; each group's first chosen ingredient is read.
        assertEquals("Brown bun", chosen.get(0).getNewIngredientList().get(0).getIngredientName());
        assertEquals("Extra cheese", chosen.get(1).getNewIngredientList().get(0).getIngredientName());
        assertEquals(1, lines.get(1).getCartCount());
        assertEquals("2.200", lines.get(1).getTotal());
        // The cart total is 3 × 2.600 + 1 × 2.200 = 7.800 + 2.200 = 10.000, and the badge counts 3
        // + 1 = 4 items.
        assertEquals("10.000", new ProductRespository().totalPrice());
        assertEquals("4", text(d, "cart_update22"));
    }

    /**
     * Opens Cheese Burger from the open category and waits up to 5 seconds for the customise
     * title, so the option groups that tick searches have been drawn.
     */
    private static void openCheeseBurger(Device d) {
        d.clickText("Cheese Burger");
        d.until(ProductDetailActivity.class);
        assertTrue(d.until(() -> d.find("linearLayoutCustomizeTitle") != null, 5000));
    }

    /** Ticks the option whose label starts with this name, scrolling the option groups to it. */
    static void tick(Device d, String name) {
        // Each option group is scrolled into place because a RecyclerView only binds rows near the
        // visible area. findViewHolderForAdapterPosition gives null for a row not yet laid out,
        // and that row is skipped.
        RecyclerView groups = (RecyclerView) d.find("prod_detail_ingridient_recycler_view");
        for (int i = 0; i < groups.getAdapter().getItemCount(); i++) {
            groups.scrollToPosition(i);
            // The short idle lets the scroll lay out the row before its holder is looked up.
            d.idle(50);
            RecyclerView.ViewHolder row = groups.findViewHolderForAdapterPosition(i);
            CompoundButton box = row == null ? null : option(row.itemView, name);
            if (box != null) {
                // The first matching button in group order is clicked, so when one label is a
                // prefix of another, the earlier button wins. The 200 ms idle lets the selection
                // and price update.
                box.performClick();
                d.idle(200);
                return;
            }
        }
        // Reaching this point means no bound row had a shown button with that label. The message
        // gives the group count, the rows attached and the list height, to tell an empty adapter
        // from rows that never laid out.
        throw new AssertionError("no option " + name + " in " + groups.getAdapter().getItemCount() + " groups, " + groups.getChildCount() + " shown, " + groups.getHeight() + " high");
    }

    /**
     * Searches a row's view tree depth-first, in child order, for a visible CompoundButton whose
     * text starts with name, and returns null when none matches. isShown skips hidden buttons, so
     * collapsed options cannot be ticked.
     */
    private static CompoundButton option(View v, String name) {
        if (v instanceof CompoundButton && v.isShown() && ((CompoundButton) v).getText().toString().startsWith(name)) {
            return (CompoundButton) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CompoundButton found = option(((ViewGroup) v).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }
}
