/*
 * Models the whole home page reply as Gson reads it. Plain strings carry the box titles, images
 * and texts and flags such as maintenance mode, popup and invite status. Nested objects and lists
 * carry vendor types, offers, orders, zones, banners, stories, credit, subscription and the game
 * popup. Response carries the nested message, status code, popup and cuisine list. Nothing is
 * computed: every member just stores or returns a field, and a field whose key is missing from the
 * JSON stays null.
 */
package com.app.ahlan.Models.home;

import com.app.ahlan.Models.AhlanCredit.AhlanCredit;
import com.app.ahlan.Models.SpecialOffer.ResponseSpecialOffer;
import com.app.ahlan.Models.subsription.list.SubscriptionTypesItem;
import com.app.ahlan.RequestModels.FeaturedStoriesHome;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HomepageResponse {

    @SerializedName("second_box_title")
    private String secondBoxTitle;

    @SerializedName("third_box_image")
    private String thirdBoxImage;

    @SerializedName("home_text_2")
    private String homeText2;

    @SerializedName("home_text_3")
    private String homeText3;

    @SerializedName("home_text_4")
    private String homeText4;

    @SerializedName("home_text_5")
    private String homeText5;

    @SerializedName("first_box_title")
    private String firstBoxTitle;

    @SerializedName("home_text_1")
    private String homeText1;

    @SerializedName("second_box_image")
    private String secondBoxImage;

    @SerializedName("first_box_image")
    private String firstBoxImage;

    @SerializedName("third_box_title")
    private String thirdBoxTitle;

    /**
     * This is held as a string and is not parsed here, as are maintenance mode, popup and invite
     * status.
     */
    @SerializedName("clear_cart_every")
    @Expose
    private String clearCartEvery;

    @SerializedName("popup")
    @Expose
    private String popup;

    @Expose
    @SerializedName("maintenance_mode")
    private String maintenanceMode;

    /**
     * This nested Response has its own message and httpCode, separate from the top-level fields of
     * this object.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    @SerializedName("invite_friends_status")
    @Expose
    private String inviteFriendStatus;

    /**
     * Because the field is declared as ArrayList rather than List, Gson builds that concrete type.
     * The getter hands out this same list, so changes a caller makes show up here.
     */
    @SerializedName("vendor_types")
    @Expose
    private ArrayList<VendorsList> vendorsLists;

    @SerializedName("offers_slider")
    @Expose
    private ArrayList<ResponseSpecialOffer> homeSliderOffers;

    @SerializedName("maintenance_mode_text")
    @Expose
    private String maintenanceModeText;

    @SerializedName("android_version")
    @Expose
    private String androidVersion;

    /**
     * This is the nested GamePopUp object, and it is null when the reply has no game_popup key.
     */
    @SerializedName("game_popup")
    @Expose
    private GamePopUp gamePopup;

    /**
     * The explicit null initializers change nothing: Gson sets the field from the JSON, and an
     * absent key leaves it null, so callers must check before iterating.
     */
    @SerializedName("orders_list")
    @Expose
    private List<OrdersList> ordersList = null;

    @SerializedName("zones")
    @Expose
    private List<Zone> zones = null;

    /**
     * AhlanCredit comes from another package, and the field is left null when ahlan_credit is
     * absent.
     */
    @SerializedName("ahlan_credit")
    @Expose
    private AhlanCredit ahlanCredit = null;

    @SerializedName("banner_list")
    @Expose
    private List<BannerList> bannerList = null;

    @SerializedName("featured_stories")
    @Expose
    private ArrayList<FeaturedStoriesHome> homeStoriesList;


    @SerializedName("subscription")
    private SubscriptionTypesItem mySubscriptionData;


    public String getSecondBoxTitle() {
        return secondBoxTitle;
    }

    public String getThirdBoxImage() {
        return thirdBoxImage;
    }

    public String getHomeText2() {
        return homeText2;
    }

    public String getHomeText3() {
        return homeText3;
    }

    public String getHomeText4() {
        return homeText4;
    }

    public String getHomeText5() {
        return homeText5;
    }

    public String getFirstBoxTitle() {
        return firstBoxTitle;
    }

    public String getHomeText1() {
        return homeText1;
    }

    public String getThirdBoxTitle() {
        return thirdBoxTitle;
    }

    public String getFirstBoxImage() {
        return firstBoxImage;
    }

    public String getSecondBoxImage() {
        return secondBoxImage;
    }

    public String getClearCartEvery() {
        return clearCartEvery;
    }

    public void setClearCartEvery(String clearCartEvery) {
        this.clearCartEvery = clearCartEvery;
    }


    public ArrayList<ResponseSpecialOffer> getHomeSliderOffers() {
        return homeSliderOffers;
    }

    public void setHomeSliderOffers(ArrayList<ResponseSpecialOffer> homeSliderOffers) {
        this.homeSliderOffers = homeSliderOffers;
    }

    public String getPopup() {
        return popup;
    }

    public void setPopup(String popup) {
        this.popup = popup;
    }

    public String getMaintenanceMode() {
        return maintenanceMode;
    }

    public void setMaintenanceMode(String maintenanceMode) {
        this.maintenanceMode = maintenanceMode;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public List<OrdersList> getOrdersList() {
        return ordersList;
    }

    public void setOrdersList(List<OrdersList> ordersList) {
        this.ordersList = ordersList;
    }

    public List<Zone> getZones() {
        return zones;
    }

    public void setZones(List<Zone> zones) {
        this.zones = zones;
    }

    public AhlanCredit getAhlanCredit() {
        return ahlanCredit;
    }

    public void setAhlanCredit(AhlanCredit ahlanCredit) {
        this.ahlanCredit = ahlanCredit;
    }

    public List<BannerList> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerList> bannerList) {
        this.bannerList = bannerList;
    }

    public String getInviteFriendStatus() {
        return inviteFriendStatus;
    }

    public void setInviteFriendStatus(String inviteFriendStatus) {
        this.inviteFriendStatus = inviteFriendStatus;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public GamePopUp getGamePopup() {
        return gamePopup;
    }

    public void setGamePopup(GamePopUp gamePopup) {
        this.gamePopup = gamePopup;
    }

    public String getMaintenanceModeText() {
        return maintenanceModeText;
    }

    public void setMaintenanceModeText(String maintenanceModeText) {
        this.maintenanceModeText = maintenanceModeText;
    }

    /**
     * Returns the vendor type list itself or null. There is no setter, so the list cannot be
     * replaced after parsing except through reflection.
     */
    public ArrayList<VendorsList> getVendorsLists() {
        return vendorsLists;
    }

    public ArrayList<FeaturedStoriesHome> getHomeStoriesList() {
        return homeStoriesList;
    }

    public SubscriptionTypesItem getMySubscriptionData() {
        return mySubscriptionData;
    }
}
