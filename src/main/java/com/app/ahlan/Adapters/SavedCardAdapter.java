/*
 * Lists saved payment cards, showing each card's icon and display text, and lets the user remove a
 * card after confirming in a dialog. Each tap on delete builds a new dialog whose title ends with
 * the card number's last four digits. On confirm, the bound position and the token at that
 * position are handed to SavedCardActivity.removeSavedCard; the adapter itself never changes the
 * list.
 */
package com.app.ahlan.Adapters;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Models.PaymentMethodsAndCard.Card;
import com.app.ahlan.R;
import com.app.ahlan.activities.SavedCardActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SavedCardAdapter extends RecyclerView.Adapter<SavedCardAdapter.MyViewHolder> {
    private final LayoutInflater inflater;
    private final ArrayList<Card> savedCardsList;
    /**
     * Kept as the concrete activity type because removeSavedCard is called on it; it also serves
     * as the context for Glide and the dialog.
     */
    SavedCardActivity cardActivity;

    public SavedCardAdapter(SavedCardActivity context, ArrayList<Card> savedCardsList) {
        this.inflater = LayoutInflater.from(context);
        this.cardActivity = context;
        this.savedCardsList = savedCardsList;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(
                R.layout.saved_card_item,
                parent,
                false);

        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        Card paymentCard = savedCardsList.get(position);
        Glide.with(cardActivity).load(paymentCard.getImg()).into(holder.cardIcon);
        holder.visaCardNumber.setText(paymentCard.getText());

        holder.deleteIcon.setOnClickListener(view -> {
            Dialog dialog = new Dialog(cardActivity);
            dialog.setContentView(R.layout.remove_card_dialog);
            TextView removeButton = dialog.findViewById(R.id.removeButton);
            TextView cancelButton = dialog.findViewById(R.id.cancelButton);
            TextView titleTextView = dialog.findViewById(R.id.textViewAlertTitle);
            // substring(length - 4) keeps the last four characters, for example "4111111111111111"
            // gives "1111". A card number shorter than four characters throws
            // StringIndexOutOfBoundsException here.
            titleTextView.setText(cardActivity.getString(R.string.remove_card_message) + " [ " + paymentCard.getCardNumber().substring(paymentCard.getCardNumber().length() - 4) + " ]?");
            removeButton.setOnClickListener(v -> {
                // position is the value captured at bind time; the token is read from the list at
                // click time at that same index.
                cardActivity.removeSavedCard(position, savedCardsList.get(position).getToken());
                dialog.dismiss();
            });
            cancelButton.setOnClickListener(v -> {
                dialog.dismiss();

            });
            // A failure to show the dialog is only printed, and the dialog is not shown.
            try {
                dialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }

        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return savedCardsList == null ? 0 : savedCardsList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView cardIcon;
        final ImageView deleteIcon;
        final TextView visaCardNumber;

        public MyViewHolder(@NonNull View rootView) {
            super(rootView);
            this.cardIcon = rootView.findViewById(R.id.cardIcon);
            this.deleteIcon = rootView.findViewById(R.id.deleteIcon);
            this.visaCardNumber = rootView.findViewById(R.id.visaCardNumber);
        }

    }


}
