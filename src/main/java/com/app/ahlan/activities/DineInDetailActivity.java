/*
 * Shows one dine-in vendor: its image, name, cuisines, credit text, offer titles, coupons and the
 * stores that belong to it, with bottom sheets for offers, coupon details, coupon claims and store
 * timings. A vendor comes in one of two ways. If it arrives as a serialized Datum extra, it goes
 * straight to setData. If only a code arrives from a deep link, getDeviceLocation finds
 * coordinates, getDineInList fetches the nearby vendors, and the entry whose code matches is
 * passed to setData. setData fills the header and then calls getDineInData, which loads the store
 * list by vendorId and vendorCode. A local "qr_code_read" broadcast closes any open coupon sheet
 * and runs the location, list and detail chain again to refresh the screen.
 */
package com.app.ahlan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.ahlan.Adapters.AdapterOffersDineIn;
import com.app.ahlan.Adapters.CouponDineInAdapter;
import com.app.ahlan.Adapters.DineInRestaurantAdapter;
import com.app.ahlan.BottomSheetDialog.ClaimPromoSheet;
import com.app.ahlan.BottomSheetDialog.CouponDetailsSheet;
import com.app.ahlan.BottomSheetDialog.OffersBottomSheet;
import com.app.ahlan.BottomSheetDialog.TimingsSheet;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.DineIn.Coupons;
import com.app.ahlan.Models.DineIn.Datum;
import com.app.ahlan.Models.DineIn.OfferDineIn;
import com.app.ahlan.Models.DineIn.ResponseDineIn;
import com.app.ahlan.Models.DineInDetails.DineInDetailsResponse;
import com.app.ahlan.Models.DineInDetails.StoresListItem;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.menu.ActivityDashboard;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DineInDetailActivity extends LocalizationActivity {

    RoundedImageView imageViewDineIn;
    TextView textViewName, textViewDeals, textViewRestaurants, menu_rest_title_txt;
    RecyclerView recyclerViewOffers;
    RecyclerView recyclerViewRestaurants;
    RelativeLayout relativeLayoutMainDetail;
    LinearLayout llNoData;
    LinearLayout llData;
    AdapterOffersDineIn adapterOffersDineIn;
    Context context;
    DineInRestaurantAdapter adapterDineInRestaurant;
    LoginPrefManager loginPrefManager;
    ImageView mapLayout;
    TextView mapHeader;
    TextView cuisine, offerView, credit;
    DDProgressBarDialog progressDialog;
    /**
     * Holds the last detail response that arrived with httpCode 200; the map button hands this
     * whole object to the map screen, so it stays null until getDineInData succeeds once.
     */
    private DineInDetailsResponse dineInDetailsResponse;
    /**
     * vendorCode is the key that getDineInList matches against each list entry, and both values
     * are sent to the detail endpoint; in the deep-link path vendorId stays empty until a matching
     * list entry reaches setData.
     */
    String vendorId = "", vendorCode = "";
    /**
     * Offers of the current vendor; besides feeding the offers adapter, its size is checked
     * together with arrayListRest to decide whether llData is shown.
     */
    private ArrayList<OfferDineIn> arrayListOffers = new ArrayList<>();
    /**
     * Replaced by the store list from each successful detail response, or by a new empty list when
     * there are none; the map button opens only when it is non-empty.
     */
    private ArrayList<StoresListItem> arrayListRest = new ArrayList<>();
    LottieAnimationView progressBar;
    ScrollView scrollView;
    RecyclerView recyclerViewDineInCoupon;
    TextView textCoupon;
    /**
     * Both sheets are kept in fields so the broadcast receiver can dismiss whichever one is open
     * when a QR code is read.
     */
    private CouponDetailsSheet couponDetailsSheet;
    private ClaimPromoSheet claimPromoSheet;
    private CouponDineInAdapter couponDineInAdapter;
    private BroadcastReceiver dineInBroadCastReceiver;


    /**
     * arrayList is cleared and refilled on every list response, while arrayListInitial is only
     * appended to.
     */
    ArrayList<Datum> arrayList = new ArrayList<>();
    ArrayList<Datum> arrayListInitial = new ArrayList<>();
    private Datum vendorData;
    /**
     * True only when the activity was opened with the "isDeeplink" extra; it changes what back
     * does.
     */
    private boolean isDeeplink = false;
    /**
     * Start at 0 and 0 and are sent as strings to the list endpoint; they keep their last values
     * between location lookups.
     */
    private double latitude = 0, longitude = 0;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private Location mLAstKnownLocation;
    /**
     * Kept in a field so the callback can remove itself after its first fix and onDestroy can
     * remove it if no fix ever arrived.
     */
    private LocationCallback locationCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dine_in_detail);
        context = this;
        loginPrefManager = new LoginPrefManager(context);
        progressDialog = Webdata.getProgressBarDialog(context);
        init();
        setMenu();
        // Registered on the application-wide LocalBroadcastManager, so it must be unregistered in
        // onDestroy or it would outlive this activity. Sheets are dismissed only while the
        // activity is not finishing, and IllegalStateException is caught because a fragment
        // transaction after the state has been saved throws it.
        dineInBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (!isFinishing()) {
                        if (claimPromoSheet != null && claimPromoSheet.isAdded()) {
                            claimPromoSheet.dismiss();
                        }
                    }
                    if (!isFinishing()) {
                        if (couponDetailsSheet != null && couponDetailsSheet.isAdded()) {
                            couponDetailsSheet.dismiss();
                        }
                    }
                } catch (IllegalStateException e) {
                    System.out.println("error" + e.getMessage());
                }
                // Reloads through location and the vendor list; the vendor is found again by
                // vendorCode, so this works for both ways of opening the screen.
                getDeviceLocation();
            }
        };
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(dineInBroadCastReceiver,
                new IntentFilter("qr_code_read"));
        // A full vendor object wins over a deep link; if neither extra is present, no request is
        // made and the screen keeps its layout defaults.
        if (getIntent().getExtras() != null && getIntent().hasExtra("vendorDetails")) {
            vendorData = (Datum) getIntent().getSerializableExtra("vendorDetails");
            setData(vendorData);
        } else if (getIntent() != null && getIntent().hasExtra("isDeeplink")) {
            // Only the code is known here; setData runs later, once getDineInList finds the
            // matching vendor.
            isDeeplink = getIntent().getBooleanExtra("isDeeplink", false);
            vendorCode = getIntent().getStringExtra("vendorCode");
            Log.v("linkShared", " : " + vendorCode);
            getDeviceLocation();
        }
    }

    private void setData(Datum vendorData) {
        // These two fields must be set before getDineInData runs at the end of this method,
        // because they are the request parameters.
        vendorId = String.valueOf(vendorData.getId());
        vendorCode = vendorData.getCode();
        arrayListOffers.clear();
        textViewName.setText(vendorData.getVendorName());
        menu_rest_title_txt.setText(vendorData.getVendorName());
        // Glide refuses loads for a destroyed activity, hence the guard on context and
        // isFinishing.
        if (context != null && !isFinishing())
            Glide.with(context)
                    .load(vendorData.getImageUrl())
                    .fitCenter()
                    .centerCrop()
                    .placeholder(R.drawable.logo_place)
                    .error(R.drawable.logo_place)
                    .into(imageViewDineIn);
        // The adapter receives the activity's own list, which is cleared and refilled here rather
        // than replaced.
        if (vendorData.getDineInOfferList().size() > 0) {
            textViewDeals.setVisibility(View.VISIBLE);
            recyclerViewOffers.setVisibility(View.VISIBLE);
            arrayListOffers.clear();
            arrayListOffers.addAll(vendorData.getDineInOfferList());
            adapterOffersDineIn.setData(arrayListOffers);
        } else {
            textViewDeals.setVisibility(View.GONE);
            recyclerViewOffers.setVisibility(View.GONE);
        }

        // The coupon section is shown only for a non-null, non-empty list; otherwise both the
        // title and the list are hidden.
        if (vendorData.getCouponsList() != null && vendorData.getCouponsList().size() > 0) {
            couponDineInAdapter.setData(vendorData.getCouponsList());
            couponDineInAdapter.notifyDataSetChanged();
            textCoupon.setVisibility(View.VISIBLE);
            recyclerViewDineInCoupon.setVisibility(View.VISIBLE);
        } else {
            textCoupon.setVisibility(View.GONE);
            recyclerViewDineInCoupon.setVisibility(View.GONE);
        }


        cuisine.setText(vendorData.getCuisines());
        credit.setText(vendorData.getAhlanCredit());
        // Joins all offer titles with ", "; for example, titles "10% off" and "Free drink" become
        // "10% off, Free drink", and a single title is shown alone.
        if (vendorData.getDineInOfferList() != null && vendorData.getDineInOfferList().size() > 0) {
            String offerText = vendorData.getDineInOfferList().get(0).getOfferTitle();
            for (int i = 1; i < vendorData.getDineInOfferList().size(); i++) {
                offerText = String.format("%s, %s", offerText,
                        vendorData.getDineInOfferList().get(i).getOfferTitle());
            }
            offerView.setText(offerText);
        } else {
            // With no offers, the summary line is hidden rather than left empty.
            offerView.setVisibility(View.GONE);
        }
        // Stores are loaded last, after the header and the id fields are filled.
        getDineInData();
    }

    /**
     * Binds views and wires adapters and click handlers; it must run before setData, which writes
     * into these adapters. Offers scroll horizontally, while stores and coupons scroll vertically.
     */
    public void init() {
        imageViewDineIn = findViewById(R.id.imageViewDineIn);
        textViewName = findViewById(R.id.textViewName);
        menu_rest_title_txt = findViewById(R.id.menu_rest_title_txt);
        recyclerViewRestaurants = findViewById(R.id.recyclerViewRestaurants);
        recyclerViewOffers = findViewById(R.id.recyclerViewOffers);
        mapLayout = findViewById(R.id.mapLayout);
        textViewDeals = findViewById(R.id.textViewDeals);
        textViewRestaurants = findViewById(R.id.textViewRestaurants);
        relativeLayoutMainDetail = findViewById(R.id.relativeLayoutMainDetail);
        llNoData = findViewById(R.id.llNoData);
        llData = findViewById(R.id.llData);
        mapHeader = findViewById(R.id.mapHeader);
        cuisine = findViewById(R.id.cuisine);
        offerView = findViewById(R.id.offer);
        credit = findViewById(R.id.credit);
        progressBar = findViewById(R.id.progressBar);
        scrollView = findViewById(R.id.scrollView);
        recyclerViewDineInCoupon = findViewById(R.id.recyclerViewDineInCoupon);
        textCoupon = findViewById(R.id.textCoupon);
        // INVISIBLE rather than GONE keeps the space of the bag and filter icons in the shared
        // header layout.
        findViewById(R.id.imageViewBag).setVisibility(View.INVISIBLE);
        findViewById(R.id.imageViewFilter).setVisibility(View.INVISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager layoutManagerOffers = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager couponManager = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerViewRestaurants.setLayoutManager(layoutManager);
        adapterDineInRestaurant = new DineInRestaurantAdapter(context);
        recyclerViewRestaurants.setAdapter(adapterDineInRestaurant);

        recyclerViewOffers.setLayoutManager(layoutManagerOffers);
        adapterOffersDineIn = new AdapterOffersDineIn(context);
        recyclerViewOffers.setAdapter(adapterOffersDineIn);
        adapterOffersDineIn.setOnItemClick(offerDineIn -> {
            OffersBottomSheet offersBottomSheet = new OffersBottomSheet(offerDineIn);
            offersBottomSheet.show(getSupportFragmentManager(), "Offers");
        });
        adapterDineInRestaurant.setOnClick(storesListItem -> {
            TimingsSheet timingsSheet = new TimingsSheet(storesListItem);
            timingsSheet.show(getSupportFragmentManager(), "Timing");
        });

        // The map opens only when at least one store is loaded, and receives the full detail
        // response as its extra.
        mapLayout.setOnClickListener(v -> {
            if (arrayListRest != null && arrayListRest.size() > 0) {
                Intent intent = new Intent(context, ActivityMapRestaurants.class);
                intent.putExtra("responseDetail", dineInDetailsResponse);
                startActivity(intent);
            } else {
                Utils.showToast(getString(R.string.no_restaurants_available), this, this);
            }
        });

        recyclerViewDineInCoupon.setLayoutManager(couponManager);
        couponDineInAdapter = new CouponDineInAdapter(getApplicationContext());
        recyclerViewDineInCoupon.setAdapter(couponDineInAdapter);
        couponDineInAdapter.setOnItemClick(new CouponDineInAdapter.OnItemClick() {
            @Override
            public void onDetailsClick(Coupons detailCoupons) {
                // A null coupon opens nothing.
                if (detailCoupons != null) {
                    couponDetailsSheet = new CouponDetailsSheet(detailCoupons);
                    couponDetailsSheet.show(getSupportFragmentManager(), "detailsCoupon");
                }
            }

            @Override
            public void onClaimClick(Coupons coupons) {
                Log.v("QRCODE", ":" + coupons.getQrcode() + " " + loginPrefManager.getStringValue("user_id"));
                // Only a coupon with status 1 opens the claim sheet; any other status makes the
                // tap do nothing.
                if (coupons.getStatus() == 1) {
                    claimPromoSheet = new ClaimPromoSheet(coupons);
                    claimPromoSheet.show(getSupportFragmentManager(), "couponClaim");
                }
            }
        });
    }

    public void setMenu() {
        // Routing close through onBackPressed makes it follow the same deep-link rule as the
        // system back button.
        findViewById(R.id.imageViewClose).setOnClickListener(v -> onBackPressed());
    }

    /**
     * Covers the screen, fetches the vendor's stores in the user's language, and reveals the
     * detail section only on a 200 response.
     */
    public void getDineInData() {

        showShimmer();
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).
                create(APIService.class);
        Call<DineInDetailsResponse> call = apiService.dineInDetail(loginPrefManager.getStringValue("Lang_code"),
                vendorId, vendorCode);
        call.enqueue(new Callback<DineInDetailsResponse>() {
            @Override
            public void onResponse(Call<DineInDetailsResponse> call, Response<DineInDetailsResponse> response) {
                hideShimmer();
                // Success needs a non-null body whose inner httpCode is 200; any other response
                // hides the data section.
                if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                    dineInDetailsResponse = response.body();
                    if (dineInDetailsResponse.getResponse().getStoresList().size() > 0) {
                        textViewRestaurants.setVisibility(View.VISIBLE);
                        recyclerViewRestaurants.setVisibility(View.VISIBLE);
                        arrayListRest = dineInDetailsResponse.getResponse().getStoresList();
                        adapterDineInRestaurant.setData(arrayListRest);
                    } else {
                        arrayListRest = new ArrayList<>();
                        textViewRestaurants.setVisibility(View.GONE);
                        recyclerViewRestaurants.setVisibility(View.GONE);
                    }
                    relativeLayoutMainDetail.setVisibility(View.VISIBLE);
                    // With no stores and no offers, the data section is hidden. llNoData is only
                    // ever set to GONE here and is never made visible by this method.
                    if (arrayListRest.size() == 0 && arrayListOffers.size() == 0) {
                        llData.setVisibility(View.GONE);
                    } else {
                        llData.setVisibility(View.VISIBLE);
                        llNoData.setVisibility(View.GONE);
                    }
                } else {
                    llData.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<DineInDetailsResponse> call, Throwable t) {
                // On a network failure the data section is hidden and the touch block is lifted.
                llData.setVisibility(View.GONE);
                hideShimmer();
            }
        });
    }

    /**
     * Fetches the dine-in vendors near latitude and longitude, then looks for the one with the
     * current vendorCode.
     */
    public void getDineInList() {
        Log.v("locationData", ":" + latitude);
        Log.v("locationData", ":" + longitude);

        showShimmer();
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).
                create(APIService.class);
        Call<ResponseDineIn> call = apiService.dineIn(loginPrefManager.getStringValue("Lang_code"),
                String.valueOf(latitude), String.valueOf(longitude));
        call.enqueue(new Callback<ResponseDineIn>() {
            @Override
            public void onResponse(Call<ResponseDineIn> call, Response<ResponseDineIn> response) {
                arrayList.clear();
                if (response.body() != null && response.body().getResponse() != null
                        && response.body().getResponse().getHttpCode() != null &&
                        response.body().getResponse().getHttpCode() == 200) {
                    arrayList.addAll(response.body().getResponse().getData());
                    arrayListInitial.addAll(response.body().getResponse().getData());
                    // Find the vendor opened through the deep link / QR code
                    for (int i = 0; i < arrayList.size(); i++) {
                        Datum datum = arrayList.get(i);
                        // Both codes are trimmed so that surrounding spaces do not prevent a
                        // match; the first matching entry wins.
                        if (datum.getCode().trim().equals(vendorCode.trim())) {
                            vendorData = datum;
                            setData(vendorData);
                            // Returning here skips hideShimmer on purpose: setData calls
                            // getDineInData, which shows the loading state again and hides it when
                            // its own response arrives.
                            return;
                        }
                    }
                }
                // Reached when the response fails the checks or no vendor matches; the screen is
                // then revealed without vendor data.
                hideShimmer();
            }

            @Override
            public void onFailure(Call<ResponseDineIn> call, Throwable t) {
                hideShimmer();
            }
        });
    }

    /**
     * Each call is paired with hideShimmer on every response and failure path; otherwise the
     * window would stay untouchable.
     */
    private void showShimmer() {
        progressBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        // Block touches while loading
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Clears the touch block set by showShimmer and shows the content again.
     */
    private void hideShimmer() {
        progressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    protected void onDestroy() {
        // Stops the receiver and any pending location updates so neither calls back into a
        // destroyed activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(dineInBroadCastReceiver);
        if (mFusedLocationProviderClient != null && locationCallback != null) {
            mFusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // For a deep link, the dashboard starts as a fresh task and clears the current one, so
        // back leads to the dashboard and not to whatever opened the link.
        if (isDeeplink) {
            Intent i = new Intent(getApplicationContext(), ActivityDashboard.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Uses the last known fix if there is one. If that is null, it requests high-accuracy updates
     * every 5000 ms that stop after the first fix, and it loads the list at once in every case. If
     * the lookup task fails, the list is loaded with the stored coordinates.
     */
    private void getDeviceLocation() {
        // A new client is fetched on every call; the field keeps the latest one so onDestroy
        // removes updates from that same client.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        mFusedLocationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(Task<Location> task) {
                if (task.isSuccessful()) {
                    mLAstKnownLocation = task.getResult();
                    if (mLAstKnownLocation != null) {
                        latitude = mLAstKnownLocation.getLatitude();
                        longitude = mLAstKnownLocation.getLongitude();
                        getDineInList();
                    } else {
                        final LocationRequest locationRequest = LocationRequest.create();
                        locationRequest.setInterval(5000);
                        locationRequest.setFastestInterval(5000);
                        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        locationCallback = new LocationCallback() {
                            @Override
                            public void onLocationResult(LocationResult locationResult) {
                                super.onLocationResult(locationResult);
                                // Only the most recent location in the batch is used.
                                mLAstKnownLocation = locationResult.getLastLocation();
                                latitude = mLAstKnownLocation.getLatitude();
                                longitude = mLAstKnownLocation.getLongitude();
                                // Removing the callback after its first result makes the request
                                // one-shot; later lookups must go through getDeviceLocation again.
                                mFusedLocationProviderClient.removeLocationUpdates(locationCallback);
                            }
                        };
                        mFusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback,
                                Looper.getMainLooper());
                        // Runs right away, without waiting for the callback above, so the request
                        // uses whatever latitude and longitude already hold (0 and 0 if no fix has
                        // arrived yet; the server then lists every place).
                        getDineInList();
                    }
                } else {
                    // Even if the last-location task fails, the list is still requested with
                    // whatever coordinates are already stored.
                    getDineInList();
                }
            }
        });
    }
}
