/*
 * Lists dine-in outlets in a RecyclerView and turns taps on each row into actions: the timing row
 * hands the outlet's timings to the callback set through setOnClick, the call row asks for the
 * CALL_PHONE permission through Dexter and then dials the outlet, the location row opens a maps
 * URL built from the outlet's coordinates, and the menu row opens DineInRestDetails. Rows come
 * from the list given to setData, which must be called before any row is bound or tapped; until
 * then the adapter reports zero items. Click handling reads the tapped outlet from restaurantList
 * by the holder's current adapter position, not from the item it was bound with.
 */
package com.app.ahlan.Adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.Models.DineInDetails.StoresListItem;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.activities.DineInRestDetails;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener;

import java.util.ArrayList;

public class DineInRestaurantAdapter extends RecyclerView.Adapter<DineInRestaurantAdapter.MenuRestaurantsHolder> {

    private final Context context;
    private OnItemClick onItemClick;
    /**
     * Supplied by setData and held by reference; null until then, which getItemCount treats as an
     * empty list.
     */
    private ArrayList<StoresListItem> restaurantList;
    public DDProgressBarDialog progressDialog;
    /**
     * Used for the isMenuClicked flag set when the call row is tapped and for the isPickUpSelected
     * value passed to the menu screen.
     */
    public LoginPrefManager loginPrefManager;

    public DineInRestaurantAdapter(Context context) {
        this.context = context;
        progressDialog = new DDProgressBarDialog(context);
        loginPrefManager =new LoginPrefManager(context);

    }

    public void setData(ArrayList<StoresListItem> restaurantList){
        this.restaurantList = restaurantList;
        notifyDataSetChanged();
    }

    /**
     * Reports the outlet id as the row id, so it reads restaurantList and needs setData to have
     * been called first.
     */
    public long getItemId(int position) {
        return restaurantList.get(position).getOutletsId();
    }

