/*
 * Shows search results as an expandable list: each CategoryItem header carries its name and
 * product count, and each ProductList_Data row shows name, description, image, price, availability
 * and a cart-count badge read from the local ProductRespository. Tapping a row opens
 * ProductDetailActivity or FlowerDetailsActivity, chosen by two stored preference flags. Cart
 * writes run AddProductIntoDB → insertOrupdate, and fall back to a dialog that clears the cart and
 * re-adds when the repository's outlet check fails. The repository reports the new cart line's id
 * through setPrimaryID, which writes it into addedProduct. Callers push cart changes in with
 * updateProductQuantity, and a registered ProductListInterface is told after each insert.
 */
package com.app.ahlan.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.Models.CategoryItem;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.RequestModels.SelectedIngredient;
import com.app.ahlan.Utils.AdjustToken;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.activities.FlowerDetailsActivity;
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

/**
 * Parents are CategoryItem headers and children are ProductList_Data rows; the repository callback
 * interface is what lets setPrimaryID receive cart line ids.
 */
public class ModifiedProductListAdapterSearch extends ExpandableRecyclerAdapter<CategoryItem, ProductList_Data, ModifiedProductListAdapterSearch.CateViewHolder, ModifiedProductListAdapterSearch.ProductCateViewHolder> implements ProductRespository.primaryIDCallback {


    private final LayoutInflater mInflater;
    private final ArrayList<CategoryItem> parentList;
    /**
     * Passed as the ingredient list to every insert below; this class itself never adds to it.
     */
    private final ArrayList<SelectedIngredient> chooseIngredientLists = new ArrayList<>();
    Context context;
    /**
     * Kept as strings because they are forwarded unchanged as intent extras to the detail screen.
     */
    String vendor_id, outlet_id;
    /**
     * Adapter-wide, not per row: every bind overwrites them, so they hold the last bound position,
     * not the tapped one.
     */
    private int pos, parent_position;
    /**
     * The product that AddProductIntoDB is adding, whose cart line the repository reports.
     */
    private ProductList_Data addedProduct;
    private final ProductRespository productRespository;
    private ProductListInterface productListInterface;
    LoginPrefManager loginPrefManager;
    private boolean isStore = false, isOrderEnabled = true;
    /**
     * One running counter shared by all products: insertOrupdate increments it on each add and the
     * detail screen receives it as the "quantity" extra.
     */
    private int quantity = 0;

    public ModifiedProductListAdapterSearch(Context context, ArrayList<CategoryItem> recipeList, Integer vendor_id1, Integer outl_id, boolean isOrderEnabled, boolean isStore) {
        super(recipeList);
        mInflater = LayoutInflater.from(context);
        this.parentList = recipeList;
        this.context = context;
        // String concatenation turns a null Integer into the text "null" rather than throwing.
        this.vendor_id = "" + vendor_id1;
        this.outlet_id = "" + outl_id;
        this.productRespository = new ProductRespository();
        this.loginPrefManager = new LoginPrefManager(context);
        this.isOrderEnabled = isOrderEnabled;
        this.isStore = isStore;
    }

    @Override
    public CateViewHolder onCreateParentViewHolder(
            ViewGroup parentViewGroup,
            int viewType) {
        View review_list_item = mInflater.inflate(R.layout.modified_product_category_item, parentViewGroup, false);
        return new CateViewHolder(review_list_item);
    }

    @Override
    public ProductCateViewHolder onCreateChildViewHolder(
            ViewGroup childViewGroup,
            int viewType) {
        View child_category_item = mInflater.inflate(R.layout.restaurant_menu_list_item, childViewGroup, false);
        return new ProductCateViewHolder(child_category_item);
    }

    @Override
    public void onBindParentViewHolder(CateViewHolder review_list_itemViewHolder, int position, CategoryItem categoryItem) {
        review_list_itemViewHolder.bind(categoryItem, position);
    }

    @Override
    public void onBindChildViewHolder(ProductCateViewHolder child_category_itemViewHolder, int position, int childPosition, ProductList_Data productList_data) {
        child_category_itemViewHolder.bind(productList_data, childPosition);
    }

    /**
     * Writes the cart line's id into the product being added, wherever the list has scrolled.
     */
    @Override
    public void setPrimaryID(int primaryID) {
        // Depends on AddProductIntoDB having stored addedProduct before the repository reports, so
        // the id lands on that product rather than on whatever row is visible.
        addedProduct.setPrimaryID(primaryID);

    }

