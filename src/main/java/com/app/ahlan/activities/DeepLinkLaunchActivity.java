/*
 * Entry screen for incoming deep links and for internal launches that carry a "type" extra.
 * onCreate reads the target (vendor, store, type, or a dine-in, subscription or story marker) from
 * the intent extras or the link URI, then blocks input behind a progress view. onResume does the
 * routing. Without a login token it opens the login options. With a token it opens dine-in,
 * subscription, store or dashboard screens, or loads vendor details so the user can choose
 * delivery or pickup. The popups opened from onClick depend on deepLinkingResponse, which is
 * filled in only after the vendor call succeeds.
 */
package com.app.ahlan.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.app.ahlan.BottomSheets.DeepDeliveryPopup;
import com.app.ahlan.BottomSheets.DeepPickUpPopUp;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.deep_linking.DeepLinkingResponse;
import com.app.ahlan.Models.subsription.my_subscription.MySubscriptionResponse;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.menu.ActivityDashboard;
import com.bumptech.glide.Glide;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DeepLinkLaunchActivity extends LocalizationActivity implements View.OnClickListener {

    ImageView vendorLogo,imageViewClose,banner;
    ConstraintLayout llDelivery,llPickUp;
    TextView deliveryType;
    private String vendor;
    private String restaurantID;
    /**
     * The type defaults to "1" (vendor delivery/pickup), but it is overwritten by the extra or
     * query value, and either of those can be null.
     */
    private String type = "1",store="";
    /**
     * Holds the last vendor reply; onClick needs it to be non-null before it opens either popup.
     */
    private DeepLinkingResponse deepLinkingResponse;
    LoginPrefManager loginPrefManager;
    LinearLayout llData;
    LottieAnimationView progressBar;

    RelativeLayout llBanner;

    /**
     * These flags are set from the link prefix in onCreate and checked first, in this order, by
     * onResume.
     */
    private boolean isDineIn = false;
    private boolean isSubscription = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_link_launch);

        loginPrefManager=new LoginPrefManager(getApplicationContext());

        initViews();
        initClicks();

        // The presence of a "type" extra marks an internal launch whose values come from extras;
        // any other launch is treated as a link URI.
        if (getIntent() != null && getIntent().hasExtra("type")) {
            vendor = getIntent().getStringExtra("vendor_code");
            type = getIntent().getStringExtra("type");
            restaurantID = getIntent().getStringExtra("restaurant");
            store = getIntent().getStringExtra("store");
        } else {
            linkShared = getIntent().getData();
            Log.v("linkShared", " : " + linkShared);
            // Dine-in is matched first, then subscription, then any URI containing "story". Only a
            // URI that matches none of these has its vendor, store, restaurant and type read from
            // query parameters.
            if (linkShared!=null && linkShared.toString().contains("https://release.shop.example/dinein")){
                isDineIn=true;
            }else if (linkShared!=null && linkShared.toString().contains("https://release.shop.example/subscription")){
                isSubscription=true;
            }
            else if(linkShared!=null && linkShared.toString().contains("story")) {
                // handle story deeplink
                loginPrefManager.setBooleanValue("isStoryDeeplink",true);
                // Saves the story request in preferences; onResume then opens the dashboard for a
                // URI containing "story".
                loginPrefManager.setStringValue("storyDeeplinkId",linkShared.getQueryParameter("id"));
            }
            else if (linkShared != null) {
                // The store is replaced only when the link carries it, so a link without it keeps
                // the default empty string and is not routed to a store listing.
                if (linkShared != null && linkShared.getQueryParameter("store") != null)
                    store = linkShared.getQueryParameter("store");
                vendor = linkShared.getQueryParameter("vendor");
                restaurantID = linkShared.getQueryParameter("restaurant");
                type = linkShared.getQueryParameter("type");
            }
        }

        // From here, touches are blocked until a response, or an onResume route that loads
        // nothing, clears FLAG_NOT_TOUCHABLE.
        showShimmer();
    }

    /**
     * Fetches the vendor's details for the given code, with the stored token and language, while
     * the progress view blocks input. On success it fills the logo, name and banner, and shows the
     * pickup option only when there are pickup cities. Every reply path and the failure path clear
     * the block.
     */
    private void getDeepLinkingData(String vendor) {
        showShimmer();
        Retrofit retrofit = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext());
        APIService service = retrofit.create(APIService.class);
        Call<DeepLinkingResponse> bookingCall = service.getDeepLinkingData(loginPrefManager.getStringValue("Lang_code"),
                vendor);
        bookingCall.enqueue(new Callback<DeepLinkingResponse>() {
            @Override
            public void onResponse(@NonNull Call<DeepLinkingResponse> call,
                                   @NonNull Response<DeepLinkingResponse> response) {
                if (response.isSuccessful()) {
                    deepLinkingResponse = response.body();
                    if (deepLinkingResponse != null) {

                        // Glide is used only while the activity is not finishing, so an image load
                        // does not start for a screen that is closing.
                        if (getApplicationContext() != null && !isFinishing() && deepLinkingResponse.getVendorDetails() != null){
                            Glide.with(getApplicationContext()).load(deepLinkingResponse.getVendorDetails().getImageUrl()).fitCenter()
                                    .centerCrop().placeholder(R.drawable.logo_place).error(R.drawable.logo_place).into(vendorLogo);

                        }
                        Objects.requireNonNull(deepLinkingResponse);
                        if (deepLinkingResponse.getVendorDetails() != null)
                            deliveryType.setText(deepLinkingResponse.getVendorDetails().getVendorName());

                        // The banner row is shown only when the banner URL is non-null and
                        // non-empty; otherwise the whole row is removed from the layout.
                        if (deepLinkingResponse.getVendorDetails() != null && deepLinkingResponse.getVendorDetails().getBannerUrl()!=null && !deepLinkingResponse.getVendorDetails().getBannerUrl().equals("")){
                            llBanner.setVisibility(View.VISIBLE);
                            if (getApplicationContext() != null && !isFinishing()){
                                Glide.with(getApplicationContext()).load(deepLinkingResponse.getVendorDetails().getBannerUrl()).fitCenter()
                                        .centerCrop().placeholder(R.drawable.logo_place).error(R.drawable.logo_place).into(banner);

                            }
                        } else {
                            llBanner.setVisibility(View.GONE);
                        }
                        // Pickup is offered only when at least one pickup city comes back; an
                        // empty or missing list hides it.
                        if (deepLinkingResponse.getPickupCities() != null && deepLinkingResponse.getPickupCities().size()>0){
                            llPickUp.setVisibility(View.VISIBLE);
                        } else {
                            llPickUp.setVisibility(View.GONE);
                        }
                    }
                }
                // Runs for unsuccessful HTTP replies and empty bodies too, so the screen never
                // stays locked after a reply.
                hideShimmer();
            }

            @Override
            public void onFailure(@NonNull Call<DeepLinkingResponse> call, @NonNull Throwable t) {
                hideShimmer();
                Toast.makeText(DeepLinkLaunchActivity.this,"error "+t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void initViews() {
        vendorLogo = findViewById(R.id.vendorLogo);
        llDelivery = findViewById(R.id.llDelivery);
        llPickUp = findViewById(R.id.llPickUp);
        imageViewClose = findViewById(R.id.imageViewClose);
        deliveryType = findViewById(R.id.deliveryType);
        llData = findViewById(R.id.llData);
        progressBar = findViewById(R.id.progressBar);
        llBanner = findViewById(R.id.llBanner);
        banner = findViewById(R.id.banner);

        // Adjusts the shared toolbar for this screen: back is visible, bag keeps its space but is
        // hidden, and filter and close are removed.
        findViewById(R.id.imageViewBack).setVisibility(View.VISIBLE);
        findViewById(R.id.imageViewBag).setVisibility(View.INVISIBLE);
        findViewById(R.id.imageViewFilter).setVisibility(View.GONE);
        findViewById(R.id.imageViewClose).setVisibility(View.GONE);
    }

    private void initClicks() {
        llPickUp.setOnClickListener(this);
        llDelivery.setOnClickListener(this);
        imageViewClose.setOnClickListener(this);
        findViewById(R.id.imageViewBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llDelivery:
                // Both choices need a stored token and a loaded vendor reply. If either is
                // missing, the user is sent to the login options and no popup opens.
                if (!loginPrefManager.getStringValue("user_token").equals("") && deepLinkingResponse!=null){
                    DeepDeliveryPopup locationPopup = new DeepDeliveryPopup(deepLinkingResponse, getApplicationContext());
                    locationPopup.show(getSupportFragmentManager(), "delivery");

                } else {
                    startActivity(new Intent(getApplicationContext(), LoginOptionActivity.class));
                }

                break;

            case R.id.llPickUp:
                if (!loginPrefManager.getStringValue("user_token").equals("") && deepLinkingResponse!=null){
                    // The pickup popup gets only the city list, while the delivery popup gets the
                    // whole vendor reply.
                    DeepPickUpPopUp locationPopup = new DeepPickUpPopUp(deepLinkingResponse.getPickupCities());
                    locationPopup.show(getSupportFragmentManager(), "delivery");
                } else {
                    startActivity(new Intent(getApplicationContext(), LoginOptionActivity.class));
                }
                break;

            case R.id.imageViewBack:
                onBackPressed();
                break;

        }

    }

    /**
     * The link URI from onCreate; it stays null for launches that carry extras, so the story route
     * in onResume only applies to link launches.
     */
    private Uri linkShared;

    /**
     * Routing runs on every resume, so after the user returns from the login screen with a token,
     * the same link is processed again. The check order is dine-in, subscription, store, story,
     * then type. For example, a link with vendor=abc and type=1 but no store gets past the first
     * four checks and calls getDeepLinkingData("abc").
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!loginPrefManager.getStringValue("user_token").equals("")) {
            if (isDineIn) {
                Intent intent = new Intent(getApplicationContext(), DineInActivity.class);
                intent.putExtra("isDeepLink",true);
                startActivity(intent);
                finish();
            } else if (isSubscription) {
                getMySubscriptionDetails();
            }
            else if (store != null && !TextUtils.isEmpty(store)) {
                Intent intent = new Intent(getApplicationContext(), StoreListingActivity.class);
                intent.putExtra("outlet_id", store);
                intent.putExtra("isDeepLink",true);
                startActivity(intent);
                finish();
            }
            else if(linkShared!= null && linkShared.toString().contains("story")) {
                Intent intent = new Intent(getApplicationContext(), ActivityDashboard.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                // The input block is cleared here, before the type is checked. For type "1",
                // getDeepLinkingData then sets it again until its reply arrives.
                hideShimmer();
                if (type != null) {
                    if (type.equals("1")) {
                        if (vendor != null && !TextUtils.isEmpty(vendor))
                            getDeepLinkingData(vendor);
                    } else if (type.equals("2")) {
                        Intent intent = new Intent(getApplicationContext(), DineInDetailActivity.class);
                        intent.putExtra("vendorCode", vendor);
                        intent.putExtra("isDeeplink", true);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        } else {
            // Without a token, nothing is routed and the progress view set in onCreate stays in
            // place until the user comes back logged in.
            startActivity(new Intent(getApplicationContext(), LoginOptionActivity.class));
        }
    }


    /**
     * Loads the user's subscription state. If the reply carries data, the subscription is cached
     * in preferences and the subscription details screen opens. Otherwise the subscription list
     * opens. An unsuccessful HTTP reply only clears the progress view.
     */
    private void getMySubscriptionDetails() {
        showShimmer();
        Retrofit retrofit = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),
                getApplicationContext());
        APIService service = retrofit.create(APIService.class);
        Call<MySubscriptionResponse> subscriptionResponseCall = service.MySubscription(loginPrefManager.getStringValue("Lang_code"));
        subscriptionResponseCall.enqueue(new Callback<MySubscriptionResponse>() {
            @Override
            public void onResponse(Call<MySubscriptionResponse> call, Response<MySubscriptionResponse> response) {
                hideShimmer();
                if (response.isSuccessful()) {
                    MySubscriptionResponse subscriptionResponse = response.body();
                    if (subscriptionResponse != null && subscriptionResponse.getResponse() != null && subscriptionResponse.getResponse().getData() != null) {
                        // Saves the subscription flag and item before the next screen starts, so
                        // that screen can read them from preferences.
                        loginPrefManager.setBooleanValue("isSubscribed", true);
                        loginPrefManager.setSubscriptionItem(subscriptionResponse.getResponse().getData());

                        Intent intent = new Intent(getApplicationContext(), MySubscriptionActivity.class);
                        intent.putExtra("isDeeplink", true);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), SubscriptionListActivity.class);
                        intent.putExtra("isDeeplink", true);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<MySubscriptionResponse> call, Throwable t) {
                hideShimmer();
                Toast.makeText(DeepLinkLaunchActivity.this,"error "+t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * Shows the progress view in place of the content and makes the window ignore touches until
     * hideShimmer clears the flag.
     */
    private void showShimmer() {
        progressBar.setVisibility(View.VISIBLE);
        llData.setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Reverses showShimmer: the content comes back and touches are accepted again.
     */
    private void hideShimmer() {
        progressBar.setVisibility(View.GONE);
        llData.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), ActivityDashboard.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