    @NonNull
    @Override
    public MenuRestaurantsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuRestaurantsHolder(LayoutInflater.from(context)
                .inflate(R.layout.restaurant_item_dinein_details, parent, false));
    }

    /**
     * Rebinding every row after the callback changes lets each holder's timing row pick up the new
     * callback through setOnClick in onBindViewHolder.
     */
    public void setOnClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MenuRestaurantsHolder holder, int position) {
        StoresListItem storesListItem = restaurantList.get(position);
        holder.outletName.setText(Utils.capWordFirstLetter(storesListItem.getOutletName()));
        holder.outletAddress.setText(storesListItem.getContactAddress());
        // The phone_s string is a format string, and the contact number is inserted into its
        // placeholder.
        holder.outletPhone.setText(String.format(context.getString(R.string.phone_s), storesListItem.getContactPhone()));
        // Replaces the timing listener set in the holder constructor, so timing taps go to the
        // adapter callback with this outlet's timings rather than to onClick, whose switch has no
        // timing case.
        holder.setOnClick(onItemClick, storesListItem.getTimings());
    }

    @Override
    public int getItemCount() {
        return restaurantList == null ? 0 : restaurantList.size();
    }

    /**
     * Receives the timings list of the outlet whose timing row was tapped.
     */
    public interface OnItemClick{
        void onClick(ArrayList<String> timings);
    }

    public class MenuRestaurantsHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {

        TextView viewMenu,outletName,outletAddress,outletPhone;
        LinearLayout timingOutlet,callOutlet,locationOutlet;

        public MenuRestaurantsHolder(@NonNull View itemView) {
            super(itemView);

            outletName=itemView.findViewById(R.id.outletName);
            outletAddress=itemView.findViewById(R.id.outletAddress);
            outletPhone=itemView.findViewById(R.id.outletPhone);

            callOutlet=itemView.findViewById(R.id.callOutlet);
            timingOutlet=itemView.findViewById(R.id.timingOutlet);
            locationOutlet=itemView.findViewById(R.id.locationOutlet);
            viewMenu=itemView.findViewById(R.id.viewMenu);
            timingOutlet.setOnClickListener(this);
            callOutlet.setOnClickListener(this);
            locationOutlet.setOnClickListener(this);
            viewMenu.setOnClickListener(this);
        }

        public void setOnClick(OnItemClick onItemClick, ArrayList<String> timings) {
            timingOutlet.setOnClickListener(view -> onItemClick.onClick(timings));
        }

        @Override
        public void onClick(View view) {
            // Dispatches on the clicked view's id; each branch first checks for an adapter
            // position, because a holder whose item is being removed reports NO_POSITION.
            switch (view.getId()){
                case R.id.callOutlet:
                    if(getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION){
                        final String contactPhone = restaurantList.get(getAbsoluteAdapterPosition()).getContactPhone();
                        // Shows a snackbar with a Settings button whenever the permission is
                        // denied.
                        PermissionListener allPermissionsListener = SnackbarOnDeniedPermissionListener.Builder
                                .with(view, "Phone Call access is needed to perform call")
                                .withOpenSettingsButton("Settings")
                                .build();

                        // composite listener: snackbar on denial plus the call handling below

                        PermissionListener isPermission = new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                                // The grant arrives asynchronously, so the number captured at
                                // tap time is used here.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactPhone));
                                context.startActivity(intent);
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                                // Only a permanent denial, where the system no longer shows its
                                // own dialog, gets a toast; an ordinary denial leaves the snackbar
                                // from the other listener as the only feedback.
                                if (permissionDeniedResponse.isPermanentlyDenied()) {
                                    if (context != null) {
                                        Toast.makeText(context, context.getString(R.string.call_enable), Toast.LENGTH_SHORT).show();
                                    }
                                }


                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                                // Goes straight on to the system request instead of showing a
                                // custom rationale first.
                                permissionToken.continuePermissionRequest();

                            }
                        };
                        CompositePermissionListener compositePermissionListener = new CompositePermissionListener(allPermissionsListener, isPermission);
                        // The flag is stored as soon as the call row is tapped, before the
                        // permission outcome is known.
                        loginPrefManager.setBooleanValue(LoginPrefManager.isMenuClicked, true);
                        // check() reports asynchronously, and the composite listener forwards the
                        // result to both the snackbar listener and the call handler.
                        Dexter.withContext(context)
                                .withPermission(Manifest.permission.CALL_PHONE)
                                .withListener(compositePermissionListener)
                                .check();
                    }
                    break;
                case R.id.locationOutlet:
                    // Only coordinates that are neither null nor empty are used; otherwise the tap
                    // does nothing.
                    if(getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION
                            && restaurantList.get(getAbsoluteAdapterPosition()).getLatitude() != null && !restaurantList.get(getAbsoluteAdapterPosition()).getLatitude().equals("")
                            && restaurantList.get(getAbsoluteAdapterPosition()).getLongitude() != null && !restaurantList.get(getAbsoluteAdapterPosition()).getLongitude().equals("")){
                        try{
                            // For a latitude of 25.2 and a longitude of 55.3 the URL ends with
                            // daddr=25.2,55.3, which hands that point to the maps app or browser
                            // as the destination.
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?" + "daddr="+  restaurantList.get(getAbsoluteAdapterPosition()).getLatitude()+","+ restaurantList.get(getAbsoluteAdapterPosition()).getLongitude()));
                            context.startActivity(intent);
                        }
                        catch (Exception e){
                            // Any exception from startActivity, for example when no app can open
                            // the URL, is printed and the tap is otherwise ignored.
                            System.out.println(e.getMessage());
                        }
                    }
                    break;
                case R.id.viewMenu:
                    if(getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                        Intent i = new Intent(context, DineInRestDetails.class);
                        // Concatenating with an empty string turns each value into text, so a null
                        // name or id arrives as the string null.
                        i.putExtra("vender_name", "" + restaurantList.get(getAbsoluteAdapterPosition()).getOutletName());
                        i.putExtra("vender_id", "" + restaurantList.get(getAbsoluteAdapterPosition()).getVendorsId());
                        i.putExtra("outlet_id", "" + restaurantList.get(getAbsoluteAdapterPosition()).getOutletsId());
                        i.putExtra("estimatedTime", restaurantList.get(getAbsoluteAdapterPosition()).getDeliveryTime());
                        // Pick-up mode comes from the saved preference, while ordering is always
                        // switched off for screens opened from this list.
                        i.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                        i.putExtra("isOrderEnabled", false);
                        context.startActivity(i);
                    }
                    break;
            }
        }
    }
}
