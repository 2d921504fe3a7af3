/*
 * Shows badges, each either an image loaded with Glide or a coloured card with text, chosen by
 * badge type. The Context comes from the parent in onCreateViewHolder, which always runs before a
 * holder is bound, so Glide has it during binding. setData replaces the list by reference and
 * rebinds all rows.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.R;
import com.app.ahlan.RequestModels.BadgeIds;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BadgeListAdapter extends RecyclerView.Adapter<BadgeListAdapter.CustomViewHolder> {
    ArrayList<BadgeIds> badgesList=new ArrayList<>();
    private Context context;


    public BadgeListAdapter(ArrayList<BadgeIds> badgeIdsArrayList){
        this.badgesList =badgeIdsArrayList;

    }
public void setData(ArrayList<BadgeIds> badgesList){
    this.badgesList=badgesList;
    notifyDataSetChanged();
}
    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The constructor receives no Context, so binding depends on it being taken here.
        this.context = parent.getContext();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_badge, parent, false);

        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {

        BadgeIds badgeIds=badgesList.get(position);
        // The type is compared exactly against "image" and "text". Any other type leaves the
        // recycled row showing its previous content and visibility.
        if (badgeIds.getBadgeType().equals("image")) {
            Glide.with(context)
                    .load(badgeIds.getImageUrl())
                    .into(holder.badgeImage);

            // Both visibilities are set in each branch because a recycled row may last have shown
            // the other kind of badge.
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.llBadgeText.setVisibility(View.GONE);
        } else if (badgeIds.getBadgeType().equals("text")) {
            holder.badgeText.setText(badgeIds.getName());
            // Color.parseColor accepts forms such as "#FF0000" or "#80FF0000". A string it cannot
            // parse throws IllegalArgumentException out of the bind.
            holder.llBadgeText.setCardBackgroundColor(Color.parseColor(badgeIds.getColor()));
            holder.badgeImage.setVisibility(View.GONE);
            holder.llBadgeText.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public int getItemCount() {
        return badgesList.size();
    }


    public class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView badgeImage;
        CardView llBadgeText;
        TextView badgeText;
        public CustomViewHolder(View itemView) {
            super(itemView);
            badgeImage=itemView.findViewById(R.id.badgeImage);
            llBadgeText=itemView.findViewById(R.id.llBadgeText);
            badgeText=itemView.findViewById(R.id.badgeText);
        }
    }

}
