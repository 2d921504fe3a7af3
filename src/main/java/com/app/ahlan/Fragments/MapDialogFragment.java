/*
 * Shows an order's location on a Google Map inside a bottom sheet and offers directions to it. The
 * order comes from the constructor argument or, after recreation, from the arguments read in
 * onCreate. onCreateView requests the map asynchronously, and onMapReady centres the camera on the
 * first coordinate pair and adds markers chosen by the map type. The directions button opens a
 * maps URL for the first coordinates, only when the order is marked clickable.
 */
package com.app.ahlan.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.ahlan.Models.OrderTrackingModel;
import com.app.ahlan.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class MapDialogFragment extends BottomSheetDialogFragment implements OnMapReadyCallback {

    GoogleMap mMap;
    OrderTrackingModel data;

    /**
     * The order is also kept in the arguments, so a sheet that the system recreates (after a
     * rotation) still shows it.
     */
    public MapDialogFragment(OrderTrackingModel data) {
        this.data = data;
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        setArguments(args);
    }

    /**
     * The framework recreates fragments through this constructor; onCreate reads the order back
     * from the arguments.
     */
    public MapDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (OrderTrackingModel) requireArguments().getSerializable("data");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The sheet is first made non-cancelable and the dialog is then set to cancel on outside
        // touch; this order decides the final behaviour.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_dialog, container, false);

        // The map is a child fragment declared in fragment_map_dialog, so it is looked up in the
        // child fragment manager after inflation.
        SupportMapFragment mapFragment =
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);

            // The directions listener is attached only when the map fragment exists.
            view.findViewById(R.id.buttonDirections).setOnClickListener(view1 -> {
                if (data != null && data.getClickable() == 1) {
                    try {
                        // Builds a destination-only URL from the first coordinate pair; for
                        // example, "26.2" and "50.5" give daddr=26.2,50.5. A failure, such as no
                        // app to open it, is only printed.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?daddr=" + data.getLatitude1() + "," + data.getLongitude1()))
                        );
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Only latitude1 is checked for emptiness; longitude1 is parsed unguarded on the next
        // line.
        if (data != null && !TextUtils.isEmpty(data.getLatitude1())) {
            LatLng initialMarker = new LatLng(Double.parseDouble(data.getLatitude1()), Double.parseDouble(data.getLongitude1()));
            // Zoom 18 is street level, centred on the first coordinate pair.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(initialMarker, 18f));
            // Type "1" draws the driver at the first coordinates and the customer at the second;
            // "2" draws only the driver; "3" draws a food icon at the first coordinates; any other
            // type draws no marker.
            switch (data.getMapType()) {
                case "1":
                    markerAdderToMap(data.getLatitude1(), data.getLongitude1(), R.drawable.driver);
                    markerAdderToMap(data.getLatitude2(), data.getLongitude2(), R.drawable.customer_location);
                    break;
                case "2":
                    markerAdderToMap(data.getLatitude1(), data.getLongitude1(), R.drawable.driver);
                    break;
                case "3":
                    markerAdderToMap(data.getLatitude1(), data.getLongitude1(), R.drawable.food);
                    break;
                default:
            }
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    /**
     * Parses both strings and adds a marker with the given drawable as its icon. A parse failure
     * is caught and printed, so a bad coordinate skips only that marker.
     */
    private void markerAdderToMap(String latitude1, String longitude1, int drawable) {
        try {
            LatLng marker = new LatLng(Double.parseDouble(latitude1),
                    Double.parseDouble(longitude1));
            mMap.addMarker(new MarkerOptions()
                    .position(marker)
                    .icon(BitmapDescriptorFactory.fromResource(drawable)));
        } catch (Exception e) {
            System.out.println("data " + e.getMessage());
        }
    }
}
