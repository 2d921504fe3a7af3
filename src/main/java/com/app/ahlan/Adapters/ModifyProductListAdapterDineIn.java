/*
 * Shows a dine-in restaurant menu as an expandable list with the bignerdranch
 * ExpandableRecyclerAdapter: categories are parent rows and products are child rows. The library
 * calls the create and bind callbacks, and these inflate a layout or pass the item to the holder's
 * own bind method. A product row shows its name, description, a Glide-loaded image, a price (with
 * a struck-through original price when discounted) and its availability. A category row opens and
 * closes itself through a click listener that swaps a plus or minus icon. Both holders write their
 * last bound position into the adapter's shared fields.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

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

public class ModifyProductListAdapterDineIn extends ExpandableRecyclerAdapter<CategoryListItem, ProductsItem, ModifyProductListAdapterDineIn.CateViewHolder, ModifyProductListAdapterDineIn.ProductCateViewHolder> {

Context context;
private final ArrayList<CategoryListItem> parentList;
private final LayoutInflater mInflater;
private ProductListInterface productListInterface;
String vendor_id, outlet_id;
/**
 * Each bind call overwrites these, so they hold the position of the most recently bound row, not
 * of any selected row.
 */
private int parent_position, pos;
private final ProductRespository productRespository;
/**
 * When false, every product row hides product_add_text, whatever the item's availability.
 */
private boolean isOrderEnabled = true;
private int quantity = 0;

public ModifyProductListAdapterDineIn(Context context, ArrayList<CategoryListItem> parentList, Integer vendor_id, Integer outlet_id, boolean isOrderEnabled) {
    super(parentList);
    this.mInflater = LayoutInflater.from(context);
    this.parentList = parentList;
    this.context = context;
    // String concatenation turns a null Integer into the text "null" rather than throwing.
    this.vendor_id = "" + vendor_id;
    this.outlet_id = "" + outlet_id;
    productRespository = new ProductRespository();
    this.isOrderEnabled = isOrderEnabled;

}

@NonNull
@Override
public CateViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int i) {
    View categoryView = mInflater.inflate(R.layout.modified_product_category_item, parentViewGroup, false);
    return new CateViewHolder(categoryView);
}

@NonNull
@Override
public ProductCateViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int i) {
    View categoryItemView = mInflater.inflate(R.layout.restaurant_menu_list_item, childViewGroup, false);
    return new ProductCateViewHolder(categoryItemView);
}

@Override
public void onBindParentViewHolder(@NonNull CateViewHolder categoryViewHolder, int i, @NonNull CategoryListItem categoryListItem) {
    categoryViewHolder.bind(categoryListItem, i);

}

@Override
public void onBindChildViewHolder(@NonNull ProductCateViewHolder categoryItemViewHolder, int i, int i1, @NonNull ProductsItem productsItem) {
    // The library passes the parent position as i and the child's position inside that parent as
    // i1. Only the child position reaches bind.
    categoryItemViewHolder.bind(productsItem, i1);
}

/**
 * Stores the callback in productListInterface.
 */
public void ProdListInterface(ProductListInterface productListInterface) {
    this.productListInterface = productListInterface;
}

public interface ProductListInterface {
    void updateProdListandCartCount();
}


public class ProductCateViewHolder extends ChildViewHolder {
    public TextView product_add_text, my_cart_quantity, itemNotAvailable;
    public TextView product_name_text, product_price_text, textViewPriceOriginal;
    private final TextView product_description;
    private final ImageView product_image;
    final View rowView;
    AVLoadingIndicatorView progress_bar;

    public ProductCateViewHolder(View rowView) {
        super(rowView);
        this.rowView = rowView;
        product_add_text = (TextView) rowView.findViewById(R.id.product_add_text);
        itemNotAvailable = rowView.findViewById(R.id.itemNotAvailable);
        progress_bar = (AVLoadingIndicatorView) rowView.findViewById(R.id.progress_bar);
        product_name_text = (TextView) rowView.findViewById(R.id.product_name_text);
        product_description = (TextView) rowView.findViewById(R.id.product_description_text);
        product_price_text = (TextView) rowView.findViewById(R.id.product_price_text);
        textViewPriceOriginal = rowView.findViewById(R.id.textViewPriceOriginal);
        my_cart_quantity = rowView.findViewById(R.id.my_cart_quantity);
        product_image = (ImageView) rowView.findViewById(R.id.product_item_image);


    }

