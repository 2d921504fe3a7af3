/*
 * Shows a bottom sheet for picking where to deliver: a list of saved addresses, an add/edit
 * address row, a current-location row and a login row, chosen by login state and reorder mode. The
 * add/edit and current-location rows clear the cart after a confirmation, ask for fine location
 * permission and open MapActivity, then dismiss the sheet. A second path, through initGPS,
 * startLocationUpdates and LocationApiRequest, checks location settings and permission, takes one
 * GPS fix and sends it to the server. When the server answers 200, that path stores the detected
 * location in preferences and opens the restaurant listing. The address list, isReOrder and
 * orderId travel in the arguments bundle and are read back in onCreate before init runs.
 */
package com.app.ahlan.BottomSheets;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.AdapterDeliveryAddress;
import com.app.ahlan.DB.Ingredient;
import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.AddressList;
import com.app.ahlan.RequestModels.AutoDetectLocation;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.activities.LoginOptionActivity;
import com.app.ahlan.activities.MapActivity;
import com.app.ahlan.activities.RestaurantListingActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields fall into three groups: view references filled by init(), the argument-backed address
 * list, isReOrder and orderId, and the GPS objects that stay null until initGPS() assigns them.
 */
public class DeliveryPopup extends BottomSheetDialogFragment {
    ProductRespository productRespository;
    RelativeLayout relativeLayoutAddEditAddress;
    RelativeLayout relativeLayoutCurrentLocation;
    RelativeLayout relativeLayoutCreateAccountLogin;
    RecyclerView recyclerViewAddress;
    AdapterDeliveryAddress adapterDeliveryAddress;
    ArrayList<AddressList> addressDataArrayList;
    public DDProgressBarDialog progressDialog;
    LoginPrefManager loginPrefManager;
    View view;
    View rootView;
    AVLoadingIndicatorView progressBar;
    private Location mCurrentLocation;
    /**
     * Request code passed to startIntentSenderForResult for the settings resolution and matched
     * again in onActivityResult.
     */
    private final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Set true only after permission is granted in initGPS and set false when the settings dialog
     * is cancelled; onStop removes location updates only while it is true.
     */
    private boolean mRequestingLocationUpdates;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    private LocationSettingsRequest mLocationSettingsRequest;
    private SettingsClient mSettingsClient;
    /**
     * Held from onAttach and nulled in onDetach and onDestroyView; the asynchronous permission
     * callbacks in openMap check it for null before using it.
     */
    private Context context;
    /**
     * Filled from the first location fix and sent to the server as strings, for example 26.2
     * becomes "26.2".
     */
    double longitude = 0, latitude = 0;
    /**
     * Set on any server response, success or not, so later location results do not start a second
     * LocationApiRequest.
     */
    private boolean locationDetected;
    boolean isReOrder;
    int orderId;

    /**
     * Used when the framework recreates the fragment. The address list, isReOrder and orderId come
     * back from the arguments in onCreate.
     */
    public DeliveryPopup() {
    }

    /**
     * Keeps the values in fields and also in the arguments bundle, because onCreate reads them
     * back from the bundle and overwrites the fields, both on first creation and after recreation.
     */
    public DeliveryPopup(ArrayList<AddressList> addressDataArrayList, boolean isReOrder, int orderId) {
        this.isReOrder = isReOrder;
        this.orderId = orderId;
        this.addressDataArrayList = addressDataArrayList;
        Bundle args = new Bundle();
        args.putSerializable("addresses", addressDataArrayList);
        args.putBoolean("isReOrder", isReOrder);
        args.putInt("orderId", orderId);
        setArguments(args);
    }

    /**
     * Confirms that the cart will be cleared, naming the cart's outlet in the message; only the
     * positive button goes on to moveNext, while cancel just closes the alert and leaves the sheet
     * open.
     */
    private void CartClearConfDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(getResources().getString(R.string.prod_det_cart_conf_dialog_tit_txt));
        builder.setMessage(String.format(getResources().getString(R.string.prod_det_cart_conf_dialog_msg_txt), productRespository.getOutletName()));
        builder.setNegativeButton(getResources().getString(R.string.prod_det_cart_conf_dialog_cancel_txt), (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });

