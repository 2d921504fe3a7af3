/*
 * Shows dine-in outlets as rows of name, address and phone, and turns each row's buttons into
 * actions. The list passed to the constructor is kept by reference and read both when binding and
 * in the holder's click handler, which looks rows up by their current adapter position. On each
 * bind, the outlet's timings go to the OnItemClick listener set with onSetClick, so that listener
 * must be set before a timing tap. The call button requests CALL_PHONE through Dexter before
 * dialling, the menu button opens DineInRestDetails, and the location button opens map directions
 * when both coordinates are present.
 */
package com.app.ahlan.Adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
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

public class AdapterMapRest extends RecyclerView.Adapter<AdapterMapRest.MenuRestaurantsHolder> {
    public Context context;
    public DDProgressBarDialog progressDialog;
    public LoginPrefManager loginPrefManager;
    /**
     * Set through onSetClick and captured by each row during binding. A listener set later reaches
     * existing rows only because onSetClick rebinds them.
     */
    OnItemClick onItemClick;
    /**
     * The initializer is replaced by the constructor's list, so rows show whatever the caller's
     * list holds. Changes made to that list appear only after a notify call.
     */
    private ArrayList<StoresListItem> restaurantList=new ArrayList<>();

    public AdapterMapRest(Context context, ArrayList<StoresListItem> list) {
        this.context = context;
        progressDialog = new DDProgressBarDialog(context);
        loginPrefManager = new LoginPrefManager(context);
        this.restaurantList = list;
    }

