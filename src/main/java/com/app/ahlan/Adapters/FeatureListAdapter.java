/*
 * Shows a list of featured places, each with a title, its cuisines, a service label, an image
 * loaded by Glide and a credit tag. Tapping the info area opens FeatureListDetailsActivity with
 * the whole model, and the web area, shown only when the model has a website, opens that site
 * through ServerUtility.openUrl. The list comes in through the constructor and is held as given;
 * row ids are simply positions.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Models.FeatureModel;
import com.app.ahlan.R;
import com.app.ahlan.Utils.ServerUtility;
import com.app.ahlan.activities.FeatureListDetailsActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class FeatureListAdapter extends RecyclerView.Adapter<FeatureListAdapter.MyViewHolder> {

    private final Context context;
    private final List<FeatureModel> arrayList;

    public FeatureListAdapter(Context context, List<FeatureModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public FeatureListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeatureListAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.featured_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FeatureListAdapter.MyViewHolder holder, int position) {
        FeatureModel model = arrayList.get(position);
        holder.textViewTitle.setText(model.getName());
        holder.textViewDescription.setText(model.getCuisines());
        // A deliveryPickupSupport of 1 shows the delivery label and 2 the dine-in label; any other
        // value, 0 or 3 alike, shows the combined dine-in and delivery label.
        if(model.getDeliveryPickupSupport() == 1){
            holder.serviceType.setText(context.getString(R.string.proc_to_che_out_delivery_txt));
        }else if(model.getDeliveryPickupSupport() == 2){
            holder.serviceType.setText(context.getString(R.string.DineIn));
        }else{
            holder.serviceType.setText(context.getString(R.string.dine_in_delivery));
        }
        try {
            // The listener hides the loading indicator whether the image loads or fails; returning
            // false in both cases lets Glide go on to set the image, or its failure drawable, on
            // the view itself.
            Glide.with(context)
                    .load(model.getFeaturedImage())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.progress_bar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.progress_bar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.featureImage);

        } catch (Exception e) {
            // Any exception thrown while starting the load is rethrown unchecked, so it ends the
            // bind instead of being ignored.
            throw new RuntimeException(e);
        }
        // For a credit of 10 the text is the ahlan_credit string, then a space, then 10.
        holder.tagText.setText(context.getString(R.string.ahlan_credit).concat(" ".concat(model.getAhlanCredit())));
        holder.infoLayout.setOnClickListener(l -> {
            Intent intent = new Intent(context, FeatureListDetailsActivity.class);
            // The model travels as an intent extra, so FeatureModel must be Parcelable or
            // Serializable.
            intent.putExtra("FeatureModel", model);
            context.startActivity(intent);
        });

        // TextUtils.isEmpty treats null and the empty string alike, so either one hides the web
        // area.
        if(TextUtils.isEmpty(model.getFeaturedWebsite())){
            holder.internetLayout.setVisibility(View.GONE);
        }else {
            holder.internetLayout.setVisibility(View.VISIBLE);
        }
        holder.internetLayout.setOnClickListener(l -> {
            if(model.getFeaturedWebsite().contains("http")){
                ServerUtility.openUrl(context, model.getFeaturedWebsite());
            }else {
                ServerUtility.openUrl(context, "http://"+model.getFeaturedWebsite());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    /**
     * Returns the model at a position; a position outside the list throws from List.get.
     */
    public FeatureModel getItem(int position){
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they follow a row's place in the list rather than the item itself.
        return position;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hidden by the Glide listener once the row's image load ends, whether it succeeded or
         * failed.
         */
        AVLoadingIndicatorView progress_bar;
        public TextView textViewTitle;
        public TextView textViewDescription;

        public TextView tagText, serviceType;
        RelativeLayout callLayout, locationLayout, internetLayout, infoLayout;

        ImageView featureImage;

        public MyViewHolder(View v) {
            super(v);
            progress_bar = v.findViewById(R.id.progress_bar);
            serviceType = v.findViewById(R.id.serviceType);
            callLayout = v.findViewById(R.id.callLayout);
            locationLayout = v.findViewById(R.id.locationLayout);
            internetLayout = v.findViewById(R.id.internetLayout);
            infoLayout = v.findViewById(R.id.infoLayout);
            featureImage = v.findViewById(R.id.featureImage);
            textViewTitle = v.findViewById(R.id.textViewTitle);
            textViewDescription = v.findViewById(R.id.textViewDescription);
            tagText = v.findViewById(R.id.tagText);
        }
    }
}