    /**
     * Every category is searched. Every product with a matching id is
     * updated, and the list is refreshed once per match. A non-numeric cartCount throws
     * NumberFormatException before any change.
     */
    public void updateProductQuantity(String cartCount, int productId, int primaryID) {
        for (int c = 0; c < parentList.size(); c++) {
            for (int i = 0; i < parentList.get(c).getSubfilterLists().size(); i++) {
                // Each subfilter entry is cast to ProductList_Data; an entry of another type would
                // throw ClassCastException here.
                if (((ProductList_Data) parentList.get(c).getSubfilterLists().get(i)).getProductId() == productId) {
                    ((ProductList_Data) parentList.get(c).getSubfilterLists().get(i)).setCartCount(Integer.parseInt(cartCount));
                    ((ProductList_Data) parentList.get(c).getSubfilterLists().get(i)).setPrimaryID(primaryID);
                    notifyDataSetChanged();
                }
            }
        }
    }

    public class CateViewHolder extends ParentViewHolder {


        public TextView menu_category_item_text, itemCount, textViewCartCount;
        public RelativeLayout linearLayout, relativeLayoutCartCount;
        public ImageView arrow_iamge;

        public CateViewHolder(View itemView) {
            super(itemView);

            menu_category_item_text = (TextView) itemView.findViewById(R.id.menu_category_item);
            linearLayout = (RelativeLayout) itemView.findViewById(R.id.overall_parentview);
            arrow_iamge = (ImageView) itemView.findViewById(R.id.arrow_click_action);
            itemCount = (TextView) itemView.findViewById(R.id.item_count);


            // The expand arrow is always hidden and the count always shown, since headers do not
            // toggle (see shouldItemViewClickToggleExpansion).
            arrow_iamge.setVisibility(View.GONE);
            itemCount.setVisibility(View.VISIBLE);

        }


        @Override
        public boolean shouldItemViewClickToggleExpansion() {
            // Returning false stops a tap on the header row from collapsing or expanding its
            // products.
            return false;
        }

        public void bind(CategoryItem categoryItem, int pos) {

            parent_position = pos;

            menu_category_item_text.setText(categoryItem.getCategoryname());

            // The count text is set only when the child list is non-null and has at least one
            // entry; otherwise the view keeps whatever text it already had.
            if (categoryItem.getChildList() != null) {
                if (categoryItem.getChildList().size() > 0) {
                    itemCount.setText(String.valueOf(categoryItem.getChildList().size()));
                }
            }
        }

    }

    public class ProductCateViewHolder extends ChildViewHolder {
        public TextView product_add_text, itemNotAvailable, product_name_text, product_price_text, my_cart_quantity, textViewCartCount, textViewPriceOriginal;
        private final TextView product_description;
        private final ImageView product_image;
        final View rowView;
        AVLoadingIndicatorView progress_bar;
        RelativeLayout relativeLayoutCartCount;


        public ProductCateViewHolder(View itemView) {
            super(itemView);
            this.rowView = itemView;
            product_add_text = (TextView) rowView.findViewById(R.id.product_add_text);
            itemNotAvailable = (TextView) rowView.findViewById(R.id.itemNotAvailable);

            progress_bar = (AVLoadingIndicatorView) rowView.findViewById(R.id.progress_bar);
            product_name_text = (TextView) rowView.findViewById(R.id.product_name_text);
            this.product_description = (TextView) rowView.findViewById(R.id.product_description_text);
            product_price_text = (TextView) rowView.findViewById(R.id.product_price_text);
            my_cart_quantity = (TextView) rowView.findViewById(R.id.my_cart_quantity);
            product_image = (ImageView) rowView.findViewById(R.id.product_item_image);
            textViewCartCount = (TextView) rowView.findViewById(R.id.textViewCartCount);
            relativeLayoutCartCount = (RelativeLayout) rowView.findViewById(R.id.relativeLayoutCartCount);
            textViewPriceOriginal = (TextView) rowView.findViewById(R.id.textViewPriceOriginal);
        }

