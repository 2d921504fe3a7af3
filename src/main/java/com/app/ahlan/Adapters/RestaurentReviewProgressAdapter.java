/*
 * Shows one row per review question, with the question text, a percentage label and a progress bar
 * that animates up to that percentage. Each bind starts a background thread that steps a counter
 * and posts every step to a Handler shared by all rows. A tag on the bar links it to the most
 * recent thread, so an older thread can no longer move a reused row. The label puts "%" after the
 * number when the saved language is "en", and before it otherwise.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.R;
import com.app.ahlan.RequestModels.ReviewQuestionInfo;
import com.app.ahlan.Utils.LocaleManager;

import java.util.ArrayList;

public class RestaurentReviewProgressAdapter extends RecyclerView.Adapter<RestaurentReviewProgressAdapter.MyViewHolder> {

    private final Context moContext;
    private final ArrayList<ReviewQuestionInfo> reviewQuestionInfos;

    /**
     * Handler() binds to the looper of the thread that creates the adapter, so the adapter must be
     * created on the main thread for the posted setProgress calls to touch views safely.
     */
    private final Handler handler = new Handler();

    public RestaurentReviewProgressAdapter(Context moContext, ArrayList<ReviewQuestionInfo> reviewQuestionInfos) {
        this.moContext = moContext;
        this.reviewQuestionInfos = reviewQuestionInfos;
    }

    @NonNull
    @Override
    public RestaurentReviewProgressAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RestaurentReviewProgressAdapter.MyViewHolder(LayoutInflater.from(moContext).inflate(R.layout.fragment_restaurent_review_progress_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RestaurentReviewProgressAdapter.MyViewHolder holder, final int position) {
        final int review_question = reviewQuestionInfos.get(position).getPercentage();
        try {
            // Every bind starts a new thread that raises the value by 5 every 100 ms and posts it
            // to the handler. For 42 this takes 9 steps, about 0.9 s, and ends at 42. The bar
            // starts from 0, so a reused row does not keep the previous item's value.
            holder.progress_bar_range.setProgress(0);
            new Thread(new Runnable() {
                int count = 0;
                int progress_statue = 0;
                {
                    // This instance initializer runs on the binding thread before start() and tags
                    // the bar with this runnable. Any older runnable still posting for the same
                    // bar then fails the tag check, and its steps are dropped.
                    holder.progress_bar_range.setTag(this);
                }
                @Override
                public void run() {
                    // A percentage of 0 or less skips the loop entirely, so nothing is posted and
                    // the bar stays at 0.
                    while (progress_statue<review_question) {
                        // Math.min stops the last step from overshooting. For 42 the steps run 5,
                        // 10, … 40, then 42 instead of 45.
                        progress_statue = Math.min(progress_statue + 5, review_question);
                        try {
                            Thread.sleep(100);
                        }catch (Exception ex){

                        }
                        handler.post(() -> {
                            // Inside this lambda, this is the anonymous runnable, so the check
                            // passes only for the thread that last tagged this bar.
                            if (holder.progress_bar_range.getTag() == this) {
                                holder.progress_bar_range.setProgress(progress_statue);
                            }
                            count++;
                        });
                    }
                }
            }).start();
            // Both branches read the same percentage; only the side the "%" sign goes on depends
            // on the language preference.
            if(LocaleManager.getLanguagePref(moContext).equals("en")) {
                holder.progress_bar_value.setText(reviewQuestionInfos.get(position).getPercentage() + "%");
            }else {
                holder.progress_bar_value.setText("%"+reviewQuestionInfos.get(position).getPercentage());
            }
            holder.progress_text.setText(""+reviewQuestionInfos.get(position).getQuestion());
        }catch (Exception ex){
            // Any exception during binding is only logged, so the row may be left partly filled.
            Log.e("Exception",""+ex.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return reviewQuestionInfos == null ? 0 : reviewQuestionInfos.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView progress_text;
        final TextView progress_bar_value;
        final ProgressBar progress_bar_range ;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            progress_text =(TextView)itemView.findViewById(R.id.progress_text);
            progress_bar_value =(TextView)itemView.findViewById(R.id.progress_value);
            progress_bar_range =(ProgressBar) itemView.findViewById(R.id.rating_progress_bar);
        }
    }
}
