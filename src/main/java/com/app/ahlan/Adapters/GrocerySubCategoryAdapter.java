/*
 * Shows child categories as a single-choice list of cards, highlighting the one at clickPosition.
 * The adapter owns its list and takes data through setData, which resets the highlight to the
 * first card. A tap stores its position, passes the tapped ChildCategory and its position to
 * OnClickItem, and rebinds every card so the highlight moves; setOnScroll moves it without a tap.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.R;
import com.app.ahlan.RequestModels.ChildCategory;

import java.util.ArrayList;
import java.util.List;

public class GrocerySubCategoryAdapter extends RecyclerView.Adapter<GrocerySubCategoryAdapter.CustomViewHolder> {
    private List<ChildCategory> childList = new ArrayList<>();
    private final Context context;
    OnClickItem onClickItem;
    /**
     * Index of the highlighted card; 0 after construction and after every setData.
     */
    int clickPosition = 0;


    public GrocerySubCategoryAdapter(Context context) {

        this.context = context;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * don't show; a null argument throws from addAll.
     */
    public void setData(List<ChildCategory> childList){
        clickPosition = 0;
        this.childList.clear();
        this.childList.addAll(childList);
        notifyDataSetChanged();
    }

    /**
     * Set this before cards can be tapped, because the click handler calls the listener directly.
     */
    public void setOnClickListener(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_grocery_sub_categories, parent, false));
    }

    /**
     * Moves the highlight without calling the listener; an index outside the list leaves no card
     * highlighted.
     */
    public void setOnScroll(int scrollVal) {
        this.clickPosition = scrollVal;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        ChildCategory childCategory = childList.get(position);
        holder.textViewCouponTitle.setText(childCategory.getCategoryName());
        holder.setOnClickListener(childCategory, onClickItem, position);
        if (clickPosition == position) {
            holder.textViewCouponTitle.setTextColor(ContextCompat.getColor(context, R.color.colorLightBlue));
            holder.llParent.setCardBackgroundColor(ContextCompat.getColor(context, R.color.light_blue_home));
        } else {
            holder.textViewCouponTitle.setTextColor(ContextCompat.getColor(context, R.color.colorTextLight));
            holder.llParent.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));

        }
    }


    @Override
    public int getItemCount() {
        return childList.size();
    }

    public interface OnClickItem {
        void setOnClickListener(ChildCategory childCategory, int pos);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView textViewCouponTitle;

        CardView llParent;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewCouponTitle = itemView.findViewById(R.id.textViewCouponTitle);
            llParent = itemView.findViewById(R.id.ll_parent);
        }

        /**
         * The item is captured at bind time, so the listener receives the object shown at that
         * position when the row was bound.
         */
        public void setOnClickListener(ChildCategory childCategory, OnClickItem onClickItem, int position) {
            itemView.setOnClickListener(view -> {
                clickPosition = position;
                onClickItem.setOnClickListener(childCategory, position);
                notifyDataSetChanged();
            });
        }
    }
}
