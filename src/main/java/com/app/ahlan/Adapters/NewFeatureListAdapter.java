/*
 * Binds a list of FeatureModel places into cards showing image, name, cuisines, delivery time,
 * offer text, credit value, minimum order and delivery fee. Tapping a card opens
 * FeatureListDetailsActivity with that model as an extra. Money values go through
 * LoginPrefManager's decimal formatting and then its currency formatting, and any "H" characters
 * are removed from the result. The list is set in the constructor and this adapter never modifies
 * it.
 */
package com.app.ahlan.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.Models.FeatureModel;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.FeatureListDetailsActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class NewFeatureListAdapter extends RecyclerView.Adapter<NewFeatureListAdapter.MenuRestaurentviewHolder> {

    private final ArrayList<FeatureModel> storeList_datas;
    public DDProgressBarDialog progressDialog;
    public LoginPrefManager loginPrefManager;
    private final Context context;

    public NewFeatureListAdapter(final Context context, final ArrayList<FeatureModel> storeList_datas) {
        this.context = context;
        this.storeList_datas = storeList_datas;
        progressDialog=new DDProgressBarDialog(context);
        loginPrefManager=new LoginPrefManager(context);
    }

    @NonNull
    @Override
    public MenuRestaurentviewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        return new MenuRestaurentviewHolder( LayoutInflater.from( context ).inflate( R.layout.featured_item_new, parent, false ) );
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MenuRestaurentviewHolder holder, final int position) {

        // The whole bind is inside one try. A non-numeric minimum order or delivery cost makes
        // parseFloat throw, which is logged, and the fee values that were not reached stay empty.
        try {
            // These settings are reapplied on every bind so a recycled card starts from the same
            // state whatever place it showed before.
            holder.linearLayoutPrice.setVisibility( View.VISIBLE );
            holder.deliveryTypeImage.setImageResource( R.drawable.ic_delivery_time );

            FeatureModel featureModel = storeList_datas.get( position );

            // An empty or null offer text hides the badge with GONE, so it takes no space in the
            // card.
            if (TextUtils.isEmpty( featureModel.getOfferText() )) {
                holder.offerValueText.setVisibility( View.GONE );
            } else {
                holder.offerValueText.setVisibility( View.VISIBLE );
                holder.offerValueText.setText( featureModel.getOfferText() );
            }
            holder.restaurant_delivery_mins.setText( featureModel.getDeliveryTime() );
            Glide.with( context ).load( featureModel.getSecondImage() ).centerCrop().into( holder.restaurant_image );
            holder.restaurant_name.setText( featureModel.getName() );

            // An openStatus of 0 hides the time layout; any other value shows it and clears the
            // image's color filter. The cuisines text is set again below in both cases.
            if (0 == (featureModel.getOpenStatus())) {
                holder.timeLayout.setVisibility( View.GONE );
                holder.restaurant_cuisines_name.setText(featureModel.getCuisines());
            } else {

                holder.timeLayout.setVisibility( View.VISIBLE );
                holder.restaurant_image.setColorFilter( null );
            }

            Log.e("size:"+storeList_datas.size(), "onBindViewHolder: "+position );

            holder.restaurant_cuisines_name.setText( featureModel.getCuisines() );

            holder.valueAhlanCredit.setText( featureModel.getAhlanCredit() );
            // A tap opens the place's details, as FeatureListAdapter's rows do.
            holder.itemView.setOnClickListener( v -> {
                Intent intent = new Intent( context, FeatureListDetailsActivity.class );
                intent.putExtra( "FeatureModel", featureModel );
                context.startActivity( intent );
            } );
            // Cleared first so that if a parse below throws, a recycled card shows empty fields
            // rather than the fees of the place it showed before.
            holder.valueMinimumOrder.setText( "" );
            holder.valueDeliveryFees.setText( "" );

            // E.g. a minimum order of "10" parses to 10.0, is formatted by
            // GetEngDecimalFormatValues and getFormatCurrencyValue, and has every "H" removed.
            holder.valueMinimumOrder.setText( loginPrefManager.getFormatCurrencyValue( loginPrefManager.GetEngDecimalFormatValues( Float.parseFloat(featureModel.getMinimumOrderAmount()) ) ).toString().replace("H",""));

            String delivery_values;
            // The fixed cost is parsed and turned back into text, so a zero input such as "0" or
            // "0.000" becomes "0.0" and takes the free-delivery branch with a bold label; "2.5"
            // stays "2.5" and shows the normal label with the formatted fee.
            if (!String.valueOf( Float.parseFloat( featureModel.getDeliveryCostFixed() ) ).equals( "0.0" ) && !(String.valueOf( Float.parseFloat( featureModel.getDeliveryCostFixed() ) )).equals( "0" ) &&
                    !(String.valueOf( Float.parseFloat( featureModel.getDeliveryCostFixed() ) )).equals( "0.000" )) {
                holder.deliveryFeesText.setText( context.getString( R.string.delivery_fees ));
                holder.deliveryFeesText.setTypeface(null, Typeface.NORMAL);
                delivery_values = String.valueOf( loginPrefManager.getFormatCurrencyValue( loginPrefManager.GetEngDecimalFormatValues( Float.parseFloat( featureModel.getDeliveryCostFixed() ) ) ) );
            } else {
                delivery_values = context.getString( R.string.custom_free );
                holder.deliveryFeesText.setTypeface(null, Typeface.BOLD);
                holder.deliveryFeesText.setText( context.getString( R.string.  custom_delivery ));
            }

            holder.valueDeliveryFees.setText( delivery_values.replace("H","") );

        } catch (Exception e) {
            Log.e( "Exception", "" + e.getMessage() );
        }


    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return storeList_datas == null ? 0 : storeList_datas.size();
    }

    public static class MenuRestaurentviewHolder extends RecyclerView.ViewHolder {

        private final TextView offerValueText;
        private final LinearLayout linearLayoutPrice;
        private final ImageView deliveryTypeImage;
        private final TextView deliveryFeesText;
        private final TextView valueDeliveryFees;
        private final TextView valueMinimumOrder;
        private final TextView valueAhlanCredit;
        private final LinearLayout timeLayout;
        private final ImageView restaurant_image;
        private final TextView restaurant_name;
        private final TextView restaurant_cuisines_name;
        private final TextView restaurant_delivery_mins;


        public MenuRestaurentviewHolder(@NonNull final View itemView) {

            super( itemView );
            offerValueText = itemView.findViewById( R.id.offerValueText );
            linearLayoutPrice = itemView.findViewById( R.id.linearLayoutPrice );
            deliveryTypeImage = itemView.findViewById( R.id.deliveryTypeImage );
            deliveryFeesText = itemView.findViewById( R.id.deliveryFeesText );
            valueDeliveryFees = itemView.findViewById( R.id.valueDeliveryFees );
            valueMinimumOrder = itemView.findViewById( R.id.valueMinimumOrder );
            valueAhlanCredit = itemView.findViewById( R.id.valueAhlanCredit );
            timeLayout = itemView.findViewById( R.id.timeLayout );
            restaurant_image = itemView.findViewById( R.id.restaurant_image );
            restaurant_name = itemView.findViewById( R.id.restaurant_name );
            restaurant_cuisines_name = itemView.findViewById( R.id.restaurant_cuisines_name );
            restaurant_delivery_mins = itemView.findViewById( R.id.restaurant_delivery_mins );

        }
    }

}
