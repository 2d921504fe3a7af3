package com.app.ahlan.checkout;

import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.activities.CartActivity;
import com.app.ahlan.activities.CheckoutActivity;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.host.Device;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The start states of checkout: a filled cart and a chosen delivery address, as the app leaves them. */
public final class Cart {
    private Cart() {
    }

    /**
     * Adds qty of the seed product to the cart as the menu screens do: the product as the store's
     * answer gives it, written through ProductRespository at its discounted price.
     */
    public static void add(Device d, int productId, int qty) {
        for (JsonElement o : d.backend.state.seed.getAsJsonArray("outlets")) {
            JsonObject outlet = o.getAsJsonObject();
            for (JsonElement c : outlet.getAsJsonArray("categories")) {
                for (JsonElement p : c.getAsJsonObject().getAsJsonArray("products")) {
                    if (p.getAsJsonObject().get("product_id").getAsInt() != productId) continue;
                    ProductList_Data product = new Gson().fromJson(p, ProductList_Data.class);
                    product.setOutletId(outlet.get("id").getAsInt());
                    product.setOutletName(outlet.get("outlet_name").getAsString());
                    new ProductRespository().insertProductData(product, qty, null,
                            outlet.get("vendor_id").getAsString(), product.getDiscountPrice(), 0);
                    new LoginPrefManager(d.app).setBooleanValue("isStore", outlet.get("vendor_type").getAsInt() != 1);
                    return;
                }
            }
        }
        throw new AssertionError("no product " + productId);
    }

    /** The user's saved home address is the delivery address, as the delivery popup leaves it. */
    static LoginPrefManager deliveringHome(Device d) {
        LoginPrefManager prefs = new LoginPrefManager(d.app);
        // The currency as the splash screen stores it from the settings.
        prefs.setStringValue("currency_symbol", "BHD");
        prefs.setStringValue("currency_side", "1");
        prefs.setBooleanValue("cur_symbol_space", true);
        JsonObject a = d.backend.state.addresses.get(0);
        prefs.setLocIDandName(a.get("location_id").getAsString(), "Manama");
        prefs.setBooleanValue("isPickUpSelected", false);
        prefs.setStringValue("deliveryAddressId", a.get("address_id").getAsString());
        prefs.setStringValue("deliveryAddressName", a.get("address_type").getAsString());
        prefs.setStringValue("deliveryAddressLocationName", a.get("address_type").getAsString());
        prefs.setStringValue("deliveryAddressBlockNumber", a.get("block").getAsString());
        prefs.setStringValue("deliveryArea", "Manama");
        return prefs;
    }

    /** From the filled cart to the checkout, as the user taps Checkout. */
    static CheckoutActivity checkout(Device d) {
        d.launch(CartActivity.class);
        d.click("restaurant_check_out");
        CheckoutActivity checkout = d.until(CheckoutActivity.class);
        d.idle(500);
        return checkout;
    }

}
