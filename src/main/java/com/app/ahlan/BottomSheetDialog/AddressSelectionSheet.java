package com.app.ahlan.BottomSheetDialog;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.CheckoutAddressAdapter;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.AddressList;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.MapActivity;
import com.app.ahlan.activities.SendAsGiftActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;

/**
 * Checkout sheet listing the saved addresses. A tap on one goes through CheckoutAddressAdapter,
 * which stores it as the delivery address and broadcasts "addressSelected"; this sheet closes on
 * that broadcast. With showAdd the sheet also offers "add a new address" (location permission,
 * then MapActivity) and "send as a gift" (SendAsGiftActivity). A sheet built with cancelable
 * false cannot be closed by back or an outside tap, and shows no close icon.
 */
public class AddressSelectionSheet extends BottomSheetDialogFragment {
    private Activity activity;
    private ArrayList<AddressList> addressList = new ArrayList<>();
    private boolean showAdd = true;
    private BroadcastReceiver addressSelectedReceiver;

    /**
     * The addresses and showAdd are also kept in the arguments, so a sheet that the system
     * recreates (after a rotation) still shows them.
     */
    public static AddressSelectionSheet getInstance(Activity activity, ArrayList<AddressList> addressList, boolean cancelable, boolean showAdd) {
        AddressSelectionSheet sheet = new AddressSelectionSheet();
        sheet.activity = activity;
        if (addressList != null) {
            sheet.addressList = addressList;
        }
        sheet.showAdd = showAdd;
        sheet.setCancelable(cancelable);
        Bundle args = new Bundle();
        args.putSerializable("addressList", sheet.addressList);
        args.putBoolean("showAdd", showAdd);
        sheet.setArguments(args);
        return sheet;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addressList = (ArrayList<AddressList>) requireArguments().getSerializable("addressList");
        showAdd = requireArguments().getBoolean("showAdd");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottomsheet_address_selection, container, false);
        // A sheet recreated by the framework skips getInstance: its activity is the host.
        if (activity == null) {
            activity = requireActivity();
        }

        ImageView imageViewClose = v.findViewById(R.id.imageViewCloseAddress);
        RecyclerView recyclerViewAddress = v.findViewById(R.id.recyclerViewAddress);
        TextView textViewNoAddress = v.findViewById(R.id.textViewNoAddress);
        LinearLayout llAddOptions = v.findViewById(R.id.llAddOptions);
        TextView textViewAddNewAddress = v.findViewById(R.id.textViewAddNewAddress);
        TextView textViewSendAsGift = v.findViewById(R.id.textViewSendAsGift);

        imageViewClose.setVisibility(isCancelable() ? View.VISIBLE : View.GONE);
        imageViewClose.setOnClickListener(view -> dismissAllowingStateLoss());

        recyclerViewAddress.setLayoutManager(new LinearLayoutManager(activity));
        recyclerViewAddress.setAdapter(new CheckoutAddressAdapter(activity, addressList));
        textViewNoAddress.setVisibility(addressList.isEmpty() ? View.VISIBLE : View.GONE);

        llAddOptions.setVisibility(showAdd ? View.VISIBLE : View.GONE);
        textViewAddNewAddress.setOnClickListener(view -> openMap());
        textViewSendAsGift.setOnClickListener(view -> {
            startActivity(new Intent(activity, SendAsGiftActivity.class));
            dismissAllowingStateLoss();
        });

        // CheckoutAddressAdapter has stored the picked address before it broadcasts, so the
        // sheet only has to close.
        addressSelectedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        };
        LocalBroadcastManager.getInstance(activity).registerReceiver(addressSelectedReceiver, new IntentFilter("addressSelected"));
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (addressSelectedReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(addressSelectedReceiver);
        }
    }

    /**
     * Same map entry as the delivery popup, but the new address is only saved (fromDeliveryPopup
     * false), not made the current location. Back at checkout the list is fetched again on the
     * next open.
     */
    private void openMap() {
        Dexter.withContext(activity)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                        LoginPrefManager loginPrefManager = new LoginPrefManager(activity);
                        Intent intent = new Intent(activity, MapActivity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("fromDeliveryPopup", false);
                        intent.putExtra("screen_flow", "2");
                        intent.putExtra("country_id", loginPrefManager.getCountryID());
                        bundle.putString("com.mes.simpleplacepicker.API_KEY", activity.getString(R.string.places_api_key));
                        bundle.putString("com.mes.simpleplacepicker.COUNTRY", "BH");
                        bundle.putString("com.mes.simpleplacepicker.LANGUAGE", "en");
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        try {
                            if (isAdded()) {
                                dismissAllowingStateLoss();
                            }
                        } catch (Exception e) {
                            Log.e("AddressSelectionSheet", "" + e.getMessage());
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                        if (permissionDeniedResponse.isPermanentlyDenied()) {
                            Toast.makeText(activity, activity.getString(R.string.enable_permissiom), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                })
                .check();
    }
}
