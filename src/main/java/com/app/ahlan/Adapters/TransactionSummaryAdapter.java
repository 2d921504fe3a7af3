package com.app.ahlan.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Models.subsription.details.TransactionSummaryItem;
import com.app.ahlan.R;

import java.util.ArrayList;

public class TransactionSummaryAdapter extends RecyclerView.Adapter<TransactionSummaryAdapter.CustomViewHolder> {
    private final Context context;
    private ArrayList<TransactionSummaryItem> transactionSummaryItems = new ArrayList<>();

    public TransactionSummaryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row. The list must not be
     * null, because getItemCount reads its size.
     */
    public void setData(ArrayList<TransactionSummaryItem> transactionSummaryItems) {
        this.transactionSummaryItems = transactionSummaryItems;
        notifyDataSetChanged();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_transaction_summary, viewGroup, false);

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        holder.transactionTitle.setText(transactionSummaryItems.get(position).getTitle());
        // Both branches set the title and amount colors, so a recycled row that showed a coupon in
        // blue goes back to the normal color.
        if (transactionSummaryItems.get(position).isCoupon()) {
            holder.transactionAmount.setText(transactionSummaryItems.get(position).getValue());
            holder.transactionAmount.setTextColor(ContextCompat.getColor(context, R.color.colorTextBlue));
            holder.transactionTitle.setTextColor(ContextCompat.getColor(context, R.color.colorTextBlue));
        } else {
            holder.transactionAmount.setText(transactionSummaryItems.get(position).getValue());
            holder.transactionAmount.setTextColor(ContextCompat.getColor(context, R.color.notification_title));
            holder.transactionTitle.setTextColor(ContextCompat.getColor(context, R.color.notification_title));
        }
        // Only the last row's amount is semibold: with three items, position 2 gets it. The other
        // rows get back the typeface captured when their holder was made, so reused holders lose
        // the bold.
        if (position == (transactionSummaryItems.size() - 1)) {
            Typeface typeface = ResourcesCompat.getFont(context, R.font.opensans_semibold);
            holder.transactionAmount.setTypeface(typeface);
        } else {
            holder.transactionAmount.setTypeface(holder.defaultAmountTypeface);
        }
    }

    @Override
    public int getItemCount() {
        return transactionSummaryItems.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView transactionTitle, transactionAmount;
        /**
         * Read from the layout before any bind changes the amount's font, so it can be put back on
         * rows that are not last.
         */
        Typeface defaultAmountTypeface;

        public CustomViewHolder(View itemView) {
            super(itemView);
            transactionTitle = itemView.findViewById(R.id.transactionTitle);
            transactionAmount = itemView.findViewById(R.id.transactionAmount);
            defaultAmountTypeface = transactionAmount.getTypeface();
        }
    }
}
