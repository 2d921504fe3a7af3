/*
 * Shows a restaurant menu as an expandable list: each CategoryItem row expands to its
 * ProductList_Data rows, and tapping an available product opens ProductDetailActivity with that
 * product's details. Category rows toggle through their own click listener and swap a plus or
 * minus arrow. Product rows redraw name, image, price, cart badge and availability each time they
 * are bound. Cart writes go through a ProductRespository: the add path stores the product in
 * addedProduct so the repository's setPrimaryID callback can write back the cart line id, and a
 * registered ProductListInterface is told after each add. updateProductQuantity lets outside code
 * push a new quantity and cart id into matching products and redraw.
 */
package com.app.ahlan.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.Models.CategoryItem;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.RequestModels.SelectedIngredient;
import com.app.ahlan.Utils.AdjustToken;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.activities.ProductDetailActivity;
import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class Modified_product_list_adapter extends ExpandableRecyclerAdapter<CategoryItem, ProductList_Data, Modified_product_list_adapter.CateViewHolder, Modified_product_list_adapter.ProductCateViewHolder>
        implements ProductRespository.primaryIDCallback {


    private final LayoutInflater mInflater;
    /**
     * The same list object is handed to super, so changes made through updateProductQuantity
     * change the rows this adapter draws.
     */
    private final ArrayList<CategoryItem> parentList;

    /**
     * Passed as the ingredient selection to every repository insert on the add path, so each
     * insert here carries this one shared list.
     */
    private final ArrayList<SelectedIngredient> chooseIngredientLists = new ArrayList<>();

    Context context;
    String vendor_id;
    String outlet_id;
    private final ProductRespository productRespository;
    private ProductListInterface productListInterface;
    /**
     * Forwarded unchanged to ProductDetailActivity as the isOrderEnabled extra.
     */
    private boolean isOrderEnabled = true;


    /**
     * Both ids are turned into strings by concatenating with an empty string, so a null Integer
     * becomes the text "null". They are kept as strings only to be passed as intent extras.
     */
    public Modified_product_list_adapter(Context context, ArrayList<CategoryItem> recipeList, Integer vendor_id,
                                         Integer outlet_id, boolean isOrderEnabled) {

        super(recipeList);
        mInflater = LayoutInflater.from(context);
        this.parentList = recipeList;
        this.context = context;
        this.vendor_id = "" + vendor_id;
        this.outlet_id = "" + outlet_id;
        productRespository = new ProductRespository();
        this.isOrderEnabled = isOrderEnabled;


    }

    @NonNull
    @Override
    public CateViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.modified_product_category_item, parentViewGroup, false);

        return new CateViewHolder(view);
    }

    @NonNull
    @Override
    public ProductCateViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.restaurant_menu_list_item, childViewGroup, false);

        return new ProductCateViewHolder(view);
    }

    @Override
    public void onBindParentViewHolder(@NonNull CateViewHolder parentViewHolder, int parentPosition,
                                       @NonNull CategoryItem parent) {
        parentViewHolder.bind(parent, parentPosition);
    }

    @Override
    public void onBindChildViewHolder(@NonNull ProductCateViewHolder childViewHolder, int parentPosition,
                                      int childPosition, @NonNull ProductList_Data child) {
        childViewHolder.bind(child, childPosition);
    }

    /**
     * Overwritten by every bind call, so these hold the position of the most recently bound row
     * rather than of any particular row.
     */
    private int parent_position;
    private int pos;
    /**
     * The product that AddProductIntoDB is adding, whose cart line the repository reports.
     */
    private ProductList_Data addedProduct;

    /**
     * Writes the cart line's id into the product being added, wherever the list has scrolled.
     */
    @Override
    public void setPrimaryID(int id) {

        addedProduct.setPrimaryID(id);

    }

    /**
     * Every category is scanned for the product. A non-numeric quantity makes
     * Integer.parseInt throw NumberFormatException. Every matching row triggers a full refresh.
     */
    public void updateProductQuantity(String quantity, int product_id, int primary_id) {
        for (CategoryItem category : parentList) {
            // Categories without a product list are skipped so the inner loop never dereferences
            // null.
            if (category.getSubfilterLists() == null) {
                continue;
            }
            for (int i = 0; i < category.getSubfilterLists().size(); i++) {
                if (category.getSubfilterLists().get(i).getProductId() == product_id) {
                    // The product's cart count and cart id are changed in place; the adapter then
                    // redraws from this same data.
                    category.getSubfilterLists().get(i).setCartCount(Integer.parseInt(quantity));
                    category.getSubfilterLists().get(i).setPrimaryID(primary_id);
                    notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Category header row. Expansion is driven only by the click listener on overall_parentview,
     * not by the library's whole-row click handling.
     */
    public class CateViewHolder extends ParentViewHolder {
        public TextView menu_category_item_text, itemCount;
        public RelativeLayout linearLayout;
        public ImageView arrow_iamge;

        public CateViewHolder(@NonNull View itemView) {
            super(itemView);
            menu_category_item_text = itemView.findViewById(R.id.menu_category_item);
            linearLayout = itemView.findViewById(R.id.overall_parentview);
            arrow_iamge = itemView.findViewById(R.id.arrow_click_action);
            itemCount = itemView.findViewById(R.id.item_count);
            // The arrow is swapped before collapseView or expandView runs, so the icon shows the
            // state the row is moving to. Example: a collapsed row shows plus; a tap sets minus,
            // then expands.
            linearLayout.setOnClickListener(v ->
            {
                if (isExpanded()) {
                    arrow_iamge.setImageDrawable(ResourcesCompat.getDrawable
                            (context.getResources(), R.drawable.plus_blue, context.getTheme()));
                    Log.e("expanded", "expanded");
                    collapseView();


                } else {
                    arrow_iamge.setImageDrawable(ResourcesCompat.getDrawable
                            (context.getResources(), R.drawable.minus_blue, context.getTheme()));

                    expandView();

                }
            });
        }

        /**
         * Returning false stops the library from toggling on a tap anywhere in the row. Without
         * this, a tap could toggle twice or change the expansion without updating the arrow.
         */
        @Override
        public boolean shouldItemViewClickToggleExpansion() {

            return false;
        }

        /**
         * The arrow is set from isExpanded on every bind, so a recycled holder shows the correct
         * icon for its new category.
         */
        public void bind(CategoryItem item, int position) {
            parent_position = position;
            menu_category_item_text.setText(item.getCategoryname());
            if (!isExpanded()) {
                arrow_iamge.setImageDrawable(ResourcesCompat.getDrawable
                        (context.getResources(), R.drawable.plus_blue, context.getTheme()));
            } else {
                arrow_iamge.setImageDrawable(ResourcesCompat.getDrawable
                        (context.getResources(), R.drawable.minus_blue, context.getTheme()));

            }
            // The count is written only for a non-empty child list; a null or empty list leaves
            // whatever text the view already holds.
            if (item.getChildList() != null && item.getChildList().size() > 0) {
                itemCount.setText(String.valueOf(item.getChildList().size()));
            }

        }
    }

    /**
     * Product row. Each bind rewrites every view, including the click listener, because holders
     * are recycled between products.
     */
    public class ProductCateViewHolder extends ChildViewHolder {
        public TextView product_name_text, product_price_text, my_cart_quantity, product_add_text,
                itemNotAvailable;
        private final TextView product_description;
        private final ImageView product_image;
        final View rowView;
        RelativeLayout relativeLayoutCartCount;
        public TextView textViewPriceOriginal, textViewCartCount;
        AVLoadingIndicatorView progress_bar;

        public ProductCateViewHolder(@NonNull View itemView) {
            super(itemView);

            rowView = itemView;
            product_add_text = itemView.findViewById(R.id.product_add_text);
            itemNotAvailable = itemView.findViewById(R.id.itemNotAvailable);
            progress_bar = itemView.findViewById(R.id.progress_bar);
            product_name_text = itemView.findViewById(R.id.product_name_text);
            product_description = itemView.findViewById(R.id.product_description_text);
            product_price_text = itemView.findViewById(R.id.product_price_text);
            textViewPriceOriginal = itemView.findViewById(R.id.textViewPriceOriginal);
            my_cart_quantity = itemView.findViewById(R.id.my_cart_quantity);
            product_image = itemView.findViewById(R.id.product_item_image);
            textViewCartCount = itemView.findViewById(R.id.textViewCartCount);
            relativeLayoutCartCount = itemView.findViewById(R.id.relativeLayoutCartCount);

        }

        public void bind(ProductList_Data data, int pos) {

            Modified_product_list_adapter.this.pos = pos;
            product_name_text.setText(data.getproductName());
            product_description.setText(data.getDescription());

            // dish_place is shown both while loading and after a failure. Both listener methods
            // only hide the spinner and return false, so Glide still places the image or the error
            // drawable itself.
            Glide.with(context).load(data.getProductImage()).placeholder(R.drawable.dish_place).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e,
                                            Object model, Target<Drawable> target, boolean isFirstResource) {
                    progress_bar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model,
                                               Target<Drawable> target,
                                               DataSource dataSource,
                                               boolean isFirstResource) {
                    progress_bar.setVisibility(View.GONE);


                    return false;
                }
            }).error(R.drawable.dish_place).into(product_image);

            // The price case is chosen by string comparison with "0.000" and then numerically.
            // Example: discount "0.000" shows the price-on-selection value after an empty prefix,
            // so it starts with a space. Original "2.500" with discount "1.500" shows "1.500" as
            // the price and "2.500" struck through. Discount "3.000" with original "2.500" shows
            // only the discount. A null discount price throws NullPointerException, and
            // non-numeric prices make parseDouble throw NumberFormatException.
            if (data.getDiscountPrice().equals("0.000")) {
                product_price_text.setText(String.format("%s %s", "", data.getPriceOnSelection()));
                textViewPriceOriginal.setVisibility(View.GONE);
            } else if (Double.parseDouble(data.getOriginalPrice()) >
                    Double.parseDouble(data.getDiscountPrice())) {
                product_price_text.setText(String.format("%s %s", context.getString(R.string.bd),
                        data.getDiscountPrice()));
                textViewPriceOriginal.setText(String.format("%s %s", context.getString(R.string.bd),
                        data.getOriginalPrice()));
                textViewPriceOriginal.setVisibility(View.VISIBLE);
                // The strike-through flag is OR-ed into the existing flags. The other branches
                // hide this view instead of clearing the flag.
                textViewPriceOriginal.setPaintFlags(textViewPriceOriginal.getPaintFlags() |
                        Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                product_price_text.setText(String.format("%s %s", context.getString(R.string.bd),
                        data.getDiscountPrice()));
                textViewPriceOriginal.setVisibility(View.GONE);
            }

            // The repository is asked for the product's cart count by its id as a string. The
            // badge appears only when the count is positive, and the value is fetched again to
            // fill it.
            if (productRespository.getCartCountProduct(String.valueOf(data.getProductId())) > 0) {
                textViewCartCount.setText(String.valueOf(productRespository.getCartCountProduct(String.valueOf(data.getProductId()))));
                relativeLayoutCartCount.setVisibility(View.VISIBLE);
            } else {
                relativeLayoutCartCount.setVisibility(View.GONE);
            }
            // Only the exact string "1" counts as available. Null, empty or any other value hides
            // the add label and shows the start and end times instead.
            if (!TextUtils.isEmpty(data.getAvailable()) && data.getAvailable().equals("1")) {
                itemNotAvailable.setVisibility(View.GONE);
                product_add_text.setVisibility(View.VISIBLE);
            } else {
                itemNotAvailable.setVisibility(View.VISIBLE);
                product_add_text.setVisibility(View.GONE);
                itemNotAvailable.setText(String.format("Available from %s to %s", data.getStart_time(),
                        data.getEnd_time()));
            }

            // Taps on unavailable rows do nothing. Available rows open the detail screen only when
            // getOpenRestaurant is non-zero; zero shows the closed-restaurant toast.
            rowView.setOnClickListener(v ->
            {
                if (!TextUtils.isEmpty(data.getAvailable()) && data.getAvailable().equals("1")) {
                    if (data.getOpenRestaurant() != 0) {
                        ProductDetailsIngridientMethod(data);
                    } else {
                        Toast.makeText(context, "" + context.getString(R.string.RestaurantIsClosed),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Asks whether to empty the cart, naming the repository's current outlet in the message.
     * Cancel only dismisses.
     */
    private void CartClearConfDialog(ProductList_Data prod_details, String product_id,
                                     String use_prodt_id,
                                     ProductCateViewHolder productCateViewHolder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(context.getString(R.string.prod_det_cart_conf_dialog_tit_txt));
        builder.setMessage(String.format(context.getString(R.string.prod_det_cart_conf_dialog_msg_txt)
                , "" + productRespository.getOutletName()));
        builder.setNegativeButton(context.getString(R.string.prod_det_cart_conf_dialog_cancel_txt),
                (dialog, which) -> {
                    dialog.dismiss();
                });
        builder.setPositiveButton(context.getString(R.string.prod_det_cart_conf_dialog_new_ord_txt),
                (dialog, which) -> {
                    // The cart is cleared before AddProductIntoDB runs again, so the repeated add
                    // starts from an emptied cart. The adapter-wide quantity counter is passed as
                    // the previous count.
                    productRespository.ClearCart(context);
                    AddProductIntoDB(prod_details, quantity, use_prodt_id, product_id, productCateViewHolder);
                    dialog.dismiss();
                });
        builder.show();
    }

    /**
     * One counter shared by the whole adapter, not one per product. The add path increments it,
     * and the detail intent sends it as the quantity extra.
     */
    private int quantity = 0;

    /**
     * addedProduct is set first, so the setPrimaryID callback has a product to write into. When
     * checkForTables is true, the outlet-aware insertOrupdate path runs with check_view 0.
     * Otherwise the product is inserted directly.
     */
    private void AddProductIntoDB(ProductList_Data prod_details, int prod_count, String use_prodt_id,
                                  String product_id,
                                  ProductCateViewHolder productCateViewHolder) {
        addedProduct = prod_details;
        if (productRespository.checkForTables()) {
            insertOrupdate(prod_details, chooseIngredientLists, product_id, use_prodt_id, 0, productCateViewHolder);

        } else {
            Utils.setAdjust(AdjustToken.getInstance().getAddToCart());
            // The product carries a cart count of 1 during the insert, then prod_count + 1
            // afterwards. With prod_count 0, both values are 1.
            prod_details.setCartCount(1);
            productRespository.insert(prod_details, chooseIngredientLists, product_id
                    , use_prodt_id);
            prod_details.setCartCount(prod_count + 1);
            // The listener stays null until ProdListInterface is called, and then adds skip the
            // notification.
            if (productListInterface != null) {
                productListInterface.updateProdListandCartCount();
            }

        }
    }

    //Need to check if already Added this product,than need to update the quantity
    private void insertOrupdate(ProductList_Data prod_details, ArrayList<SelectedIngredient> chooseIngredientLists,
                                String product_id, String use_prodt_id, int check_view,
                                ProductCateViewHolder productCateViewHolder) {
        // When the repository's outlet check accepts this product's outlet id, the item is added
        // with a count of 1. Otherwise the clear-cart dialog takes over, and its confirm button
        // re-enters this flow through AddProductIntoDB.
        if (productRespository.getOutLetID("" + prod_details.getOutletId())) {


            //hold the quantity value...
            quantity = quantity + 1;

            productRespository.insertProductData(prod_details, 1,
                    chooseIngredientLists, product_id, use_prodt_id, check_view);
            Utils.setAdjust(AdjustToken.getInstance().getAddToCart());

            // The cart count is set from the shared counter after the increment. Example: two adds
            // in a row leave quantity at 2, and the second product shows a count of 2.
            prod_details.setCartCount(quantity);
            if (productListInterface != null) {
                productListInterface.updateProdListandCartCount();
            }
        } else {
            CartClearConfDialog(prod_details, product_id, use_prodt_id, productCateViewHolder);

        }
    }

    /**
     * Packs the whole product plus many fields as string extras. Prefixing with an empty string
     * turns null fields into "null". prod_count is always sent as "0", and quantity is the shared
     * adapter counter.
     */
    private void ProductDetailsIngridientMethod(ProductList_Data prod_details) {
        Intent i = new Intent(context, ProductDetailActivity.class);
        i.putExtra("Prod_details", prod_details);
        i.putExtra("price_on_selection", "" + prod_details.getPriceOnSelection());
        i.putExtra("product_id", "" + prod_details.getProductId());
        i.putExtra("product_name", "" + prod_details.getproductName());
        i.putExtra("outlet_name", "" + prod_details.getOutletName());
        i.putExtra("average_rating", "" + prod_details.getAverageRating());
        i.putExtra("original_price", "" + prod_details.getOriginalPrice());
        i.putExtra("discount_price", "" + prod_details.getDiscountPrice());
        i.putExtra("unit", "" + prod_details.getUnit());
        i.putExtra("product_url", "" + prod_details.getProductUrl());
        i.putExtra("description", "" + prod_details.getDescription());
        i.putExtra("product_image", prod_details.getProductImage());
        i.putExtra("Weight", prod_details.getWeight());
        i.putExtra("vendor_id", vendor_id);
        i.putExtra("outlet_id", outlet_id);
        i.putExtra("quantity", "" + quantity);
        i.putExtra("prod_count", "0");
        i.putExtra("isOrderEnabled", isOrderEnabled);
        context.startActivity(i);

    }


    /**
     * Callback that lets the host screen refresh its product list and cart totals after an item is
     * added.
     */
    public interface ProductListInterface {
        void updateProdListandCartCount();
    }

    /**
     * Registers or replaces the single add listener; passing null turns the notifications off.
     */
    public void ProdListInterface(ProductListInterface callback) {
        productListInterface = callback;
    }
}
