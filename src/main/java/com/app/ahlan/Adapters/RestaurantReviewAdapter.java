/*
 * Binds Review.ReviewList entries into rows inflated from restaurant_review_row_item. On each bind
 * it reads the name, the created date, the ratings string and the comments of the entry at that
 * position. The rating arrives as text and is parsed to a float before it reaches the RatingBar.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.R;
import com.app.ahlan.RequestModels.Review;

import java.util.List;

/**
 * Written reviews of an outlet: the writer's name, the date as sent, the rating in stars and the
 * comment. A rating that is missing or not a number shows no stars; an empty comment hides its
 * line.
 */
public class RestaurantReviewAdapter extends RecyclerView.Adapter<RestaurantReviewAdapter.ReviewViewHolder> {

    private final Context context;
    private final List<Review.ReviewList> reviewList;

    public RestaurantReviewAdapter(Context context, List<Review.ReviewList> reviewList) {
        this.context = context;
        this.reviewList = reviewList;
    }

    @NonNull
    @Override
    public ReviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReviewViewHolder(LayoutInflater.from(context).inflate(R.layout.restaurant_review_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewViewHolder holder, int position) {
        // The list is not null-checked here, because getItemCount reports 0 rows for a null list
        // and no bind then happens.
        Review.ReviewList review = reviewList.get(position);
        holder.review_name_txt_view.setText(review.getName());
        holder.review_date_txt_view.setText(review.getCreatedDate());
        // Starts at 0 so that a null or empty ratings string shows no stars. For example, "4.5"
        // parses to 4.5, while "abc" throws and falls back to 0.
        float rating = 0f;
        if (!TextUtils.isEmpty(review.getRatings())) {
            try {
                rating = Float.parseFloat(review.getRatings());
            } catch (NumberFormatException e) {
                rating = 0f;
            }
        }
        // The rating is set on every bind, including 0, so a recycled row never keeps the stars of
        // the review it showed before.
        holder.review_rating_bar.setRating(rating);
        holder.review_comment_txt_view.setText(review.getComments());
        // Visibility is set both ways because rows are recycled. A row hidden for an empty comment
        // must be made visible again when it is reused for a review with a comment.
        holder.review_comment_txt_view.setVisibility(TextUtils.isEmpty(review.getComments()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of failing.
        return reviewList == null ? 0 : reviewList.size();
    }

    public static class ReviewViewHolder extends RecyclerView.ViewHolder {
        final TextView review_name_txt_view, review_date_txt_view, review_comment_txt_view;
        final RatingBar review_rating_bar;

        /**
         * The views are looked up once per holder, so each bind only sets values on them.
         */
        public ReviewViewHolder(@NonNull View itemView) {
            super(itemView);
            review_name_txt_view = itemView.findViewById(R.id.review_name_txt_view);
            review_date_txt_view = itemView.findViewById(R.id.review_date_txt_view);
            review_comment_txt_view = itemView.findViewById(R.id.review_comment_txt_view);
            review_rating_bar = itemView.findViewById(R.id.review_rating_bar);
        }
    }
}
