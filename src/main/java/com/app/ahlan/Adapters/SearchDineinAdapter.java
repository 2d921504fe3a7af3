/*
 * Shows an expandable list with one parent row per category and one child row per product; the
 * child rows use the same layout as the restaurant menu list. The library base class gets the
 * category list and calls the create and bind methods below, which hand each row to its holder's
 * bind. Product rows follow the same price and availability rules as RestaurantSearchAdapter. When
 * isOrderEnabled is false, the add label is hidden on every product. pos and parent_position are
 * adapter-wide, so they hold whichever child or parent was bound most recently.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.Models.dineinrestaurant.CategoryListItem;
import com.app.ahlan.Models.dineinrestaurant.ProductsItem;
import com.app.ahlan.R;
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

public class SearchDineinAdapter extends ExpandableRecyclerAdapter<CategoryListItem, ProductsItem, SearchDineinAdapter.CateViewHolder, SearchDineinAdapter.ProductCateViewHolder> {

    private final LayoutInflater mInflater;
    private final ArrayList<CategoryListItem> parentList;
    /**
     * Set only through ProdListInterface; it stays null until a caller registers one.
     */
    private ProductListInterface productListInterface;
    /**
     * Overwritten by every child bind, so it tracks the last bound row, not any particular one.
     */
    private int pos;
    Context context;
    String vendor_id;
    String outlet_id;
    /**
     * When false, the last step of every product bind hides the add label, whatever the item's
     * availability.
     */
    private boolean isOrderEnabled = true;
    private final ProductRespository productRespository;
    /**
     * Overwritten by every category bind, in the same way as pos.
     */
    private int parent_position;
    private int quantity = 0;

    /**
     * A single callback for refreshing the product list and cart count, registered through
     * ProdListInterface.
     */
    public interface ProductListInterface {
        void updateProdListandCartCount();
    }

    /**
     * The Integer ids are turned into strings with "" +, so a null id becomes the text "null".
     */
    public SearchDineinAdapter(Context context, ArrayList<CategoryListItem> parentList, Integer vendorId, Integer outletId, boolean isOrderEnabled) {
        super(parentList);
        this.mInflater = LayoutInflater.from(context);
        this.parentList = parentList;
        this.context = context;
        vendor_id = "" + vendorId;
        outlet_id = "" + outletId;
        // Each adapter creates its own repository instance.
        productRespository = new ProductRespository();
        this.isOrderEnabled = isOrderEnabled;
    }


    @UiThread
    @NonNull
    @Override
    public CateViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
        View categoryView = mInflater.inflate(R.layout.modified_product_category_item, parentViewGroup, false);
        return new CateViewHolder(categoryView);
    }

    @UiThread
    @NonNull
    @Override
    public ProductCateViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
        View ProductView = mInflater.inflate(R.layout.restaurant_menu_list_item, childViewGroup, false);
        return new ProductCateViewHolder(ProductView);
    }

    @UiThread
    @Override
    public void onBindParentViewHolder(@NonNull CateViewHolder categoryViewHolder, int parentPosition, @NonNull CategoryListItem categoryListItem) {
        categoryViewHolder.bind(categoryListItem, parentPosition);
    }

    @UiThread
    @Override
    public void onBindChildViewHolder(@NonNull ProductCateViewHolder productCateViewHolder, int parentPosition
            , int childPosition, @NonNull ProductsItem productsItem) {
        productCateViewHolder.bind(productsItem, childPosition);
    }

    public void ProdListInterface(ProductListInterface listInterface){
        this.productListInterface = listInterface;
    }

    /**
     * An inner (non-static) class so that bind can write the adapter's parent_position field.
     */
    public class CateViewHolder extends ParentViewHolder {
        public TextView menu_category_item_text;
        public RelativeLayout linearLayout;
        public ImageView arrow_iamge;
        public TextView itemCount;

        public CateViewHolder(View itemView) {
            super(itemView);
            menu_category_item_text = itemView.findViewById(R.id.menu_category_item);
            linearLayout = itemView.findViewById(R.id.overall_parentview);
            arrow_iamge = itemView.findViewById(R.id.arrow_click_action);
            itemCount = itemView.findViewById(R.id.item_count);
            // The category layout is shared, so the arrow is hidden and the count shown here, once
            // per inflated row.
            arrow_iamge.setVisibility(View.GONE);
            itemCount.setVisibility(View.VISIBLE);
        }

        public void bind(CategoryListItem categoryListItem, int parentPosition) {
            parent_position = parentPosition;
            menu_category_item_text.setText(categoryListItem.getCategoryName());
            // The count is only shown when the category has children. A null or empty child list
            // clears the text.
            if (categoryListItem.getChildList() != null && categoryListItem.getChildList().size() > 0)
                itemCount.setText(String.valueOf(categoryListItem.getChildList().size()));
            else
                itemCount.setText("");
        }

        /**
         * Returning false means tapping the category row does not expand or collapse it on its
         * own.
         */
        @Override
        public boolean shouldItemViewClickToggleExpansion() {
            return false;
        }
    }

    /**
     * An inner class so that bind can use the adapter's context, isOrderEnabled and pos.
     */
    public class ProductCateViewHolder extends ChildViewHolder {
        final View rowView;
        public TextView product_name_text, product_add_text, itemNotAvailable;
        private final TextView product_description, textViewPriceOriginal;
        public TextView product_price_text, my_cart_quantity;
        private final ImageView product_image;
        AVLoadingIndicatorView progress_bar;

        public ProductCateViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rowView = itemView;
            product_add_text = itemView.findViewById(R.id.product_add_text);
            itemNotAvailable = itemView.findViewById(R.id.itemNotAvailable);
            progress_bar = (AVLoadingIndicatorView) itemView.findViewById(R.id.progress_bar);
            product_name_text = itemView.findViewById(R.id.product_name_text);
            product_description = itemView.findViewById(R.id.product_description_text);
            product_price_text = itemView.findViewById(R.id.product_price_text);
            textViewPriceOriginal = itemView.findViewById(R.id.textViewPriceOriginal);
            my_cart_quantity = itemView.findViewById(R.id.my_cart_quantity);
            product_image = itemView.findViewById(R.id.product_item_image);
        }

        public void bind(ProductsItem productsItem, int childPosition) {
            pos = childPosition;
            product_name_text.setText(productsItem.getProductName());
            product_description.setText(productsItem.getDescription());
            // dish_place is shown while loading and again on error. The listener only hides the
            // spinner and returns false, so Glide still sets the image itself.
            Glide.with(context).load(productsItem.getProductImage()).placeholder(R.drawable.dish_place)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progress_bar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progress_bar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .error(R.drawable.dish_place)
                    .into(product_image);
            // The exact string "0.000" means no discount. Otherwise both strings are parsed, and
            // the original price is struck through only when it is above the discount price; for
            // example, 3.000 against 2.000 shows both.
            if (productsItem.getDiscountPrice().equals("0.000")) {

                product_price_text.setText(String.format("%s %s", "", productsItem.getPriceOnSelection()));

                textViewPriceOriginal.setVisibility(View.GONE);
            } else {
                Double price, orgprice;
                price = Double.parseDouble(productsItem.getOriginalPrice());
                orgprice = Double.parseDouble(productsItem.getDiscountPrice());
                if (price > orgprice) {
                    product_price_text.setText(String.format("%s %s", context.getString(R.string.bd), productsItem.getDiscountPrice()));
                    textViewPriceOriginal.setText(String.format("%s %s", context.getString(R.string.bd), productsItem.getOriginalPrice()));

                    textViewPriceOriginal.setVisibility(View.VISIBLE);
                    textViewPriceOriginal.setPaintFlags(textViewPriceOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    product_price_text.setText(String.format("%s %s", context.getString(R.string.bd), productsItem.getDiscountPrice()));
                    textViewPriceOriginal.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(productsItem.getAvailable()) && productsItem.getAvailable().equals("1")) {
                itemNotAvailable.setVisibility(View.GONE);
                product_add_text.setVisibility(View.VISIBLE);
            } else {
                itemNotAvailable.setVisibility(View.VISIBLE);
                product_add_text.setVisibility(View.GONE);
                // The message is built from literal English words and the item's start and end
                // times.
                itemNotAvailable.setText("Available from " + productsItem.getStartTime() + " to " + productsItem.getEndTime());
            }

            // This runs after the availability branch, so it overrides the add label that branch
            // may have just shown.
            if (!isOrderEnabled)
                product_add_text.setVisibility(View.GONE);
        }
    }
}
