/*
 * Carries the details the app receives about one outlet, as Gson maps them from snake_case JSON
 * keys: contact data, location, opening times, offers, categories, gallery images, and payment and
 * delivery settings. Each field has a plain setter and getter with no checks, so a setter can
 * overwrite a parsed value, and list getters hand out the stored list itself. Ints read 0 and
 * references read null when their key is missing. The class is Serializable, so every element type
 * in its lists must be Serializable too, or writing an instance throws NotSerializableException.
 */
package com.app.ahlan.Models.dineinrestaurant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OutletDetail implements Serializable {

	/**
	 * Upload type of the main images, stored as text with no check on its value;
	 * featured_upload_type below is a separate key.
	 */
	@SerializedName("upload_type")
	private String uploadType;

	@SerializedName("contact_phone")
	private String contactPhone;

	/**
	 * One of three url-index strings (for the outlet, the city and the zone), each bound to its
	 * own key and never derived from the others.
	 */
	@SerializedName("url_index")
	private String urlIndex;

	/**
	 * Coordinates are strings; a caller must parse both latitude and longitude, for example "26.2"
	 * to 26.2, before doing any distance math.
	 */
	@SerializedName("latitude")
	private String latitude;

	/**
	 * Declared as List, so Gson fills it with its default ArrayList; each element becomes an
	 * OpenTimeItem.
	 */
	@SerializedName("open_time")
	private List<OpenTimeItem> openTime;

	/**
	 * Text rather than a number, so any arithmetic on delivery time needs parsing.
	 */
	@SerializedName("delivery_time")
	private String deliveryTime;

	@SerializedName("outlet_name")
	private String outletName;

	/**
	 * outlets_id and vendors_id are separate keys; each reads 0 when absent or null.
	 */
	@SerializedName("outlets_id")
	private int outletsId;

	/**
	 * An int status; a missing key and a real 0 both read as 0.
	 */
	@SerializedName("open_status")
	private int openStatus;

	@SerializedName("featured_upload_type")
	private String featuredUploadType;

	@SerializedName("city_url_index")
	private String cityUrlIndex;

	@SerializedName("contact_email")
	private String contactEmail;

	@SerializedName("cuisine_name")
	private String cuisineName;

	/**
	 * An int flag for delivery and pickup support, stored as sent, with no check on its range.
	 */
	@SerializedName("delivery_pickup_support")
	private int deliveryPickupSupport;

	@SerializedName("block_no")
	private String blockNo;

	/**
	 * Paired with future_delivery_enabled; both are plain ints and nothing here ties them
	 * together, so a nonzero day count can arrive while the flag is 0.
	 */
	@SerializedName("future_delivery_days")
	private int futureDeliveryDays;

	/**
	 * Declared as ArrayList while openTime and offers use List; Gson builds an ArrayList in all
	 * three cases.
	 */
	@SerializedName("category_list")
	private ArrayList<CategoryListItem> categoryList;

	@SerializedName("city_name")
	private String cityName;

	@SerializedName("offer_text")
	private String offerText;

	/**
	 * An int override kept apart from open_status; this class does not combine the two.
	 */
	@SerializedName("force_open")
	private int forceOpen;

	@SerializedName("user_favourite")
	private int userFavourite;

	@SerializedName("banner_image")
	private String bannerImage;

	@SerializedName("contact_address")
	private String contactAddress;

	@SerializedName("longitude")
	private String longitude;

	@SerializedName("vendors_id")
	private int vendorsId;

	@SerializedName("offers")
	private List<OffersItem> offers;

	/**
	 * A flag held apart from the ahlan_credit amount, which arrives as a string.
	 */
	@SerializedName("ahlan_credit_red_flag")
	private int ahlanCreditRedFlag;

	@SerializedName("payment_mode")
	private String paymentMode;

	@SerializedName("cuisine_ids")
	private String cuisineIds;

	/**
	 * The rating is text, so sorting or comparing ratings needs parsing; for example, "4.5"
	 * becomes 4.5.
	 */
	@SerializedName("average_rating")
	private String averageRating;

	@SerializedName("logo_image")
	private String logoImage;

	@SerializedName("featured_image")
	private String featuredImage;

	/**
	 * An amount held as text; comparing it with a cart total needs parsing, for example "5.500"
	 * becomes 5.5.
	 */
	@SerializedName("minimum_order_amount")
	private String minimumOrderAmount;

	@SerializedName("location_name")
	private String locationName;

	@SerializedName("future_delivery_enabled")
	private int futureDeliveryEnabled;

	@SerializedName("road_no")
	private String roadNo;

	@SerializedName("zone_url_index")
	private String zoneUrlIndex;

	@SerializedName("tax_label_name")
	private String taxLabelName;

	/**
	 * A list of image strings; it is null when the key is missing and empty when the server sends
	 * [].
	 */
	@SerializedName("outlet_gallery")
	private ArrayList<String> outletGallery;

	@SerializedName("ahlan_credit")
	private String ahlanCredit;

	/**
	 * Bound to deeplink_description; unlike most fields here, its getter is declared before its
	 * setter, which makes no difference to parsing.
	 */
	@SerializedName("deeplink_description")
	private String deeplinkDescription;

	@SerializedName("vendor_code")
	private String vendorCode;

	public void setCuisineName(String cuisineName){
		this.cuisineName = cuisineName;
	}

	public String getCuisineName(){
		return cuisineName;
	}

	public void setUploadType(String uploadType){
		this.uploadType = uploadType;
	}

	public String getUploadType(){
		return uploadType;
	}

	public void setContactPhone(String contactPhone){
		this.contactPhone = contactPhone;
	}

	public String getContactPhone(){
		return contactPhone;
	}

	public void setUrlIndex(String urlIndex){
		this.urlIndex = urlIndex;
	}

	public String getUrlIndex(){
		return urlIndex;
	}

	public void setLatitude(String latitude){
		this.latitude = latitude;
	}

	public String getLatitude(){
		return latitude;
	}

	/**
	 * Stores the caller's list without copying, so later changes to that list show up in this
	 * object.
	 */
	public void setOpenTime(List<OpenTimeItem> openTime){
		this.openTime = openTime;
	}

	/**
	 * Returns the stored list itself, so any edit the caller makes changes this outlet's state.
	 */
	public List<OpenTimeItem> getOpenTime(){
		return openTime;
	}

	public void setDeliveryTime(String deliveryTime){
		this.deliveryTime = deliveryTime;
	}

	public String getDeliveryTime(){
		return deliveryTime;
	}

	public void setOutletName(String outletName){
		this.outletName = outletName;
	}

	public String getOutletName(){
		return outletName;
	}

	public void setOutletsId(int outletsId){
		this.outletsId = outletsId;
	}

	public int getOutletsId(){
		return outletsId;
	}

	public void setOpenStatus(int openStatus){
		this.openStatus = openStatus;
	}

	public int getOpenStatus(){
		return openStatus;
	}

	public void setFeaturedUploadType(String featuredUploadType){
		this.featuredUploadType = featuredUploadType;
	}

	public String getFeaturedUploadType(){
		return featuredUploadType;
	}

	public void setCityUrlIndex(String cityUrlIndex){
		this.cityUrlIndex = cityUrlIndex;
	}

	public String getCityUrlIndex(){
		return cityUrlIndex;
	}

	public void setContactEmail(String contactEmail){
		this.contactEmail = contactEmail;
	}

	public String getContactEmail(){
		return contactEmail;
	}

	public void setDeliveryPickupSupport(int deliveryPickupSupport){
		this.deliveryPickupSupport = deliveryPickupSupport;
	}

	public int getDeliveryPickupSupport(){
		return deliveryPickupSupport;
	}

	public void setBlockNo(String blockNo){
		this.blockNo = blockNo;
	}

	public String getBlockNo(){
		return blockNo;
	}

	public void setFutureDeliveryDays(int futureDeliveryDays){
		this.futureDeliveryDays = futureDeliveryDays;
	}

	public int getFutureDeliveryDays(){
		return futureDeliveryDays;
	}

	/**
	 * Keeps a reference to the given ArrayList, as the openTime setter does.
	 */
	public void setCategoryList(ArrayList<CategoryListItem> categoryList){
		this.categoryList = categoryList;
	}

	/**
	 * Hands out the live list; a caller that needs an independent copy must make one.
	 */
	public ArrayList<CategoryListItem> getCategoryList(){
		return categoryList;
	}

	public void setCityName(String cityName){
		this.cityName = cityName;
	}

	public String getCityName(){
		return cityName;
	}

	public void setOfferText(String offerText){
		this.offerText = offerText;
	}

	public String getOfferText(){
		return offerText;
	}

	public void setForceOpen(int forceOpen){
		this.forceOpen = forceOpen;
	}

	public int getForceOpen(){
		return forceOpen;
	}

	public void setUserFavourite(int userFavourite){
		this.userFavourite = userFavourite;
	}

	public int getUserFavourite(){
		return userFavourite;
	}

	public void setBannerImage(String bannerImage){
		this.bannerImage = bannerImage;
	}

	public String getBannerImage(){
		return bannerImage;
	}

	public void setContactAddress(String contactAddress){
		this.contactAddress = contactAddress;
	}

	public String getContactAddress(){
		return contactAddress;
	}

	public void setLongitude(String longitude){
		this.longitude = longitude;
	}

	public String getLongitude(){
		return longitude;
	}

	public void setVendorsId(int vendorsId){
		this.vendorsId = vendorsId;
	}

	public int getVendorsId(){
		return vendorsId;
	}

	/**
	 * Stores the given list by reference, like the other list setters.
	 */
	public void setOffers(List<OffersItem> offers){
		this.offers = offers;
	}

	public List<OffersItem> getOffers(){
		return offers;
	}

	public void setAhlanCreditRedFlag(int ahlanCreditRedFlag){
		this.ahlanCreditRedFlag = ahlanCreditRedFlag;
	}

	public int getAhlanCreditRedFlag(){
		return ahlanCreditRedFlag;
	}

	public void setPaymentMode(String paymentMode){
		this.paymentMode = paymentMode;
	}

	public String getPaymentMode(){
		return paymentMode;
	}

	public void setCuisineIds(String cuisineIds){
		this.cuisineIds = cuisineIds;
	}

	public String getCuisineIds(){
		return cuisineIds;
	}

	public void setAverageRating(String averageRating){
		this.averageRating = averageRating;
	}

	public String getAverageRating(){
		return averageRating;
	}

	public void setLogoImage(String logoImage){
		this.logoImage = logoImage;
	}

	public String getLogoImage(){
		return logoImage;
	}

	public void setFeaturedImage(String featuredImage){
		this.featuredImage = featuredImage;
	}

	public String getFeaturedImage(){
		return featuredImage;
	}

	public void setMinimumOrderAmount(String minimumOrderAmount){
		this.minimumOrderAmount = minimumOrderAmount;
	}

	public String getMinimumOrderAmount(){
		return minimumOrderAmount;
	}

	public void setLocationName(String locationName){
		this.locationName = locationName;
	}

	public String getLocationName(){
		return locationName;
	}

	public void setFutureDeliveryEnabled(int futureDeliveryEnabled){
		this.futureDeliveryEnabled = futureDeliveryEnabled;
	}

	public int getFutureDeliveryEnabled(){
		return futureDeliveryEnabled;
	}

	public void setRoadNo(String roadNo){
		this.roadNo = roadNo;
	}

	public String getRoadNo(){
		return roadNo;
	}

	public void setZoneUrlIndex(String zoneUrlIndex){
		this.zoneUrlIndex = zoneUrlIndex;
	}

	public String getZoneUrlIndex(){
		return zoneUrlIndex;
	}

	public void setTaxLabelName(String taxLabelName){
		this.taxLabelName = taxLabelName;
	}

	public String getTaxLabelName(){
		return taxLabelName;
	}

	/**
	 * Keeps the caller's list as is; passing null clears the gallery to null, not to an empty
	 * list.
	 */
	public void setOutletGallery(ArrayList<String> outletGallery){
		this.outletGallery = outletGallery;
	}

	public ArrayList<String> getOutletGallery(){
		return outletGallery;
	}

	public void setAhlanCredit(String ahlanCredit){
		this.ahlanCredit = ahlanCredit;
	}

	public String getAhlanCredit(){
		return ahlanCredit;
	}

	public String getDeeplinkDescription() {
		return deeplinkDescription;
	}

	public void setDeeplinkDescription(String deeplinkDescription) {
		this.deeplinkDescription = deeplinkDescription;
	}

	public String getVendorCode() {
		return vendorCode;
	}

	public void setVendorCode(String vendorCode) {
		this.vendorCode = vendorCode;
	}
}
