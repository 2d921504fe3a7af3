/*
 * Binds two parallel string lists into RecyclerView rows inflated from
 * restaurant_more_details_row_item. The details list alone decides how many rows exist, and each
 * row looks up its title by the same index.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.R;

import java.util.List;

/**
 * Titled rows of an outlet's information: title i is shown above detail i. There is one row per
 * detail; a detail without a title gets an empty title.
 */
public class RestaurantMoreDetailsAdapter extends RecyclerView.Adapter<RestaurantMoreDetailsAdapter.MoreDetailsViewHolder> {

    private final Context context;
    private final List<String> details;
    private final List<String> titles;

    /**
     * The lists are stored as passed, not copied. If the caller changes them later, the rows
     * update only after the adapter is notified.
     */
    public RestaurantMoreDetailsAdapter(Context context, List<String> details, List<String> titles) {
        this.context = context;
        this.details = details;
        this.titles = titles;
    }

    @NonNull
    @Override
    public MoreDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take layout params from the
        // RecyclerView without being added to it; RecyclerView attaches the view itself.
        return new MoreDetailsViewHolder(LayoutInflater.from(context).inflate(R.layout.restaurant_more_details_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MoreDetailsViewHolder holder, int position) {
        // The bounds check covers a shorter titles list. For example, with 3 details and 2 titles,
        // position 2 gets an empty title. A null titles list blanks every title.
        holder.more_details_title_txt_view.setText(titles != null && position < titles.size() ? titles.get(position) : "");
        // Details are not null-checked here, because getItemCount returns 0 for a null list and no
        // bind then happens.
        holder.more_details_value_txt_view.setText(details.get(position));
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    public static class MoreDetailsViewHolder extends RecyclerView.ViewHolder {
        final TextView more_details_title_txt_view, more_details_value_txt_view;

        public MoreDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            more_details_title_txt_view = itemView.findViewById(R.id.more_details_title_txt_view);
            more_details_value_txt_view = itemView.findViewById(R.id.more_details_value_txt_view);
        }
    }
}
