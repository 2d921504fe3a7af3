/*
 * Checks the rules browsing rests on: the local cart store, the one-outlet-per-cart prompt and the
 * pickup list. The first test drives ProductRespository directly, using products and ingredient
 * choices built by the two helpers. It traces how inserts merge into lines and how counts and
 * totals follow. The other two tests go from the home into the restaurant list after Given has set
 * a zone and the pickup flag.
 */
package com.app.ahlan.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.Given;
import com.app.ahlan.RequestModels.IngredientList;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.RequestModels.SelectedIngredient;
import com.app.ahlan.Screen;
import com.app.ahlan.activities.RestaurantDetailsActivity;
import com.app.ahlan.activities.RestaurantListingActivity;
import com.app.ahlan.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The rules browsing rests on: the local cart store's lines, counts and totals, one outlet per cart, and the lists' arguments. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {

    /** Lines merge only for the same product, ingredients and request; counts, totals and removal follow the lines. */
    @Test
    public void cartStoreLines() {
        Device.boot();
        ProductRespository cart = new ProductRespository();
        // Starts from an empty store, so every count below comes only from these inserts.
        cart.ClearCart(null);
        ProductList_Data burger = product(1002, "Cheese Burger", 101);
        cart.insertProductData(burger, 1, choice(1, 2, "Brown bun", "0.100"), "11", "2.300", 0);
        // Same product, same Brown bun choice and no request, so this merges into the first line:
        // 1 + 2 = 3 at 2.300 each.
        cart.insertProductData(burger, 2, choice(1, 2, "Brown bun", "0.100"), "11", "2.300", 0);
        // A different ingredient (White bun) makes a second line.
        cart.insertProductData(burger, 1, choice(1, 1, "White bun", "0.000"), "11", "2.200", 0);
        // Sets the request on the same object, so the next insert differs from line two only by
        // its request and becomes a third line.
        burger.setSpecialReq("No onions");
        cart.insertProductData(burger, 1, choice(1, 1, "White bun", "0.000"), "11", "2.200", 0);
        // The Cola has no ingredients (null) and a different product id, so it becomes a fourth
        // line of 2.
        cart.insertProductData(product(1003, "Cola", 101), 2, null, "11", "0.500", 0);

        List<ProductList_Data> lines = cart.getCartProductList();
        assertEquals(4, lines.size());
        assertEquals(3, lines.get(0).getCartCount());
        assertEquals(7, cart.getCartCount());
        // Trace of the counts: lines hold 3, 1, 1 and 2, giving 7 in all. Product 1002 has 3 + 1 +
        // 1 = 5 units spread over 3 lines.
        assertEquals(5, cart.getCartCountProduct("1002"));
        assertEquals(3, cart.getItemInCart("1002"));
        // Each price is per unit: 3 × 2.300 + 2.200 + 2.200 + 2 × 0.500 = 12.300, printed with
        // three decimals.
        assertEquals("12.300", cart.totalPrice());
        // Holds the vendor id "11" passed to each insert, then outlet 101, both as strings.
        assertEquals(List.of("11", "101"), cart.getVendorID());
        assertTrue(cart.getOutLetID("101"));
        assertFalse(cart.getOutLetID("102"));
        // The name comes from the product helper, which gives every product this outlet name.
        assertEquals("Burger Hub Adliya", cart.getOutletName());

        // Decreasing line one takes it from 3 to 2, and deleting the Cola line leaves 2 + 1 + 1 =
        // 4 units. The total becomes 4.600 + 2.200 + 2.200 = 9.000.
        cart.DecreaseCartBasedOnPrimaryID(String.valueOf(lines.get(0).getPrimaryID()));
        cart.deleteBasedOnPrimaryID(String.valueOf(lines.get(3).getPrimaryID()));
        assertEquals(4, cart.getCartCount());
        assertEquals("9.000", cart.totalPrice());
        cart.ClearCart(null);
        assertEquals(0, cart.getCartCount());
        assertEquals("0.000", cart.totalPrice());
        assertTrue(cart.getVendorID().isEmpty());
    }

    /** Another outlet's row asks before it clears the cart: Cancel keeps the cart, the other button starts a new one there. */
    @Test
    public void oneOutletPerCart() {
        Device d = Device.boot();
        Given.returningUser(d);
        Given.inZone(d, "73", "Manama", false);
        // Two burgers from outlet 101 are in the cart before browsing, so tapping another outlet's
        // row brings up the prompt.
        new ProductRespository().insertProductData(product(1001, "Classic Burger", 101), 2, null, "11", "1.800", 0);
        Browse.home(d);
        Browse.openTile(d, "Restaurants");

        Browse.openRow(d, "restaurent_list_recycler_view", "restaurant_name", "Pizza Place Juffair");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Your cart has items from Burger Hub Adliya. Clear it and start a new order?",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // The negative button keeps the cart: the list stays open and the count is still 2.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        d.idle(300);
        assertTrue(d.current() instanceof RestaurantListingActivity);
        assertEquals(2, new ProductRespository().getCartCount());

        Browse.openRow(d, "restaurent_list_recycler_view", "restaurant_name", "Pizza Place Juffair");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button empties the cart and opens the tapped outlet's menu.
        d.until(RestaurantDetailsActivity.class);
        assertEquals(0, new ProductRespository().getCartCount());
        assertTrue(d.until(() -> "Pizza Place Juffair".equals(Screen.text(d, "restaurant_name")), 5000));
    }

    /** Pickup lists the zone's outlets that take pickup orders, with their pickup times. */
    @Test
    public void pickupList() {
        Device d = Device.boot();
        Given.returningUser(d);
        // The last argument true, where the other tests pass false, gives the pickup label and the
        // pickup-only list.
        Given.inZone(d, "73", "Manama", true);
        Browse.home(d);
        Browse.openTile(d, "Restaurants");
        assertEquals("Pick up:", Screen.text(d, "deliveryType"));
        assertEquals(List.of("Burger Hub Adliya", "Shawarma Corner Hoora"), Browse.names(d));
        // In pickup mode, the first row's minutes view shows its pickup time.
        assertEquals("15", Screen.texts(d, "restaurent_list_recycler_view", "restaurant_delivery_mins").get(0));
    }

    /**
     * Every product gets the same outlet name whatever outletId it is given.
     */
    private static ProductList_Data product(int id, String name, int outletId) {
        ProductList_Data p = new ProductList_Data();
        p.setProductId(id);
        p.setproductName(name);
        p.setOutletId(outletId);
        p.setOutletName("Burger Hub Adliya");
        return p;
    }

    /**
     * Builds one ingredient type holding one ingredient, wrapped in mutable ArrayLists.
     */
    private static ArrayList<SelectedIngredient> choice(int typeId, int ingredientId, String name, String price) {
        IngredientList ingredient = new IngredientList();
        ingredient.setIngredientId(ingredientId);
        ingredient.setIngredientName(name);
        ingredient.setPrice(price);
        SelectedIngredient chosen = new SelectedIngredient();
        chosen.setIngredientTypeId(typeId);
        chosen.setIngredientLists(new ArrayList<>(List.of(ingredient)));
        return new ArrayList<>(List.of(chosen));
    }
}
