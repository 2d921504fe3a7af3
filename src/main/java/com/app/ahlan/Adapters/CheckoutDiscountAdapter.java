/*
 * Shows discount percentages as selectable chips on the checkout screen, with at most one chosen
 * at a time. The list holds percent values as strings, shown with a "%" suffix. Tapping an
 * unselected chip passes its value as a fraction to CheckoutActivity.setDiscountPercent. Tapping
 * the chosen chip again sends 0.0 and clears the choice. Replacing the list through
 * setDiscountsList also clears the choice.
 */
package com.app.ahlan.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.R;
import com.app.ahlan.activities.CheckoutActivity;

import java.util.ArrayList;

public class CheckoutDiscountAdapter extends RecyclerView.Adapter<CheckoutDiscountAdapter.MyViewHolder> {
    private final CheckoutActivity context;
    private ArrayList<String> discountsList;
    /**
     * Position of the chosen chip, or -1 when none is chosen.
     */
    private int selectedItemPosition = -1;


    public void setDiscountsList(ArrayList<String> discountsList) {
        this.discountsList = discountsList;
        // Cleared because the old position would point into the previous list.
        selectedItemPosition = -1;
        notifyDataSetChanged();
    }

    public CheckoutDiscountAdapter(CheckoutActivity context, ArrayList<String> discountsList) {
        this.context = context;
        this.discountsList = discountsList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.discount_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        {
            // Reads the holder's current adapter position, which the click handler also reads, so
            // the label, highlight and tap all refer to the same item.
            holder.textViewCouponTitle.setText(discountsList.get(holder.getAbsoluteAdapterPosition()) + "%");
            if (holder.getAbsoluteAdapterPosition() == selectedItemPosition) {
                holder.textViewCouponTitle.setTextColor(context.getColor(R.color.white));
                holder.textViewCouponTitle.setBackgroundResource(R.drawable.rounded_login_blue_no_round);
            } else {
                holder.textViewCouponTitle.setBackgroundResource(R.drawable.rounded_light_blue_with_border_no_round);
                holder.textViewCouponTitle.setTextColor(context.getColor(R.color.colorLightBlue));
            }
            holder.itemView.setOnClickListener(view -> {
                // The old position is kept so that chip can be redrawn as unselected after the
                // selection moves or is cleared.
                int prev = selectedItemPosition;
                if (holder.getAbsoluteAdapterPosition() == selectedItemPosition) {
                    context.setDiscountPercent(0.0);
                    selectedItemPosition = -1;
                    notifyItemChanged(prev);
                } else {
                    selectedItemPosition = holder.getAbsoluteAdapterPosition();
                    notifyItemChanged(prev);
                    notifyItemChanged(selectedItemPosition);
                    // Percent becomes a fraction, e.g. "15" gives 0.15. A non-numeric entry makes
                    // Double.parseDouble throw NumberFormatException.
                    context.setDiscountPercent(Double.parseDouble(discountsList.get(selectedItemPosition)) / 100.0);
                }

            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (discountsList == null) ? 0 : discountsList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewCouponTitle;

        public MyViewHolder(@NonNull View root_view) {
            super(root_view);
            textViewCouponTitle = root_view.findViewById(R.id.textViewCouponTitle);
        }
    }
}
