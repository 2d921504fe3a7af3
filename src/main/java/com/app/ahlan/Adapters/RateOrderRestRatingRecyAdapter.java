/*
 * Lists review questions, one row each with the question text and a RatingBar. Each bar starts at
 * the rating stored on its ReviewQuestion, and every change is written back to that same object in
 * the list passed in. getSelectedRattingJsonValues later reads those stored ratings and builds a
 * JSON array string from them.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.R;
import com.app.ahlan.RequestModels.ReviewQuestion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RateOrderRestRatingRecyAdapter extends RecyclerView.Adapter<RateOrderRestRatingRecyAdapter.RateOrdRestRatViewHolder> {
    private final ArrayList<ReviewQuestion> reviewQuestions_array;
    private final Context context;

    public RateOrderRestRatingRecyAdapter(Context context, ArrayList<ReviewQuestion> reviewQuestions_array) {
        this.context = context;
        this.reviewQuestions_array = reviewQuestions_array;
    }

    @NonNull
    @Override
    public RateOrdRestRatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.rat_ord_row_layout, parent, false);
        return new RateOrdRestRatViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RateOrdRestRatViewHolder holder, int position) {


        try {

            holder.rat_ord_row_rat_name_txt_view.setText(reviewQuestions_array.get(position).getQuestion());

            // Detach the previous row's listener before showing this question's stored rating.
            holder.rat_ord_row_ratingBar.setOnRatingBarChangeListener(null);
            // A missing or non-numeric stored rating shows as 0 stars.
            String selected_rating = reviewQuestions_array.get(position).getSelected_rating();
            float stored_rating = 0f;
            if (selected_rating != null) {
                try {
                    stored_rating = Float.parseFloat(selected_rating);
                } catch (NumberFormatException ignored) {
                    stored_rating = 0f;
                }
            }
            holder.rat_ord_row_ratingBar.setRating(stored_rating);

            // Stores the bar's rating as a string such as "3.5", which parseFloat above reads back
            // when the row is bound again. The set call puts back the same object it just changed.
            holder.rat_ord_row_ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {

                ReviewQuestion reviewQuestion = reviewQuestions_array.get(position);
                reviewQuestion.setSelected_rating("" + ratingBar.getRating());

                reviewQuestions_array.set(position, reviewQuestion);

            });

            holder.rat_ord_row_ratingBar.setOnClickListener(view -> {

            });

        } catch (Exception e) {

            // Any exception while binding is only logged, so the row may be left partly bound.
            Log.e("Exception", "" + e.getMessage());
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return reviewQuestions_array == null ? 0 : reviewQuestions_array.size();
    }


    public static class RateOrdRestRatViewHolder extends RecyclerView.ViewHolder {

        private final TextView rat_ord_row_rat_name_txt_view;
        private final RatingBar rat_ord_row_ratingBar;

        public RateOrdRestRatViewHolder(@NonNull View itemView) {
            super(itemView);

            rat_ord_row_rat_name_txt_view = itemView.findViewById(R.id.rat_ord_row_rat_name_txt_view);
            rat_ord_row_ratingBar = itemView.findViewById(R.id.rat_ord_row_ratingBar);
        }
    }

    /**
     * Returns an array in list order, for example [{"id":"7","rating":"4.0"}], with both values as
     * strings. A question whose rating was never set gives the text "null". If a JSONException is
     * thrown, the method returns an empty string.
     */
    public String getSelectedRattingJsonValues() {

        try {

            JSONArray jsonArray_ratting_values = new JSONArray();

            for (int index = 0; index < reviewQuestions_array.size(); index++) {
                JSONObject jsonObject_rating_values = new JSONObject();
                jsonObject_rating_values.put("id", "" + reviewQuestions_array.get(index).getId());
                jsonObject_rating_values.put("rating", "" + reviewQuestions_array.get(index).getSelected_rating());

                jsonArray_ratting_values.put(jsonObject_rating_values);
            }

            return "" + jsonArray_ratting_values.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

}
