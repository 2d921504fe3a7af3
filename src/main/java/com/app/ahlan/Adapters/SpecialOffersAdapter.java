/*
 * Renders special-offer cards from ResponseSpecialOffer items. Each card shows a title,
 * description, usage text, a banner loaded by Glide, an order-type label and a start–end date
 * range. Tapping either the date strip or anywhere on the card opens
 * SpecialOffersTermsAndConditionActivity, passing the offer's id and conditions as extras. Dates
 * pass through DateUtils.changeDateFormat to be shown as day/month/year.
 */
package com.app.ahlan.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Models.SpecialOffer.ResponseSpecialOffer;
import com.app.ahlan.R;
import com.app.ahlan.Utils.DateUtils;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.SpecialOffersTermsAndConditionActivity;
import com.bumptech.glide.Glide;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class SpecialOffersAdapter extends RecyclerView.Adapter<SpecialOffersAdapter.MyViewHolder> {

    /**
     * Offers are shown in list order. getItemCount treats a null list as empty.
     */
    private final ArrayList<ResponseSpecialOffer> arrayList;

    private final Context context;
    LoginPrefManager loginPrefManager;

    public SpecialOffersAdapter(Context context, ArrayList<ResponseSpecialOffer> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        loginPrefManager = new LoginPrefManager(context);

    }

    @NotNull
    @Override
    public MyViewHolder onCreateViewHolder(@NotNull ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.special_offers_listing_row_item, parent, false);
        return new MyViewHolder(itemView);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayoutDates;
        ImageView imageViewOfferImage;
        public TextView
                textViewTitle,
                textViewDescription,
                textViewUsage,
                textViewDate,
                textViewType,
                textViewExp,
                textViewTC;

        public MyViewHolder(View view) {
            super(view);
            linearLayoutDates = view.findViewById(R.id.linearLayoutDates);
            textViewTC = view.findViewById(R.id.textViewTC);
            textViewTitle = view.findViewById(R.id.textViewTitle);
            textViewDescription = view.findViewById(R.id.textViewDescription);
            textViewUsage = view.findViewById(R.id.textViewUsage);
            textViewDate = view.findViewById(R.id.textViewDate);
            textViewType = view.findViewById(R.id.textViewType);
            textViewExp = view.findViewById(R.id.textViewExp);
            imageViewOfferImage = view.findViewById(R.id.imageViewOfferImage);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final ResponseSpecialOffer item = arrayList.get(position);

        holder.textViewTitle.setText((item.getOfferTitle()));
        holder.textViewDescription.setText(item.getOfferDesc());
        holder.textViewUsage.setText(item.getUsage());
        // The expiry caption is a fixed resource string, the same on every card.
        holder.textViewExp.setText(context.getResources().getString(R.string.exp));
        // offer_ban_place is shown both while the banner loads and if the load fails.
        Glide.with(context)
                .load(item.getImage())
                .error(R.drawable.offer_ban_place)
                .placeholder(R.drawable.offer_ban_place)
                .into(holder.imageViewOfferImage);

        // Type "2" labels the offer as dine-in. Every other value falls through to the
        // order-online label. getType must not return null, because equals is called on its
        // result.
        if (item.getType().equals("2"))
            holder.textViewType.setText((context.getString(R.string.DineIn)));
        else
            holder.textViewType.setText((context.getString(R.string.OrderOnline)));
        // Both dates are converted from the stored pattern to dd/MM/yyyy and joined as "start -
        // end".
        String startDate = DateUtils.changeDateFormat("yyyy-MM-dd HH:m:s", "dd/MM/yyyy", item.getStartDate());
        String endDate = DateUtils.changeDateFormat("yyyy-MM-dd HH:m:s", "dd/MM/yyyy", item.getEndDate());
        holder.textViewDate.setText(startDate + " - " + endDate);

        // The date strip and the whole card each get a listener that builds the same intent with
        // the same two extras, so either tap opens the same terms screen.
        holder.linearLayoutDates.setOnClickListener(view -> {
            Intent intent = new Intent(context, SpecialOffersTermsAndConditionActivity.class);
            intent.putExtra("offerId", item.getId());
            intent.putExtra("offerCondition", item.getOfferConditions());
            context.startActivity(intent);
        });
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, SpecialOffersTermsAndConditionActivity.class);
            intent.putExtra("offerId", item.getId());
            intent.putExtra("offerCondition", item.getOfferConditions());
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    /**
     * The id is simply the position, so it stays tied to an offer only while the list order does
     * not change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
