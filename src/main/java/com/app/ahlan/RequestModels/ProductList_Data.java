package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One product of a store menu, and also one line of the local cart. Gson fills the menu fields;
 * the cart fields (primary id, cart count, total, special request and chosen ingredients) are set
 * by the app and by the cart store. Serializable because a product is passed to the product
 * screens in an Intent ("Prod_details") and is held by CategoryList.
 * <p>
 * Prices stay text as sent ("2.500"); "0.000" for both prices means the price depends on the
 * options chosen (see priceOnSelection).
 */
public class ProductList_Data implements Serializable {
    @SerializedName("product_id")
    @Expose
    private int productId;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("product_url")
    @Expose
    private String productUrl;
    @SerializedName("product_image")
    @Expose
    private String productImage;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("weight")
    @Expose
    private String weight;
    @SerializedName("unit")
    @Expose
    private String unit;
    @SerializedName("original_price")
    @Expose
    private String originalPrice;
    @SerializedName("discount_price")
    @Expose
    private String discountPrice;
    /**
     * The text shown in place of a price when both prices are "0.000".
     */
    @SerializedName("price_on_selection")
    @Expose
    private String priceOnSelection;
    /**
     * Text, so a sub-category's id (also text) can be matched with equals.
     */
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    /**
     * Text: it is handed on as the vendor id argument of the cart store.
     */
    @SerializedName("vendor_id")
    @Expose
    private String vendorId;
    @SerializedName("outlet_id")
    @Expose
    private int outletId;
    @SerializedName("outlet_name")
    @Expose
    private String outletName;
    @SerializedName("average_rating")
    @Expose
    private int averageRating;
    /**
     * 1 when the product has options, so it is customised on its detail screen instead of being
     * added straight from a list.
     */
    @SerializedName("topping_available")
    @Expose
    private int toppingAvailable;
    /**
     * The same flag as toppingAvailable, under the name the recommended items use.
     */
    @SerializedName("has_topping")
    @Expose
    private int hasTopping;
    /**
     * "1" when the product can be ordered now; otherwise it is offered from startTime to endTime.
     */
    @SerializedName("available")
    @Expose
    private String available;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    /**
     * 0 while the product's restaurant is closed.
     */
    @SerializedName("open_restaurant")
    @Expose
    private int openRestaurant;

    /**
     * Row id of the cart line this product was stored under; 0 until the cart store hands it back.
     */
    private int primaryID;
    /**
     * Quantity in the cart.
     */
    private int cartCount;
    /**
     * Unit price of a cart line with its chosen ingredients, as text.
     */
    private String total;
    private String specialReq = "";
    /**
     * The ingredients chosen for a cart line, grouped by ingredient type. Empty, never null, for a
     * product that comes from a menu.
     */
    private ArrayList<IngredTypeList> newIngredientTypeList = new ArrayList<>();

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getproductName() {
        return productName;
    }

    /**
     * The same value as getproductName().
     */
    public String getProductName() {
        return productName;
    }

    public void setproductName(String productName) {
        this.productName = productName;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getPriceOnSelection() {
        return priceOnSelection;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Takes the numeric id of an order line and keeps it as text, e.g. 12 becomes "12".
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = String.valueOf(categoryId);
    }

    public String getVendorId() {
        return vendorId;
    }

    public int getOutletId() {
        return outletId;
    }

    /**
     * The same value as getOutletId().
     */
    public int getOutlet_id() {
        return outletId;
    }

    public void setOutletId(int outletId) {
        this.outletId = outletId;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public int getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(int averageRating) {
        this.averageRating = averageRating;
    }

    public int getToppingAvailable() {
        return toppingAvailable;
    }

    public int getHasTopping() {
        return hasTopping;
    }

    public String getAvailable() {
        return available;
    }

    public String getStart_time() {
        return startTime;
    }

    public String getEnd_time() {
        return endTime;
    }

    public int getOpenRestaurant() {
        return openRestaurant;
    }

    public int getPrimaryID() {
        return primaryID;
    }

    public void setPrimaryID(int primaryID) {
        this.primaryID = primaryID;
    }

    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getSpecialReq() {
        return specialReq;
    }

    public void setSpecialReq(String specialReq) {
        this.specialReq = specialReq;
    }

    public ArrayList<IngredTypeList> getNewIngredientTypeList() {
        return newIngredientTypeList;
    }

    public void setNewIngredientTypeList(ArrayList<IngredTypeList> newIngredientTypeList) {
        this.newIngredientTypeList = newIngredientTypeList;
    }
}
