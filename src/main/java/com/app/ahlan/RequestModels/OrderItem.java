package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One line of an order: the product, its quantity and unit cost, the chosen ingredients and the
 * special request. The first item also carries the order's delivery charge, coupon amount and
 * total. Amounts are text, as the server sends them.
 */
public class OrderItem {

    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("item_unit")
    @Expose
    private int itemUnit;
    @SerializedName("item_cost")
    @Expose
    private String itemCost;
    /**
     * Empty when no ingredient was chosen.
     */
    @SerializedName("ingredient_detail")
    @Expose
    private List<IngredientDetail> ingredientDetail;
    @SerializedName("special_req")
    @Expose
    private String specialReq;
    @SerializedName("delivery_charge")
    @Expose
    private String deliveryCharge;
    @SerializedName("coupon_amount")
    @Expose
    private String couponAmount;
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;

    public String getProductName() {
        return productName;
    }

    public int getItemUnit() {
        return itemUnit;
    }

    public String getItemCost() {
        return itemCost;
    }

    public List<IngredientDetail> getIngredientDetail() {
        return ingredientDetail;
    }

    public String getSpecialReq() {
        return specialReq;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
