/*
 * Binds featured stories to rows showing an image, a title, a star for sticky stories and a ring:
 * grey when isRead is 1, blue otherwise. Taps are forwarded to an OnItemClickListener. The list
 * starts empty and is replaced wholesale by setData; the listener is set separately through
 * setOnItemClick. Both setters trigger a full rebind.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.R;
import com.app.ahlan.RequestModels.FeaturedStoriesHome;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class HomeStoryAdapter extends RecyclerView.Adapter<HomeStoryAdapter.CustomViewHolder> {
    private Context context;
    /**
     * setData replaces this reference without copying, so it is the caller's own list that the
     * adapter reads from.
     */
    ArrayList<FeaturedStoriesHome> homeStoriesList = new ArrayList<>();
    /**
     * Handed to each holder at bind time, which is why setOnItemClick rebinds every row.
     */
    private OnItemClickListener onItemClickListener;

    public HomeStoryAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClick(OnItemClickListener listener) {
        onItemClickListener = listener;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyler_home_stories, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        final FeaturedStoriesHome obj = homeStoriesList.get(position);
        Glide.with(context).load(homeStoriesList.get(position).getImageUrl()).into(holder.storyImage);
        holder.storyName.setText(obj.getTitle());
        if (homeStoriesList.get(position).isSticky()) {
            holder.stickyStar.setVisibility(View.VISIBLE);
        } else {
            holder.stickyStar.setVisibility(View.GONE);
        }
        // Only exactly 1 counts as read; any other value shows the blue ring.
        if (obj.getIsRead() == 1) {
            holder.ring.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.grey_ring));
        } else {
            holder.ring.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.blue_ring));
        }


        // The listener is reattached on every bind, replacing the one on a recycled view, and pos
        // is the position at bind time.
        holder.setClick(onItemClickListener, obj, position);
    }

    @Override
    public int getItemCount() {
        return homeStoriesList.size();

    }

    /**
     * The full list is replaced and every row is rebound.
     */
    public void setData(ArrayList<FeaturedStoriesHome> homeStoriesList) {
        this.homeStoriesList = homeStoriesList;
        notifyDataSetChanged();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView storyImage;
        ImageView stickyStar, ring;
        TextView storyName;

        public CustomViewHolder(View itemView) {
            super(itemView);
            storyImage = itemView.findViewById(R.id.storyImage);
            stickyStar = itemView.findViewById(R.id.sticky_star);
            ring = itemView.findViewById(R.id.ring);
            storyName = itemView.findViewById(R.id.storyName);
        }

        /**
         * The captured listener is invoked on tap with the bound story and its position.
         */
        public void setClick(final OnItemClickListener clickListener, final FeaturedStoriesHome homeStory, final int pos) {
            itemView.setOnClickListener(view -> clickListener.onStoryClicked(homeStory, pos));
        }
    }

    /**
     * Callback receiving the tapped story and its bind-time position.
     */
    public interface OnItemClickListener {
        void onStoryClicked(FeaturedStoriesHome story, int pos);
    }
}
