/*
 * Shows dine-in coupons with an icon, title, description and expiry text, and hands taps to a
 * caller-supplied OnItemClick. setData copies the given items into the adapter's own list, so
 * later changes to the caller's list show only after another setData call. A coupon with status 0
 * is drawn as claimed: grey inactive button, "claimed" label and hidden details. Any other status
 * restores the button's original background and text from the layout. The callback is read at bind
 * time, so setOnItemClick must run before rows are bound for taps to reach it.
 */
package com.app.ahlan.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Models.DineIn.Coupons;
import com.app.ahlan.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CouponDineInAdapter extends RecyclerView.Adapter<CouponDineInAdapter.CustomViewHolder> {
    private ArrayList<Coupons> couponList = new ArrayList<>();
    private final Context context;
    OnItemClick onItemClick;

    public CouponDineInAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<Coupons> list) {
        couponList.clear();
        couponList.addAll(list);
        notifyDataSetChanged();

    }

    public interface OnItemClick {
        void onDetailsClick(Coupons coupon);

        void onClaimClick(Coupons coupon);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
        // Rebinds every row because setOnClick captures the callback when a row is bound, and old
        // rows would keep the previous one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View v = LayoutInflater.from(context).inflate(R.layout.coupon_list_item, parent, false);
        return new CustomViewHolder(v);
    }

    @SuppressLint({"NotifyDataSetChanged", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull CouponDineInAdapter.CustomViewHolder holder, int position) {
        Coupons coupon = couponList.get(position);
        try {
            // Glide shows coupon_place while loading and on a failed load. Any exception thrown
            // while building the request is rethrown unchecked.
            Glide.with(context).load(coupon.getIconUrl()).fitCenter().centerCrop().placeholder(R.drawable.coupon_place).error(R.drawable.coupon_place).into(holder.imageIcon);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        holder.couponTitle.setText(coupon.getTitle());
        holder.couponDescription.setText(coupon.getDescription());
        holder.couponValidity.setText(coupon.getExpiryDate());
        // Both branches set the button and the details view, so a recycled holder that last showed
        // a claimed coupon gets its claimable look back.
        if (coupon.getStatus() == 0) {
            holder.claimPromo.setBackground(ContextCompat.getDrawable(context, R.drawable.gray_btn_inactive));
            holder.claimPromo.setText(R.string.claimed);
            holder.details.setVisibility(View.INVISIBLE);
        } else {
            holder.claimPromo.setBackground(holder.claimBackground);
            holder.claimPromo.setText(holder.claimText);
            holder.details.setVisibility(View.VISIBLE);
        }
        holder.setOnClick(onItemClick, coupon);
    }

    @Override
    public int getItemCount() {

        return couponList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView imageIcon;
        TextView couponTitle;
        TextView couponDescription;
        TextView couponValidity;
        TextView claimPromo;
        TextView details;
        /**
         * Saved from the inflated layout in the constructor, before any bind changes the button,
         * so the claimable look can be restored later.
         */
        Drawable claimBackground;
        CharSequence claimText;

        public CustomViewHolder(@NonNull final View base) {
            super(base);
            imageIcon = base.findViewById(R.id.imageIcon);
            couponTitle = base.findViewById(R.id.couponTitle);
            couponDescription = base.findViewById(R.id.couponDescription);
            couponValidity = base.findViewById(R.id.couponValidity);
            claimPromo = base.findViewById(R.id.claimPromo);
            details = base.findViewById(R.id.details);
            claimBackground = claimPromo.getBackground();
            claimText = claimPromo.getText();
        }

        /**
         * Listeners are replaced on every bind, so each tap refers to the coupon currently bound.
         * A tap throws NullPointerException if no callback was set.
         */
        public void setOnClick(OnItemClick onItemClick, Coupons coupons) {
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick.onDetailsClick(coupons);
                }
            });
            claimPromo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only status 1 is forwarded. Status 0 shows as claimed, and any other status
                    // shows the claimable look but ignores taps.
                    if (coupons.getStatus() == 1) {

                        onItemClick.onClaimClick(coupons);
                    }
                }
            });
        }
    }
}
