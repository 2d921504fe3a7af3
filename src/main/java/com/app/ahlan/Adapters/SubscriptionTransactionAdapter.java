/*
 * Lists subscription payment transactions, each row showing a remote icon, the creation date text
 * and the total amount with a currency prefix. The Context is captured when the first view holder
 * is created and reused by every later bind for Glide and string lookup, so binding depends on
 * onCreateViewHolder having run first.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Models.subsription.transactions.TransactionsItem;
import com.app.ahlan.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class SubscriptionTransactionAdapter extends RecyclerView.Adapter<SubscriptionTransactionAdapter.CustomViewHolder> {

    /**
     * Stays null until onCreateViewHolder runs; onBindViewHolder relies on it being set.
     */
    private Context context;
    private final List<TransactionsItem> transactionsItemList;

    /**
     * The list is kept as given, so later changes to it show up only after the caller notifies the
     * adapter.
     */
    public SubscriptionTransactionAdapter(List<TransactionsItem> transactionsItemList) {
        this.transactionsItemList = transactionsItemList;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_subscription_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        TransactionsItem data = transactionsItemList.get(position);

        // No placeholder or error image is set, so a recycled row may briefly keep the previous
        // icon until the new one loads.
        Glide.with(context)
                .load(data.getIconUrl())
                .into(holder.imageCrown);

        holder.subscriptionDate.setText(data.getCreatedAt());

        // The amount follows the currency text from R.string.bd and a space, for example an amount
        // of 12 becomes that text, a space, then 12.
        holder.subscriptionRate.setText(String.format("%s %s", context.getString(R.string.bd), data.getTotalAmount()));

    }

    @Override
    public int getItemCount() {
        return transactionsItemList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView imageCrown;
        TextView subscriptionDate, subscriptionRate, view;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            imageCrown = itemView.findViewById(R.id.image_crown);
            subscriptionDate = itemView.findViewById(R.id.subscriptionDate);
            subscriptionRate = itemView.findViewById(R.id.subscriptionRate);
            view = itemView.findViewById(R.id.view);
        }

    }
}
