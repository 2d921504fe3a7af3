/*
 * Shows vendor types as rows with a logo and a title, loading each logo with Glide and falling
 * back to the logo_place drawable while it loads or when loading fails. Data comes in through
 * setData, which replaces the list and redraws. Tapping a row passes that row's VendorsList to the
 * OnClick registered with setOnItemClick; the listener is attached to each row when it binds.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Models.home.VendorsList;
import com.app.ahlan.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class VendorTypeHomeAdapter extends RecyclerView.Adapter<VendorTypeHomeAdapter.ViewHolder> {
    ArrayList<VendorsList> arrayListData = new ArrayList<>();
    Context context;
    OnClick onClick;

    public VendorTypeHomeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void setData(ArrayList<VendorsList> arrayListData) {
        this.arrayListData = arrayListData;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so rows already on screen pick up the new listener. A listener must be set
     * before a row is tapped, because the click handler calls it without a null check.
     */
    public void setOnItemClick(OnClick onClick){
        this.onClick=onClick;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_vendors_list_home, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        VendorsList vendorsList = arrayListData.get(position);
        try {
            Glide.with(context)
                    .load(vendorsList.getImageUrl())
                    .fitCenter()
                    .centerCrop()
                    .placeholder(R.drawable.logo_place)
                    .error(R.drawable.logo_place)
                    .into(viewHolder.vendorTypeLogo);
        } catch (Exception e) {
            // Any exception while starting the image load is rethrown unchecked, which stops this
            // bind.
            throw new RuntimeException(e);
        }
        viewHolder.vendorTypeName.setText(vendorsList.getTitle());
        viewHolder.setOnItemClick(onClick,vendorsList);

    }

    @Override
    public int getItemCount() {
        return arrayListData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView vendorTypeLogo;
        TextView vendorTypeName;

        public ViewHolder(View view) {
            super(view);
            vendorTypeLogo = view.findViewById(R.id.vendorTypeLogo);
            vendorTypeName = view.findViewById(R.id.vendorTypeName);
        }

        /**
         * Runs on every bind, replacing the row's click listener so it passes the item now bound
         * and not one from before the holder was reused.
         */
        public void setOnItemClick(final OnClick onClick, final VendorsList vendorsList) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClick.onItemClick(vendorsList);
                }
            });
        }
    }

    /**
     * Callback that receives the VendorsList of the tapped row.
     */
    public interface OnClick {
        void onItemClick(VendorsList vendorsList);
    }
}
