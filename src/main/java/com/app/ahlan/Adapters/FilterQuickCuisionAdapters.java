/*
 * Shows a list of filter rows, each a name with a switch that marks selection, in one of two modes
 * chosen by the constructor: cuisine mode when a non-null type is passed, category mode otherwise.
 * onBindViewHolder and getItemCount both branch on type, so the mode is fixed for the adapter's
 * life. Selections live in position-keyed maps, one per mode, that the row click listeners add to
 * and remove from. The switch shows selection through its selected state, not its checked state.
 * In category mode, rows can also be preselected from a list of url keys, and the caller reads the
 * result through categoryList.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.R;
import com.app.ahlan.RequestModels.CuisineList;
import com.app.ahlan.RequestModels.FilterCategoryList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterQuickCuisionAdapters extends RecyclerView.Adapter<FilterQuickCuisionAdapters.FilterViewHolder> {
    private final Context context;
    private List<CuisineList> filterCuisineList = new ArrayList<>();
    /**
     * Cuisine selections keyed by adapter position as a string, so "0" always means the
     * all-cuisines row.
     */
    private final HashMap<String, CuisineList> CusineListHashMap = new HashMap<>();
    private List<FilterCategoryList> filterCategoryList = new ArrayList<>();
    /**
     * Category selections, keyed the same way; categoryList hands out this map itself, so a caller
     * also sees later taps.
     */
    private final HashMap<String, FilterCategoryList> CategoryListHashMap = new HashMap<>();

    /**
     * Url keys still waiting to be preselected; each entry is removed when its row binds.
     */
    private ArrayList<String> arrayList;

    /**
     * Non-null selects cuisine mode; the category constructor leaves it null.
     */
    private String type;

    public FilterQuickCuisionAdapters(Context context, List<CuisineList> filterCuisineList,
                                      String type) {
        this.context = context;
        this.filterCuisineList = new ArrayList<>();
        // Joins every given id with commas, e.g. ids 3, 7, 9 give "3,7,9", so the all-cuisines row
        // carries the ids of every real cuisine.
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < filterCuisineList.size(); i++) {
            id.append(filterCuisineList.get(i).getId());
            if (i != filterCuisineList.size() - 1) {
                id.append(",");
            }
        }
        CuisineList allCuisines = new CuisineList();
        allCuisines.setName("" + context.getString(R.string.filter_all_cuisines));
        allCuisines.setId(id.toString());
        // The synthetic row sits at index 0 and the real cuisines follow, so n cuisines give n + 1
        // rows.
        this.filterCuisineList.add(0, allCuisines);
        this.filterCuisineList.addAll(filterCuisineList);
        this.type = type;

    }

    /**
     * Category mode, with type left null. The caller's lists are kept, not copied, so the
     * preselection and clearHashMapCategory also empty the caller's checkBoxVisible.
     */
    public FilterQuickCuisionAdapters(Context context,
                                      List<FilterCategoryList> filterCuisineList,
                                      ArrayList<String> checkBoxVisible) {
        this.context = context;
        this.filterCategoryList = new ArrayList<>();
        this.filterCategoryList = filterCuisineList;
        this.arrayList = checkBoxVisible;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {

        if (type != null) {
            setfilterCuisineList(holder, position);

        } else {
            setfilterCategoryList(holder, position);
        }
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.filter_quick_and_cuision_item_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        if (type != null) {
            return filterCuisineList != null ? filterCuisineList.size() : 0;
        } else {
            // The category constructor keeps the caller's list as given, so a null list yields
            // zero rows.
            return filterCategoryList != null ? filterCategoryList.size() : 0;
        }
    }

    private void setfilterCuisineList(FilterViewHolder holder, int position) {
        holder.filter_quick_name_txt_view.setText(filterCuisineList.get(position).getName());
        // Selection is restored from the map on every bind, since a recycled holder keeps the
        // previous row's selected state.
        holder.switchCompat.setSelected(CusineListHashMap.containsKey("" + position));
        holder.root_view.setOnClickListener(v -> {
            // The listener captures this bind's position, and the holder's current selected state
            // decides whether a tap selects or deselects.
            if (holder.switchCompat.isSelected()) {
                holder.switchCompat.setSelected(false);
                CusineListHashMap.remove("" + position);


            } else {

                // Selecting "all cuisines" replaces any individual selection
                if (position == 0 && CusineListHashMap.size() != 0) {
                    // After this the all row is the only entry, so the check below sees key "0"
                    // and adds nothing more; notifyDataSetChanged rebinds the other rows as
                    // unselected.
                    CusineListHashMap.clear();
                    holder.switchCompat.setSelected(true);
                    CusineListHashMap.put("" + position, filterCuisineList.get(position));

                    notifyDataSetChanged();
                }

                // While the all row is selected, tapping another row changes nothing until all is
                // deselected; tapping row 0 on an empty map comes straight here and selects it.
                if (!CusineListHashMap.containsKey("0")) {
                    holder.switchCompat.setSelected(true);
                    CusineListHashMap.put("" + position, filterCuisineList.get(position));

                }

            }
        });
    }

    private void setfilterCategoryList(FilterViewHolder holder, int position) {

        holder.switchCompat.setSelected(CategoryListHashMap.containsKey("" + position));

        holder.filter_quick_name_txt_view.setText(filterCategoryList.get(position).getName());


        holder.root_view.setOnClickListener(v -> {


            // Plain toggle: category rows have no all row, so any number can be selected at once.
            if (holder.switchCompat.isSelected()) {

                Log.e("insdechecked_value", "" + holder.switchCompat.isSelected());

                holder.switchCompat.setSelected(false);
                CategoryListHashMap.remove("" + position);
            } else {
                holder.switchCompat.setSelected(true);

                CategoryListHashMap.put("" + position, filterCategoryList.get(position));
            }

        });

        // Preselect categories whose url key is in the given list. A key is used up by the row it
        // selects, so a later rebind (scrolling) keeps what the user has tapped since.
        if (!arrayList.isEmpty()) {
            for (int i = 0; i < arrayList.size(); i++) {

                // The string concatenation turns a null url key into "null" instead of throwing.
                if (arrayList.get(i).equals("" + filterCategoryList.get(position).getUrlKey())) {
                    CategoryListHashMap.put("" + position, filterCategoryList.get(position));
                    holder.switchCompat.setSelected(true);
                    // Removing during the loop skips no entry because break leaves the loop at
                    // once.
                    arrayList.remove(i);
                    break;
                }

            }
        }
    }

    /**
     * Returns the map itself, not a copy; keys are row positions as strings, values the selected
     * categories.
     */
    public HashMap<String, FilterCategoryList> categoryList() {

        return CategoryListHashMap;
    }

    /**
     * Call this only in category mode; the cuisine constructor leaves arrayList null. The
     * preselect list is emptied too, or the next bind would select rows not yet bound.
     */
    public void clearHashMapCategory() {
        arrayList.clear();
        CategoryListHashMap.clear();

        notifyDataSetChanged();
    }

    /**
     * Caches the row's name text and switch; root_view is the whole item, so a tap anywhere on the
     * row toggles it.
     */
    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        private final TextView filter_quick_name_txt_view;
        private final SwitchCompat switchCompat;
        private final View root_view;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            root_view = itemView;
            filter_quick_name_txt_view = itemView.findViewById(R.id.filter_quick_name_txt_view);
            switchCompat = itemView.findViewById(R.id.filter_quick_name_check_box_view);
        }
    }
}
