/*
 * Shows a bottom sheet of delivery options for a deep-linked vendor. It lists the response's saved
 * delivery addresses. A user with a stored token can go to the map picker, which clears the cart
 * first and asks for confirmation when the cart has items; a user without one is sent to login.
 * The response travels through the fragment arguments and is read back in onCreate, init wires the
 * inflated views, and the sheet is sized when the dialog shows. A separate location path runs from
 * startLocationUpdates through the settings check, the permission request and onActivityResult,
 * and is stopped in onStop.
 */
package com.app.ahlan.BottomSheets;

import android.Manifest;
import android.annotation.SuppressLint;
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

import com.app.ahlan.Adapters.DeepDeliveryAddressAdapter;
import com.app.ahlan.DB.Ingredient;
import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.Models.deep_linking.DeepLinkingResponse;
import com.app.ahlan.Models.deep_linking.DeliveryAddessesItem;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.activities.LoginOptionActivity;
import com.app.ahlan.activities.MapActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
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
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class DeepDeliveryPopup extends BottomSheetDialogFragment {

    RecyclerView recyclerViewAddress;
    AVLoadingIndicatorView progressBar;
    RelativeLayout relativeLayoutCreateAccountLogin, relativeLayoutCurrentLocation, relativeLayoutAddEditAddress;
    ProductRespository productRespository;
    LoginPrefManager loginPrefManager;
    View view ,v;
    private boolean locationDetected;
    private Location mCurrentLocation;
    /**
     * Created in init; onDestroyView dismisses it only while it is showing and the host activity
     * is still alive.
     */
    public DDProgressBarDialog progressDialog;
    DeepDeliveryAddressAdapter adapterDeliveryAddress;
    int orderId;
    /**
     * Filled from the response in both the two-argument constructor and onCreate; init hands this
     * same reference to the address adapter.
     */
    ArrayList<DeliveryAddessesItem> addressDataArrayList;
    private Context context;
    /**
     * Ties the settings resolution started in startLocationUpdates to the matching branch in
     * onActivityResult.
     */
    private final int REQUEST_CHECK_SETTINGS = 100;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * onStop removes location updates only while this is true; a cancelled settings dialog sets it
     * back to false.
     */
    private boolean mRequestingLocationUpdates;
    double longitude = 0.0, latitude = 0.0;
    /**
     * When true, init hides both the current-location and add/edit rows after the login-based
     * visibility has been chosen.
     */
    boolean isReOrder;
    private DeepLinkingResponse deepLinkResponse;

    /**
     * The system uses this constructor when it recreates the fragment, so onCreate restores the
     * response from the arguments rather than relying on fields.
     */
    public DeepDeliveryPopup() {

    }

    /**
     * deepLinkResponse must be non-null, since getDeliveryAddesses() is read here. It is also kept
     * in the arguments, so a sheet that the system recreates (after a rotation) still lists the
     * addresses.
     */
    public DeepDeliveryPopup(DeepLinkingResponse deepLinkResponse, Context context) {
        this.context=context;
        addressDataArrayList = deepLinkResponse.getDeliveryAddesses();
        this.deepLinkResponse= deepLinkResponse;
        Bundle args = new Bundle();
        args.putSerializable("deepLink", deepLinkResponse);
        setArguments(args);
    }

    /**
     * Warns that the cart, named by productRespository.getOutletName(), will be cleared. Cancel
     * only closes the dialog, and the clearing itself happens in moveNext. It relies on
     * productRespository having been created in init, which is the only place its click handler is
     * set.
     */
    private void CartClearConfDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), 5);
        alertDialogBuilder.setTitle(getResources().getString(R.string.prod_det_cart_conf_dialog_tit_txt));
        alertDialogBuilder.setMessage(String.format(getResources().getString(R.string.prod_det_cart_conf_dialog_msg_txt), productRespository.getOutletName()));
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.prod_det_cart_conf_dialog_cancel_txt), (arg0, arg1) -> {
            arg0.dismiss();
        });
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.filter_menu_clear_all_txt),(arg0, arg1)-> moveNext());
        alertDialogBuilder.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaces the context given to the constructor; onDetach and onDestroyView null it again,
        // and openMap and the permission callbacks test for that.
        this.context=context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context=null;
    }

    /**
     * Does nothing once the fragment is detached (context is null). Permission callbacks can
     * arrive later, which is why both branches re-check context.
     */
    private void openMap() {

        if(context!=null){
            // Dexter asks for fine location. The map opens only from the granted callback, so
            // nothing happens until the user answers.
            Dexter.withContext(context).withPermission(Manifest.permission.ACCESS_FINE_LOCATION).withListener(new PermissionListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {
                    if (context == null)
                        return;
                    Intent intent = new Intent(context, MapActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("fromDeliveryPopup", false);
                    // The vendor code from the deep link goes to the map screen together with the
                    // country id from preferences.
                    intent.putExtra("fromDeeplink", deepLinkResponse.getVendorDetails().getCode());
                    intent.putExtra("screen_flow","3");
                    intent.putExtra("country_id",loginPrefManager.getCountryID());
                    bundle.putString("com.mes.simpleplacepicker.API_KEY", context.getString(R.string.places_api_key));
                    bundle.putString("com.mes.simpleplacepicker.COUNTRY", "BH");
                    bundle.putString("com.mes.simpleplacepicker.LANGUAGE", "en");
                    intent.putExtras(bundle);
                    // The map is started before the sheet is dismissed. The isAdded check covers a
                    // callback that arrives after the sheet is already gone, and
                    // dismissAllowingStateLoss avoids the exception a plain dismiss throws once
                    // state has been saved.
                    startActivity(intent);
                    try {
                        if (isAdded()) {
                            dismissAllowingStateLoss();
                        }
                    } catch (Exception ex) {
                        System.out.println(ex.getLocalizedMessage());
                    }

                }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {
                    // Only a permanent denial gets a toast; an ordinary denial closes silently and
                    // the next tap asks again.
                    if (response.isPermanentlyDenied() && context != null) {
                        Toast.makeText(context, context.getString(R.string.enable_permissiom), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(com.karumi.dexter.listener.PermissionRequest permission, PermissionToken token) {
                    // Lets the system permission dialog continue without a custom rationale
                    // screen.
                    token.continuePermissionRequest();
                }
            }).withErrorListener(error -> Log.e(Ingredient.TAG, "openMap: " + error.name())).check();

        }

    }

    private void moveNext() {
        // Without a response there is no vendor code to pass to the map, so the sheet just closes.
        if (deepLinkResponse == null) {
            if (isAdded()) dismissAllowingStateLoss();
            return;
        }
        // Both the add/edit row and the current-location row call this method. The
        // current-location row therefore clears the cart without the confirmation that the
        // add/edit row shows when the cart count is above zero.
        productRespository.ClearCart(getContext());
        // Puts the flow back into delivery mode before the map opens.
        loginPrefManager.setBooleanValue("isPickUpSelected",false);
        openMap();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        // v must be assigned before init, because init looks up every view through it.
        v = inflater.inflate(R.layout.delivery_popup, container, false);
        init();
        return v;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The size is set on show, when the dialog has built the design_bottom_sheet container
        // that setupRatio looks up.
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
            setupRatio(bottomSheetDialog);
        });
        return dialog;
    }
    /**
     * Gives the sheet a fixed height and expands it, so the full height shows at once instead of a
     * collapsed peek.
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
        // Multiplies before dividing so integer arithmetic keeps precision; a 1999 px window gives
        // 1999*65 = 129935, then /100 = 1299 px.
        return getWindowHeight() * 65 / 100;
    }
    private int getWindowHeight() {
        // Height of the current window in pixels
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
    public void init(){
        // Everything the click handlers below use is created here, so those handlers work only
        // after onCreateView has run init.
        progressDialog=new DDProgressBarDialog(getContext());
        view=v.findViewById(R.id.view);
        progressBar =v.findViewById(R.id.progressBar);
        productRespository=new ProductRespository();
        relativeLayoutCreateAccountLogin=v.findViewById(R.id.relativeLayoutCreateAccountLogin);
        relativeLayoutCurrentLocation=v.findViewById(R.id.relativeLayoutCurrentLocation);
        relativeLayoutAddEditAddress=v.findViewById(R.id.relativeLayoutAddEditAddress);
        recyclerViewAddress =v.findViewById(R.id.recyclerViewAddress);
        loginPrefManager=new LoginPrefManager(getContext());
        recyclerViewAddress.setLayoutManager(new LinearLayoutManager(getContext()));


        // Hides the divider view when there are no saved addresses; a null list leaves it visible.
        if (addressDataArrayList!=null && addressDataArrayList.size()==0){
            view.setVisibility(View.GONE);
        }

        adapterDeliveryAddress = new DeepDeliveryAddressAdapter(getContext(), addressDataArrayList,this);
        recyclerViewAddress.setAdapter(adapterDeliveryAddress);


        v.findViewById(R.id.imageViewCloseDineIn).setOnClickListener(view -> {
            try {
                if (isAdded()) dismissAllowingStateLoss();
            }catch (Exception e){
                System.out.println(e.getLocalizedMessage());
            }
        });


        // A non-empty user_token shows the add/edit address row; otherwise the
        // create-account/login row shows.
        if (!TextUtils.isEmpty(loginPrefManager.getStringValue("user_token"))){
            relativeLayoutAddEditAddress.setVisibility(View.VISIBLE);
            relativeLayoutCreateAccountLogin.setVisibility(View.GONE);
        }else {
            relativeLayoutAddEditAddress.setVisibility(View.GONE);
            relativeLayoutCreateAccountLogin.setVisibility(View.VISIBLE);
        }

        relativeLayoutAddEditAddress.setOnClickListener(view -> {

            // With items in the cart the user must confirm first; an empty cart goes straight to
            // moveNext.
            if (productRespository.getCartCount() > 0) {
               CartClearConfDialog();
            } else
                moveNext();
        });

        // Closes the sheet before opening the login options screen.
        relativeLayoutCreateAccountLogin.setOnClickListener(view -> {
            try {
                if (isAdded()) dismissAllowingStateLoss();
            }catch (Exception e){
                System.out.println(e.getLocalizedMessage());
            }
            startActivity(new Intent(getContext(), LoginOptionActivity.class));
        });

        v.findViewById(R.id.relativeLayoutCurrentLocation).setOnClickListener(view -> {
            moveNext();
        });

        // Runs after the token check, so in reorder mode it overrides the visibility chosen there.
        if (isReOrder) {
            relativeLayoutCurrentLocation.setVisibility(View.GONE);
            relativeLayoutAddEditAddress.setVisibility(View.GONE);
        }

    }

    /**
     * Writes nothing extra; a recreated sheet gets its data back from the arguments read in
     * onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set, so the sheet
        // must be created through the two-argument constructor.
        deepLinkResponse = (DeepLinkingResponse) requireArguments().getSerializable("deepLink");
        addressDataArrayList = deepLinkResponse.getDeliveryAddesses();
        // setStyle has to run before onCreateDialog builds the dialog, which is why it is here.
        setStyle(BottomSheetDialogFragment.STYLE_NO_FRAME,R.style.AppBottomSheetDialogTheme);
    }

    /**
     * Opens this app's system details page as a new task, and only while the fragment is attached.
     */
    private void openSettings() {
        if(isAdded()){
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package",
                    "com.app.ahlan", null);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }
    }

    @Override
    public void onDestroyView() {

        if(progressDialog.isShowing() && getActivity()!=null && !getActivity().isFinishing()){
            progressDialog.dismiss();
        }
        super.onDestroyView();
        context=null;
    }

    /**
     * Builds a new one-button message dialog on each call; it is shown only while the fragment is
     * added, and errors from show are printed.
     */
    private void showAlert(Context context, String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.alert_dialog_message);

        TextView textViewMessage = (TextView) dialog.findViewById(R.id.textViewMessage);
        TextView textViewOK = (TextView) dialog.findViewById(R.id.textViewOK);
        textViewMessage.setText(msg);
        textViewOK.setOnClickListener(view -> {
            dialog.dismiss();
        });
        if(isAdded()){
            try {
                dialog.show();
            }catch (Exception e){
                System.out.println(e.getMessage());
            }
        }
    }



    /**
     * The device location settings are checked first. On success, fine location permission is
     * requested, and updates start only from the granted callback. On failure, a resolvable status
     * opens the system dialog, whose answer returns through onActivityResult. Nothing runs while
     * mSettingsClient is null.
     */
    private void startLocationUpdates() {


        try {

            // Shows a snackbar with a Settings button on denial, next to the toast logic of the
            // listener below.
            SnackbarOnDeniedPermissionListener snackbarOnDeniedPermissionListener =
                    SnackbarOnDeniedPermissionListener.Builder
                            .with(v, "Location access is needed to perform Auto Detection")
                            .withOpenSettingsButton("Settings")
                            .build();



            PermissionListener permissionlistener = new PermissionListener() {
                // Lint is silenced here because this callback runs only after the permission was
                // granted.
                @SuppressLint("MissingPermission")

                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {
                    // Updates go to mLocationCallback on the looper of the thread that runs this
                    // callback.
                    mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                            mLocationCallback, Looper.myLooper());
                }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {
                    if (response.isPermanentlyDenied() && context != null) {
                        Toast.makeText(context, context.getString(R.string.enable_permissiom), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(com.karumi.dexter.listener.PermissionRequest permission, PermissionToken token) {
                    token.continuePermissionRequest();
                }

            };
            // Both listeners get every permission result: the snackbar one and the toast one.
            PermissionListener compositePermissionListener =
                    new CompositePermissionListener(snackbarOnDeniedPermissionListener, permissionlistener);

            if (mSettingsClient != null) {
                mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                        .addOnSuccessListener(Runnable::run, locationSettingsResponse -> {
                            Dexter.withContext(getContext())
                                    .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                                    .withListener(compositePermissionListener)
                                    .check();

                            Toast.makeText(getContext(), "Started location updates!", Toast.LENGTH_SHORT).show();
                        })
                        .addOnFailureListener(Runnable::run, e -> {
                            // The status code picks the branch; codes other than the two handled
                            // below are ignored.
                            int statusCode = ((ApiException) e).getStatusCode();
                            switch (statusCode) {
                                case CommonStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        // Show the resolution dialog; the result arrives in onActivityResult().
                                        ApiException rae = (ApiException) e;
                                        // The fragment's own startIntentSenderForResult is used,
                                        // so the result comes back to this fragment's
                                        // onActivityResult under REQUEST_CHECK_SETTINGS.
                                        startIntentSenderForResult(rae.getStatus().getResolution().getIntentSender(),
                                                REQUEST_CHECK_SETTINGS,
                                                null,
                                                0,
                                                0,
                                                0,
                                                null);
                                    } catch (Exception sie) {
                                        Log.i(Ingredient.TAG, "PendingIntent unable to execute request.");
                                    }
                                    break;
                                // Here the settings cannot be fixed from inside the app, so the
                                // user is only told to go to Settings.
                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    System.out.println(e.getMessage());
                                    Toast.makeText(getContext(), "Location settings are inadequate, and cannot be " +
                                            "fixed here. Fix in Settings.", Toast.LENGTH_LONG).show();
                            }
                        });
            }
        }catch (Exception e ){
            System.out.println(e.getMessage());
        }
    }

    public void stopLocationUpdates() {
        // Detaches mLocationCallback from the fused location client.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Updates are removed when the sheet stops, but only if the flag says they are running.
        if (mRequestingLocationUpdates) {
            stopLocationUpdates();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK repeats the whole start sequence, including a fresh settings check.
        // RESULT_CANCELED hides the progress bar and clears the flag so onStop skips removal. Any
        // other result code does nothing.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    startLocationUpdates();
                    break;
                case Activity.RESULT_CANCELED:
                    progressBar.setVisibility(View.GONE);
                    Log.e(Ingredient.TAG, "User chose not to make required location settings changes.");
                    mRequestingLocationUpdates = false;
                    break;
            }
        }
    }
}
