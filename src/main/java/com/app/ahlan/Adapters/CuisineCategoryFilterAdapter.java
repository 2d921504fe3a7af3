/*
 * Shows cuisine categories as image tiles on the restaurant listing and filters it by one category
 * at a time. Tapping a tile calls RestaurantListingActivity.filterRestaurantsByCatId with its id.
 * Tapping the same tile again calls it with "-1" and clears the choice. selectedBox, flag,
 * selectedId and each item's click count decide the look: the chosen tile gets a border and the
 * others get a white overlay while a choice is active. Every tap ends in notifyDataSetChanged, so
 * all tiles are redrawn from this state.
 */
package com.app.ahlan.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.R;
import com.app.ahlan.RequestModels.AvailableFilterItem;
import com.app.ahlan.activities.RestaurantListingActivity;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class CuisineCategoryFilterAdapter extends RecyclerView.Adapter<CuisineCategoryFilterAdapter.MyAccountsViewHolder> {

    final RestaurantListingActivity context;
    final ArrayList<AvailableFilterItem> cuisineCategoryArrayList;
    /**
     * True while a category is chosen; unchosen tiles show the white overlay only while it is set.
     */
    public boolean flag;
    /**
     * Position of the last tapped tile, -1 before any tap.
     */
    public int selectedBox = -1;

    /**
     * Id of the active filter. It is "" before the first tap and "-1" after a deselect, the same
     * value sent to filterRestaurantsByCatId.
     */
    String selectedId = "";

    public CuisineCategoryFilterAdapter(RestaurantListingActivity context, ArrayList<AvailableFilterItem> cuisineCategoryArrayList) {
        this.context = context;
        this.cuisineCategoryArrayList = cuisineCategoryArrayList;
    }

    @NonNull
    @Override
    public MyAccountsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cuisine_category_item, parent, false);
        return new MyAccountsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyAccountsViewHolder holder, int position) {
        AvailableFilterItem item = cuisineCategoryArrayList.get(holder.getAbsoluteAdapterPosition());

        try {
            // Glide shows filter_place until the image arrives. Exceptions while starting the load
            // are swallowed so the tile still gets its name.
            Glide.with(context).load(item.getImage()).placeholder(R.drawable.filter_place).into(holder.imageView);
        } catch (Exception ignored) {}
        holder.textView.setText(item.getName());

        // Trace for one tile: the first tap raises its count to 1, and the rebind shows its
        // border. A second tap raises the count to 2, and the rebind hides the border and resets
        // the count to 0. Other tiles reset their count on every bind, so a count only builds up
        // on the tile that was tapped.
        if (selectedBox == holder.getAbsoluteAdapterPosition()) {
            if (item.getClickCount() == 2) {
                holder.borderImage.setVisibility(View.GONE);
                item.setClickCount(0);
                flag = false;
            } else if (item.getClickCount() == 1) {
                holder.borderImage.setVisibility(View.VISIBLE);
                holder.whiteAlpha.setVisibility(View.GONE);
            }
        } else {
            item.setClickCount(0);
            holder.borderImage.setVisibility(View.GONE);
            if (flag) holder.whiteAlpha.setVisibility(View.VISIBLE);
            else holder.whiteAlpha.setVisibility(View.GONE);
        }
        holder.root_view.setOnClickListener(view -> {
            item.setClickCount(item.getClickCount() + 1);
            selectedBox = holder.getAbsoluteAdapterPosition();
            flag = true;
            // A match with the active id means this tile is being tapped off, so the filter is
            // cleared instead of reapplied.
            if (selectedId.equals(item.getId())) {
                context.filterRestaurantsByCatId("-1");
                selectedId = "-1";
                flag = false;
                notifyDataSetChanged();
            } else {
                context.filterRestaurantsByCatId(item.getId());
                selectedId = item.getId();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (cuisineCategoryArrayList == null) ? 0 : cuisineCategoryArrayList.size();
    }

    static class MyAccountsViewHolder extends RecyclerView.ViewHolder {
        final View root_view;
        final RoundedImageView imageView;
        final RoundedImageView whiteAlpha;
        final ImageView borderImage;
        final TextView textView;

        public MyAccountsViewHolder(@NonNull View view) {
            super(view);
            root_view = view;
            whiteAlpha = view.findViewById(R.id.whiteAlpha);
            textView = view.findViewById(R.id.textView);
            borderImage = view.findViewById(R.id.borderImage);
            imageView = view.findViewById(R.id.imageView);
        }
    }
}
