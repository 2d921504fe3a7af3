/*
 * Shows delivery zones and ticks the one whose id matches the location id saved in
 * LoginPrefManager. Each bind first resets the row to the unticked grey pin, then switches it to
 * the tick and coloured pin when the ids match. A tap clears the cart through the hosting
 * AreaListActivity, saves the zone's id and name as the new location, and asks that activity to
 * finish. The context passed in must therefore be an AreaListActivity, or the casts in the tap
 * handler fail.
 */
package com.app.ahlan.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Home.AreaListActivity;
import com.app.ahlan.Models.home.Zone;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class SelectAreaListAdapter extends RecyclerView.Adapter<SelectAreaListAdapter.MyViewHolder> {

    private final ArrayList<Zone> arrayListData;
    private final Context context;
    private final LoginPrefManager loginPrefManager;

    public SelectAreaListAdapter(Context context, ArrayList<Zone> arrayListData) {
        this.context = context;
        this.arrayListData = arrayListData;
        this.loginPrefManager = new LoginPrefManager(context);
    }

    @NotNull
    @Override
    public MyViewHolder onCreateViewHolder(@NotNull ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_select_location_manually_row_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final Zone item = arrayListData.get(position);
        holder.location_name.setText(item.getZoneName());
        // The reset comes first because holders are recycled, and a holder that last showed the
        // saved zone would otherwise stay ticked.
        holder.imageViewTick.setVisibility(View.GONE);
        Drawable img = ResourcesCompat.getDrawable(context.getResources(), R.drawable.map_pin_grey, null);
        holder.pin.setImageDrawable(img);
        // The checks run left to right. Integer.parseInt is reached only when the stored id is
        // non-empty and is not the text "null". For example, a stored "7" ticks the row whose
        // getZid is 7.
        if (!TextUtils.isEmpty(loginPrefManager.getLocID()) && !loginPrefManager.getLocID().equalsIgnoreCase("null") && Integer.parseInt(loginPrefManager.getLocID()) == (arrayListData.get(position).getZid())) {
            holder.imageViewTick.setVisibility(View.VISIBLE);
            img = ResourcesCompat.getDrawable(context.getResources(), R.drawable.map_pin, null);
            holder.pin.setImageDrawable(img);

        }
        // Changing zone empties the cart before the new id (stored as a string) and name are
        // saved, and only then is the screen closed.
        holder.rootView.setOnClickListener(v -> {
            ((AreaListActivity) context).productRespository.ClearCart(context);
            loginPrefManager.setLocIDandName(String.valueOf(item.getZid()), item.getZoneName());
            ((AreaListActivity) context).finishActivity();


        });

    }

    @Override
    public int getItemCount() {
        return arrayListData == null ? 0 : arrayListData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        private final TextView location_name;
        ImageView imageViewTick;
        ImageView pin;

        public MyViewHolder(View view) {
            super(view);
            rootView = view;
            location_name = view.findViewById(R.id.location_name);
            imageViewTick = view.findViewById(R.id.imageViewTick);
            pin = view.findViewById(R.id.pin);

        }
    }
}