    /**
     * Rebinds every row so that rows already on screen capture the new listener for their timing
     * button.
     */
    public void onSetClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The outlet id serves as the row id.
        return restaurantList.get(position).getOutletsId();
    }

    @NonNull
    @Override
    public MenuRestaurantsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MenuRestaurantsHolder holder = new MenuRestaurantsHolder(LayoutInflater.from(context)
                .inflate(R.layout.restaurant_map_list, parent, false));


        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MenuRestaurantsHolder holder, final int position) {
        // Any failure while filling a row is logged. The row then keeps the text from its previous
        // binding.
        try {

            final StoresListItem restaurantData = restaurantList.get(position);
            holder.outletName.setText(restaurantData.getOutletName());
            holder.outletAddress.setText(restaurantData.getContactAddress());
            // The phone_s format string receives the contact phone as its argument.
            holder.outletPhone.setText(String.format(context.getString(R.string.phone_s), restaurantData.getContactPhone()));
            // Replaces the constructor's listener on timingOutlet, so a timing tap goes to
            // onItemClick with this outlet's timings. The holder's onClick has no timing branch.
            holder.setOnClick(onItemClick, restaurantData.getTimings());

        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return restaurantList.size();
    }

    public interface OnItemClick {
        void onClick(ArrayList<String> arrayList);
    }

    /**
     * Handles call, menu and location taps itself through onClick. The timing tap is rerouted on
     * every bind.
     */
    public class MenuRestaurantsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView outletName, viewMenu;
        TextView outletAddress;
        TextView outletPhone;
        LinearLayout timingOutlet, callOutlet, locationOutlet;

        public MenuRestaurantsHolder(@NonNull View itemView) {
            super(itemView);
            outletName = itemView.findViewById(R.id.outletName);
            outletAddress = itemView.findViewById(R.id.outletAddress);
            outletPhone = itemView.findViewById(R.id.outletPhone);
            timingOutlet = itemView.findViewById(R.id.timingOutlet);
            callOutlet = itemView.findViewById(R.id.callOutlet);
            locationOutlet = itemView.findViewById(R.id.locationOutlet);
            viewMenu = itemView.findViewById(R.id.viewMenu);

            // Only temporary: each bind overwrites the timingOutlet listener through setOnClick.
            timingOutlet.setOnClickListener(this);
            callOutlet.setOnClickListener(this);
            locationOutlet.setOnClickListener(this);
            viewMenu.setOnClickListener(this);
        }

        public void setOnClick(OnItemClick onItemClick,ArrayList<String> timingList) {


            // The timing list and listener are captured at bind time. A recycled row picks up new
            // ones on its next bind.
            timingOutlet.setOnClickListener(v -> {

                onItemClick.onClick(timingList);
            });

        }

        @Override
        public void onClick(View view) {
            // The branch is chosen by the id of the tapped view. Taps on any other view do
            // nothing.
            int id = view.getId();
            if (id == R.id.callOutlet) {
                // NO_POSITION is returned while the item is removed or a layout is pending. The
                // tap is ignored then.
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                    final StoresListItem tappedOutlet = restaurantList.get(getAbsoluteAdapterPosition());

                    // The composite below sends each permission result to both this snackbar
                    // listener and the dialog listener. A denial therefore shows the snackbar with
                    // a Settings button in every case.
                    SnackbarOnDeniedPermissionListener snackBarPermissionListener =
                            SnackbarOnDeniedPermissionListener.Builder
                                    .with(view, "Phone Call access is needed to perform call")
                                    .withOpenSettingsButton("Settings")
                                    .build();

                    PermissionListener dialogPermissionListener =
                            new PermissionListener() {
                                @Override
                                public void onPermissionGranted(PermissionGrantedResponse response) {
                                    // The outlet is taken at tap time. The grant can arrive after
                                    // the permission dialog, when the rows may have changed.
                                    Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tappedOutlet.getContactPhone()));
                                    context.startActivity(call);
                                }

                                @Override
                                public void onPermissionDenied(PermissionDeniedResponse response) {

                                    // Only a permanent denial also shows the call_enable toast. A
                                    // plain denial ends with the snackbar alone.
                                    if (response.isPermanentlyDenied()) {
                                        if (context != null)
                                            Toast.makeText(context, context.getString(R.string.call_enable), Toast.LENGTH_SHORT).show();
                                    }

                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                    // Continues the request without showing a rationale of its
                                    // own, so the system permission dialog appears again.
                                    token.continuePermissionRequest();
                                }
                            };
                    PermissionListener compositePermissionListener =
                            new CompositePermissionListener(snackBarPermissionListener, dialogPermissionListener);
                    // The isMenuClicked preference is set true on every call tap, before the
                    // permission result is known.
                    loginPrefManager.setBooleanValue(LoginPrefManager.isMenuClicked, true);
                    // The result reaches the composite listener, possibly only after the user
                    // answers the system dialog.
                    Dexter.withContext(context)
                            .withPermission(Manifest.permission.CALL_PHONE)
                            .withListener(compositePermissionListener)
                            .check();
                }
            } else if (id == R.id.viewMenu) {
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {

                    // The ids and name are sent as strings by prefixing "". estimatedTime keeps
                    // getDeliveryTime's own type. isPickUp copies the stored isPickUpSelected
                    // flag, and isOrderEnabled is always false from here.
                    Intent intent = new Intent(context, DineInRestDetails.class);
                    intent.putExtra("vender_name", "" + restaurantList.get(getAbsoluteAdapterPosition()).getOutletName());
                    intent.putExtra("vender_id", "" + restaurantList.get(getAbsoluteAdapterPosition()).getVendorsId());
                    intent.putExtra("outlet_id", "" + restaurantList.get(getAbsoluteAdapterPosition()).getOutletsId());
                    intent.putExtra("estimatedTime", restaurantList.get(getAbsoluteAdapterPosition()).getDeliveryTime());
                    intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                    intent.putExtra("isOrderEnabled", false);
                    context.startActivity(intent);
                }
            } else if (id == R.id.locationOutlet) {

                // Directions open only when the position is valid and both latitude and longitude
                // are non-null and non-empty. Otherwise the tap does nothing.
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION && (restaurantList.get(getAbsoluteAdapterPosition()).getLatitude() != null && !restaurantList.get(getAbsoluteAdapterPosition()).getLatitude().equals("")) && (restaurantList.get(getAbsoluteAdapterPosition()).getLongitude() != null && !restaurantList.get(getAbsoluteAdapterPosition()).getLongitude().equals(""))) {
                    String path;
                    try {
                        // The daddr parameter gets "latitude,longitude". For example, 25.2 and
                        // 55.3 give daddr=25.2,55.3.
                        path = "http://maps.google.com/maps?daddr=" + restaurantList.get(getAbsoluteAdapterPosition()).getLatitude() + "," + restaurantList.get(getAbsoluteAdapterPosition()).getLongitude();
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(path));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        // If no installed app can handle the view intent, startActivity throws
                        // ActivityNotFoundException, which lands here and is only printed.
                        System.out.println(e.getMessage());
                    }
                }
            }
        }
    }
}
