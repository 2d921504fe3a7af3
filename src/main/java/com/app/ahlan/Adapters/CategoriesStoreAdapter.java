/*
 * Shows store categories as an image with a name. A tap opens StoreProductListActivity with the
 * tapped CategoryList and the adapter's isClickable flag. The flag is fixed at construction and
 * forwarded unchanged to every screen opened from these rows. The list passed in is kept by
 * reference.
 */
package com.app.ahlan.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.R;
import com.app.ahlan.RequestModels.CategoryList;
import com.app.ahlan.activities.StoreProductListActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CategoriesStoreAdapter extends RecyclerView.Adapter<CategoriesStoreAdapter.Holder> {
    Context context;
    ArrayList<CategoryList> arrayList=new ArrayList<>();
    /**
     * Has no effect on the row itself. It is only forwarded as an extra.
     */
    boolean isClickable=false;
    public CategoriesStoreAdapter(Context context, ArrayList<CategoryList> arrayList,boolean isClickable) {
        this.context = context;
        this.arrayList= arrayList;
        this.isClickable=isClickable;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.cell_store_categories,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        CategoryList item = arrayList.get(position);
        try{
            // With a null context the image load is skipped, but the name below is still set.
            if(context != null) {
                Glide.with(context)
                        .load(item.getCategoryImage())
                        .placeholder(R.drawable.logo_place)
                        .error(R.drawable.logo_place)
                        .centerCrop()

                        .into(holder.imageViewCategoryImage);
            }
        }catch (Exception e){
            // A failure from Glide is wrapped and rethrown, so it propagates out of the bind.
            throw new RuntimeException(e);
        }
        holder.textViewCategoryName.setText(item.getCategoryName());

        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, StoreProductListActivity.class);
            // putExtra only takes an object that is Serializable or Parcelable, so CategoryList is
            // one of these.
            intent.putExtra("CategoryItem", item);
            intent.putExtra("isClickable", isClickable);

            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
            // Without it, such a start throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        ImageView imageViewCategoryImage;
        TextView textViewCategoryName;
        public Holder(@NonNull View itemView) {
            super(itemView);

            imageViewCategoryImage = itemView.findViewById(R.id.imageViewCategoryImage);
            textViewCategoryName = itemView.findViewById(R.id.textViewCategoryName);

        }
    }
}
