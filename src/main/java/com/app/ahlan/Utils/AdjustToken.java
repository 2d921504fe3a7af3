/*
 * A single shared holder for a fixed set of event token strings, one per screen or cart action,
 * each returned unchanged by its getter. The fields are package-private and not final, so code in
 * this package can still reassign them through the shared instance.
 */
package com.app.ahlan.Utils;

public class AdjustToken {
    /**
     * Built when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final AdjustToken ourInstance = new AdjustToken();

    String login ="ADJUST_LOGIN_TOKEN";
    String home="ADJUST_HOME_TOKEN";
    String RestaurantDetails="ADJUST_RESTAURANT_DETAILS_TOKEN";
    String view_cart="ADJUST_VIEW_CART_TOKEN";
    String checkOut="ADJUST_CHECKOUT_TOKEN";
    String addToCart="ADJUST_ADD_TO_CART_TOKEN";
    String emptyCart ="ADJUST_EMPTY_CART_TOKEN";
    String offers="ADJUST_OFFERS_TOKEN";
    String profile="ADJUST_PROFILE_TOKEN";
    String register="ADJUST_REGISTER_TOKEN";
    String RestaurantDetailsDineIn="ADJUST_RESTAURANT_DETAILS_DINE_IN_TOKEN";
    /**
     * Private so that ourInstance stays the only instance.
     */
    private AdjustToken() {

    }

    public static AdjustToken getInstance() {
        return ourInstance;
    }

    public String getLogin() {
        return login;
    }

    public String getHome() {
        return home;
    }

    public String getRestaurantDetails() {
        return RestaurantDetails;
    }

    public String getView_cart() {
        return view_cart;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public String getAddToCart() {
        return addToCart;
    }

    public String getEmptyCart() {
        return emptyCart;
    }

    public String getOffers() {
        return offers;
    }

    public String getProfile() {
        return profile;
    }

    public String getRegister() {
        return register;
    }

    public String getRestaurantDetailsDineIn() {
        return RestaurantDetailsDineIn;
    }
}
