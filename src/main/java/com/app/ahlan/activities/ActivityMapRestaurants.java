/*
 * Shows the outlets of a dine-in detail response as pins on a Google map and as a horizontal card
 * list, keeping one selected outlet in sync between them. onCreate reads the serialized
 * DineInDetailsResponse from the intent. init then takes its stores list, requests the map
 * asynchronously and sets up the list. selectedPointer is the shared state: scrolling the list
 * sets it to the first visible card, and tapping a pin sets it to the matching outlet. Each change
 * calls addPointers, which redraws every pin, highlights the selected one and animates the camera
 * to it. Pins are matched back to outlets through their title, which holds the outlet id as a
 * string.
 */
package com.app.ahlan.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.AdapterMapRest;
import com.app.ahlan.BottomSheetDialog.TimingsSheet;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.DineInDetails.DineInDetailsResponse;
import com.app.ahlan.Models.DineInDetails.StoresListItem;
import com.app.ahlan.R;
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

public class ActivityMapRestaurants extends LocalizationActivity implements OnMapReadyCallback {

    Context context;
    RecyclerView recyclerViewRestaurant;
    ImageView imageViewBack;
    DDProgressBarDialog progressDialog;
    LoginPrefManager loginPrefManager;
    AdapterMapRest adapterMapRest;
    GoogleMap map;
    /**
     * Empty until addPointers writes each outlet's coordinates into them; onMapReady reads them
     * before any addPointers run has drawn pins, so the first centre comes from the fallback.
     */
    String lat = "", lng = "";
    LatLng end;
    ArrayList<Marker> markers = new ArrayList<>();
    private ArrayList<StoresListItem> arrayListRest = new ArrayList<>();

