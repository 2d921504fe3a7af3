/*
 * A multi-select list of cuisines in which row 0 is an "all" choice that excludes the others. The
 * constructor restores the selection from the comma-separated ids saved under the "cuisine"
 * preference key by setting flags on the CuisineList items passed in. It then builds cuisineNames
 * and cuisineIds from those flags. Taps toggle a row's flag and keep both lists in step, and the
 * caller reads them through getCuisineNames and getCuisineIds. The items are changed in place, so
 * the caller's list sees the same selection flags.
 */
package com.app.ahlan.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Models.home.CuisineList;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class SelectCuisineAdapter extends RecyclerView.Adapter<SelectCuisineAdapter.MyViewHolder> {

    private final ArrayList<CuisineList> arrayListData;
    private final Context context;
    private final LoginPrefManager loginPrefManager;
    /**
     * Parallel lists of the chosen cuisines. Each name and its id are always added and removed
     * together.
     */
    ArrayList<String> cuisineNames;
    ArrayList<String> cuisineIds;

    public SelectCuisineAdapter(Context context, ArrayList<CuisineList> arrayListData) {
        this.context = context;
        this.arrayListData = arrayListData;
        this.loginPrefManager = new LoginPrefManager(context);
        cuisineIds = new ArrayList<>();
        cuisineNames = new ArrayList<>();
        String cuisinesIds = loginPrefManager.getStringValue("cuisine");
        // For example, a stored "3,5" gives ["3","5"]. An empty stored value gives a single empty
        // string, which the isEmpty check below skips.
        String[] ids = cuisinesIds.split(",");
        // When more than one id is stored and the first is not "0", row 0 is unflagged, so the
        // "all" row does not stay selected next to specific cuisines.
        if (ids.length > 1 && !ids[0].equals("0")) {
            arrayListData.get(0).setSelected(false);
        }
        for (String id : ids) {
            if (!TextUtils.isEmpty(id)) {
                for (int i = 0; i < arrayListData.size(); i++) {
                    // Each non-empty stored id must parse as an integer. The first row whose getId
                    // matches is flagged, and the search stops there.
                    if (Integer.parseInt(id) == arrayListData.get(i).getId()) {
                        arrayListData.get(i).setSelected(true);
                        break;
                    }
                }
            }
        }

        // Every selected row enters the choice lists here. Binding a row adds it only if it is
        // still missing.
        for (int i = 0; arrayListData != null && i < arrayListData.size(); i++) {
            if (arrayListData.get(i).isSelected()) {
                cuisineNames.add(arrayListData.get(i).getName());
                cuisineIds.add(String.valueOf(arrayListData.get(i).getId()));
            }
        }


    }

    @NotNull
    @Override
    public MyViewHolder onCreateViewHolder(@NotNull ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_cuisine, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final CuisineList item = arrayListData.get(position);
        holder.location_name.setText(item.getName());
        holder.imageViewTick.setVisibility(View.GONE);
        // A selected row that is missing from the lists is added here, except row 0, which this
        // path never adds.
        if (item.isSelected()) {
            if (!cuisineIds.contains(String.valueOf(item.getId())))
                if (position != 0) {
                    cuisineIds.add(String.valueOf(item.getId()));
                    cuisineNames.add(item.getName());
                }
        }


        // The tick follows the selected flag only when a location id is saved. Otherwise it stays
        // hidden from the reset above.
        if (!loginPrefManager.getLocID().isEmpty()) {
            if (item.isSelected()) {
                holder.imageViewTick.setVisibility(View.VISIBLE);
            } else holder.imageViewTick.setVisibility(View.GONE);

        }
        holder.rootView.setOnClickListener(v -> {
            if (position != 0) {
                // When a specific cuisine is picked while the lists still hold the all-cuisines
                // label, both lists are emptied so the new pick starts a fresh set.
                if (cuisineNames.contains(context.getString(R.string.filter_all_cuisines))) {
                    cuisineNames.clear();
                    cuisineIds.clear();
                }
                if (item.isSelected()) {
                    cuisineNames.remove(item.getName());
                    cuisineIds.remove(String.valueOf(item.getId()));

                    item.setSelected(false);
                    holder.imageViewTick.setVisibility(View.GONE);
                }
                else {
                    cuisineNames.add(item.getName());
                    cuisineIds.add(String.valueOf(item.getId()));

                    item.setSelected(true);
                    holder.imageViewTick.setVisibility(View.VISIBLE);
                }
                // Any tap on a specific row unflags the "all" row.
                arrayListData.get(0).setSelected(false);
            } else {
                // Tapping row 0 clears every flag, then resets both lists to hold only row 0's
                // name and id.
                for (int i = 0; i < arrayListData.size(); i++)
                    arrayListData.get(i).setSelected(false);

                cuisineIds.clear();
                cuisineNames.clear();
                arrayListData.get(0).setSelected(true);
                cuisineNames.add(item.getName());
                cuisineIds.add(String.valueOf(item.getId()));

            }

            // Rebinds every row so that all ticks match the new flags, including row 0's when a
            // specific row was tapped.
            notifyDataSetChanged();


        });

    }

    @Override
    public int getItemCount() {
        return arrayListData == null ? 0 : arrayListData.size();
    }

    /**
     * Returns the adapter's own list, so the caller sees later taps reflected in it.
     */
    public ArrayList<String> getCuisineNames() {
        return cuisineNames;
    }

    public ArrayList<String> getCuisineIds() {
        return cuisineIds;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        private final TextView location_name;
        ImageView imageViewTick;

        public MyViewHolder(View view) {
            super(view);
            rootView = view;
            location_name = view.findViewById(R.id.location_name);
            imageViewTick = view.findViewById(R.id.imageViewTick);

        }
    }
}
