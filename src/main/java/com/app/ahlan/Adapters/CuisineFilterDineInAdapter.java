/*
 * Shows cuisine filter tiles for DineInActivity, each with a Glide-loaded image and a name, and
 * turns taps into calls to the activity's filterRestaurantsByCatId. Selection state lives in three
 * adapter fields plus a click count on each item. selectedBox holds the tapped position,
 * selectedId holds the id last sent to the activity, and flag records whether a selection is
 * active so the other tiles are dimmed. Every tap updates this state and then calls
 * notifyDataSetChanged, so onBindViewHolder redraws all tiles from it.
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
import com.app.ahlan.activities.DineInActivity;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class CuisineFilterDineInAdapter extends RecyclerView.Adapter<CuisineFilterDineInAdapter.MyAccountsViewHolder> {

    ArrayList<AvailableFilterItem> cuisineCategoryArrayList = new ArrayList<>();
    private final DineInActivity context;
    /**
     * True while a tile is selected; unselected tiles then show the whiteAlpha overlay.
     */
    public boolean flag;
    /**
     * Adapter position of the last tapped tile; -1 before any tap, which matches no row.
     */
    public int selectedBox = -1;

    public CuisineFilterDineInAdapter(DineInActivity context, ArrayList<AvailableFilterItem> cuisineCategoryArrayList) {
        this.context = context;
        this.cuisineCategoryArrayList = cuisineCategoryArrayList;
    }

    public void setData(ArrayList<AvailableFilterItem> music_list) {
        this.cuisineCategoryArrayList = music_list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyAccountsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyAccountsViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_category_dine_in, parent, false));
    }

    /**
     * Id last passed to filterRestaurantsByCatId; a tap on a tile with this same id sends "-1"
     * instead, so the tile toggles.
     */
    String selectedId = "";

    @Override
    public void onBindViewHolder(@NonNull MyAccountsViewHolder holder, int position) {
        AvailableFilterItem item_data = cuisineCategoryArrayList.get(holder.getAbsoluteAdapterPosition());
        // Any exception from the image load is caught, so the name below is still set.
        try {
            Glide.with(context).load(item_data.getImage()).placeholder(R.drawable.filter_place).into(holder.imageView);
        } catch (Exception ex) {

        }
        holder.textView.setText(item_data.getName());
        // Trace: one tap on tile 2 makes its count 1, so it gets the border and no overlay while
        // the other tiles are dimmed. A second tap makes the count 2 and sends "-1", and this
        // branch then hides the border and resets the count.
        if (selectedBox == position) {
            // a second click on the selected item clears its selection
            if (item_data.getClickCount() == 2) {
                holder.borderImage.setVisibility(View.GONE);
                item_data.setClickCount(0);
                flag = false;
            } else if (item_data.getClickCount() == 1) {
                holder.borderImage.setVisibility(View.VISIBLE);
                holder.whiteAlpha.setVisibility(View.GONE);
            }
        } else {
            // Every row other than the selected one loses its count, so a later tap on it starts
            // again from 1.
            item_data.setClickCount(0);
            holder.borderImage.setVisibility(View.GONE);
            if (flag) {
                holder.whiteAlpha.setVisibility(View.VISIBLE);
            } else {
                holder.whiteAlpha.setVisibility(View.GONE);
            }
        }
        holder.root_view.setOnClickListener(view -> {
            item_data.setClickCount(item_data.getClickCount() + 1);
            // The position is read at click time because the bound position can be stale after
            // other rows change.
            selectedBox = holder.getAbsoluteAdapterPosition();
            flag = true;
            if (selectedId.equals(item_data.getId())) {
                context.filterRestaurantsByCatId("-1");
                selectedId = "-1";
                flag = false;
                notifyDataSetChanged();
                return;
            } else {
                context.filterRestaurantsByCatId(item_data.getId());
                selectedId = item_data.getId();
            }
            notifyDataSetChanged();
        });
    }


    @Override
    public int getItemCount() {
        // A null list, which setData accepts, reports zero rows.
        if (cuisineCategoryArrayList == null) {
            return 0;
        } else {
            return cuisineCategoryArrayList.size();
        }
    }

    /**
     * Holds the tile's name, image, selection border and dimming overlay from
     * cell_category_dine_in.
     */
    static class MyAccountsViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView borderImage;
        RoundedImageView imageView;
        RoundedImageView whiteAlpha;
        View root_view;

        public MyAccountsViewHolder(@NonNull View itemView) {
            super(itemView);
            root_view = itemView;
            whiteAlpha = root_view.findViewById(R.id.whiteAlpha);
            textView = itemView.findViewById(R.id.textView);
            borderImage = itemView.findViewById(R.id.borderImage);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
