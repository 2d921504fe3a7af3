/*
 * Shows menu products as list rows and opens the product detail screen when an available product
 * is tapped. The constructor keeps the caller's list together with vendor and outlet ids, which
 * are never shown in a row and are only passed on to the detail screen. onBindViewHolder does all
 * per-row work. Glide loads the image and hides the row's spinner on success or failure. The price
 * block picks one of three layouts from the discount and original price strings. The click
 * listener checks availability and whether the restaurant is open before calling
 * ProductDetailsIngridientMethod.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.R;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.activities.ProductDetailActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class RestaurantSearchAdapter extends RecyclerView.Adapter<RestaurantSearchAdapter.MyViewHolder> {
    Context context;
    /**
     * Vendor and outlet ids, kept only so they can be sent as extras when the detail screen opens.
     */
    String vendor_id,outlet_id;
    /**
     * The list is stored as passed in, so the caller and this adapter share the same list object,
     * and rows are read from it by position.
     */
    ArrayList<ProductList_Data> productListData;

    public RestaurantSearchAdapter(Context context, ArrayList<ProductList_Data> productListData,String vendor_id,String outlet_id) {
        this.context = context;
        this.vendor_id = vendor_id;
        this.outlet_id = outlet_id;
        this.productListData = productListData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.restaurant_menu_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // The add label is hidden first so a recycled row never shows a stale label; the
        // availability check further down decides whether it is shown again.
        holder.product_add_text.setVisibility(View.GONE);
        final ProductList_Data data = productListData.get(position);
        holder.product_name_text.setText(data.getproductName());
        holder.product_description.setText(data.getDescription());
        try {
            // Both callbacks return false, so Glide still puts the image, or the app background
            // colour on error, into the view; the callbacks only hide the spinner. An exception
            // thrown while building the request is swallowed and leaves the spinner as it was.
            Glide.with(context).load(data.getProductImage()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    holder.progress_bar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder.progress_bar.setVisibility(View.GONE);
                    return false;
                }
            }).error(R.color.app_background_color).into(holder.product_image);
        } catch (Exception ex) {

        }

        // The exact string "0.000" means no discount: the price-on-selection value is shown with
        // an empty prefix instead of the currency label, and the struck-through original price is
        // hidden. Because the check compares strings, "0" or "0.00" go to the discount branch.
        if (data.getDiscountPrice().equals("0.000")) {
            holder.product_price_text.setText((String.format("%s %s", "", data.getPriceOnSelection())));
            holder.textViewPriceOriginal.setVisibility(View.GONE);
        } else {
            // Both price strings are parsed as doubles. For example, original "2.500" and discount
            // "1.800" give 2.5 > 1.8, so the row shows 1.800 as the price and 2.500 struck through
            // beside it. If the discount is not lower, only the discount price is shown.
            Double price, orgprice;
            price = Double.parseDouble(data.getOriginalPrice());
            orgprice = Double.parseDouble(data.getDiscountPrice());
            if (price > orgprice) {
                holder.product_price_text.setText(String.format("%s %s", context.getString(R.string.bd), data.getDiscountPrice()));
                holder.textViewPriceOriginal.setText(String.format("%s %s", context.getString(R.string.bd), data.getOriginalPrice()));
                holder.textViewPriceOriginal.setVisibility(View.VISIBLE);
                // The strike-through flag is ORed in and never cleared; the other branches hide
                // this view instead.
                holder.textViewPriceOriginal.setPaintFlags(holder.textViewPriceOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.product_price_text.setText(String.format("%s %s", context.getString(R.string.bd), data.getDiscountPrice()));
                holder.textViewPriceOriginal.setVisibility(View.GONE);
            }
        }
        // Only the exact string "1" counts as available. A null, empty or any other value shows
        // the "available from start to end" text and hides the add label.
        if (!TextUtils.isEmpty(data.getAvailable()) && data.getAvailable().equals("1")) {
            holder.itemNotAvailable.setVisibility(View.GONE);
            holder.product_add_text.setVisibility(View.VISIBLE);
        } else {
            holder.itemNotAvailable.setVisibility(View.VISIBLE);
            holder.product_add_text.setVisibility(View.GONE);
            holder.itemNotAvailable.setText(String.format("%s %s %s %s", context.getString(R.string.available_from), data.getStart_time(), context.getString(R.string.to), data.getEnd_time()));
        }
        // A tap on an unavailable item does nothing. For an available item, a getOpenRestaurant
        // value of 0 shows the closed toast, and any other value opens the detail screen.
        holder.itemView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(data.getAvailable())&& data.getAvailable().equals("1")){
                if (data.getOpenRestaurant()!=0) {
                    ProductDetailsIngridientMethod(data);
                } else {
                    Toast.makeText(context, ""+context.getString(R.string.RestaurantIsClosed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return productListData == null ? 0 : productListData.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so binding does not search
     * the view tree again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView product_name_text;
        public TextView product_add_text;
        public TextView itemNotAvailable;
        private final TextView product_description;
        public TextView product_price_text;
        public TextView textViewPriceOriginal;
        public TextView my_cart_quantity;
        private final ImageView product_image;
        AVLoadingIndicatorView progress_bar;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            product_add_text=(TextView) itemView.findViewById(R.id.product_add_text);
            itemNotAvailable=(TextView) itemView.findViewById(R.id.itemNotAvailable);
            progress_bar = (AVLoadingIndicatorView) itemView.findViewById(R.id.progress_bar);
            product_name_text=(TextView) itemView.findViewById(R.id.product_name_text);
            product_description=(TextView) itemView.findViewById(R.id.product_description_text);
            product_price_text=(TextView) itemView.findViewById(R.id.product_price_text);
            textViewPriceOriginal =itemView.findViewById(R.id.textViewPriceOriginal);
            my_cart_quantity=(TextView) itemView.findViewById(R.id.my_cart_quantity);
            product_image=(ImageView) itemView.findViewById(R.id.product_item_image);
        }
    }

    /**
     * Indexes the shared list directly, so an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public ProductList_Data getItem(int position) {
        return productListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's current index, so it changes if items move.
        return position;
    }

    //method to navigate another page to show product details and addon
    private void ProductDetailsIngridientMethod(ProductList_Data data){
            // The whole model goes under "Prod_details", which requires ProductList_Data to be
            // Serializable or Parcelable for this putExtra overload to compile. Most fields are
            // also sent again as strings. The "" + prefix turns a null getter result into the text
            // "null" instead of a null extra. product_image and Weight are passed as returned, and
            // prod_count is always "0".
            Intent intent = new Intent(context, ProductDetailActivity.class);
            //navigate intent with some data
            intent.putExtra("Prod_details", data);
            intent.putExtra("price_on_selection",""+data.getPriceOnSelection());
            intent.putExtra("product_id",""+data.getProductId());
            intent.putExtra("product_name",""+data.getproductName());
            intent.putExtra("outlet_name",""+data.getOutletName());
            intent.putExtra("average_rating",""+data.getAverageRating());
            intent.putExtra("original_price",""+data.getOriginalPrice());
            intent.putExtra("discount_price",""+data.getDiscountPrice());
            intent.putExtra("unit",""+data.getUnit());
            intent.putExtra("product_url",""+data.getProductUrl());
            intent.putExtra("description",""+data.getDescription());
            intent.putExtra("product_image",data.getProductImage());
            intent.putExtra("Weight",data.getWeight());
            intent.putExtra("vendor_id",vendor_id);
            intent.putExtra("outlet_id",outlet_id);
            intent.putExtra("prod_count","0");
            context.startActivity(intent);
    }
}
