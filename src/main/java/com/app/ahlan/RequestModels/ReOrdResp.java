/*
 * Gson fills these classes from the reorder call's "response" object, matching each field to its
 * serialized name. The top level holds the status, the message, the past order's delivery
 * instructions and cutlery flag, and a list of Order lines. Each Order line holds its own
 * Ingredient entries. Only getters are exposed, so Gson sets the fields by reflection and callers
 * only read them. Any key missing from the JSON leaves its field at the Java default: 0 for
 * numbers, null for text and lists.
 */
package com.app.ahlan.RequestModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The "response" object of the reorder call: the items of a past order, ready to be put back in
 * the cart, with the order's delivery instructions and cutlery choice.
 */
public class ReOrdResp {

    /**
     * The status code sits inside the JSON body, apart from the transport's own status; if the key
     * is absent it reads 0.
     */
    @SerializedName("httpCode")
    @Expose
    private int httpCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("delivery_instructions")
    @Expose
    private String deliveryInstructions;
    /**
     * "1" when cutlery was asked for.
     */
    @SerializedName("cutlery")
    @Expose
    private String cutlery;
    /**
     * This list is null, not empty, when the key is absent, so check it before iterating.
     */
    @SerializedName("orders")
    @Expose
    private ArrayList<Order> orders;

    public int getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }

    public String getDeliveryInstructions() {
        return deliveryInstructions;
    }

    public String getCutlery() {
        return cutlery;
    }

    public ArrayList<Order> getOrders() {
        return orders;
    }

    /**
     * One ordered product with its quantity, line total and chosen ingredients.
     */
    public static class Order {

        @SerializedName("product_id")
        @Expose
        private int productId;
        @SerializedName("product_name")
        @Expose
        private String productName;
        @SerializedName("product_url")
        @Expose
        private String productUrl;
        @SerializedName("weight")
        @Expose
        private String weight;
        @SerializedName("original_price")
        @Expose
        private String originalPrice;
        @SerializedName("discount_price")
        @Expose
        private String discountPrice;
        /**
         * This is an int here, while ProductList_Data keeps its category id as text;
         * ProductList_Data.setCategoryId(int) turns a value like 12 into "12".
         */
        @SerializedName("category_id")
        @Expose
        private int categoryId;
        @SerializedName("unit")
        @Expose
        private String unit;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("outlet_id")
        @Expose
        private int outletId;
        @SerializedName("outlet_name")
        @Expose
        private String outletName;
        /**
         * This is an int here, while ProductList_Data keeps vendorId as text, since the cart store
         * takes it as a text argument.
         */
        @SerializedName("vendor_id")
        @Expose
        private int vendorId;
        /**
         * Sent as text; callers parse it as a whole number.
         */
        @SerializedName("average_rating")
        @Expose
        private String averageRating;
        @SerializedName("product_image")
        @Expose
        private String productImage;
        /**
         * Both cart_count and qty are read from the JSON as they come; neither is worked out from
         * the other here.
         */
        @SerializedName("cart_count")
        @Expose
        private int cartCount;
        @SerializedName("special_req")
        @Expose
        private String specialReq;
        @SerializedName("qty")
        @Expose
        private int qty;
        /**
         * The price of the whole line (all units, ingredients included), as text.
         */
        @SerializedName("total")
        @Expose
        private String total;
        /**
         * Null when the key is absent; a line with no chosen options may also arrive as an empty
         * list.
         */
        @SerializedName("ingredient_list")
        @Expose
        private ArrayList<Ingredient> ingredientList;

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductUrl() {
            return productUrl;
        }

        public String getWeight() {
            return weight;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getUnit() {
            return unit;
        }

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }

        public int getOutletId() {
            return outletId;
        }

        public String getOutletName() {
            return outletName;
        }

        public int getVendorId() {
            return vendorId;
        }

        public String getAverageRating() {
            return averageRating;
        }

        public String getProductImage() {
            return productImage;
        }

        public int getCartCount() {
            return cartCount;
        }

        public String getSpecialReq() {
            return specialReq;
        }

        public int getQty() {
            return qty;
        }

        /**
         * Unlike ProductList_Data.total, which holds the unit price of a cart line, this is the
         * whole line; for example, "7.500" with qty 3 gives a unit price of 2.500.
         */
        public String getTotal() {
            return total;
        }

        public ArrayList<Ingredient> getIngredientList() {
            return ingredientList;
        }
    }

    /**
     * One chosen ingredient of an ordered product, with the ingredient type it belongs to.
     */
    public static class Ingredient {

        /**
         * Several ingredients of one product can share this id, and the chosen ingredients of a
         * cart line are grouped by it.
         */
        @SerializedName("ingredient_type")
        @Expose
        private int ingredientType;
        /**
         * This is the label of the group identified by ingredientType, so it repeats on every
         * ingredient of that group.
         */
        @SerializedName("ingredient_type_name")
        @Expose
        private String ingredientTypeName;
        /**
         * 1 when the ingredient type must be chosen.
         */
        @SerializedName("required")
        @Expose
        private int required;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("ingredient_id")
        @Expose
        private int ingredientId;
        @SerializedName("ingredient_name")
        @Expose
        private String ingredientName;
        /**
         * The price is text as sent, like the other amounts, and must be parsed before any
         * arithmetic.
         */
        @SerializedName("ingredient_price")
        @Expose
        private String ingredientPrice;

        public int getIngredientType() {
            return ingredientType;
        }

        public String getIngredientTypeName() {
            return ingredientTypeName;
        }

        /**
         * Read with getRequired(); values other than 1 mean the type may be left unchosen.
         */
        public int getRequired() {
            return required;
        }

        public String getType() {
            return type;
        }

        public int getIngredientId() {
            return ingredientId;
        }

        public String getIngredientName() {
            return ingredientName;
        }

        public String getIngredientPrice() {
            return ingredientPrice;
        }
    }
}