    /**
     * Index into arrayListRest of the highlighted outlet; starts at 0, so the first outlet is
     * selected initially.
     */
    private int selectedPointer = 0;
    private DineInDetailsResponse responseDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_restaurants);
        context = ActivityMapRestaurants.this;

        loginPrefManager = new LoginPrefManager(context);
        progressDialog = Webdata.getProgressBarDialog(context);
        MapsInitializer.initialize(context);

        if (getIntent().getExtras() != null) {
            // Without this extra responseDetail stays null, yet init reads it unconditionally, so
            // the caller must always supply it.
            responseDetail = (DineInDetailsResponse) getIntent().getSerializableExtra("responseDetail");
        }
        init();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        try {

            // getReturnDouble strips degree signs, spaces and hemisphere letters before parsing,
            // so text such as "12.5° N" becomes 12.5.
            if (!lat.equals("") && !lng.equals("")) {
                end = new LatLng(getReturnDouble(lat), getReturnDouble(lng));
            } else {
                // Fixed fallback centre used when no coordinates are known.
                end = new LatLng(26.0554728, 50.5628971);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (end != null) {
            try {
                CameraUpdate center = CameraUpdateFactory.newLatLng(end);


                // This zoom of 12 is only the initial view; addPointers then animates to the
                // selected outlet at zoom 13.
                CameraUpdate zoom = CameraUpdateFactory.zoomTo(12f);

                map.moveCamera(center);
                map.animateCamera(zoom);

                map.setOnMarkerClickListener(marker -> {
                    int pos = 0;
                    // The loop keeps going after a match, so if several outlets share an id the
                    // last one wins; with no match pos stays 0, the list scrolls to the start and
                    // the selection is unchanged.
                    for (int i = 0; i < arrayListRest.size(); i++) {
                        if (String.valueOf(arrayListRest.get(i).getOutletsId()).equals(marker.getTitle())) {
                            pos = i;

                            selectedPointer = pos;
                            addPointers();

                        }


                    }
                    recyclerViewRestaurant.scrollToPosition(pos);

                    // Returning true consumes the click, so the map skips its default centring and
                    // info window.
                    return true;
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        addPointers();
    }

    private void addPointers() {

        if (map != null) {
            // clear removes every marker, so the whole set is redrawn on each selection change.
            map.clear();
            markers.clear();


            for (StoresListItem item : arrayListRest) {
                lat = item.getLatitude();
                lng = item.getLongitude();

                // Outlets without coordinates get no pin, while non-numeric strings make
                // parseDouble throw.
                if (lat != null && lng != null) {

                    LatLng latLng1 = new LatLng(
                            Double.parseDouble(item.getLatitude()),
                            Double.parseDouble(item.getLongitude())
                    );


                    // indexOf returns the first element equal to item, which matches the loop
                    // position only while the list holds no equal entries.
                    int pos = arrayListRest.indexOf(item);

                    // The selected outlet gets the highlighted pin and the camera
                    if (pos == selectedPointer) {

                        // Zoom 13 brings the selected outlet in closer than the initial zoom of
                        // 12.
                        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLng1, 13f);


                        markerAdderToMap(item.getLatitude(),
                                item.getLongitude(),
                                "map_dark_blue", String.valueOf(item.getOutletsId()));


                        map.animateCamera(center);
                    } else {
                        markerAdderToMap(item.getLatitude(),
                                item.getLongitude(),
                                "icon_map_pin", String.valueOf(item.getOutletsId()));
                    }

                }
            }
        }
    }

    public void init() {
        imageViewBack = findViewById(R.id.imageViewBack);
        recyclerViewRestaurant = findViewById(R.id.recyclerViewRestaurant);
        // The adapter and the map both use this list object, so card positions and marker indices
        // line up.
        arrayListRest = responseDetail.getResponse().getStoresList();
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_fragment);

        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        Log.e("ARRAY", "init: " + arrayListRest.size());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        recyclerViewRestaurant.setLayoutManager(linearLayoutManager);
        adapterMapRest = new AdapterMapRest(context, arrayListRest);
        recyclerViewRestaurant.setAdapter(adapterMapRest);
        recyclerViewRestaurant.setVisibility(View.VISIBLE);

        recyclerViewRestaurant.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // For example, scrolling until card 2 is first visible sets selectedPointer to 2
                // and redraws the pins once; further scroll events with card 2 still first do
                // nothing.
                if (selectedPointer != linearLayoutManager.findFirstVisibleItemPosition()) {

                    selectedPointer = linearLayoutManager.findFirstVisibleItemPosition();
                    addPointers();
                }
            }
        });
        adapterMapRest.onSetClick(new AdapterMapRest.OnItemClick() {
            @Override
            public void onClick(ArrayList<String> arrayListTimings) {

                new TimingsSheet(arrayListTimings).show(getSupportFragmentManager(), "Timing");

            }
        });

        imageViewBack.setOnClickListener(v -> finish());


    }

    /**
     * Only N, E, S, W, spaces and degree signs are removed; any other text still makes parseDouble
     * throw.
     */
    double getReturnDouble(String value) {
        return Double.parseDouble(value.replace("°", "").
                replace(" ", "").replace("N", "")
                .replace("E", "").replace("W", "")
                .replace("S", ""));
    }

    /**
     * Places one pin; the marker is null when the map is not ready yet, and it is still appended
     * to markers.
     */
    public void markerAdderToMap(String latitude, String longitude, String iconImageName, String markerTitle) {
        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        Marker marker = null;
        if (map != null)
            marker = map.addMarker(new MarkerOptions()
                    .position(latLng).title(markerTitle).
                            icon(BitmapDescriptorFactory.fromBitmap(resizeBitmap(iconImageName, 57, 70))));

        markers.add(marker);

    }

    public Bitmap resizeBitmap(String drawableName, int width, int height) {
        // The drawable is looked up by name in this app's package, so the names passed in must
        // match drawable resource files.
        Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(drawableName, "drawable", getPackageName()));
        // Passing false skips bilinear filtering when scaling.
        return Bitmap.createScaledBitmap(imageBitmap, width, height, false);
    }
}
