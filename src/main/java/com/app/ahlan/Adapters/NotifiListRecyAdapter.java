/*
 * Lists notifications with logo, title, message and formatted creation date, and routes a row tap
 * by the item's notifiable type. "order" opens OrderDetailActivity with the order id and
 * fromOrderTrackingScreen set to "false", "ahlan_credit" opens RecentTransactionsActivity, and
 * "offer" opens OffersActivity. Type matching ignores case, and a tap on any other type does
 * nothing.
 */
package com.app.ahlan.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.notification.DataItem;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.activities.OffersActivity;
import com.app.ahlan.activities.OrderDetailActivity;
import com.app.ahlan.activities.RecentTransactionsActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class NotifiListRecyAdapter extends RecyclerView.Adapter<NotifiListRecyAdapter.HomeStorViewHolder> implements View.OnClickListener {


    private final ArrayList<DataItem> dataList;

    private final Context context;

    private final LoginPrefManager preferenceAccess;

    private final DDProgressBarDialog ddProgressBarDialog;

    public NotifiListRecyAdapter(final Context context, final ArrayList<DataItem> dataList) {
        this.context = context;
        this.dataList = dataList;
        preferenceAccess = new LoginPrefManager( context );
        ddProgressBarDialog = new DDProgressBarDialog( context );
    }


    @Override
    public HomeStorViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new HomeStorViewHolder( LayoutInflater.from( context ).inflate( R.layout.notification_list_row_item_lay, parent, false ) );
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final HomeStorViewHolder holder, final int position) {
        final DataItem dataItem = dataList.get( position );
        Glide.with( context ).load( dataItem.getLogoImage() ).centerCrop().placeholder( R.drawable.logo_place ).into( holder.notificationImage );
        holder.notificationTitle.setText( dataItem.getTitle() );
        holder.notfText.setText( dataItem.getMessage() );
        holder.notification_time.setText( Utils.parseDateToddMMyyyy( dataItem.getCreated() ) );
        // The listener captures this bind's item, and each bind installs a new one, so a recycled
        // row always routes by the notification it currently shows.
        holder.rootView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataItem.getNotifiableType().equalsIgnoreCase( "order" )) {
                    Intent intent = new Intent( context, OrderDetailActivity.class );
                    // The numeric id is sent as a string extra, built by concatenation with an
                    // empty string.
                    intent.putExtra( "Order_id", "" + dataItem.getNotifiableId() );
                    intent.putExtra( "fromOrderTrackingScreen", "false" );
                    context.startActivity( intent );
                } else if (dataItem.getNotifiableType().equalsIgnoreCase( "ahlan_credit" )) {
                    Intent intent = new Intent( context, RecentTransactionsActivity.class );
                    context.startActivity( intent );
                } else if (dataItem.getNotifiableType().equalsIgnoreCase( "offer" )) {
                    Intent intent = new Intent( context, OffersActivity.class );
                    context.startActivity( intent );
                }
            }
        } );

    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    public static class HomeStorViewHolder extends RecyclerView.ViewHolder {

        ImageView notificationImage;

        TextView notification_time;

        TextView notificationTitle, notfText;
        View rootView;

        public HomeStorViewHolder(View itemView) {
            super( itemView );
            // The whole row view is kept as the tap target for routing.
            rootView = itemView;
            notificationTitle = (TextView) itemView.findViewById( R.id.notificationTitle );
            notification_time = (TextView) itemView.findViewById( R.id.dateTime );
            notfText = (TextView) itemView.findViewById( R.id.notfText );
            notificationImage = itemView.findViewById( R.id.notificationImage );

        }
    }

    @Override
    public void onClick(final View v) {

    }

    public interface NotifDeleteInterface {
        void UpdateNotifList(int postion);
    }

    private NotifDeleteInterface notifDeleteInterface;

    public void NotifiInterfaceCallMethod(NotifDeleteInterface notifDeleteInterface) {
        // Stores the listener, replacing any earlier one.
        this.notifDeleteInterface = notifDeleteInterface;
    }
}
