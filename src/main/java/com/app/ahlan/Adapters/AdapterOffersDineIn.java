/*
 * Shows dine-in offer banners loaded with Glide and reports a tapped offer to the OnItemClick
 * listener. Data arrives through setData and the listener through setOnItemClick, and both rebind
 * all rows. Each bind installs a new click listener that captures that row's offer, so a recycled
 * row reports the offer it currently shows.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Models.DineIn.OfferDineIn;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AdapterOffersDineIn extends RecyclerView.Adapter<AdapterOffersDineIn.ViewHolder> {

    Context context;
    private OnItemClick onItemClick;
    /**
     * Stays empty until setData replaces it, so no rows show before then. setData keeps the
     * caller's list by reference.
     */
    ArrayList<OfferDineIn> arrayList = new ArrayList();
    LoginPrefManager loginPrefManager;

    public AdapterOffersDineIn(Context context) {
        this.context = context;
        loginPrefManager = new LoginPrefManager(context);
    }

    public void setData(ArrayList<OfferDineIn> list){
        this.arrayList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.special_offers_dinein,parent,false));
    }

    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        OfferDineIn offerDineIn = arrayList.get(position);
        // The same placeholder shows while the image loads and again if the load fails.
        Glide.with(context)
                .load(offerDineIn.getImage())
                .placeholder(R.drawable.offer_ban_place)
                .error(R.drawable.offer_ban_place)
                .into(holder.imageViewOfferImage);

        holder.setOnClick(onItemClick,offerDineIn);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public interface  OnItemClick{
        void onClick(OfferDineIn offerDineIn);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewOfferImage;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imageViewOfferImage = itemView.findViewById(R.id.imageViewOfferImage);
        }

        public void setOnClick(OnItemClick onItemClick, OfferDineIn OfferDineIn){
            // Captures the listener passed in at bind time. A listener set later reaches existing
            // rows only because setOnItemClick rebinds them.
            itemView.setOnClickListener(v -> onItemClick.onClick(OfferDineIn));
        }
    }
}