    public void bind(ProductsItem item, int pos) {
        // Writes to the outer adapter's pos field, so the value is shared by all child rows.
        ModifyProductListAdapterDineIn.this.pos = pos;
        product_name_text.setText(item.getProductName());
        product_description.setText(item.getDescription());

        // Glide shows dish_place while loading and again on error. The listener hides progress_bar
        // on both success and failure. Returning false lets Glide still put the loaded or error
        // drawable into product_image.
        Glide.with(context)
                .load(item.getProductImage())
                .placeholder(R.drawable.dish_place)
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

        // The check is an exact string match, so only the text "0.000" counts as no discount. The
        // price then gets an empty prefix, so format("%s %s", "", "2.500") gives " 2.500" with a
        // leading space.
        if (item.getDiscountPrice().equals("0.000")) {
            product_price_text.setText(String.format("%s %s", "", item.getPriceOnSelection()));
            textViewPriceOriginal.setVisibility(View.GONE);
        } else {
            // Both prices are parsed as doubles. For original "3.000" and discount "2.500", the
            // row shows the bd string before 2.500 and a struck-through 3.000. If the discount is
            // not lower, only the discount price is shown.
            if (Double.parseDouble(item.getOriginalPrice()) > Double.parseDouble(item.getDiscountPrice())) {
                product_price_text.setText(String.format("%s %s", context.getString(R.string.bd), item.getDiscountPrice()));
                textViewPriceOriginal.setText(String.format("%s %s", context.getString(R.string.bd), item.getOriginalPrice()));
                textViewPriceOriginal.setVisibility(View.VISIBLE);
                // The strike-through flag is OR'd onto the view's existing paint flags.
                textViewPriceOriginal.setPaintFlags(textViewPriceOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                product_price_text.setText(String.format("%s %s", context.getString(R.string.bd), item.getDiscountPrice()));
                textViewPriceOriginal.setVisibility(View.GONE);
            }
        }

        // An item counts as available only when getAvailable() is exactly "1". Null, empty or any
        // other value shows the start and end time message and hides the add text.
        if (!TextUtils.isEmpty(item.getAvailable()) && item.getAvailable().equals("1")) {
            itemNotAvailable.setVisibility(View.GONE);
            product_add_text.setVisibility(View.VISIBLE);
        } else {
            itemNotAvailable.setVisibility(View.VISIBLE);
            product_add_text.setVisibility(View.GONE);
            itemNotAvailable.setText("Available from " + item.getStartTime() + " to " + item.getEndTime());
        }

        // This runs after the availability branch so that it overrides any VISIBLE set there.
        if (!isOrderEnabled) {
            product_add_text.setVisibility(View.GONE);
        }

    }

}

public class CateViewHolder extends ParentViewHolder {
    public TextView menu_category_item_text;
    public ImageView arrow_iamge;
    public RelativeLayout linearLayout;

    public CateViewHolder(@NonNull View categoryView) {
        super(categoryView);
        menu_category_item_text = categoryView.findViewById(R.id.menu_category_item);
        linearLayout = categoryView.findViewById(R.id.overall_parentview);
        arrow_iamge = categoryView.findViewById(R.id.arrow_click_action);

        // Expansion is driven from the overall_parentview layout because
        // shouldItemViewClickToggleExpansion returns false. The icon is swapped before the call:
        // an expanded row gets the plus icon and then collapses; a collapsed row gets the minus
        // icon and then expands.
        linearLayout.setOnClickListener(view -> {
            if (isExpanded()) {
                arrow_iamge.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.plus_blue, context.getTheme()));
                Log.e("expanded", "expanded");
                collapseView();
            } else {
                arrow_iamge.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.minus_blue, context.getTheme()));
                expandView();
            }
        });

        // Runs once, when the holder is built, so the arrow's rotation reflects only the expansion
        // state at that moment, not later toggles.
        if (isExpanded()) {
            arrow_iamge.animate().rotation(180).start();
        } else {
            arrow_iamge.animate().rotation(0).start();
        }
    }


    public void bind(CategoryListItem item, int pos) {
        parent_position = pos;
        menu_category_item_text.setText(item.getCategoryName());
        // Resetting the icon from isExpanded() on every bind keeps recycled holders from showing
        // the previous category's plus or minus state.
        arrow_iamge.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), isExpanded() ? R.drawable.minus_blue : R.drawable.plus_blue, context.getTheme()));
    }

    @Override
    public boolean shouldItemViewClickToggleExpansion() {
        return false;
    }
}

}