        builder.setPositiveButton(getResources().getString(R.string.filter_menu_clear_all_txt), (dialogInterface, i) -> {
            moveNext();


        });
        builder.show();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * Does nothing when the fragment is detached (context null), so a tap that arrives after
     * detach starts no permission request.
     */
    private void openMap() {
        if (context != null)
            Dexter.withContext(context)
                    .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                            // The grant arrives asynchronously, so the fragment may have detached
                            // in the meantime; context is checked again before it builds the
                            // intent.
                            if (context == null)
                                return;
                            Intent intent = new Intent(context, MapActivity.class);
                            Bundle bundle = new Bundle();
                            // MapActivity receives a flag marking this sheet as the caller,
                            // screen_flow "3", the stored country id, and a bundle with the places
                            // API key, country "BH" and language "en" under the place picker keys.
                            intent.putExtra("fromDeliveryPopup", true);
                            intent.putExtra("screen_flow", "3");
                            intent.putExtra("country_id", loginPrefManager.getCountryID());
                            bundle.putString("com.mes.simpleplacepicker.API_KEY", context.getString(R.string.places_api_key));
                            bundle.putString("com.mes.simpleplacepicker.COUNTRY", "BH");
                            bundle.putString("com.mes.simpleplacepicker.LANGUAGE", "en");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // The sheet is dismissed after the map starts;
                            // dismissAllowingStateLoss lets the dismissal go through even when the
                            // host state has already been saved, and any exception is only
                            // printed.
                            try {
                                if (DeliveryPopup.this.isAdded()) {
                                    dismissAllowingStateLoss();
                                }
                            } catch (Exception e) {
                                System.out.println(e.getLocalizedMessage());
                            }
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                            // A toast appears only for a permanent denial; an ordinary denial
                            // leaves the sheet open without feedback.
                            if (permissionDeniedResponse.isPermanentlyDenied()) {
                                if (context != null)
                                    Toast.makeText(context, context.getString(R.string.enable_permissiom), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                            // Continues straight to the system permission prompt without showing a
                            // custom rationale first.
                            permissionToken.continuePermissionRequest();
                        }
                    })
                    .withErrorListener(dexterError -> Log.e(Ingredient.TAG, "openMap: " + dexterError.name()))
                    .check();
    }

    /**
     * The cart is cleared and pickup mode is switched off before the permission request, so both
     * happen even if the location permission is then denied.
     */
    private void moveNext() {
        productRespository.ClearCart(getContext());
        loginPrefManager.setBooleanValue("isPickUpSelected", false);
        openMap();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.delivery_popup, container, false);
        init();
        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Sizing is done in the show listener, when the dialog's bottom sheet container can be
        // looked up by R.id.design_bottom_sheet.
        dialog.setOnShowListener(dialog1 -> {
            setupRatio((BottomSheetDialog) dialog1);
        });
        return dialog;
    }

    /**
     * Gives the sheet a fixed height and the expanded state, so it opens fully at that height and
     * does not start half collapsed.
     */
    private void setupRatio(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        int bottomSheetDialogDefaultHeight = getBottomSheetDialogDefaultHeight();
        layoutParams.height = bottomSheetDialogDefaultHeight;
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private int getBottomSheetDialogDefaultHeight() {
        // Multiplying before dividing keeps integer precision: a 2000 px window gives 2000 * 65 =
        // 130000, then / 100 = 1300 px, whereas 65 / 100 alone would be 0.
        return getWindowHeight() * 65 / 100;
    }

    private int getWindowHeight() {
        // Screen height in pixels
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Runs from onCreateView right after inflation, so rootView is set; it uses the address list,
     * isReOrder and orderId that onCreate has already restored.
     */
    public void init() {
        progressDialog = new DDProgressBarDialog(getContext());
        view = rootView.findViewById(R.id.view);
        progressBar = rootView.findViewById(R.id.progressBar);
        productRespository = new ProductRespository();
        relativeLayoutCreateAccountLogin = rootView.findViewById(R.id.relativeLayoutCreateAccountLogin);
        relativeLayoutCurrentLocation = rootView.findViewById(R.id.relativeLayoutCurrentLocation);
        relativeLayoutAddEditAddress = rootView.findViewById(R.id.relativeLayoutAddEditAddress);
        recyclerViewAddress = rootView.findViewById(R.id.recyclerViewAddress);
        loginPrefManager = new LoginPrefManager(getContext());
        recyclerViewAddress.setLayoutManager(new LinearLayoutManager(getContext()));
        // The divider view is hidden only for a non-null, empty list; a null list leaves it
        // visible and is passed to the adapter as it is.
        if (addressDataArrayList != null && addressDataArrayList.size() == 0) {
            view.setVisibility(View.GONE);
        }
        // The adapter receives this fragment together with isReOrder and orderId, so rows can act
        // on the sheet and on the reorder.
        adapterDeliveryAddress = new AdapterDeliveryAddress(getContext(), this, addressDataArrayList, isReOrder, orderId);
        recyclerViewAddress.setAdapter(adapterDeliveryAddress);
        rootView.findViewById(R.id.imageViewCloseDineIn).setOnClickListener(view -> {
            try {
                if (this.isAdded()) {
                    dismissAllowingStateLoss();
                }
            } catch (Exception e) {
                System.out.println(e.getLocalizedMessage());
            }
        });
        // A non-empty stored user_token counts as logged in: the add/edit row is shown and the
        // login row hidden, and the reverse applies when there is no token.
        if (!TextUtils.isEmpty(loginPrefManager.getStringValue("user_token"))) {
            relativeLayoutAddEditAddress.setVisibility(View.VISIBLE);
            relativeLayoutCreateAccountLogin.setVisibility(View.GONE);
        } else {
            relativeLayoutAddEditAddress.setVisibility(View.GONE);
            relativeLayoutCreateAccountLogin.setVisibility(View.VISIBLE);
        }
        // When the cart holds items, the confirmation dialog decides whether to continue;
        // otherwise moveNext runs directly.
        relativeLayoutAddEditAddress.setOnClickListener(view -> {
            if (productRespository.getCartCount() > 0) {
                CartClearConfDialog();
            } else {
                moveNext();
            }
        });
        // The sheet is dismissed first and the login screen is started afterwards; a dismissal
        // failure is printed and does not stop the login screen from opening.
        relativeLayoutCreateAccountLogin.setOnClickListener(view -> {
            try {
                if (this.isAdded()) {
                    dismissAllowingStateLoss();
                }
            } catch (Exception e) {
                System.out.println(e.getLocalizedMessage());
            }
            startActivity(new Intent(getContext(), LoginOptionActivity.class));
        });
        // Goes through moveNext() like add/edit, with the same confirmation when the cart has items.
        rootView.findViewById(R.id.relativeLayoutCurrentLocation).setOnClickListener(view -> {
            if (productRespository.getCartCount() > 0) {
                CartClearConfDialog();
            } else {
                moveNext();
            }
        });
        // This runs after the login check, so in reorder mode it overrides that visibility and
        // hides both location rows, leaving only the address list and possibly the login row.
        if (isReOrder) {
            relativeLayoutCurrentLocation.setVisibility(View.GONE);
            relativeLayoutAddEditAddress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set, so the
        // fragment must be created through the three-argument constructor before it is attached.
        addressDataArrayList = (ArrayList<AddressList>) requireArguments().getSerializable("addresses");
        isReOrder = requireArguments().getBoolean("isReOrder");
        orderId = requireArguments().getInt("orderId");
        // setStyle is applied here, before the dialog is created, so the frameless style and theme
        // take effect.
        setStyle(BottomSheetDialogFragment.STYLE_NO_FRAME, R.style.AppBottomSheetDialogTheme);
    }

    /**
     * Nothing is written to outState; after recreation the fragment depends only on its arguments
     * bundle.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * Opens the system app details screen for the package "com.app.ahlan" in a new task, and only
     * while the fragment is added.
     */
    private void openSettings() {
        if (isAdded()) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", "com.app.ahlan", null);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {

        // progressDialog is created in init, so it exists once the view has been created; it is
        // dismissed only when it is showing and the host activity is still alive.
        if (progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
        // context is nulled here as well as in onDetach, so permission callbacks that arrive after
        // the view is gone see null and return.
        context = null;
    }

    /**
     * Builds a one-button message dialog from alert_dialog_message; it is shown only while the
     * fragment is added, and any exception from show() is printed.
     */
    private void showAlert(Context context, String message) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.alert_dialog_message);
        TextView textViewMessage = dialog.findViewById(R.id.textViewMessage);
        TextView textViewOK = dialog.findViewById(R.id.textViewOK);
        textViewMessage.setText(message);
        textViewOK.setOnClickListener(view -> dialog.dismiss());
        if (isAdded()) {
            try {
                dialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }

    }

    private void LocationApiRequest() {
        APIService apiService;
        // The Retrofit service is built with the stored user token, which may be empty for a
        // guest.
        apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),getContext()).create(APIService.class);
        try {

            if (progressDialog != null) {
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }

            // Sends the stored Lang_code and the coordinates from the first fix as strings.
            Call<AutoDetectLocation> call = apiService.auto_detect_location(loginPrefManager.getStringValue("Lang_code"), String.valueOf(latitude), String.valueOf(longitude));

            call.enqueue(new Callback<AutoDetectLocation>() {
                @Override
                public void onResponse(@NonNull Call<AutoDetectLocation> call, @NonNull Response<AutoDetectLocation> response) {
                    // Set before the body is checked, so any response, including errors, blocks
                    // further requests from later location results.
                    locationDetected = true;
                    try {
                        if (progressDialog != null && progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                            progressDialog.dismiss();
                        }
                        // A 200 saves the detected location id and name, turns pickup off and
                        // clears all five stored delivery address keys, so no earlier chosen
                        // address remains before the listing opens.
                        if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                            loginPrefManager.setLocIDandName(String.valueOf(response.body().getResponse().getLocationId()), response.body().getResponse().getLocationName() + "");
                            loginPrefManager.setBooleanValue("isPickUpSelected", false);
                            loginPrefManager.setStringValue("deliveryAddressId", "");
                            loginPrefManager.setStringValue("deliveryAddressLocationName", "");
                            loginPrefManager.setStringValue("deliveryArea", "");
                            loginPrefManager.setStringValue("deliveryAddressBlockNumber", "");
                            loginPrefManager.setStringValue("deliveryAddressName", "");
                            Intent intent = new Intent(getContext(), RestaurantListingActivity.class);
                            try {
                                if (isAdded()) {
                                    dismissAllowingStateLoss();
                                }
                            } catch (Exception e) {
                                System.out.println(e.getLocalizedMessage());
                            }
                            // The listing activity starts after the dismissal attempt, whether or
                            // not the dismissal succeeded.
                            startActivity(intent);
                        } else if (response.body() != null && response.body().getResponse().getHttpCode() == 400) {

                            // A 400 shows the server's message in the alert; other codes only
                            // close the progress dialog.
                            showAlert(getContext(), response.body().getResponse().getMessage());
                        }


                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                        // Each path out of the request, whether an exception, a failure or a
                        // response, closes the progress dialog under the same guard: showing and
                        // host activity alive.
                        if (progressDialog != null && progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                            progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<AutoDetectLocation> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                        progressDialog.dismiss();
                    }

                }
            });
        } catch (Exception e) {
            if (progressDialog != null && progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }

    private void startLocationUpdates() {
        try {
            // Denial feedback is split between a snackbar with a Settings button on rootView and
            // the custom listener's toast; the composite listener forwards each result to both.
            SnackbarOnDeniedPermissionListener snackbarOnDeniedPermissionListener = SnackbarOnDeniedPermissionListener.Builder.with(rootView, "Location access is needed to perform Auto Detection").withOpenSettingsButton("Settings").build();
            PermissionListener customPermissionListener = new PermissionListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                    // Updates are delivered on the looper of the thread running this grant
                    // callback, and mLocationCallback receives them.
                    mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                    if (permissionDeniedResponse.isPermanentlyDenied()) {
                        if (context != null)
                            Toast.makeText(context, context.getString(R.string.enable_permissiom), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                    permissionToken.continuePermissionRequest();
                }
            };
            CompositePermissionListener compositePermissionListener = new CompositePermissionListener(snackbarOnDeniedPermissionListener, customPermissionListener);
            // mSettingsClient is assigned only in initGPS, so before that this method does
            // nothing.
            if (mSettingsClient != null) {
                // Location settings are checked before permission: success asks for the permission
                // and starts updates, and failure may show a resolution dialog; Runnable::run runs
                // both listeners on the thread that completes the task.
                mSettingsClient
                        .checkLocationSettings(mLocationSettingsRequest)
                        .addOnSuccessListener(Runnable::run, location -> {
                            // Location settings are satisfied, ask for the permission and start updates
                            Dexter.withContext(getContext())
                                    .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                                    .withListener(compositePermissionListener
                                    ).check();
                            // This toast appears right after the permission check starts, before
                            // the user has granted or denied it.
                            Toast.makeText(getContext(), "Started location updates!", Toast.LENGTH_SHORT).show();
                        })
                        .addOnFailureListener(Runnable::run, e -> {
                            // The failure is cast to ApiException to read its status code; only
                            // the two status codes below are handled.
                            int statusCode = ((ApiException) e).getStatusCode();
                            switch (statusCode) {

                                // The resolution result comes back through onActivityResult with
                                // REQUEST_CHECK_SETTINGS; if launching it fails, the error is only
                                // logged.
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        // Show the resolution dialog, the result arrives in onActivityResult().
                                        startIntentSenderForResult(((ApiException) e).getStatus().getResolution().getIntentSender(), REQUEST_CHECK_SETTINGS, null, 0, 0, 0, null);
                                    } catch (Exception sie) {
                                        Log.i(Ingredient.TAG, "PendingIntent unable to execute request.");
                                    }
                                    break;
                                // Settings that cannot be fixed from a dialog only lead to a long
                                // toast; no updates start.
                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                                    System.out.println(e.getMessage());
                                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                            }
                        });
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

    }

    /**
     * Initializing all the objects which is required to get the current location
     */
    private void initGPS() {
        // The progress bar is shown here; in this class it is hidden again only when the settings
        // dialog is cancelled.
        progressBar.setVisibility(View.VISIBLE);
        loginPrefManager.setBooleanValue("checkForGps", false);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        mSettingsClient = LocationServices.getSettingsClient(getContext());

        // Uses the last location in each result; a request is sent only while no server response
        // has arrived yet.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                mCurrentLocation = locationResult.getLastLocation();
                if (!locationDetected) {
                    latitude = mCurrentLocation.getLatitude();
                    longitude = mCurrentLocation.getLongitude();
                    LocationApiRequest();
                }

            }
        };

        // Initializing the boolean for location update request
        mRequestingLocationUpdates = false;

        // Initializing the location request
        mLocationRequest = LocationRequest.create()
                .setNumUpdates(1)
                .setInterval(1000)
                .setFastestInterval(1000)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // The settings request is built from the same high-accuracy, single-update request, so the
        // settings check covers what the updates will need.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();

        // Request for permissions
        Dexter.withContext(getContext())
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // Permission is granted
                        mRequestingLocationUpdates = true;
                        // The flag is set before updates start, so onStop will remove them even
                        // when the settings check later fails.
                        startLocationUpdates();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // Only a permanent denial produces a toast; the location flow stops here
                        // either way.
                        if (response.isPermanentlyDenied()) {
                            Toast.makeText(context, context.getString(R.string.enable_permissiom), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(
                            com.karumi.dexter.listener.PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Stops location updates.
     */
    public void stopLocationUpdates() {
        // mFusedLocationClient and mLocationCallback are assigned in initGPS; onStop calls this
        // only after the flag shows that updates were requested.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Remove location updates when the fragment stops
        if (mRequestingLocationUpdates) {
            // Removes updates when the fragment stops, so a fix does not arrive while the sheet is
            // not visible.
            stopLocationUpdates();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check for the request code supplied to startIntentSenderForResult().
        switch (requestCode) {
            // Only the settings resolution request code is handled; all other request codes fall
            // through and do nothing.
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // After the user accepts the settings change, the whole path runs again,
                        // so settings are checked again and permission is asked again.
                        startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        // Cancelling hides the progress bar and clears the flag, so onStop skips
                        // removing updates that never started.
                        progressBar.setVisibility(View.GONE);
                        Log.e(Ingredient.TAG, "User chose not to make required location settings changes.");
                        mRequestingLocationUpdates = false;
                        break;
                }
                break;
        }
    }
}
