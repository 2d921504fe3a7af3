/*
 * Shows search results as an expandable two-level list: each CategoryItem is a header row and its
 * ProductList_Data entries are product rows under it, flattened by the base
 * ExpandableRecyclerAdapter from the list given to the constructor. Header rows expand and
 * collapse only through their inner layout, which also rotates an arrow to match the new state.
 * Product rows show name, description, image and a price that is either plain or discounted with
 * the original struck through. Tapping a product row opens ProductDetailActivity with the
 * product's fields plus the vendor and outlet ids held by this adapter.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.ahlan.Models.CategoryItem;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.activities.ProductDetailActivity;
import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ProductSearchItemAdapter extends ExpandableRecyclerAdapter<CategoryItem, ProductList_Data, ProductSearchItemAdapter.CateViewHolder, ProductSearchItemAdapter.ProductCateViewHolder> {

    private final LayoutInflater mInflater;
    Context context;
    /**
     * These ids come from the constructor and are put unchanged into every product-detail Intent;
     * they are not read from the tapped product.
     */
    String vendor_id = "", outlet_id = "";


    /**
     * The category list goes straight to the base adapter, which builds its parent and child rows
     * from each CategoryItem's children.
     */
    public ProductSearchItemAdapter(Context context, ArrayList<CategoryItem> filterSearchModifiedCategoryItems, String vendor_id, String outlet_id) {
        super(filterSearchModifiedCategoryItems);
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.vendor_id = vendor_id;
        this.outlet_id = outlet_id;
    }

    @NonNull
    @Override
    public CateViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
        // Product rows reuse restaurant_menu_list_item, so ProductCateViewHolder depends on the
        // view ids inside that layout.
        View categoryView = mInflater.inflate(R.layout.modified_product_category_item, parentViewGroup, false);
        return new CateViewHolder(categoryView);
    }

    @NonNull
    @Override
    public ProductCateViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
        View productView = mInflater.inflate(R.layout.restaurant_menu_list_item, childViewGroup, false);
        return new ProductCateViewHolder(productView);
    }

    @Override
    public void onBindParentViewHolder(@NonNull CateViewHolder parentViewHolder, int parentPosition, @NonNull CategoryItem parentListItem) {
        parentViewHolder.bind(parentListItem);
    }

    @Override
    public void onBindChildViewHolder(@NonNull ProductCateViewHolder childViewHolder, int parentPosition, int childPosition, @NonNull ProductList_Data childListItem) {
        childViewHolder.bind(childListItem);
    }

    public void SetFilterSearchArrayItems() {
        Log.e("method_changed", "Method Called");
        // Passing true asks the base adapter to rebuild every parent row from the current list
        // while keeping the expansion state it already tracks.
        notifyParentDataSetChanged(true);
    }

    /**
     * Builds the detail Intent. Most fields are sent as strings by prefixing "", so a null getter
     * result arrives as the text "null". The image and weight are sent as returned, and quantity
     * and prod_count both start at "0". The whole object also goes in as Prod_details, which needs
     * ProductList_Data to be a type putExtra accepts.
     */
    private void ProductDetailsIngridientMethod(ProductList_Data Prod_Data) {
        Intent intent_act = new Intent(context, ProductDetailActivity.class);
        intent_act.putExtra("Prod_details", Prod_Data);
        intent_act.putExtra("product_id", "" + Prod_Data.getProductId());
        intent_act.putExtra("product_name", "" + Prod_Data.getproductName());
        intent_act.putExtra("outlet_name", "" + Prod_Data.getOutletName());
        intent_act.putExtra("average_rating", "" + Prod_Data.getAverageRating());
        intent_act.putExtra("original_price", "" + Prod_Data.getOriginalPrice());
        intent_act.putExtra("discount_price", "" + Prod_Data.getDiscountPrice());
        intent_act.putExtra("unit", "" + Prod_Data.getUnit());
        intent_act.putExtra("product_url", "" + Prod_Data.getProductUrl());
        intent_act.putExtra("description", "" + Prod_Data.getDescription());
        intent_act.putExtra("product_image", Prod_Data.getProductImage());
        intent_act.putExtra("Weight", Prod_Data.getWeight());
        intent_act.putExtra("vendor_id", vendor_id);
        intent_act.putExtra("outlet_id", outlet_id);
        intent_act.putExtra("quantity", "" + 0);
        intent_act.putExtra("prod_count", "0");
        context.startActivity(intent_act);
    }

    /*
     *
     * Child View Holder Class
     *
     */

    public class ProductCateViewHolder extends ChildViewHolder {
        private final TextView product_name_text, product_description, product_price_text, textViewPriceOriginal;
        private final ImageView product_image;
        final View rowView;

        public ProductCateViewHolder(View rowView) {
            super(rowView);
            this.rowView = rowView;
            product_name_text = rowView.findViewById(R.id.product_name_text);
            product_description = rowView.findViewById(R.id.product_description_text);
            product_price_text = rowView.findViewById(R.id.product_price_text);
            product_image = rowView.findViewById(R.id.product_item_image);
            textViewPriceOriginal = rowView.findViewById(R.id.textViewPriceOriginal);

        }


        /**
         * Sets every text and price view on each bind, and replaces the click listener so a
         * recycled row opens the product it now shows.
         */
        public void bind(@NonNull ProductList_Data child) {

            product_name_text.setText(child.getproductName());
            product_description.setText(child.getDescription());

            try {
                // If the image fails to load, the view shows the app background colour instead.
                Glide.with(context)
                        .load(child.getProductImage())
                        .centerCrop()
                        .error(R.color.app_background_color)
                        .into(product_image);

            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }


            // Exact string test: a discount of "0.000" means no discount. The row then shows
            // getPriceOnSelection after an empty prefix, so the text starts with a space, and the
            // original price is hidden. Any other value is parsed as a double below.
            if (child.getDiscountPrice().equals("0.000")) {
                product_price_text.setText(String.format("%s %s", "", child.getPriceOnSelection()));
                textViewPriceOriginal.setVisibility(View.GONE);
            } else {
                // Example: original 5.500 and discount 4.000 shows the bd string with 4.000, and
                // shows 5.500 struck through. If the discount is equal to or above the original,
                // only the discount price shows.
                if (Double.parseDouble(child.getOriginalPrice()) > Double.parseDouble(child.getDiscountPrice())) {
                    product_price_text.setText(String.format("%s %s", context.getString(R.string.bd), child.getDiscountPrice()));
                    textViewPriceOriginal.setText(String.format("%s %s", context.getString(R.string.bd), child.getOriginalPrice()));
                    textViewPriceOriginal.setVisibility(View.VISIBLE);
                    // ORing adds the strike-through and keeps the view's other paint flags.
                    textViewPriceOriginal.setPaintFlags(textViewPriceOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    product_price_text.setText(String.format("%s %s", context.getString(R.string.bd), child.getDiscountPrice()));
                    textViewPriceOriginal.setVisibility(View.GONE);
                }
            }

            rowView.setOnClickListener(v -> {
                // A product whose getOpenRestaurant() is 0 still shows, but tapping it does
                // nothing.
                if (child.getOpenRestaurant() != 0) {
                    ProductDetailsIngridientMethod(child);
                }
            });

        }

    }

    /*
     *
     * Parent View Holder Class
     *
     */

    public static class CateViewHolder extends ParentViewHolder {
        public TextView menu_category_item_text;
        public LinearLayout linearLayout;
        public ImageView arrow_iamge;

        /**
         * The arrow's starting rotation follows isExpanded(): 0° when expanded, 180° when
         * collapsed.
         */
        public CateViewHolder(@NonNull View parentView) {
            super(parentView);
            menu_category_item_text = parentView.findViewById(R.id.menu_category_item);
            linearLayout = parentView.findViewById(R.id.overall_parentview);
            arrow_iamge = parentView.findViewById(R.id.arrow_click_action);
            if (isExpanded()) {
                Log.e("expanded", "outsideexpand");
                arrow_iamge.animate().rotation(0f).start();

            } else {
                Log.e("Collapased", "outsidecollapsed");
                arrow_iamge.animate().rotation(180f).start();
            }

            // This layout is the only expansion toggle. It rotates the arrow to the new state
            // first, then calls collapseView or expandView, which make the base adapter remove or
            // insert the child rows.
            linearLayout.setOnClickListener(view -> {
                if (isExpanded()) {
                    arrow_iamge.animate().rotation(0f).start();
                    Log.e("expanded", "expanded");

                    collapseView();
                } else {
                    arrow_iamge.animate().rotation(180f).start();
                    Log.e("collapse", "collapse");

                    expandView();
                }
            });

        }

        public void bind(CategoryItem parent) {
            menu_category_item_text.setText(parent.getCategoryname());
        }

        @Override
        public void onExpansionToggled(boolean expanded) {
            super.onExpansionToggled(expanded);
        }

        @Override
        public boolean isExpanded() {
            return super.isExpanded();

        }

        /**
         * Returning false stops the base holder from toggling on taps of the whole item view, so
         * the overall_parentview listener above stays the only path.
         */
        @Override
        public boolean shouldItemViewClickToggleExpansion() {
            return false;
        }
    }
}
