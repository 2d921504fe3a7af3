/*
 * Shows the checkout screen's payment cards with a selection marker and a delete confirmation,
 * working directly on CheckoutActivity. The activity's index field holds the selection: a row tap
 * calls clearAllPaymentMethod, stores the bound position there and redraws all rows. Each row then
 * sets its marker by comparing its position with that index. A delete tap opens a confirmation
 * dialog, and the removal itself goes to the activity's removeSavedCard with the row's position
 * and the card token.
 */
package com.app.ahlan.Adapters;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Models.PaymentMethodsAndCard.Card;
import com.app.ahlan.R;
import com.app.ahlan.activities.CheckoutActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PaymentMethodsAdapter extends RecyclerView.Adapter<PaymentMethodsAdapter.MyLocAddrViewHolder> {

    private final CheckoutActivity context;
    private final ArrayList<Card> paymentMethods;
    /**
     * Holds the holder bound most recently; every bind overwrites it, so it is not tied to any
     * particular card.
     */
    MyLocAddrViewHolder holder;

    public PaymentMethodsAdapter(CheckoutActivity context, ArrayList<Card> paymentMethods) {
        this.context = context;
        this.paymentMethods = paymentMethods;
    }

    @NonNull
    @Override
    public MyLocAddrViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyLocAddrViewHolder(LayoutInflater.from(context).inflate(R.layout.item_payment_methods, parent, false));
    }

    /**
     * Returns the selection marker of the row bound most recently, or null before any row has been
     * bound.
     */
    public ImageView getImageViewForPayment() {
        if (holder == null) {
            return null;
        }
        return holder.imageViewMethodSelected;
    }

    @Override
    public void onBindViewHolder(@NonNull MyLocAddrViewHolder holder, int i) {
        Card card = paymentMethods.get(holder.getAbsoluteAdapterPosition());
        this.holder = holder;
        holder.textViewTitle.setText(card.getText());
        Log.e("imageIcon ", "= " + card.getImg());

        try {
            Glide.with(context)
                    .load(card.getImg())
                    .into(holder.imageViewItem);
        } catch (Exception ignored) {

        }

        holder.imageViewMethodSelected.setSelected(false);
        // The marker is cleared before the comparison because holders are recycled between
        // positions.
        if (context.index == i)
            holder.imageViewMethodSelected.setSelected(true);

        // Expired cards (status EXPIRED in any case) get the expired label in the error color. All
        // others, including those with a null status, get the expires label in dark gray.
        if (card.getExpiryStatus() != null && card.getExpiryStatus().equalsIgnoreCase("EXPIRED")){
            holder.expiryDetails.setText(String.format("%s %s", context.getString(R.string.expired), card.getExpiry()));
            holder.expiryDetails.setTextColor(context.getColor(R.color.error_color));
        }else {
            holder.expiryDetails.setText(String.format("%s %s", context.getString(R.string.expires), card.getExpiry()));
            holder.expiryDetails.setTextColor(context.getColor(R.color.colorDarkGray));
        }

        holder.itemView.setOnClickListener(view -> {
            // The activity clears its other payment choices before the new index is stored, and
            // then every row is rebound to move the marker.
            context.clearAllPaymentMethod();
            context.index = i;
            notifyDataSetChanged();
        });
        holder.deleteIcon.setOnClickListener(view -> {
            final Dialog addMoneyDialog = new Dialog(context);
            addMoneyDialog.setContentView(R.layout.remove_card_dialog);

            TextView removeButton = addMoneyDialog.findViewById(R.id.removeButton);
            TextView cancelButton = addMoneyDialog.findViewById(R.id.cancelButton);
            TextView textViewAlertTitle = addMoneyDialog.findViewById(R.id.textViewAlertTitle);
            // The title shows the card number's last four characters; for example "123456789012"
            // gives "[ 9012 ]". A number shorter than four characters makes substring throw.
            textViewAlertTitle.setText(context.getString(R.string.remove_card_message) + " [ " +
                    card.getCardNumber().substring(card.getCardNumber().length() - 4) + " ]?");
            removeButton.setOnClickListener(view1 -> {
                // The position is read when Remove is tapped, not at bind time, so it reflects any
                // shift in the list since the dialog opened.
                context.removeSavedCard(holder.getAbsoluteAdapterPosition(), card.getToken());
                addMoneyDialog.dismiss();
            });
            cancelButton.setOnClickListener(view12 -> addMoneyDialog.dismiss());
            // If the dialog fails to show, the message is printed and the tap has no further
            // effect.
            try {
                addMoneyDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return paymentMethods == null ? 0 : paymentMethods.size();
    }

    public static class MyLocAddrViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final ImageView imageViewItem;
        private final ImageView deleteIcon;
        private final TextView textViewTitle;
        private final ImageView imageViewMethodSelected;
        private final TextView expiryDetails;

        public MyLocAddrViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageViewItem = itemView.findViewById(R.id.imageViewItem);
            deleteIcon = itemView.findViewById(R.id.deleteIcon);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            imageViewMethodSelected = itemView.findViewById(R.id.imageViewMethodSelected);
            expiryDetails = itemView.findViewById(R.id.expiryDetails);
        }
    }

}
