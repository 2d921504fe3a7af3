/*
 * Renders special-offer cards for a SpecialOffersFragment: title, description, usage, a banner
 * loaded by Glide, an order-type label and a start–end date range. The context is taken from the
 * fragment once, at construction. The type labels are read through the fragment's getString.
 * Tapping the date strip starts the terms screen through the fragment, while tapping the card
 * starts it through the stored context. Both taps carry the offer's id and conditions.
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

import com.app.ahlan.Fragments.SpecialOffersFragment;
import com.app.ahlan.Models.SpecialOffer.ResponseSpecialOffer;
import com.app.ahlan.R;
import com.app.ahlan.Utils.DateUtils;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.SpecialOffersTermsAndConditionActivity;
import com.bumptech.glide.Glide;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class SpecialOffersFragmentAdapter extends RecyclerView.Adapter<SpecialOffersFragmentAdapter.MyViewHolder> {

    private final ArrayList<ResponseSpecialOffer> arrayList;
    private final SpecialOffersFragment self;
    private final Context context;
    LoginPrefManager loginPrefManager;
    public SpecialOffersFragmentAdapter(SpecialOffersFragment self, ArrayList<ResponseSpecialOffer> arrayList) {
        this.self = self;
        // getContext is read only here, so the fragment must be attached when the adapter is
        // built. A null context would make LayoutInflater and Glide fail on the first bind.
        this.context = self.getContext();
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
                textViewType,textViewTC;

        public MyViewHolder(View view) {
            super(view);
            linearLayoutDates = view.findViewById(R.id.linearLayoutDates);
            textViewTitle = view.findViewById(R.id.textViewTitle);
            textViewDescription = view.findViewById(R.id.textViewDescription);
            textViewUsage = view.findViewById(R.id.textViewUsage);
            textViewDate = view.findViewById(R.id.textViewDate);
            textViewType = view.findViewById(R.id.textViewType);
            imageViewOfferImage = view.findViewById(R.id.imageViewOfferImage);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Binding assumes position is within arrayList, as RecyclerView guarantees when
        // getItemCount reports the list's size.
        final ResponseSpecialOffer item = arrayList.get(position);

        holder.textViewTitle.setText((item.getOfferTitle()));
        holder.textViewDescription.setText(item.getOfferDesc());
        holder.textViewUsage.setText(item.getUsage());
        // offer_ban_place fills the banner both while loading and when the load fails.
        Glide.with(context)
                .load(item.getImage())
                .placeholder(R.drawable.offer_ban_place)
                .error(R.drawable.offer_ban_place)
                .into(holder.imageViewOfferImage);

        // Type "2" gives the dine-in label, and any other value gives order-online. Because the
        // fragment resolves the strings, it must still be attached when rows are bound.
        if(item.getType().equals("2"))
            holder.textViewType.setText(( self.getString(R.string.DineIn)));
        else
            holder.textViewType.setText(( self.getString(R.string.OrderOnline)));

        // Start and end dates are reformatted from the stored pattern to dd/MM/yyyy before being
        // joined with " - ".
        String startDate = DateUtils.changeDateFormat("yyyy-MM-dd HH:m:s","dd/MM/yyyy",item.getStartDate());
        String endDate = DateUtils.changeDateFormat("yyyy-MM-dd HH:m:s","dd/MM/yyyy",item.getEndDate());

        holder.textViewDate.setText(startDate+" - "+endDate);

        // This tap launches through the fragment's startActivity. The card tap below launches
        // through the context, with the same offerId and offerCondition extras.
        holder.linearLayoutDates.setOnClickListener(view -> {
            Intent intent = new Intent(context, SpecialOffersTermsAndConditionActivity.class);
            intent.putExtra("offerId", item.getId());
            intent.putExtra("offerCondition", item.getOfferConditions());
            self.startActivity(intent);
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

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it identifies an offer only while the list order stays
        // fixed.
        return position;
    }
}
