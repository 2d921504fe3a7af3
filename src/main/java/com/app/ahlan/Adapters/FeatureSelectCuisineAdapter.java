/*
 * Shows a cuisine list as a multi-select filter whose first row, when tapped, clears every other
 * choice, and keeps two parallel lists of cuisine names and cuisine ids that match the selected
 * rows. The constructor restores the selection from the comma-separated ids saved under
 * feature_cuisine; taps then toggle rows and update both lists, and callers read the result
 * through getCuisineNames and getCuisineIds. Selection lives in the CuisineList items themselves,
 * so the list passed in is changed in place.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Models.home.CuisineList;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;

import java.util.ArrayList;

public class FeatureSelectCuisineAdapter extends RecyclerView.Adapter<FeatureSelectCuisineAdapter.MyViewHolder> {

    private final Context context;
    private final ArrayList<CuisineList> arrayListData;
    private final LoginPrefManager loginPrefManager;
    ArrayList<String> cuisineIds;
    ArrayList<String> cuisineNames;


    public FeatureSelectCuisineAdapter(Context context, ArrayList<CuisineList> arrayListData) {
        this.context = context;
        this.arrayListData = arrayListData;
        loginPrefManager = new LoginPrefManager(context);

        cuisineIds = new ArrayList<>();
        cuisineNames = new ArrayList<>();

        // The saved value is a comma-separated list of ids; an empty value splits into one empty
        // entry, which the loop below skips.
        String tempFilterPref = loginPrefManager.getStringValue("feature_cuisine");

        String prefdatcui2[] = tempFilterPref.split(",");

        // With more than one saved id and a first id other than 0, row 0 is unselected so it does
        // not stay chosen beside specific cuisines: for 3,7 row 0 is cleared, while for 0 alone
        // nothing changes here.
        if(prefdatcui2.length > 1){
            if(!prefdatcui2[0].equals("0")){
                 arrayListData.get(0).setSelected(false);
            }
        }

        for (int i = 0; i < prefdatcui2.length; i ++){
            if(!TextUtils.isEmpty(prefdatcui2[i])){
                for (int j = 0; j < arrayListData.size(); j++){
                    // Each saved entry must parse as an integer or parseInt throws
                    // NumberFormatException; the inner loop stops at the first row whose id
                    // matches.
                    if(Integer.parseInt(prefdatcui2[i])==arrayListData.get(j).getId()){
                        arrayListData.get(j).setSelected(true);
                        break;
                    }
                }
            }
        }





            // Every selected row is added here. Binding a row adds it only if it is still missing.
            if(arrayListData!=null&& arrayListData.size()>0){

                for (int k = 0; k < arrayListData.size(); k++){
                    if(arrayListData.get(k).isSelected()){
                        cuisineNames.add(arrayListData.get(k).getName());
                        cuisineIds.add(String.valueOf(arrayListData.get(k).getId()));
                    }
                }

            }

    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cuisine, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CuisineList data = arrayListData.get(position);

        holder.location_name.setText(data.getName());
        // The tick is reset first because holders are reused for different rows.
        holder.imageViewTick.setVisibility(View.GONE);
        // A selected row missing from the lists is added when it is bound.
        if(data.isSelected()&&(!cuisineIds.contains(String.valueOf(data.getId()))) &&position!=0){
            cuisineIds.add(String.valueOf(data.getId()));
            cuisineNames.add(data.getName());
        }

            // The tick shows the selection only when a location id is saved; with none saved,
            // every tick stays hidden.
            if (!loginPrefManager.getLocID().isEmpty()) {
                if (data.isSelected()) {
                    holder.imageViewTick.setVisibility(View.VISIBLE);
                } else {
                    holder.imageViewTick.setVisibility(View.GONE);
                }
            }

        holder.rootView.setOnClickListener(view -> {

                if(position!=0){
                    // If the names list holds the all-cuisines label, both lists are emptied first
                    // so that label does not stay beside a specific cuisine.
                    if (cuisineNames.contains(context.getString(R.string.filter_all_cuisines))) {
                        cuisineNames.clear();
                        cuisineIds.clear();

                    }


                    // Toggles this row; names and ids are added and removed together, so the two
                    // lists stay in step.
                    if (data.isSelected()) {
                        cuisineNames.remove(data.getName());
                        cuisineIds.remove(String.valueOf(data.getId()));
                        data.setSelected(false);

                        holder.imageViewTick.setVisibility(View.GONE);
                    }
                    else {
                        cuisineNames.add(data.getName());
                        cuisineIds.add(String.valueOf(data.getId()));

                        data.setSelected(true);

                        holder.imageViewTick.setVisibility(View.VISIBLE);

                    }
                    // Choosing or clearing any specific cuisine also unselects row 0.
                    arrayListData.get(0).setSelected(false);


                }else{


                    // Tapping row 0 unselects every row, then leaves row 0 as the only selected
                    // row and the only entry in both lists.
                    for (int i = 0; i < arrayListData.size(); i++){
                        arrayListData.get(i).setSelected(false);
                    }

                    cuisineIds.clear();
                    cuisineNames.clear();
                    arrayListData.get(0).setSelected(true);
                    cuisineNames.add(data.getName());
                    cuisineIds.add(String.valueOf(data.getId()));

            }
                // Rebinding all rows refreshes every tick, including row 0's, which this tap may
                // have changed.
                notifyDataSetChanged();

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

        public MyViewHolder(View view) {
            super(view);
            rootView = view;
            location_name = (TextView) view.findViewById(R.id.location_name);
            imageViewTick = (ImageView) view.findViewById(R.id.imageViewTick);

        }
    }


    /**
     * Returns the adapter's own list, so later taps change what the caller holds.
     */
    public ArrayList<String> getCuisineNames() {
        return cuisineNames;
    }

    public ArrayList<String> getCuisineIds(){
        return cuisineIds;
    }
}
