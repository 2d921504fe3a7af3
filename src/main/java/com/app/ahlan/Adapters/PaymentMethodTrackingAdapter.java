/*
 * Lists payment cards with a single-selection marker, and shows a delete icon for saved cards.
 * setData swaps in the whole list. selectedPosition keeps the selection: a row tap stores its
 * position, redraws every row so only that row's marker is selected, and then reports the card to
 * the listener. A delete tap is only reported through the listener, and removing the card from the
 * list is left to the caller.
 */
package com.app.ahlan.Adapters;

import android.app.Activity;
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
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PaymentMethodTrackingAdapter extends RecyclerView.Adapter<PaymentMethodTrackingAdapter.CustomViewHolder> {

    private final Activity context;
    private ArrayList<Card> paymentMethods = new ArrayList<>();
    /**
     * -1 means no row is selected. onBindViewHolder compares this value with each bound position,
     * and setData does not reset it.
     */
    private int selectedPosition = -1;
    public PaymentMethodTrackingAdapter(Activity context) {
        this.context = context;
    }

    public void setData(ArrayList<Card> paymentMethods){
        // Because the whole list is replaced and redrawn, an earlier selection index carries over
        // to the new data.
        this.paymentMethods = paymentMethods;
        notifyDataSetChanged();
    }

    public void setOnPaymentSelect(OnItemClickListener onItemClickListener){
        // This must be set before any row is tapped, since both click handlers call the listener
        // without a null check.
        this.onItemClickListener = onItemClickListener;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(context).inflate(R.layout.item_payment_methods, parent, false));
    }

    OnItemClickListener onItemClickListener;
    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int i) {
        // The card is read at the holder's absolute position, while selection and the click
        // callbacks use the bind-time index i.
        Card card = paymentMethods.get(holder.getAbsoluteAdapterPosition());
        holder.textViewTitle.setText(card.getText());
        Log.e("imageIcon ", "= " + card.getImg());
        if (card.getImg() != null && !card.getImg().equals("")) {
            try {
                Glide.with(context)
                        .load(card.getImg())
                        .into(holder.imageViewItem);
            } catch (Exception ignored) {

            }
        } else {
            holder.imageViewItem.setImageDrawable(card.getImgDrawable());
        }

        // A non-empty token marks a saved card, and only saved cards get the delete icon and an
        // expiry line. The line shows the expired label in the error color when expiryStatus is
        // EXPIRED in any letter case.
        if (!card.getToken().equals("")) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            if (card.getExpiryStatus() != null && card.getExpiryStatus().equalsIgnoreCase("EXPIRED")) {
                holder.expiryDetails.setText(String.format("%s %s", context.getString(R.string.expired), card.getExpiry()));
                holder.expiryDetails.setTextColor(context.getColor(R.color.error_color));
            } else {
                holder.expiryDetails.setText(String.format("%s %s", context.getString(R.string.expires), card.getExpiry()));
                holder.expiryDetails.setTextColor(context.getColor(R.color.colorDarkGray));
            }
        } else {
            holder.deleteIcon.setVisibility(View.INVISIBLE);
        }
        // The marker is cleared first because holders are recycled, and a holder reused from the
        // selected position would otherwise keep its marker.
        holder.imageViewMethodSelected.setSelected(false);
        if (selectedPosition == i){
            holder.imageViewMethodSelected.setSelected(true);
        }
        holder.setOnClick(card,onItemClickListener,i);
    }

    @Override
    public int getItemCount() {
        return paymentMethods.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final ImageView imageViewItem;
        private final ImageView deleteIcon;
        private final TextView textViewTitle;
        private final ImageView imageViewMethodSelected;
        private final TextView expiryDetails;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageViewItem = itemView.findViewById(R.id.imageViewItem);
            deleteIcon = itemView.findViewById(R.id.deleteIcon);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            imageViewMethodSelected = itemView.findViewById(R.id.imageViewMethodSelected);
            expiryDetails = itemView.findViewById(R.id.expiryDetails);
        }

        public void setOnClick(Card card,OnItemClickListener onItemClickListener,int position) {
            itemView.setOnClickListener(view -> {
                // The position is captured at bind time. Each tap calls notifyDataSetChanged, so
                // every row is rebound and captures its current position again.
                selectedPosition = position;
                notifyDataSetChanged();
                onItemClickListener.onPaymentSelect(card);
            });
            deleteIcon.setOnClickListener(view -> {
                onItemClickListener.onDelete(card,position);
            });
        }
    }

    public interface OnItemClickListener{
        void onPaymentSelect(Card card);
        void onDelete(Card card, int position);
    }

}
