package com.app.ahlan.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.R;
import com.app.ahlan.RequestModels.IngredTypeList;
import com.app.ahlan.RequestModels.IngredientList;
import com.app.ahlan.RequestModels.SelectedIngredient;
import com.app.ahlan.Utils.LoginPrefManager;

import java.util.ArrayList;

/**
 * The ingredient groups of a product page, one row per IngredTypeList with a tick box per
 * ingredient. A group of type 1 takes one ingredient (a tap replaces the choice); any other type
 * takes any number (a tap toggles). Each change is sent as a local "ingredient_receiver"
 * broadcast carrying the group's choice as one SelectedIngredient under "array_list"; the screen
 * keeps the choices and hands them back through UpdateIngredientValitationSucess, which redraws
 * the ticks and hides the "required" hint of every group that has a choice. Prices are shown for
 * the quantity given to setQuantity (1 until then).
 */
public class ProdDetailIngredientAdapter extends RecyclerView.Adapter<ProdDetailIngredientAdapter.IngredientTypeViewHolder> {

    private static final String TYPE_SINGLE = "1";
    private final Context context;
    private final ArrayList<IngredTypeList> ingredTypeLists;
    private final LoginPrefManager loginPrefManager;
    private ArrayList<SelectedIngredient> selectedIngredients = new ArrayList<>();
    private int quantity = 1;

    public ProdDetailIngredientAdapter(Context context, ArrayList<IngredTypeList> ingredTypeLists) {
        this.context = context;
        this.ingredTypeLists = ingredTypeLists;
        loginPrefManager = new LoginPrefManager(context);
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
        notifyDataSetChanged();
    }

    /**
     * Takes the screen's current choices (one SelectedIngredient per group) as the ticks to show.
     */
    public void UpdateIngredientValitationSucess(ArrayList<SelectedIngredient> selectedIngredients) {
        this.selectedIngredients = selectedIngredients == null ? new ArrayList<>() : selectedIngredients;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public IngredientTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IngredientTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.prod_detail_ingredient_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull IngredientTypeViewHolder holder, int position) {
        IngredTypeList ingredTypeList = ingredTypeLists.get(position);
        ArrayList<IngredientList> chosen = getChosen(ingredTypeList);

        holder.ingredient_type_name_txt_view.setText(ingredTypeList.getIngredientTypeName());
        holder.ingredient_type_required_txt_view.setVisibility(
                ingredTypeList.getRequired() == 1 && chosen.isEmpty() ? View.VISIBLE : View.GONE);

        holder.ingredient_options_layout.removeAllViews();
        if (ingredTypeList.getNewIngredientList() == null) {
            return;
        }
        for (IngredientList ingredient : ingredTypeList.getNewIngredientList()) {
            CheckBox checkBox = new CheckBox(context);
            float price = Float.parseFloat(ingredient.getPrice()) * quantity;
            checkBox.setText(String.format("%s  +%s", ingredient.getIngredientName(),
                    loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(price))));
            checkBox.setChecked(contains(chosen, ingredient));
            checkBox.setOnClickListener(v -> onIngredientTapped(ingredTypeList, ingredient));
            holder.ingredient_options_layout.addView(checkBox);
        }
    }

    /**
     * Builds the group's new choice from the current one and broadcasts it.
     */
    private void onIngredientTapped(IngredTypeList ingredTypeList, IngredientList ingredient) {
        ArrayList<IngredientList> chosen = new ArrayList<>();
        if (TYPE_SINGLE.equals(String.valueOf(ingredTypeList.getType()))) {
            chosen.add(ingredient);
        } else {
            chosen.addAll(getChosen(ingredTypeList));
            if (contains(chosen, ingredient)) {
                for (int i = chosen.size() - 1; i >= 0; i--) {
                    if (sameIngredient(chosen.get(i), ingredient)) {
                        chosen.remove(i);
                    }
                }
            } else {
                chosen.add(ingredient);
            }
        }

        SelectedIngredient selectedIngredient = new SelectedIngredient();
        selectedIngredient.setIngredientTypeId(ingredTypeList.getIngredientTypeId());
        selectedIngredient.setIngredientTypeName(ingredTypeList.getIngredientTypeName());
        selectedIngredient.setRequired(ingredTypeList.getRequired());
        selectedIngredient.setType(ingredTypeList.getType());
        selectedIngredient.setIngredientLists(chosen);

        Intent intent = new Intent("ingredient_receiver");
        intent.putExtra("array_list", selectedIngredient);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The ingredients the screen holds for this group; empty when it holds none.
     */
    private ArrayList<IngredientList> getChosen(IngredTypeList ingredTypeList) {
        for (SelectedIngredient selectedIngredient : selectedIngredients) {
            if (selectedIngredient.getIngredientTypeId() == ingredTypeList.getIngredientTypeId()
                    && selectedIngredient.getIngredientLists() != null) {
                return selectedIngredient.getIngredientLists();
            }
        }
        return new ArrayList<>();
    }

    private boolean contains(ArrayList<IngredientList> list, IngredientList ingredient) {
        for (IngredientList item : list) {
            if (sameIngredient(item, ingredient)) {
                return true;
            }
        }
        return false;
    }

    private boolean sameIngredient(IngredientList first, IngredientList second) {
        return String.valueOf(first.getIngredientId()).equals(String.valueOf(second.getIngredientId()));
    }

    @Override
    public int getItemCount() {
        return ingredTypeLists == null ? 0 : ingredTypeLists.size();
    }

    public static class IngredientTypeViewHolder extends RecyclerView.ViewHolder {
        final TextView ingredient_type_name_txt_view, ingredient_type_required_txt_view;
        final LinearLayout ingredient_options_layout;

        public IngredientTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            ingredient_type_name_txt_view = itemView.findViewById(R.id.ingredient_type_name_txt_view);
            ingredient_type_required_txt_view = itemView.findViewById(R.id.ingredient_type_required_txt_view);
            ingredient_options_layout = itemView.findViewById(R.id.ingredient_options_layout);
        }
    }
}
