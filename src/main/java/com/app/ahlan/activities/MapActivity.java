package com.app.ahlan.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.LocationDataBlock.AddressComponent;
import com.app.ahlan.LocationDataBlock.AddressResult;
import com.app.ahlan.LocationDataBlock.ExtractedAddressData;
import com.app.ahlan.LocationDataBlock.FetchAddressIntentService;
import com.app.ahlan.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Locale;

/**
 * First step of adding an address: the user moves the map under a fixed centre pin, and the spot
 * is reverse-geocoded (FetchAddressIntentService) to guess the block and road. Confirming hands
 * the spot as ExtractedAddressData (extra "obj") to AddAddressActivity, together with the extras
 * this screen was opened with (fromDeliveryPopup, fromDeeplink, screen_flow, country_id...).
 * <p>
 * The spot starts at the last known location, or the centre of Bahrain without one, and follows
 * the map's camera once the map is ready; without Play services there is no map and the starting
 * spot is used.
 */
public class MapActivity extends LocalizationActivity implements OnMapReadyCallback {

    /**
     * Manama, used when there is no known location.
     */
    private static final LatLng DEFAULT_LOCATION = new LatLng(26.2235, 50.5876);

    GoogleMap googleMap;
    TextView textViewAddress;
    /**
     * The spot that Confirm hands on.
     */
    LatLng selectedLatLng;
    private String blockNumber = "";
    private String roadNumber = "";
    private ResultReceiver addressResultReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        textViewAddress = findViewById(R.id.textViewAddress);
        findViewById(R.id.imageViewBack).setOnClickListener(v -> finish());
        findViewById(R.id.buttonConfirmLocation).setOnClickListener(v -> confirmLocation());

        Location location = getLastKnownLocation(this);
        selectedLatLng = location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : DEFAULT_LOCATION;

        addressResultReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Code 0 carries the geocoding results; anything else is a message.
                if (resultCode == 0 && resultData != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<AddressResult> results = (ArrayList<AddressResult>) resultData.getSerializable("RESULT_DATA_KEY");
                    extractAddress(results);
                } else if (resultData != null) {
                    textViewAddress.setText(resultData.getString("com.mes.simpleplacepicker.RESULT_DATA_KEY"));
                }
            }
        };

        if (isMapAvailable()) {
            SupportMapFragment mapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.mapContainer, mapFragment).commit();
            mapFragment.getMapAsync(this);
        }

        fetchAddress();
    }

    /**
     * The map needs Play services; the check itself throws when they cannot be queried.
     */
    private boolean isMapAvailable() {
        try {
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            Log.e("MapActivity", "isMapAvailable: " + e.getMessage());
            return false;
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedLatLng, 16));
        // The pin stays in the middle, so the spot is the camera target once the map stops.
        googleMap.setOnCameraIdleListener(() -> {
            selectedLatLng = googleMap.getCameraPosition().target;
            fetchAddress();
        });
    }

    /**
     * Asks FetchAddressIntentService for the address of the current spot; the answer arrives in
     * addressResultReceiver.
     */
    private void fetchAddress() {
        blockNumber = "";
        roadNumber = "";
        textViewAddress.setText(String.format(Locale.ENGLISH, "%.6f, %.6f", selectedLatLng.latitude, selectedLatLng.longitude));
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra("com.mes.simpleplacepicker.RECEIVER", addressResultReceiver);
        intent.putExtra("com.mes.simpleplacepicker.LOCATION_lAT_EXTRA", selectedLatLng.latitude);
        intent.putExtra("com.mes.simpleplacepicker.LOCATION_LNG_EXTRA", selectedLatLng.longitude);
        intent.putExtra("com.mes.simpleplacepicker.LANGUAGE", getIntent().getStringExtra("com.mes.simpleplacepicker.LANGUAGE"));
        try {
            startService(intent);
        } catch (Exception e) {
            Log.e("MapActivity", "fetchAddress: " + e.getMessage());
        }
    }

    /**
     * Takes the block from the first component named like "Block 338" and the road from the
     * first "route" component (or one named like "Road 12"). The address form keeps only their
     * digits.
     */
    private void extractAddress(ArrayList<AddressResult> results) {
        blockNumber = "";
        roadNumber = "";
        if (results == null) {
            return;
        }
        for (AddressResult result : results) {
            if (result.getAddressComponents() == null) {
                continue;
            }
            for (AddressComponent component : result.getAddressComponents()) {
                String name = component.getLongName();
                if (name == null) {
                    continue;
                }
                String lower = name.toLowerCase(Locale.ENGLISH);
                if (blockNumber.isEmpty() && lower.contains("block")) {
                    blockNumber = name;
                }
                if (roadNumber.isEmpty() && ((component.getTypes() != null && component.getTypes().contains("route")) || lower.contains("road"))) {
                    roadNumber = name;
                }
            }
        }
        if (!blockNumber.isEmpty() && !roadNumber.isEmpty()) {
            textViewAddress.setText(String.format("%s, %s", blockNumber, roadNumber));
        } else if (!blockNumber.isEmpty() || !roadNumber.isEmpty()) {
            textViewAddress.setText(blockNumber.isEmpty() ? roadNumber : blockNumber);
        }
    }

    private void confirmLocation() {
        if (googleMap != null) {
            selectedLatLng = googleMap.getCameraPosition().target;
        }
        ExtractedAddressData addressData = new ExtractedAddressData(blockNumber, roadNumber,
                String.valueOf(selectedLatLng.latitude), String.valueOf(selectedLatLng.longitude));
        Intent intent = new Intent(this, AddAddressActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra("obj", addressData);
        startActivity(intent);
        finish();
    }

    /**
     * The newest last known fix of any enabled provider, or null without one or without the
     * location permission. Uses the platform LocationManager, so it also answers without Play
     * services.
     */
    public static Location getLastKnownLocation(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Location best = null;
        try {
            // The application's manager, so an activity context holds no service of its own.
            LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return null;
            }
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            Log.e("MapActivity", "getLastKnownLocation: " + e.getMessage());
        }
        return best;
    }
}
