/*
 * Shows a list of subscription types, each with its name, price, optional trial length and a
 * selectable check image, and reports row and details taps to a caller-supplied listener. A tap
 * stores that row's position in the shared selection field and redraws every row, so only the
 * tapped row shows as selected. setData and setOnItemClick both trigger a full redraw, and clicks
 * are wired at bind time using whatever listener is set at that moment.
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

import com.app.ahlan.Models.subsription.list.SubscriptionTypesItem;
import com.app.ahlan.R;

import java.util.ArrayList;

public class SubscriptionListAdapter extends RecyclerView.Adapter<SubscriptionListAdapter.CustomViewHolder> {
    private final Context context;
    /**
     * Adapter position of the row last tapped; -1 means no row is selected, which matches no bound
     * position, so at first every check image is unselected.
     */
    private int clickedPosition = -1;
    private ArrayList<SubscriptionTypesItem> subscriptionTypesList = new ArrayList<>();
    private OnItemClickListener onItemClick;

    public SubscriptionListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself rather than a copy, so getItemCount and binding read it
     * directly; the full refresh also redraws the selection mark at the old clickedPosition, which
     * is not reset here.
     */
    public void setData(ArrayList<SubscriptionTypesItem> subscriptionTypesList) {
        this.subscriptionTypesList = subscriptionTypesList;
        notifyDataSetChanged();
    }

    /**
     * The refresh re-binds every visible row, because setClick captures the listener only when a
     * row is bound.
     */
    public void setOnItemClick(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_subscription_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        SubscriptionTypesItem data = subscriptionTypesList.get(position);
        holder.subscriptionName.setText(data.getName());
        // The price is prefixed with the currency text from R.string.bd and a space, for example a
        // price of 5 becomes that text, a space, then 5.
        holder.subscriptionRate.setText(String.format("%s %s", context.getString(R.string.bd), data.getPrice()));
        // The trial length is shown only when the trial status is exactly 1; any other value hides
        // the field and removes its space from the layout.
        if (data.getTrialStatus() == 1) {
            holder.subscriptionDays.setText(data.getTrialPeriodInDays());
            holder.subscriptionDays.setVisibility(View.VISIBLE);
        } else {
            holder.subscriptionDays.setVisibility(View.GONE);
        }
        holder.setClick(onItemClick, data, position);

        // Both branches are needed because holders are recycled, so a view last bound to the
        // selected row must be cleared explicitly.
        if (position==clickedPosition){
            holder.imageSelected.setSelected(true);
        } else {
            holder.imageSelected.setSelected(false);
        }

    }

    @Override
    public int getItemCount() {
        return subscriptionTypesList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(SubscriptionTypesItem subscriptionTypesItem);

        void onDetailsClick(SubscriptionTypesItem subscriptionTypesItem);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView subscriptionRate, subscriptionName, subscriptionDays, discountPercentage, details;
        ImageView imageSelected;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            subscriptionRate = itemView.findViewById(R.id.subscriptionRate);
            subscriptionName = itemView.findViewById(R.id.subscriptionName);
            subscriptionDays = itemView.findViewById(R.id.subscriptionDays);
            discountPercentage = itemView.findViewById(R.id.discountPercentage);
            details = itemView.findViewById(R.id.details);
            imageSelected = itemView.findViewById(R.id.imageViewMethodSelected);
        }

        /**
         * The listener and position are captured when the row is bound, so the listener must be
         * set before any tap, and a later setOnItemClick only reaches rows after they are bound
         * again.
         */
        public void setClick(OnItemClickListener onItemClickListener, final SubscriptionTypesItem data, int position) {
            itemView.setOnClickListener(view -> {
                onItemClickListener.onItemClick(data);
                // After the caller is notified, the full refresh re-binds all rows so the previous
                // selection is cleared and this position is marked.
                clickedPosition = position;
                notifyDataSetChanged();
            });
            details.setOnClickListener(view -> onItemClickListener.onDetailsClick(data));
        }
    }
}
