/*
 * Renders each cart product as a read-only row, with no tap handling. onBindViewHolder reads the
 * name, count, ingredient choices, special request and price from a ProductList_Data and writes
 * them into the four TextViews kept by ProductViewHolder. The details text is built in two steps,
 * ingredient names first and then the request, and its line is hidden when both are empty. Money
 * is formatted through the one LoginPrefManager made in the constructor and reused for every row.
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
import com.app.ahlan.RequestModels.IngredTypeList;
import com.app.ahlan.RequestModels.IngredientList;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.Utils.LoginPrefManager;

import java.util.ArrayList;

/**
 * Read-only cart lines at checkout: name, quantity, chosen ingredients with the special request
 * below them, and the line total. As in MycartAdapter, the stored total is the unit price with
 * its ingredients, so the line total is quantity × total.
 */
public class DelivFragProductAdapter extends RecyclerView.Adapter<DelivFragProductAdapter.ProductViewHolder> {

    private final Context context;
    /**
     * Kept as passed and read on each bind; a null list gives zero rows.
     */
    private final ArrayList<ProductList_Data> productList;
    private final LoginPrefManager loginPrefManager;

    public DelivFragProductAdapter(Context context, ArrayList<ProductList_Data> productList) {
        this.context = context;
        this.productList = productList;
        loginPrefManager = new LoginPrefManager(context);
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.deliver_detail_frag_row_item_lay, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        ProductList_Data product = productList.get(position);
        // A null name shows as an empty string instead of failing on trim.
        holder.del_product_name.setText(product.getProductName() == null ? "" : product.getProductName().trim());
        holder.del_product_quantity.setText(String.valueOf(product.getCartCount()));

        // Ingredient names of every type are joined with ", "; e.g. "Cheese, Olives".
        StringBuilder ingredients = new StringBuilder();
        if (product.getNewIngredientTypeList() != null) {
            for (IngredTypeList ingredTypeList : product.getNewIngredientTypeList()) {
                // Types with no ingredient list are skipped; each ingredient name is trimmed, so
                // names must not be null.
                if (ingredTypeList.getNewIngredientList() == null) {
                    continue;
                }
                for (IngredientList ingredient : ingredTypeList.getNewIngredientList()) {
                    // The separator goes before every name except the first, across all types, so
                    // no trailing comma is left.
                    if (ingredients.length() > 0) {
                        ingredients.append(", ");
                    }
                    ingredients.append(ingredient.getIngredientName().trim());
                }
            }
        }
        String details = ingredients.toString();
        // A blank request adds nothing; otherwise it goes on its own line under the ingredients,
        // or stands alone when there are none, e.g. "Cheese, Olives\nNo onions".
        if (product.getSpecialReq() != null && !product.getSpecialReq().trim().isEmpty()) {
            details = details.isEmpty() ? product.getSpecialReq().trim() : details + "\n" + product.getSpecialReq().trim();
        }
        holder.del_product_special_request.setText(details);
        // GONE rather than INVISIBLE, so an empty details line takes no space in the row.
        holder.del_product_special_request.setVisibility(details.isEmpty() ? View.GONE : View.VISIBLE);

        // getTotal is turned into text and parsed, so any value whose text is a number works; e.g.
        // count 3 and total 2.5 give 7.5. A null or non-numeric total throws
        // NumberFormatException.
        float total = product.getCartCount() * Float.parseFloat(product.getTotal() + "");
        // Decimal formatting is applied first, and its result then goes through currency
        // formatting.
        holder.del_product_total.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(total)));
    }

    @Override
    public int getItemCount() {
        return productList == null ? 0 : productList.size();
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        final TextView del_product_name, del_product_special_request, del_product_quantity, del_product_total;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            del_product_name = itemView.findViewById(R.id.del_product_name);
            del_product_special_request = itemView.findViewById(R.id.del_product_special_request);
            del_product_quantity = itemView.findViewById(R.id.del_product_quantity);
            del_product_total = itemView.findViewById(R.id.del_product_total);
        }
    }
}
