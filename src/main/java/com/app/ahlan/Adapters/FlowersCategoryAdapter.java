/*
 * Shows category names as a single-choice row of tabs, highlighting the one at clickPosition. A
 * tap stores its position, reports it through OnClickItem and rebinds every row so the highlight
 * moves; setOnScroll lets the caller move the highlight without a tap. The list passed to the
 * constructor is kept as given, not copied.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.R;
import com.app.ahlan.RequestModels.CategoryList;

import java.util.ArrayList;
import java.util.List;

public class FlowersCategoryAdapter extends RecyclerView.Adapter<FlowersCategoryAdapter.CustomViewHolder> {
    private List<CategoryList> arrayListProductTitle = new ArrayList<>();
    private final Context context;
    OnClickItem onClickItem;
    /**
     * Index of the highlighted row; starts at 0, so the first category is highlighted before any
     * tap.
     */
    int clickPosition = 0;

    public FlowersCategoryAdapter(Context context, List<CategoryList> arrayListProductTitle) {
        this.context = context;
        this.arrayListProductTitle = arrayListProductTitle;
    }

    /**
     * Set this before rows can be tapped, because the click handler calls the listener directly;
     * the rebind hands every bound row the new listener.
     */
    public void setOnClickListener(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_flower_category, parent, false));
    }

    /**
     * Moves the highlight to scrollVal without calling the listener; a value outside 0 to size - 1
     * leaves no row highlighted.
     */
    public void setOnScroll(int scrollVal) {
        this.clickPosition = scrollVal;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        CategoryList categoryListsData = arrayListProductTitle.get(position);
        holder.textViewCouponTitle.setText(categoryListsData.getCategoryName());
        holder.setOnClickListener(onClickItem, position);
        if (clickPosition == position) {
            holder.textViewCouponTitle.setTextColor(ContextCompat.getColor(context, R.color.colorLightBlue));
            holder.textViewCouponTitle.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_light_blue_with_border_no_round));
        } else {
            holder.textViewCouponTitle.setTextColor(ContextCompat.getColor(context, R.color.colorTextLight));
            holder.textViewCouponTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }


    @Override
    public int getItemCount() {
        return arrayListProductTitle.size();
    }

    public interface OnClickItem {
        void setOnClickListener(int pos);
    }


    /**
     * Not static, so the click handler can write the adapter's clickPosition and call
     * notifyDataSetChanged.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView textViewCouponTitle;


        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewCouponTitle = itemView.findViewById(R.id.textViewCouponTitle);

        }

        public void setOnClickListener(OnClickItem onClickItem, int position) {
            itemView.setOnClickListener(view -> {
                clickPosition = position;
                onClickItem.setOnClickListener(position);
                notifyDataSetChanged();
            });
        }
    }
}
