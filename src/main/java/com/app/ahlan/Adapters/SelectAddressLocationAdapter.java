/*
 * Lists location zones and keeps track of one chosen row by its index. The constructor sets the
 * highlighted index from the caller. onBindViewHolder gives the matching row the primary color,
 * the tick and the coloured pin, and gives every other row grey styling. A tap records that row's
 * index and item, then rebinds all rows. Callers read the result through getSelectedItemIndex and
 * getSelectedItem.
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

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.R;
import com.app.ahlan.RequestModels.LocationbasedCityDatum;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class SelectAddressLocationAdapter extends RecyclerView.Adapter<SelectAddressLocationAdapter.MyViewHolder> {

    private final List<LocationbasedCityDatum> arrayListData;
    /**
     * Index of the highlighted row. It starts at the constructor's value, so a value outside
     * 0..size-1 highlights no row until the user taps one.
     */
    int selectedCityIndex;
    /**
     * Stays null until a row is tapped, even when the constructor preselects an index. So
     * getSelectedItem can return null while getSelectedItemIndex already points at a row.
     */
    LocationbasedCityDatum selectedItem;
    private final Context context;


    public SelectAddressLocationAdapter(Context context, List<LocationbasedCityDatum> arrayListData,int selected_location) {
        this.context = context;
        this.arrayListData = arrayListData;
        this.selectedCityIndex = selected_location;
    }


    public int getSelectedItemIndex(){
        return selectedCityIndex;
    }

    public LocationbasedCityDatum getSelectedItem(){
        return selectedItem;
    }

    @NotNull
    @Override
    public MyViewHolder onCreateViewHolder(@NotNull ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_select_location_manually_row_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final LocationbasedCityDatum item = arrayListData.get(position);
        holder.location_name.setText(item.getZoneName());

        // Both branches set the text color, the pin and the tick visibility. A recycled holder
        // keeps the look of the row it last showed, so every property must be rewritten on each
        // bind.
        if(position == selectedCityIndex){
            holder.location_name.setTextColor(context.getColor(R.color.colorPrimary));
            holder.imageViewTick.setVisibility(View.VISIBLE);
            Drawable img = ResourcesCompat.getDrawable(context.getResources(), R.drawable.map_pin, null);
            holder.pin.setImageDrawable(img);

        }
        else{
            holder.location_name.setTextColor(context.getColor(R.color.dark_txt_color));
            Drawable img = ResourcesCompat.getDrawable(context.getResources(), R.drawable.map_pin_grey, null);
            holder.pin.setImageDrawable(img);
            holder.imageViewTick.setVisibility(View.GONE);
        }
        holder.rootView.setOnClickListener(v -> {
            // The position is captured when the row is bound. notifyDataSetChanged then rebinds
            // every visible row, so tapping row 3 after row 1 moves the tick and coloured pin from
            // row 1 to row 3 in a single pass.
            selectedCityIndex = position;
            selectedItem = item;
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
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