        /**
         * Records this row's child index in pos.
         */
        public void bind(ProductList_Data pos_arg, int position) {

            pos = position;

            product_name_text.setText(pos_arg.getproductName());
            product_description.setText(pos_arg.getDescription());

            // Both listener callbacks hide the loading indicator, and each returns false so Glide
            // still applies the placeholder or error drawable and sets the image itself.
            Glide.with(context).load(pos_arg.getProductImage())
                    .placeholder(R.drawable.dish_place)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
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

            // Both prices zero: show the price on selection provided by the backend.
            if (pos_arg.getDiscountPrice().equals("0.000") && pos_arg.getOriginalPrice().equals("0.000")) {
                textViewPriceOriginal.setText(pos_arg.getPriceOnSelection());
                product_price_text.setText("");
                textViewPriceOriginal.setVisibility(View.VISIBLE);
                // The strike-through flag is cleared because a recycled row may still carry it
                // from the discounted branch.
                textViewPriceOriginal.setPaintFlags(textViewPriceOriginal.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            // Discount price below original price: show the original price struck through.
            } else if (Double.parseDouble(pos_arg.getOriginalPrice()) > Double.parseDouble(pos_arg.getDiscountPrice())) {
                textViewPriceOriginal.setText(String.format("%s %s", context.getString(R.string.bd), pos_arg.getOriginalPrice()));
                product_price_text.setText(String.format("%s %s", context.getString(R.string.bd), pos_arg.getDiscountPrice()));
                textViewPriceOriginal.setVisibility(View.VISIBLE);
                textViewPriceOriginal.setPaintFlags(textViewPriceOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Otherwise show the discount price only.
            } else {
                // Reached when the discount is not below the original, e.g. both "1.000";
                // INVISIBLE keeps the original-price view's space in the layout.
                product_price_text.setText(String.format("%s %s", context.getString(R.string.bd), pos_arg.getDiscountPrice()));
                textViewPriceOriginal.setVisibility(View.INVISIBLE);
            }

            // Only the exact value "1" counts as available; null, empty or any other value shows
            // the availability window and hides the add label.
            if (!TextUtils.isEmpty(pos_arg.getAvailable()) && pos_arg.getAvailable().equals("1")) {
                itemNotAvailable.setVisibility(View.GONE);
                product_add_text.setVisibility(View.VISIBLE);
            } else {
                itemNotAvailable.setVisibility(View.VISIBLE);
                product_add_text.setVisibility(View.GONE);
                itemNotAvailable.setText(String.format("Available from %s to %s", pos_arg.getStart_time(), pos_arg.getEnd_time()));
            }


            // The badge count comes from the local repository keyed by the product id as a string,
            // not from the model's own cart count, and the repository is queried twice when the
            // count is positive.
            if (productRespository.getCartCountProduct(String.valueOf(pos_arg.getProductId())) > 0) {
                textViewCartCount.setText(String.valueOf(productRespository.getCartCountProduct(String.valueOf(pos_arg.getProductId()))));
                relativeLayoutCartCount.setVisibility(View.VISIBLE);
            } else {
                relativeLayoutCartCount.setVisibility(View.GONE);
            }


            // The click decision reads the two preference flags at tap time, not the isStore value
            // given to the constructor.
            rowView.setOnClickListener(view -> {

                // Non-store mode only acts when the product is available ("1"); an unavailable
                // item's tap does nothing.
                if (!loginPrefManager.getBooleanValue("isStoreSelected") && !loginPrefManager.getBooleanValue("isStore")) {
                    if (!TextUtils.isEmpty(pos_arg.getAvailable())) {
                        if (pos_arg.getAvailable().equals("1")) {
                            // An open-restaurant value of 0 shows a toast instead of opening
                            // details; any other value opens the detail screen.
                            if (pos_arg.getOpenRestaurant() == 0) {
                                Toast.makeText(context, "" + context.getString(R.string.RestaurantIsClosed), Toast.LENGTH_SHORT).show();
                            } else {
                                ProductDetailsIngridientMethod(pos_arg);
                            }
                        }
                    }
                } else {
                    // Store mode opens the flower detail screen for every tap, without checking
                    // availability or opening state.
                    Intent intent = new Intent(context, FlowerDetailsActivity.class);
                    intent.putExtra("Prod_details", pos_arg);
                    intent.putExtra("isStore", true);
                    context.startActivity(intent);

                }

            });


        }
    }


    private void CartClearConfDialog(ProductList_Data data, String Quantity, String description, ProductCateViewHolder holder) {
        // Builds the dialog with the style constant passed as the second argument and names the
        // outlet the repository reports for the current cart.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, 5);

        dialogBuilder.setTitle(context.getString(R.string.prod_det_cart_conf_dialog_tit_txt));
        dialogBuilder.setMessage(String.format(context.getString(R.string.prod_det_cart_conf_dialog_msg_txt), "" + productRespository.getOutletName()));
        dialogBuilder.setNegativeButton(context.getString(R.string.prod_det_cart_conf_dialog_cancel_txt), (dialog, id) -> dialog.dismiss());
        // Confirming clears the whole cart first, then re-adds the product, so the add starts from
        // an empty cart; cancelling leaves the cart untouched.
        dialogBuilder.setPositiveButton(context.getString(R.string.prod_det_cart_conf_dialog_new_ord_txt), (dialog, id) -> {
            productRespository.ClearCart(context);
            // Passes the adapter-wide quantity counter, not the Quantity string, as the product
            // quantity.
            AddProductIntoDB(data, quantity, description, Quantity, holder);
            dialog.dismiss();
        });
        dialogBuilder.show();
    }

    private void AddProductIntoDB(ProductList_Data data, int product_qty, String description, String Quantity, ProductCateViewHolder holder) {
        // Stored before any repository call so the setPrimaryID callback can find the product
        // being added.
        addedProduct = data;
        // When checkForTables is true the add goes through the outlet check; otherwise the product
        // is inserted straight away.
        if (productRespository.checkForTables()) {
            insertOrupdate(data, chooseIngredientLists, Quantity, description, 0, holder);
        } else {
            Utils.setAdjust(AdjustToken.getInstance().getAddToCart());
            // The model is set to 1 for the insert, then to product_qty + 1 afterwards; e.g.
            // product_qty 0 gives a stored count of 1 and a model count of 1.
            data.setCartCount(1);
            productRespository.insert(data, chooseIngredientLists, Quantity, description);
            data.setCartCount(product_qty + 1);
            if (productListInterface != null) productListInterface.updateProdListandCartCount();
        }
    }

    private void insertOrupdate(ProductList_Data data, ArrayList<SelectedIngredient> Ingredientlist, String Quantity, String description, int prod_pr_id, ProductCateViewHolder holder) {

        if (productRespository.getOutLetID("" + data.getOutletId())) {
            // Because the counter is shared, adding product A then product B gives B a cart count
            // of 2 even though B was added once; the insert itself always passes 1.
            quantity = quantity + 1;
            productRespository.insertProductData(data, 1, Ingredientlist, Quantity, description, prod_pr_id);
            Utils.setAdjust(AdjustToken.getInstance().getAddToCart());
            data.setCartCount(quantity);
            if (productListInterface != null) productListInterface.updateProdListandCartCount();
        } else {
            // A failed outlet check routes to the clear-cart dialog, whose confirm calls
            // AddProductIntoDB again after the cart is cleared.
            CartClearConfDialog(data, Quantity, description, holder);
        }
    }


    private void ProductDetailsIngridientMethod(ProductList_Data result) {
        Intent intent = new Intent(context, ProductDetailActivity.class);

        // The whole model goes in as "Prod_details", and the same values are repeated as separate
        // string extras; concatenation with "" turns null fields into "null".
        intent.putExtra("Prod_details", result);
        intent.putExtra("price_on_selection", "" + result.getPriceOnSelection());
        intent.putExtra("product_id", "" + result.getProductId());
        intent.putExtra("product_name", "" + result.getproductName());
        intent.putExtra("outlet_name", "" + result.getOutletName());
        intent.putExtra("average_rating", "" + result.getAverageRating());
        intent.putExtra("original_price", "" + result.getOriginalPrice());
        intent.putExtra("discount_price", "" + result.getDiscountPrice());
        intent.putExtra("unit", "" + result.getUnit());
        intent.putExtra("product_url", "" + result.getProductUrl());
        intent.putExtra("description", "" + result.getDescription());
        intent.putExtra("product_image", result.getProductImage());
        intent.putExtra("Weight", result.getWeight());

        intent.putExtra("vendor_id", vendor_id);
        intent.putExtra("outlet_id", outlet_id);
        // Sends the adapter-wide add counter, while "prod_count" below is always "0".
        intent.putExtra("quantity", "" + quantity);
        intent.putExtra("prod_count", "" + 0);
        intent.putExtra("isOrderEnabled", isOrderEnabled);

        context.startActivity(intent);


    }

    /**
     * Implemented by the screen that owns this adapter to refresh its product list and cart total
     * after an insert.
     */
    public interface ProductListInterface {
        void updateProdListandCartCount();
    }

    /**
     * Registers the listener; until this is called, inserts still happen but nobody is notified
     * because each call is null-checked.
     */
    public void ProdListInterface(ProductListInterface productListInterface) {
        this.productListInterface = productListInterface;
    }

}
