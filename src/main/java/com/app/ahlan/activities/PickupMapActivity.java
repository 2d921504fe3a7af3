/*
 * Shows one map pin per store passed in through the launching intent, next to a horizontal list of
 * the same stores. onCreate reads the StoreListResponse extra and calls init. init merges open and
 * other stores into arrayListRest, binds the list adapter and requests the map asynchronously.
 * When the map is ready, onMapReady pins each store that has an outlet id, using that id as the
 * marker title, and centres on the last pinned store. Tapping a pin scrolls the list to the store
 * with the same outlet id.
 */
package com.app.ahlan.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.PickupMapAdapter;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.RestaurantModel;
import com.app.ahlan.RequestModels.StoreListResponse;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.Webdata;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class PickupMapActivity extends LocalizationActivity implements OnMapReadyCallback {

    GoogleMap map;
    ImageView imageViewBack;
    StoreListResponse responseDetail;
    PickupMapAdapter adapterPickupMap;
    ArrayList<RestaurantModel> arrayListRest;
    Context context;
    RecyclerView recyclerViewRestaurant;
    DDProgressBarDialog progressDialog;
    String lat = "";
    String lng = "";
    LatLng end;
    LoginPrefManager loginPrefManager;
    private String deliveryAddressBlockNumber;

    /**
     * Gets one entry per markerAdderToMap call; the entry is null when the map was not yet
     * assigned.
     */
    ArrayList<Marker> markers = new ArrayList<Marker>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_map);
        context = this;
        loginPrefManager = new LoginPrefManager(context);
        progressDialog = Webdata.getProgressBarDialog(context);
        MapsInitializer.initialize(context);

        if (getIntent().getExtras() != null) {
            responseDetail = (StoreListResponse) getIntent().getSerializableExtra("responseDetail");
            deliveryAddressBlockNumber = getIntent().getStringExtra("deliveryAddressBlockNumber");
        }
        init();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;


        // Only stores with a non-null outlet id get a pin, and lat/lng are overwritten each time,
        // so they end up holding the last pinned store's coordinates for the camera centre.
        for (RestaurantModel data : arrayListRest) {
            if (data.getOutletsId() != null) {
                lat = data.getLatitude();
                lng = data.getLongitude();
                markerAdderToMap(data.getLatitude(), data.getLongitude(), "icon_map_pin", data.getOutletsId().toString());
            }
        }
        try {
            // If the strings are empty or cannot be parsed, end stays null, so the camera is not
            // moved and no marker click listener is installed.
            if (!lat.equals("") && !lng.equals("")) {
                end = new LatLng(getReturnDouble(lat), getReturnDouble(lng));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (end != null) {
            try {
                CameraUpdate center = CameraUpdateFactory.newLatLng(end);
                // The centre is applied instantly, then the zoom to level 10 is animated from
                // there.
                CameraUpdate zoom = CameraUpdateFactory.zoomTo(10);
                map.moveCamera(center);
                map.animateCamera(zoom);
                // Scroll the list to the store whose outlet id matches the tapped marker's title
                map.setOnMarkerClickListener(marker -> {
                    // i starts at 0, so a marker whose title matches no store scrolls to the first
                    // item; if several stores share an outlet id, the last match wins.
                    int i = 0;
                    for (int i1 = 0; i1 < arrayListRest .size(); i1++) {
                        if (arrayListRest.get(i1).getOutletsId() != null
                                && arrayListRest.get(i1).getOutletsId().toString().equals(marker.getTitle())){
                            i = i1;
                        }
                    }
                    recyclerViewRestaurant.scrollToPosition(i);
                    // Returning true consumes the tap, so the map's default marker click handling
                    // does not run.
                    return true;
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    public void init() {
        imageViewBack = findViewById(R.id.imageViewBack);
        recyclerViewRestaurant = findViewById(R.id.recyclerViewRestaurant);

        // Open stores are added before the rest; this order defines the list positions that marker
        // taps scroll to.
        arrayListRest = new ArrayList<>();
        arrayListRest.addAll(responseDetail.getOpenStoreList());
        arrayListRest.addAll(responseDetail.getStoreList());

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_fragment);
        if (mapFragment != null) {
            // The map callback runs later, after arrayListRest has been filled here.
            mapFragment.getMapAsync(this);
        }
        Log.e("ARRAY", "init: " + arrayListRest.size());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewRestaurant.setLayoutManager(layoutManager);
        adapterPickupMap = new PickupMapAdapter(context, arrayListRest,deliveryAddressBlockNumber);
        recyclerViewRestaurant.setAdapter(adapterPickupMap);

        imageViewBack.setOnClickListener(view -> finish());
    }

    double getReturnDouble(String loc) {
        // Removes degree signs, spaces and compass letters before parsing, e.g. "25.2° N" becomes
        // 25.2; an "S" or "W" is dropped without changing the sign, so "33.9 S" gives 33.9.
        return Double.parseDouble(loc.replace("°", "").replace(" ", "").replace("N", "").replace("E", "").replace("W", "").replace("S", ""));
    }

    public void markerAdderToMap(String lat, String lng, String iconName, String title) {
        // Parses the raw strings with no clean-up, unlike getReturnDouble, so a value such as
        // "25.2° N" throws here.
        LatLng ordinate = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        Marker marker = map != null ?
                map.addMarker(new MarkerOptions()
                        .position(ordinate)
                        .title(title)
                        .icon(BitmapDescriptorFactory.fromBitmap(resizeBitmap(iconName, 57, 70))))
                : null;
        markers.add(marker);
    }

    public Bitmap resizeBitmap(String drawableName, int width, int height) {
        // Looks up the drawable by its resource name at runtime and scales it to 57 by 70 pixels
        // without filtering.
        Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(drawableName, "drawable", getPackageName()));
        return Bitmap.createScaledBitmap(imageBitmap, width, height, false);
    }
}
