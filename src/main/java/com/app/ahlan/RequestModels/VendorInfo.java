/*
 * Gson reads one order's summary into this object by each field's SerializedName key, and the
 * getters hand the values back unchanged, so nothing changes them after parsing. Fields are
 * read-only because there are no setters. An int field whose key is missing keeps Java's default
 * of 0, and a String field stays null. Callers therefore have to tell a real 0 from an absent key,
 * and check Strings for null before parsing or joining them.
 */
package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The order summary of the order details call: numbers, amounts, how and when it is delivered or
 * picked up, the delivery address and, for a gift, the recipient and card. Amounts stay text as
 * sent ("3.500") and are parsed by the callers.
 */
public class VendorInfo {
    /**
     * A primitive int, so an order sent without this key reads 0 rather than failing.
     */
    @SerializedName("order_id")
    @Expose
    private int orderId;
    /**
     * The order number as shown to the user.
     */
    @SerializedName("order_key_formated")
    @Expose
    private String orderKeyFormated;
    /**
     * Kept as int, unlike the boxed ids of the outlet models, so a missing id is 0, never null.
     */
    @SerializedName("outlet_id")
    @Expose
    private int outletId;
    /**
     * Same rule as the outlet id: absent reads 0.
     */
    @SerializedName("vendor_id")
    @Expose
    private int vendorId;
    /**
     * 1 when the order is delivered and the user has not rated it yet.
     */
    @SerializedName("rate_option")
    @Expose
    private int rateOption;
    @SerializedName("outlet_name")
    @Expose
    private String outletName;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    /**
     * Minutes after createdDate during which the order can still be cancelled, as text.
     */
    @SerializedName("cancel_time")
    @Expose
    private String cancelTime;
    /**
     * "1" for an order placed as a guest.
     */
    @SerializedName("guest_checkout")
    @Expose
    private String guestCheckout;
    /**
     * 1 delivery, 2 pickup.
     */
    @SerializedName("order_type")
    @Expose
    private int orderType;
    /**
     * 1 as soon as possible, 3 scheduled for deliveryDate and deliveryTime.
     */
    @SerializedName("future_delivery_type")
    @Expose
    private int futureDeliveryType;
    /**
     * "yyyy-MM-dd", "" when not scheduled.
     */
    @SerializedName("delivery_date")
    @Expose
    private String deliveryDate;
    /**
     * "HH:mm:ss".
     */
    @SerializedName("delivery_time")
    @Expose
    private String deliveryTime;
    /**
     * Text as the server sends it; no format is enforced here, and it is null when the key is
     * absent.
     */
    @SerializedName("pickup_time")
    @Expose
    private String pickupTime;
    @SerializedName("delivery_instructions")
    @Expose
    private String deliveryInstructions;
    @SerializedName("payment_gateway_name")
    @Expose
    private String paymentGatewayName;
    /**
     * The Java name keeps the snake-case key, and the getter follows it as getSub_total, so
     * renaming the field also renames that method for every caller.
     */
    @SerializedName("sub_total")
    @Expose
    private String sub_total;
    @SerializedName("coupon_amount")
    @Expose
    private String couponAmount;
    @SerializedName("offer_discount")
    @Expose
    private String offer_discount;
    /**
     * Wallet credit spent on the order.
     */
    @SerializedName("ahlan_credit_amount")
    @Expose
    private String ahlan_credit_amount;
    /**
     * Text such as "3.500". A caller using Double.parseDouble gets 3.5, and a null value makes
     * that call throw, so check for null first.
     */
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;
    /**
     * The outlet's address, shown for pickup orders.
     */
    @SerializedName("contact_address")
    @Expose
    private String contactAddress;
    /**
     * A String, unlike the int order, outlet and vendor ids, so compare it as text (equals), not
     * as a number.
     */
    @SerializedName("location_id")
    @Expose
    private String locationId;
    @SerializedName("location_name")
    @Expose
    private String locationName;
    /**
     * House, flat, street, block and landmark each arrive as separate text parts, and any of them
     * may be null when its key is missing.
     */
    @SerializedName("house")
    @Expose
    private String house;
    @SerializedName("flat")
    @Expose
    private String flat;
    @SerializedName("street")
    @Expose
    private String street;
    @SerializedName("block")
    @Expose
    private String block;
    @SerializedName("landmark")
    @Expose
    private String landmark;
    /**
     * 1 for an order sent as a gift to the recipient below.
     */
    @SerializedName("gift_checkout")
    @Expose
    private int giftCheckout;
    /**
     * The recipient fields are plain text that Gson leaves null when the server omits them;
     * nothing here ties them to giftCheckout.
     */
    @SerializedName("recipient_full_name")
    @Expose
    private String recipientFullName;
    @SerializedName("recipient_contact_mobile")
    @Expose
    private String recipientContactMobile;
    @SerializedName("recipient_area")
    @Expose
    private String recipientArea;
    @SerializedName("recipient_address")
    @Expose
    private String recipientAddress;
    /**
     * The card's from, to and message lines, each null when absent.
     */
    @SerializedName("card_from")
    @Expose
    private String cardFrom;
    @SerializedName("card_to")
    @Expose
    private String cardTo;
    @SerializedName("card_message")
    @Expose
    private String cardMessage;
    /**
     * Text as sent, null when the key is absent.
     */
    @SerializedName("gift_link")
    @Expose
    private String giftLink;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderKeyFormated() {
        return orderKeyFormated;
    }

    public int getOutletId() {
        return outletId;
    }

    public int getVendorId() {
        return vendorId;
    }

    /**
     * Returns 0 both when the key is missing and when it is sent as 0, so the two cases cannot be
     * told apart.
     */
    public int getRateOption() {
        return rateOption;
    }

    public String getOutletName() {
        return outletName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getGuestCheckout() {
        return guestCheckout;
    }

    /**
     * Returns 0 when the key is missing, which matches neither documented order type.
     */
    public int getOrderType() {
        return orderType;
    }

    public int getFutureDeliveryType() {
        return futureDeliveryType;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public String getDeliveryInstructions() {
        return deliveryInstructions;
    }

    public String getPaymentGatewayName() {
        return paymentGatewayName;
    }

    /**
     * Named after the field, not in camel case like the other getters.
     */
    public String getSub_total() {
        return sub_total;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getOffer_discount() {
        return offer_discount;
    }

    /**
     * Same snake-case naming as getSub_total, tied to the field name.
     */
    public String getAhlan_credit_amount() {
        return ahlan_credit_amount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getHouse() {
        return house;
    }

    public String getFlat() {
        return flat;
    }

    public String getStreet() {
        return street;
    }

    public String getBlock() {
        return block;
    }

    public String getLandmark() {
        return landmark;
    }

    public int getGiftCheckout() {
        return giftCheckout;
    }

    public String getRecipientFullName() {
        return recipientFullName;
    }

    public String getRecipientContactMobile() {
        return recipientContactMobile;
    }

    public String getRecipientArea() {
        return recipientArea;
    }

    public String getRecipientAddress() {
        return recipientAddress;
    }

    public String getCardFrom() {
        return cardFrom;
    }

    public String getCardTo() {
        return cardTo;
    }

    public String getCardMessage() {
        return cardMessage;
    }

    /**
     * Returns the raw text with no check, null when the key was not sent.
     */
    public String getGiftLink() {
        return giftLink;
    }
}
