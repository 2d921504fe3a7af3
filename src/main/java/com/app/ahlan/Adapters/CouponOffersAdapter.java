/*
 * Lists the offers applied to the cart, one row per Offer, showing the offer's title and a fixed
 * coupon-added message. The list is kept by reference and never changed here, so the caller has to
 * notify the adapter after altering it. Rows have no click handling.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Models.ApplySpecialOffer.Offer;
import com.app.ahlan.R;

import java.util.ArrayList;

public class CouponOffersAdapter extends RecyclerView.Adapter<CouponOffersAdapter.MyAccountsViewHolder> {

    private final Context context;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private final ArrayList<Offer> offerList;

    public CouponOffersAdapter(Context context, ArrayList<Offer> data) {
        this.context = context;
        this.offerList = data;
    }

    @NonNull
    @Override
    public MyAccountsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_offer_item, parent, false);
        return new MyAccountsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyAccountsViewHolder holder, int position) {
        Offer promo = offerList.get(position);

        holder.textViewAppliedOfferTitle.setText(promo.getTitle());
        // Every row gets the same resource string as its description, whatever the offer holds.
        holder.textViewAppliedOfferDescription.setText(context.getString(R.string.couponAdded));
    }


    @Override
    public int getItemCount() {
        return (offerList == null) ? 0 : offerList.size();
    }

    /**
     * Looks up two image views and a layout that onBindViewHolder never changes, so they keep
     * whatever the layout defines.
     */
    static class MyAccountsViewHolder extends RecyclerView.ViewHolder {
        final View root_view;
        final ImageView imageViewOffer, imageAppliedOffer;
        final TextView textViewAppliedOfferTitle;
        final TextView textViewAppliedOfferDescription;
        final RelativeLayout relativeLayoutCouponApplied;

        public MyAccountsViewHolder(@NonNull View view) {
            super(view);
            root_view = view;
            imageViewOffer = view.findViewById(R.id.imageViewOffer);
            textViewAppliedOfferTitle = view.findViewById(R.id.textViewAppliedOfferTitle);
            imageAppliedOffer = view.findViewById(R.id.imageAppliedOffer);
            relativeLayoutCouponApplied = view.findViewById(R.id.relativeLayoutCouponApplied);
            textViewAppliedOfferDescription = view.findViewById(R.id.textViewAppliedOfferDescription);
        }
    }
}
