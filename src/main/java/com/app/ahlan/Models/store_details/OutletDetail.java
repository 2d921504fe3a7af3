/*
 * Carries the full description of one outlet as Gson reads it from the store-details reply. It
 * covers contact and address data, images, delivery and pickup settings, opening hours, pickup
 * slots and the gallery. It also holds the category list, which in turn holds the products. Gson
 * sets the fields from their @SerializedName keys, and the class offers getters only, so an
 * instance is not changed through this class once parsed. Gson matches keys by name, so the order
 * of fields in the class has no effect on parsing.
 */
package com.app.ahlan.Models.store_details;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OutletDetail{

	public String getCuisineName() {
		return cuisineName;
	}

	@SerializedName("cuisine_name")
	private String cuisineName;
	@SerializedName("template_id")
	private int templateId;

	@SerializedName("vendor_code")
	private String vendorCode;

	@SerializedName("upload_type")
	private String uploadType;
	@SerializedName("closed_text_arabic")
	private String closedTextArabic;
	@SerializedName("contact_phone")
	private String contactPhone;

	@SerializedName("url_index")
	private String urlIndex;

	/**
	 * Because this is declared as List<Object>, Gson fills its elements with generic values (maps
	 * for JSON objects, and strings, doubles, booleans or lists) rather than typed models, so
	 * callers must cast or inspect them.
	 */
	@SerializedName("offer_types")
	private List<Object> offerTypes;

	@SerializedName("pickup_time")
	private String pickupTime;

	/**
	 * Money amounts such as this one, the minimum order amount and the gift delivery charge are
	 * kept as strings exactly as sent.
	 */
	@SerializedName("delivery_charges_fixed")
	private String deliveryChargesFixed;

	/**
	 * The coordinates are strings too, so they must be parsed before they can be used as numbers.
	 */
	@SerializedName("latitude")
	private String latitude;

	@SerializedName("outlet_name")
	private String outletName;

	@SerializedName("outlets_id")
	private int outletsId;

	@SerializedName("featured_upload_type")
	private String featuredUploadType;

	@SerializedName("contact_email")
	private String contactEmail;

	/**
	 * This int setting and the others like it (flags, day counts, hours) default to 0 when their
	 * key is missing, so a 0 cannot be told apart from an absent value.
	 */
	@SerializedName("delivery_pickup_support")
	private int deliveryPickupSupport;

	@SerializedName("block_no")
	private String blockNo;

	@SerializedName("future_delivery_days")
	private int futureDeliveryDays;

	@SerializedName("asap_flag")
	private int asapFlag;

	@SerializedName("preparation_enabled")
	private int preparationEnabled;

	@SerializedName("force_open")
	private int forceOpen;

	@SerializedName("user_favourite")
	private int userFavourite;

	@SerializedName("banner_image")
	private String bannerImage;

	@SerializedName("contact_address")
	private String contactAddress;

	@SerializedName("preparation_hours")
	private int preparationHours;

	@SerializedName("longitude")
	private String longitude;

	@SerializedName("vendors_id")
	private int vendorsId;
	/**
	 * This returns the English closed text; the Arabic text is a separate field, and nothing here
	 * picks one by language.
	 */
	public String getClosedTextEnglish() {
		return closedTextEnglish;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	@SerializedName("delivery_time")
	private String deliveryTime;

	@SerializedName("closed_text_english")
	private String closedTextEnglish;
	@SerializedName("offers")
	private List<Object> offers;

	@SerializedName("payment_mode")
	private String paymentMode;

	@SerializedName("cuisine_ids")
	private String cuisineIds;

	@SerializedName("average_rating")
	private String averageRating;

	@SerializedName("logo_image")
	private String logoImage;

	@SerializedName("featured_image")
	private String featuredImage;

	@SerializedName("minimum_order_amount")
	private String minimumOrderAmount;

	@SerializedName("gift_delivery_charges")
	private String giftDeliveryCharges;

	@SerializedName("future_delivery_enabled")
	private int futureDeliveryEnabled;

	/**
	 * Because this is a primitive boolean, an absent key reads as false.
	 */
	@SerializedName("guest_checkout")
	private boolean guestCheckout;

	@SerializedName("road_no")
	private String roadNo;

	/**
	 * Unlike future_pickup_slots, delivery slots have no typed model and come back as generic Gson
	 * values.
	 */
	@SerializedName("future_delivery_slots")
	private List<Object> futureDeliverySlots;

	@SerializedName("open_restaurant")
	private int openRestaurant;
	@SerializedName("tax_label_name")
	private String taxLabelName;

	public List<FuturePickupSlotsItem> getFuturePickupSlots() {
		return futurePickupSlots;
	}

	public String getPickupTime() {
		return pickupTime;
	}

	public int getTemplateId() {
		return templateId;
	}

	/**
	 * Pickup slots map to FuturePickupSlotsItem, one per day, and the list is null if the key is
	 * missing.
	 */
	@SerializedName("future_pickup_slots")
	private List<FuturePickupSlotsItem> futurePickupSlots;
	public List<String> getOutletGallery() {
		return outletGallery;
	}

	@SerializedName("outlet_gallery")
	private List<String> outletGallery;

	public String getVendorCode() {
		return vendorCode;
	}

	public String getUploadType() {
		return uploadType;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getUrlIndex() {
		return urlIndex;
	}

	public String getLatitude() {
		return latitude;
	}

	/**
	 * Opening hours hold one OpenTimeItem per entry, and getOpenTime returns this same list, so
	 * edits made through it change this object.
	 */
	@SerializedName("open_time")
	private List<OpenTimeItem> openTime;

	public List<OpenTimeItem> getOpenTime() {
		return openTime;
	}

	public String getDeliveryChargesFixed() {
		return deliveryChargesFixed;
	}
	public String getClosedTextArabic() {
		return closedTextArabic;
	}
	public String getOutletName() {
		return outletName;
	}

	public int getOutletsId() {
		return outletsId;
	}

	public String getFeaturedUploadType() {
		return featuredUploadType;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public int getDeliveryPickupSupport() {
		return deliveryPickupSupport;
	}

	public String getBlockNo() {
		return blockNo;
	}

	public int getFutureDeliveryDays() {
		return futureDeliveryDays;
	}

	public int getAsapFlag() {
		return asapFlag;
	}

	public List<Object> getOfferTypes() {
		return offerTypes;
	}

	public int getPreparationEnabled() {
		return preparationEnabled;
	}

	public int getForceOpen() {
		return forceOpen;
	}

	public int getUserFavourite() {
		return userFavourite;
	}

	public String getBannerImage() {
		return bannerImage;
	}

	public String getContactAddress() {
		return contactAddress;
	}

	public int getPreparationHours() {
		return preparationHours;
	}

	public String getLongitude() {
		return longitude;
	}

	public int getVendorsId() {
		return vendorsId;
	}

	public List<Object> getOffers() {
		return offers;
	}

	public String getPaymentMode() {
		return paymentMode;
	}

	public String getCuisineIds() {
		return cuisineIds;
	}

	public String getAverageRating() {
		return averageRating;
	}

	public String getLogoImage() {
		return logoImage;
	}

	public String getFeaturedImage() {
		return featuredImage;
	}

	public String getMinimumOrderAmount() {
		return minimumOrderAmount;
	}

	public String getGiftDeliveryCharges() {
		return giftDeliveryCharges;
	}

	public int getFutureDeliveryEnabled() {
		return futureDeliveryEnabled;
	}

	public boolean isGuestCheckout() {
		return guestCheckout;
	}

	public String getRoadNo() {
		return roadNo;
	}

	public List<Object> getFutureDeliverySlots() {
		return futureDeliverySlots;
	}

	public int getOpenRestaurant() {
		return openRestaurant;
	}

	public List<CategoryListItem> getCategoryList() {
		return categoryList;
	}

	public int getOpenStatus() {
		return openStatus;
	}

	/**
	 * Each category carries its own product list, and that is how the menu reaches ProductsItem.
	 */
	@SerializedName("category_list")
	private List<CategoryListItem> categoryList;

	/**
	 * open_status, open_restaurant and force_open are separate keys kept as sent, and nothing here
	 * combines them into one open-or-closed answer.
	 */
	@SerializedName("open_status")
	private int openStatus;

	public String getTaxLabelName() {
		return taxLabelName;
	}
}
