/*
 * Shows dine-in vendors as cards with an image, name, cuisines, credit text, joined offer titles
 * and an optional coupon image. setData replaces the whole list and redraws every card. Tapping a
 * card opens DineInDetailActivity with that vendor's Datum as the "vendorDetails" extra.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Models.DineIn.Datum;
import com.app.ahlan.R;
import com.app.ahlan.activities.DineInDetailActivity;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class AdapterDineIn extends RecyclerView.Adapter<AdapterDineIn.ViewHolder> {

     /**
      * Starts empty, so the adapter reports zero rows until setData is called.
      */
     ArrayList<Datum> arrayListData = new ArrayList<>();
     Context context;
    public AdapterDineIn(Context context) {
        this.context=context;
    }
    /**
     * Keeps the given list itself and triggers a full redraw, since no per-item change information
     * is available.
     */
    public void setData(ArrayList<Datum> arrayListData){
        this.arrayListData=arrayListData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AdapterDineIn.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_dine_in_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterDineIn.ViewHolder holder, int position) {
        Datum datum = arrayListData.get(position);
        holder.textViewName.setText(datum.getVendorName());
        Log.v("hello", "j "+datum.getImageUrl());
        try {
            // A placeholder shows while the image loads and the same drawable is used on error;
            // centerCrop is applied after fitCenter.
            Glide.with(context).load(datum.getImageUrl()).fitCenter().centerCrop().placeholder(R.drawable.logo_place).error(R.drawable.logo_place).into(holder.imageViewDineIn);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, DineInDetailActivity.class);
            // Passing Datum as an intent extra requires it to be Serializable or Parcelable.
            intent.putExtra("vendorDetails",datum);
            context.startActivity(intent);
        });

        holder.cuisine.setText(datum.getCuisines());
        holder.credit.setText(datum.getAhlanCredit());
        // Offer titles are joined with ", ", for example "10% off", "Free drink" and "2 for 1"
        // become "10% off, Free drink, 2 for 1". A null or empty list hides the offer view; both
        // branches set visibility because holders are reused.
        if(datum.getDineInOfferList()!=null && datum.getDineInOfferList().size()>0){
            String offer = datum.getDineInOfferList().get(0).getOfferTitle();
            for (int i = 1; i<datum.getDineInOfferList().size();i++){
                offer = String.format("%s, %s",offer,datum.getDineInOfferList().get(i).getOfferTitle());
            }
            holder.offer.setText(offer);
            holder.offer.setVisibility(View.VISIBLE);
        }else {
            holder.offer.setVisibility(View.GONE);
        }

        // The coupon image shows only for a non-null, non-empty URL and is hidden otherwise, so a
        // reused holder doesn't keep an earlier coupon.
        if(datum.getCouponImage()!=null && !datum.getCouponImage().equals("")){
            holder.imageCoupon.setVisibility(View.VISIBLE);
            try {
                Glide.with(context).load(datum.getCouponImage()).fitCenter().centerCrop().placeholder(R.drawable.coupon_place).error(R.drawable.coupon_place).into(holder.imageCoupon);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }else {
            holder.imageCoupon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return arrayListData.size();
    }

    /**
     * Looks up the card's views once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        RoundedImageView imageViewDineIn;
        TextView textViewName,cuisine,credit,offer;
        ImageView imageCoupon;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            imageViewDineIn = itemView.findViewById(R.id.imageViewDineIn);
            textViewName = itemView.findViewById(R.id.textViewName);
            cuisine= itemView.findViewById(R.id.cuisine);
            credit= itemView.findViewById(R.id.credit);
            offer= itemView.findViewById(R.id.offer);
            imageCoupon = itemView.findViewById(R.id.imageCoupon);
        }

    }
}
