/*
 * Binds the items of one order into rows that show the name, the quantity, a combined ingredients
 * and special-request text, and a line total. onBindViewHolder recomputes each row's total from
 * the item's unit count, base cost and ingredient prices. It then formats the total through
 * LoginPrefManager into the displayed currency text. OrderItemViewHolder looks up the row views
 * once per holder, and every later bind reuses them.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.R;
import com.app.ahlan.RequestModels.IngredientDetail;
import com.app.ahlan.RequestModels.OrderItem;
import com.app.ahlan.Utils.LoginPrefManager;

import java.util.ArrayList;

public class OrederDetailsItemAdapter extends RecyclerView.Adapter<OrederDetailsItemAdapter.OrderItemViewHolder> {

    private final LoginPrefManager loginPrefManager;
    private final ArrayList<OrderItem> orderItems;
    private final Context context;
    private final int products_sub_total_amt = 0;

    public OrederDetailsItemAdapter(Context context, ArrayList<OrderItem> orderItems_) {
        this.context = context;
        loginPrefManager = new LoginPrefManager(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        this.orderItems = orderItems_;
    }

    public int getCount() {
        return orderItems.size();
    }

    public Object getItem(int i) {
        return i;
    }

    @NonNull
    @Override
    public OrderItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderItemViewHolder(LayoutInflater.from(context).inflate(R.layout.deliver_detail_frag_row_item_lay, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final OrderItemViewHolder holder, final int position) {
        (holder).prod_name.setText((orderItems.get(position)).getProductName().trim());

        (holder).prod_qty.setText(("" + (orderItems.get(position)).getItemUnit()));

        // Builds the request text: ingredient names joined by commas, then a newline, then the
        // special request. With no ingredients, only the special request appears.
        String temp_ingredients_name = "";
        if (((orderItems.get(position)).getIngredientDetail()).size() != 0) {
            StringBuilder ingredients = new StringBuilder();
            // The separator check compares j with size, which the loop bound never reaches, so ",
            // " follows every name and the regex below strips the last comma. For names A and B
            // the builder holds "A, B, ", which trims to "A, B," and then to "A, B".
            for (int j = 0; j < ((orderItems.get(position)).getIngredientDetail()).size(); j++) {
                ingredients.append(((IngredientDetail) (orderItems.get(position)).getIngredientDetail().get(j)).getIngredientName().trim());
                if (j != ((orderItems.get(position)).getIngredientDetail()).size()) {
                    ingredients.append(", ");
                }
            }
            temp_ingredients_name =
                    ingredients.toString().trim().replaceAll(",$", "").trim();
        }
        if (!temp_ingredients_name.equals("")) {
            temp_ingredients_name += "\n";
        }
        temp_ingredients_name += (orderItems.get(position)).getSpecialReq();

        (holder).del_product_special_request.setText(temp_ingredients_name);

        // The line total is units × (base cost + sum of ingredient prices). For 2 units at cost 10
        // with ingredients priced 1.5 and 0.5, the sum is 2.0, times 2 gives 4, and adding 2 × 10
        // gives 24.
        Float adultSubTotal = 0f;
        if (((orderItems.get(position)).getIngredientDetail()).size() != 0) {
            float value_price = 0;
            for (int ingredient_loop = 0; ingredient_loop < ((orderItems.get(position)).getIngredientDetail()).size(); ingredient_loop++) {
                // Ingredient prices arrive as strings and are parsed here, so a non-numeric price
                // throws NumberFormatException out of the bind.
                value_price += (Float.parseFloat(((IngredientDetail) (orderItems.get(position)).getIngredientDetail().get(ingredient_loop)).getIngredientPrice()));
            }
            // Unit and cost are turned into text by concatenation and then parsed, so any value
            // whose text form is a number works.
            float temp_ingredients_count = Float.parseFloat("" + (orderItems.get(position)).getItemUnit());

            temp_ingredients_count *= value_price;
            adultSubTotal = temp_ingredients_count + Float.parseFloat("" + (orderItems.get(position)).getItemUnit()) *
                    Float.parseFloat("" + (orderItems.get(position)).getItemCost());
        } else {
            float temp_ingredients_count = Float.parseFloat("" + (orderItems.get(position)).getItemUnit());
            adultSubTotal = temp_ingredients_count * Float.parseFloat("" + (orderItems.get(position)).getItemCost());
        }

        holder.prod_price.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(adultSubTotal)));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows here.
        return orderItems == null ? 0 : orderItems.size();
    }

    @Override
    public long getItemId(int i) {
        // The position itself is returned as the id, so ids follow positions rather than items.
        return i;
    }

    public static class OrderItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView prod_name;
        private final TextView prod_qty;
        private final TextView prod_price;

        private TextView del_product_special_request_hint;
        private final TextView del_product_special_request;

        public OrderItemViewHolder(View itemView) {
            super(itemView);

            prod_name = itemView.findViewById(R.id.del_product_name);

            TextView del_product_ingredient_adult = itemView.findViewById(R.id.del_product_ingredient);
            del_product_special_request = itemView.findViewById(R.id.del_product_special_request);

            prod_qty = itemView.findViewById(R.id.del_product_quantity);

            prod_price = itemView.findViewById(R.id.del_product_total);
        }
    }

}
