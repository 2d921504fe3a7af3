/*
 * Shows recommended products as cards with image, name and price. The list starts empty until
 * setData supplies one. Clicks go to an OnItemClickListener set through setOnItemClick: the add
 * icon calls onAddClick and the rest of the card calls onItemClick, each with the row's
 * ProductList_Data. Both setters trigger a full rebind, so rows already on screen pick up the new
 * list or listener.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.R;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RecommendedProductAdapter extends RecyclerView.Adapter<RecommendedProductAdapter.CustomViewHolder> {

    private final Context context;
    /**
     * Starts empty, so getItemCount returns 0 before setData is called. setData replaces this
     * reference with the caller's list.
     */
    private ArrayList<ProductList_Data> recommendedItemsList = new ArrayList<>();
    OnItemClickListener onItemClickListener;

    public RecommendedProductAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<ProductList_Data> recommendedItemsList) {
        this.recommendedItemsList = recommendedItemsList;
        notifyDataSetChanged();
    }

    /**
     * The rebind matters because setClick captures the listener at bind time. Rows bound earlier
     * would otherwise keep the old one.
     */
    public void setOnItemClick(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_recommended_items, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        ProductList_Data model = recommendedItemsList.get(position);
        try {
            // The image loads only for a non-empty URL. Any exception here, including from a null
            // URL, is swallowed, so binding still goes on to the name and price.
            if (!model.getProductImage().equals("")) {
                Log.v("dataIs", ": " + model.getProductImage());
                Glide.with(context).load(model.getProductImage()).centerCrop().into(holder.itemImage);
            }
        } catch (Exception ignored) {
        }

        holder.textViewName.setText(model.getProductName());
        // All price handling is skipped when the description is null.
        if (model.getDescription() != null) {
            // When both prices are "0.000", the row shows getPriceOnSelection without the bd
            // prefix. Otherwise the two prices are parsed and compared: original 3.000 with
            // discount 2.500 shows both, with the original struck through, while a discount at or
            // above the original shows only the discount. INVISIBLE keeps the hidden view's space
            // in the layout.
            if (model.getDiscountPrice().equals("0.000") && model.getOriginalPrice().equals("0.000")) {
                holder.textViewAmountDiscount.setText(model.getPriceOnSelection());
                holder.textViewAmountOriginal.setVisibility(View.INVISIBLE);
            } else {
                if (Double.parseDouble(model.getOriginalPrice()) > Double.parseDouble(model.getDiscountPrice())) {
                    holder.textViewAmountOriginal.setText(String.format("%s %s", context.getString(R.string.bd), model.getOriginalPrice()));
                    holder.textViewAmountDiscount.setText(String.format("%s %s", context.getString(R.string.bd), model.getDiscountPrice()));
                    holder.textViewAmountOriginal.setVisibility(View.VISIBLE);
                    holder.textViewAmountOriginal.setPaintFlags(holder.textViewAmountOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.textViewAmountDiscount.setText(String.format("%s %s", context.getString(R.string.bd), model.getDiscountPrice()));
                    holder.textViewAmountOriginal.setVisibility(View.INVISIBLE);
                }
            }
        }

        holder.setClick(model, onItemClickListener);

    }

    @Override
    public int getItemCount() {
        return recommendedItemsList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView textViewName, textViewAmountDiscount, textViewAmountOriginal;
        ImageView itemImage, imageAdd;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.itemImage);
            textViewName = itemView.findViewById(R.id.textViewName);
            textViewAmountDiscount = itemView.findViewById(R.id.textViewAmountDiscount);
            textViewAmountOriginal = itemView.findViewById(R.id.textViewAmountOriginal);
            imageAdd = itemView.findViewById(R.id.imageAdd);
        }

        /**
         * Listeners are reattached on every bind so they always pass this row's current model.
         */
        public void setClick(ProductList_Data model, OnItemClickListener onItemClickListener) {
            imageAdd.setOnClickListener(view -> onItemClickListener.onAddClick(model));
            itemView.setOnClickListener(view -> onItemClickListener.onItemClick(model));
        }
    }

    /**
     * Callers implement this to handle the two tap targets set up in setClick.
     */
    public interface OnItemClickListener {
        void onAddClick(ProductList_Data model);

        void onItemClick(ProductList_Data model);
    }
}
