/*
 * Shows one outlet's page: header details, image slider, stories badge and a single product-list
 * page, all filled from one vendor-info request keyed by outlet_id. onCreate reads the launch
 * extras, creates the ProductListFragment, wires the views, then starts that request. A successful
 * response stores the outlet in outletDetails and vendorDetail, fills the header through
 * setupRestaurantDetail and attaches the fragment through setupViewPager. The share, search, story
 * and name buttons read vendorDetail; share and search do nothing useful until the response has
 * arrived. On each resume, once the fragment's cart view exists, checkForOffer either re-prices
 * the cart through the offer API or only refreshes the badge count, keeping state in
 * totalDiscount.
 */
package com.app.ahlan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.app.ahlan.Adapters.FlowersCategoryAdapter;
import com.app.ahlan.Adapters.ImagePagerAdapter;
import com.app.ahlan.CustomViews.CustomViewPager;
import com.app.ahlan.Fragments.ProductListFragment;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.ApplySpecialOffer.ResponseApplySpecialOffer;
import com.app.ahlan.Models.FireStoreData;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.IngredTypeList;
import com.app.ahlan.RequestModels.IngredientList;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.RequestModels.StoInfoOutletDetails;
import com.app.ahlan.RequestModels.StoProdVendorInfo;
import com.app.ahlan.RequestModels.StoriesData;
import com.app.ahlan.Utils.AdjustToken;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.pzienowicz.autoscrollviewpager.AutoScrollViewPager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.nikartm.support.ImageBadgeView;

public class RestaurantDetailsActivity extends LocalizationActivity {
    /**
     * City id sent with the vendor request; -1 means "use the saved city". The -1 only survives
     * when the intent has no extras at all, because Bundle.getInt returns 0 for a missing key.
     */
    int selectedCityId = -1;
    /**
     * Location id with the same rule as selectedCityId: -1 falls back to the saved location, but a
     * missing extra gives 0, not -1.
     */
    int selectedLocationId = -1;
    ViewPagerAdapter adapter;
    LinearLayout ahlanCreditLayout;
    AppBarLayout appBarLayout;
    CardView imageBox;
    private ImageView closedImage;
    private LinearLayout closedTextView;
    private LinearLayout timeBlue;
    private ImageView deliveryTypeImage, imageViewItem, imageShare;
    TextView headerText, minLabel;
    private TextView rest_cuisine_name, statusOne, statusTwo;
    private TextView valueAhlanCredit, valueMinimumOrder, valueDeliveryFees, deliveryFeesText, restaurant_delivery_mins;
    private TextView restaurant_name, offerValueText;
    /**
     * outlet_id keys the vendor-info request and can be replaced in onActivityResult. The block
     * number comes from the intent, but a non-empty saved preference overrides it in onCreate.
     */
    private String outlet_id = "", deliveryAddressBlockNumber, isPickUp;

    /**
     * -1 means no offer response has been handled yet, so checkForOffer calls applyOffer. Any
     * handled response sets it to the returned discount or 0.0.
     */
    private double totalDiscount = -1;
    /**
     * Defaults to true when the launch intent does not carry the flag. It is passed on to the
     * product fragment in setupViewPager.
     */
    private boolean isOrderEnabled = true;
    private CustomViewPager viewPager;
    private AutoScrollViewPager slider;
    private TabLayout tabLayout;
    private ImageView restaurant_image;
    /**
     * Both fields point to the same object after a successful load. vendorDetail is what the click
     * handlers read; outletDetails is what shareLink reads.
     */
    private StoInfoOutletDetails outletDetails, vendorDetail;
    private AVLoadingIndicatorView progress_bar;
    /**
     * Created once in onCreate and reused. The broadcast receiver, the app-bar listener and the
     * offer pricing all call into it directly.
     */
    ProductListFragment dynamicTabFragment;
    private FlowersCategoryAdapter flowersCategoryAdapter;
    ImageView imageViewSearchIc;
    ImageBadgeView storyView;

    private BroadcastReceiver productBroadcastReceiver;
    LinearLayout pricesLayout, restaurantOfferLayout;

    private AdjustEvent adjustEvent;
    /**
     * Slider sources, rebuilt on every load with the logo first and then the gallery images.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Replaced by each successful vendor response. It decides whether the story badge is shown and
     * is handed to StoriesActivity.
     */
    private ArrayList<StoriesData> storyList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initializeView calls findViewById. The Adjust event is
        // built from a token held by AdjustToken and is tracked once per creation further down.
        setContentView(R.layout.activity_restaurant_details);
        adjustEvent = new AdjustEvent(AdjustToken.getInstance().getRestaurantDetails());
        findViewById(R.id.imageViewBack).setOnClickListener(view -> finish());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            outlet_id = extras.getString("outlet_id");
            deliveryAddressBlockNumber = extras.getString("deliveryAddressBlockNumber");
            selectedLocationId = extras.getInt("location_id");
            selectedCityId = extras.getInt("city_id");
            isOrderEnabled = extras.getBoolean("isOrderEnabled", true);
        }
        // A non-empty saved block number wins over the one passed in the intent. This value is
        // used for both the fragment arguments and the API calls.
        if (!TextUtils.isEmpty(loginPrefManager.getStringValue("deliveryAddressBlockNumber"))) {
            deliveryAddressBlockNumber = loginPrefManager.getStringValue("deliveryAddressBlockNumber");
        }

        // The fragment gets its first arguments here. setupViewPager later replaces this bundle
        // with one holding only vendor_detail and isOrderEnabled.
        dynamicTabFragment = new ProductListFragment();
        Bundle dataBundle = new Bundle();
        dataBundle.putString("deliveryAddressBlockNumber", deliveryAddressBlockNumber);
        dynamicTabFragment.setArguments(dataBundle);
        initializeView();
        // Fires the vendor request right after the views exist. The response handler writes into
        // those views, so initializeView has to run first.
        StoreProdCategoListRequestMethod();

        productBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // Pushes a cart quantity change into the product list. The productID and
                    // primaryID extras must be numeric strings, because they go through
                    // Integer.parseInt.
                    dynamicTabFragment.updateProductQuantity(intent.getStringExtra("quantity"), Integer.parseInt(intent.getStringExtra("productID")), Integer.parseInt(intent.getStringExtra("primaryID")));
                }
            }
        };
        // Registered here and unregistered in onDestroy, so quantity updates arrive only while
        // this activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(productBroadcastReceiver, new IntentFilter("quantity_update"));
        // Encodes pickup as "2" and delivery as "1", the same codes applyOffer sends as
        // order_type.
        isPickUp = loginPrefManager.getBooleanValue("isPickUpSelected") ? "2" : "1";
        Adjust.trackEvent(adjustEvent);
        // Swaps the header controls as the app bar scrolls. An offset of 0 means fully expanded;
        // an offset whose absolute value reaches the total scroll range means collapsed. For a
        // range of 400, an offset of -400 counts as collapsed and -150 as IDLE.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private State state;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

                if (i == 0) {
                    // The state check applies the visibility changes once per transition instead
                    // of on every offset callback.
                    if (state != State.EXPANDED) {
                        imageShare.setVisibility(View.VISIBLE);
                        imageViewSearchIc.setVisibility(View.GONE);
                        headerText.setVisibility(View.INVISIBLE);
                        // Expanded shows share and stories and turns off scrolling in the product
                        // list. Collapsed below does the reverse and shows the title and search
                        // icon instead.
                        dynamicTabFragment.setScrolling(false);
                        // Stories show only when the last response returned at least one entry.
                        if (storyList != null && storyList.size() > 0) {
                            storyView.setVisibility(View.VISIBLE);
                        } else {
                            storyView.setVisibility(View.GONE);
                        }

                    }
                    state = State.EXPANDED;
                } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    if (state != State.COLLAPSED) {
                        dynamicTabFragment.setScrolling(true);
                        imageShare.setVisibility(View.GONE);
                        storyView.setVisibility(View.GONE);
                        headerText.setVisibility(View.VISIBLE);
                        imageViewSearchIc.setVisibility(View.VISIBLE);
                    }
                    state = State.COLLAPSED;
                } else {
                    state = State.IDLE;
                }
            }
        });

        imageViewSearchIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Go Search
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                // vendorDetail is null until the first vendor response, so SearchActivity can get
                // a null extra if this is tapped early.
                intent.putExtra("vendorDetails", vendorDetail);
                startActivity(intent);
            }
        });
    }

    private void initializeView() {
        LinearLayout timeLayout = (LinearLayout) findViewById(R.id.timeLayout);
        minLabel = (TextView) findViewById(R.id.minLabel);
        timeBlue = (LinearLayout) findViewById(R.id.timeBlue);
        offerValueText = (TextView) findViewById(R.id.offerValueText);
        restaurant_delivery_mins = (TextView) findViewById(R.id.restaurant_delivery_mins);
        ahlanCreditLayout = (LinearLayout) findViewById(R.id.ahlanCreditLayout);
        restaurantOfferLayout = (LinearLayout) findViewById(R.id.restaurantOfferLayout);
        deliveryTypeImage = (ImageView) findViewById(R.id.deliveryTypeImage);
        closedImage = (ImageView) findViewById(R.id.closedImage);
        imageBox = (CardView) findViewById(R.id.imageBox);
        closedTextView = (LinearLayout) findViewById(R.id.closedTextView);
        pricesLayout = (LinearLayout) findViewById(R.id.pricesLayout);
        statusOne = (TextView) findViewById(R.id.statusOne);
        statusTwo = (TextView) findViewById(R.id.statusTwo);
        valueDeliveryFees = (TextView) findViewById(R.id.valueDeliveryFees);
        valueMinimumOrder = (TextView) findViewById(R.id.valueMinimumOrder);
        deliveryFeesText = (TextView) findViewById(R.id.deliveryFeesText);
        valueAhlanCredit = (TextView) findViewById(R.id.valueAhlanCredit);
        slider = (AutoScrollViewPager) findViewById(R.id.slider);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        headerText = (TextView) findViewById(R.id.headerText);
        progress_bar = (AVLoadingIndicatorView) findViewById(R.id.progress_bar);
        restaurant_image = (ImageView) findViewById(R.id.restaurant_image);
        imageViewItem = (ImageView) findViewById(R.id.imageViewItem);
        imageShare = (ImageView) findViewById(R.id.imageShare);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        imageViewSearchIc = (ImageView) findViewById(R.id.imageViewSearchIc);
        restaurant_name = (TextView) findViewById(R.id.restaurant_name);
        rest_cuisine_name = (TextView) findViewById(R.id.restaurant_cuisine_name);
        imageShare.setVisibility(View.VISIBLE);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        // Swiping is turned off because the adapter only ever holds one page.
        viewPager.setPagingEnabled(false);
        storyView = findViewById(R.id.imageStory);

        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the loaded outlet for the vendor code, id, name, description and
                // logo, so taps before the response are ignored.
                if (vendorDetail == null) {
                    return;
                }
                if (progressDialog != null && !isFinishing()) {
                    progressDialog.show();
                }
                // The deep link carries the trimmed vendor code, the numeric outlet id and a fixed
                // type of "1". createLongLink builds the same link again.
                Uri uri = Uri.parse(String.format("https://release.app.example/outlet?vendor=%s&restaurant=%d&type=%s", vendorDetail.getVendorCode().trim(), vendorDetail.getOutletsId(), "1"));

                // Asks Firebase Dynamic Links for a short link, adding Android, iOS and social
                // preview parameters built from the outlet. The answer arrives in the completion
                // listener below.
                FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(uri).setDomainUriPrefix("https://share.app.example")
                        .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                        .setIosParameters(
                                new DynamicLink.IosParameters.Builder("com.example.app")
                                        .build())
                        .setSocialMetaTagParameters(
                                new DynamicLink.SocialMetaTagParameters.Builder()
                                        .setTitle(vendorDetail.getOutletName())
                                        .setDescription(vendorDetail.getDeeplinkDescription())
                                        .setImageUrl(Uri.parse(vendorDetail.getLogoImage()))
                                        .build())
                        .buildShortDynamicLink()
                        .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                            @Override
                            public void onComplete(Task<ShortDynamicLink> task) {
                                if (task.isSuccessful()) {
                                    Uri shortLink = task.getResult().getShortLink();
                                    Log.v("newShareURl", " : " + shortLink);
                                    // Fallback order: the short link if it is non-empty, otherwise
                                    // the long link, otherwise a toast. The progress dialog shown
                                    // above is only dismissed inside shareLink.
                                    if (shortLink != null && !TextUtils.isEmpty(shortLink.toString())) {
                                        shareLink(shortLink.toString());
                                    } else if (createLongLink() != null && !TextUtils.isEmpty(createLongLink())) {
                                        shareLink(createLongLink());
                                    } else {
                                        Utils.showToast("Sharable link unavailable", RestaurantDetailsActivity.this, RestaurantDetailsActivity.this);
                                    }

                                } else if (createLongLink() != null && !TextUtils.isEmpty(createLongLink())) {
                                    // The short-link service could not be reached: the long link
                                    // is shared.
                                    shareLink(createLongLink());
                                }
                            }
                        });

            }
        });
        // Opens the stories screen with the current list and outlet name. The badge is only
        // visible when stories exist, and that happens only after vendorDetail is set.
        storyView.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), StoriesActivity.class);
            intent.putExtra("arrayStory", storyList);
            intent.putExtra("outletName", vendorDetail.getOutletName());
            startActivity(intent);

        });
        // Opens the outlet information screen with the loaded outlet, which is null before the
        // first response.
        restaurant_name.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), RestaurantInformationActivity.class);
            intent.putExtra("vendor_detail", vendorDetail);
            startActivity(intent);
        });
    }

    /**
     * Builds the same link as the share button without the shortening call and returns the
     * resulting URI.
     */
    private String createLongLink() {

        // Uses buildDynamicLink, which assembles the link on the device, so it needs no network
        // and returns its value straight away. It needs vendorDetail to be set.
        String longLink;

        Uri uri = Uri.parse(String.format("https://release.app.example/outlet?vendor=%s&restaurant=%d&type=%s", vendorDetail.getVendorCode().trim(), vendorDetail.getOutletsId(), "1"));

        DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(uri).setDomainUriPrefix("https://share.app.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(vendorDetail.getOutletName())
                                .setDescription(vendorDetail.getDeeplinkDescription())
                                .setImageUrl(Uri.parse(vendorDetail.getLogoImage()))
                                .build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("com.example.app")
                                .build()).buildDynamicLink();
        longLink = dynamicLink.getUri().toString();
        return longLink;
    }

    private void shareLink(String shortLink) {
        // Closes the dialog opened by the share tap before the chooser appears.
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }

        String description = "";
        if (outletDetails.getDeeplinkDescription() != null) {
            description = outletDetails.getDeeplinkDescription();
        }
        String sharedLink = String.format("%s %s %s", description, outletDetails.getOutletName(), shortLink);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, sharedLink);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Share link!"));
    }


    private void StoreProdCategoListRequestMethod() {
        // The same dialog is dismissed in onResponse and in onFailure, so it never stays open
        // after the call ends.
        if (progressDialog != null && !isFinishing()) {
            progressDialog.show();
        }

        APIService mainApis = Webdata.getRetrofit(loginPrefManager.getStringValue(
                "user_token"), getApplicationContext()).create(APIService.class);

        // City and location fall back to the saved values when still -1. A second location
        // argument always comes from preferences, and the last argument is "pickup" or "delivery"
        // depending on the saved choice.
        mainApis.get_store_Prod_VenderInfo("" + loginPrefManager.getStringValue("Lang_code"),
                "" + outlet_id,
                "" + ((selectedCityId == -1) ? loginPrefManager.getCityID() : selectedCityId),
                "" + ((selectedLocationId == -1) ? loginPrefManager.getLocID() : selectedLocationId),
                "" + loginPrefManager.getStringValue("user_id"),
                "" + loginPrefManager.getStringValue("user_token"),
                loginPrefManager.getLocID(), deliveryAddressBlockNumber, loginPrefManager.getBooleanValue("isPickUpSelected") ? "pickup" : "delivery").enqueue(
                new Callback<StoProdVendorInfo>() {
                    @Override
                    public void onResponse(Call<StoProdVendorInfo> call, Response<StoProdVendorInfo> response) {

                        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                            progressDialog.dismiss();
                        }

                        // Success needs both a body and an inner httpCode of 200. A body with any
                        // other code shows its message and is logged; a missing body is only
                        // logged.
                        if (response.body() != null && response.body().getResponse() != null && response.body().getResponse().getHttpCode() == 200) {
                            // storyList must be assigned before setupRestaurantDetail runs,
                            // because that method reads it to size the story badge.
                            outletDetails = response.body().getResponse().getStoInfoOutletDetails();
                            storyList = response.body().getResponse().getStoryList();
                            setupRestaurantDetail(outletDetails);
                            // vendorDetail is set only after the header is filled. From here on,
                            // the share, search, story and name handlers have an outlet to use.
                            vendorDetail = outletDetails;
                            statusOne.setText(outletDetails.getStatusTextOne());
                            statusTwo.setText(outletDetails.getStatusTextTwo());
                            setupViewPager(outletDetails);
                            if (!TextUtils.isEmpty(deliveryAddressBlockNumber) && !loginPrefManager.getBooleanValue("isPickUpSelected")) {
                                vendorDetail.setDeliveryTime(outletDetails.getDeliveryTime());
                            }
                            // Shows the delivery-time row only after a successful load, filled
                            // with the outlet's delivery time.
                            deliveryTypeImage.setVisibility(View.VISIBLE);
                            restaurant_delivery_mins.setVisibility(View.VISIBLE);
                            minLabel.setVisibility(View.VISIBLE);
                            restaurant_delivery_mins.setText(vendorDetail.getDeliveryTime());
                        } else if (response.body() != null && response.body().getResponse() != null) {
                            Toast.makeText(RestaurantDetailsActivity.this, "" + response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();

                            // Failed responses are written through Utils.addToFirestore with the
                            // request body, the HTTP code, the server message and the URL.
                            FireStoreData fireStoreData = new FireStoreData();
                            fireStoreData.setRequestData(call.request().body().toString());
                            fireStoreData.setResponseCode(String.valueOf(response.code()));
                            fireStoreData.setErrorMessage(response.body().getResponse().getMessage());
                            fireStoreData.setRequestUrl(call.request().url().toString());
                            Utils.addToFirestore(fireStoreData, getApplicationContext());
                        } else {
                            FireStoreData fireStoreData = new FireStoreData();
                            fireStoreData.setRequestData(call.request().body().toString());
                            fireStoreData.setResponseCode(String.valueOf(response.code()));
                            fireStoreData.setErrorMessage(response.toString());
                            fireStoreData.setRequestUrl(call.request().url().toString());
                            Utils.addToFirestore(fireStoreData, getApplicationContext());
                        }
                    }

                    @Override
                    public void onFailure(Call<StoProdVendorInfo> call, Throwable
                            t) {
                        // On a transport failure there is no HTTP code, so the throwable's message
                        // is stored in the response-code field.
                        FireStoreData fireStoreData = new FireStoreData();
                        fireStoreData.setRequestData(call.request().body().toString());
                        fireStoreData.setResponseCode(String.valueOf(t.getMessage()));
                        fireStoreData.setErrorMessage(t.getLocalizedMessage());
                        fireStoreData.setRequestUrl(call.request().url().toString());
                        Utils.addToFirestore(fireStoreData, getApplicationContext());
                        Log.e("StoreVenderInfo ", "onFailure" + t.getMessage());
                        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The fragment's cart_update view is looked up from its root view only once the fragment
        // has a view. The offer check waits until that view is found.
        if (dynamicTabFragment != null && dynamicTabFragment.getRootView() != null && dynamicTabFragment.cart_update == null) {
            dynamicTabFragment.cart_update = dynamicTabFragment.getRootView().findViewById(R.id.cart_update22);
        }
        if (dynamicTabFragment != null && dynamicTabFragment.cart_update != null) {
            checkForOffer();
        }
    }

    public void checkForOffer() {
        // Logged-out users get only a badge refresh. Logged-in users re-price through applyOffer
        // when no response has been handled yet (totalDiscount -1) or when the cartCleared flag is
        // set.
        if (loginPrefManager.getStringValue("user_token") != null && !loginPrefManager.getStringValue("user_token").isEmpty()) {
            if (totalDiscount == -1 || loginPrefManager.getBooleanValue("cartCleared")) {
                applyOffer();
                // The flag is stored as true right after the call. Later resumes with a token
                // therefore keep taking the applyOffer branch.
                loginPrefManager.setBooleanValue("cartCleared", true);
            } else {
                dynamicTabFragment.setBadgeCount("" + productRespository.getCartCount());
            }
        } else {
            dynamicTabFragment.setBadgeCount("" + productRespository.getCartCount());
        }
    }

    public void applyOffer() {
        // Pricing only runs when the repository holds at least two ids: index 1 is sent as
        // outlet_id and index 0 as store_id. With fewer ids the cart view is hidden instead.
        if (productRespository.getVendorID().size() > 1) {
            try {

                if (!isFinishing() && progressDialog != null) {
                    try {
                        progressDialog.show();
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }
                }

                JSONObject object = new JSONObject();
                object.put("outlet_id", productRespository.getVendorID().get(1));
                // total and sub_total both carry the repository's cart total. The delivery charge
                // and service tax are sent as fixed zero strings.
                object.put("total", productRespository.totalPrice());
                object.put("sub_total", productRespository.totalPrice());
                object.put("delivery_charge", "0");
                // Uses the same order_type codes as isPickUp in onCreate: "2" for pickup, "1" for
                // delivery.
                if (loginPrefManager.getBooleanValue("isPickUpSelected")) {
                    object.put("order_type", "2");
                } else {
                    object.put("order_type", "1");
                }
                object.put("service_tax", "0.0");
                object.put("store_id", productRespository.getVendorID().get(0));
                object.put("user_id", loginPrefManager.getStringValue("user_id"));
                object.put("future_delivery_type", loginPrefManager.getStringValue("future_delivery_type"));
                object.put("delivery_date", loginPrefManager.getStringValue("delivery_date"));
                object.put("delivery_time", loginPrefManager.getStringValue("delivery_time"));

                JSONArray itemJsonArray = new JSONArray();
                // Each cart product becomes one item with its quantity, discount price, special
                // request and item_offer "0". Every ingredient chosen across its ingredient groups
                // is flattened into one "ingredients" array.
                for (ProductList_Data data : productRespository.getCartProductList()) {
                    JSONObject itemObject = new JSONObject();
                    itemObject.put("product_id", data.getProductId());
                    itemObject.put("quantity", data.getCartCount());
                    itemObject.put("discount_price", data.getDiscountPrice());
                    itemObject.put("special_req", data.getSpecialReq());
                    itemObject.put("item_offer", "0");

                    JSONArray ingredientJsonArray = new JSONArray();
                    for (IngredTypeList list : data.getNewIngredientTypeList()) {
                        for (IngredientList ingredientList : list.getNewIngredientList()) {
                            JSONObject ingredientObject = new JSONObject();
                            ingredientObject.put("ingredient_id", ingredientList.getIngredientId());
                            ingredientObject.put("price", ingredientList.getPrice());
                            ingredientObject.put("ingredient_names", ingredientList.getIngredientName());
                            ingredientJsonArray.put(ingredientObject);
                        }
                    }
                    itemObject.put("ingredients", ingredientJsonArray);
                    itemJsonArray.put(itemObject);
                }
                object.put("items", itemJsonArray);
                APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
                // The delivery address id is sent only for delivery orders; pickup sends an empty
                // string. The whole cart travels as one JSON string argument.
                apiService.getApplyOffer("" + loginPrefManager.getStringValue("Lang_code"),
                        !loginPrefManager.getBooleanValue("isPickUpSelected") ? loginPrefManager.getStringValue("deliveryAddressId") : "",
                        loginPrefManager.getStringValue("user_id"),
                        object.toString(),
                        loginPrefManager.getLocID(), deliveryAddressBlockNumber, loginPrefManager.getBooleanValue("isPickUpSelected") ? "pickup" : "delivery",
                        loginPrefManager.getStringValue("gift_checkout"))
                        .enqueue(new Callback<ResponseApplySpecialOffer>() {
                            @Override
                            public void onResponse(Call<ResponseApplySpecialOffer> call, Response<ResponseApplySpecialOffer> response) {
                                // Any exception while updating the fragment views is caught and
                                // logged. In that case the badge refresh at the end of this block
                                // is skipped.
                                try {
                                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                                        progressDialog.dismiss();
                                    }

                                    // A discount counts only when the offers list is non-empty.
                                    // Otherwise totalDiscount becomes 0.0, so the next
                                    // checkForOffer takes the badge-only branch unless cartCleared
                                    // is set.
                                    if (response.code() == 200 && response.body() != null && response.body().getOffers().size() > 0) {
                                        totalDiscount = response.body().getTotalDiscount();
                                        if (totalDiscount == 0.0) {
                                            dynamicTabFragment.textViewTotal.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(productRespository.totalPrice()))));
                                            dynamicTabFragment.oldTextViewTotal.setVisibility(View.GONE);
                                        } else {
                                            // The new total is the cart total minus the discount,
                                            // and the old total is shown struck through. For
                                            // example, a cart total of "25.50" with a discount of
                                            // 5.0 shows 25.50 crossed out beside 20.50.
                                            float formattedTotal = (float) (Float.parseFloat(productRespository.totalPrice()) - totalDiscount);
                                            dynamicTabFragment.oldTextViewTotal.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(productRespository.totalPrice()))));
                                            dynamicTabFragment.oldTextViewTotal.setPaintFlags(dynamicTabFragment.oldTextViewTotal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                            dynamicTabFragment.textViewTotal.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(formattedTotal)));
                                            dynamicTabFragment.oldTextViewTotal.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        totalDiscount = 0.0;
                                        dynamicTabFragment.oldTextViewTotal.setVisibility(View.GONE);
                                    }
                                    dynamicTabFragment.setBadgeCount("" + productRespository.getCartCount());
                                } catch (Exception t) {
                                    Log.e("Exception", t.toString());
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseApplySpecialOffer> call, Throwable t) {
                                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                                    progressDialog.dismiss();
                                }
                                Log.e("Exception", t.toString());
                            }
                        });
            } catch (JSONException e) {
                Log.e("ApplyOfferError:", "applyOffer: ", e);
            }
        } else {
            // With fewer than two vendor ids there is nothing to price, so the fragment's cart bar
            // is hidden if its view exists.
            if (dynamicTabFragment != null && dynamicTabFragment.cart_view != null) {
                dynamicTabFragment.cart_view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tracks the app bar's last position so the offset listener applies header changes only when
     * the position class changes.
     */
    private enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private void setupRestaurantDetail(StoInfoOutletDetails
                                               outletDetails) {
        // Only a flag of exactly "0" gives the rounded_light_blue background. A null flag or any
        // other value gives rounded_filled_red.
        if (outletDetails.getAhlanCreditRedFlag() != null && outletDetails.getAhlanCreditRedFlag().equals("0")) {
            ahlanCreditLayout.setBackgroundResource(R.drawable.rounded_light_blue);
        } else {
            ahlanCreditLayout.setBackgroundResource(R.drawable.rounded_filled_red);
        }

        // An empty or null offer text hides the whole offer strip.
        if (TextUtils.isEmpty(outletDetails.getOfferText())) {
            restaurantOfferLayout.setVisibility(View.GONE);
        } else {
            restaurantOfferLayout.setVisibility(View.VISIBLE);
            offerValueText.setText(outletDetails.getOfferText());
        }

        // The featured image fills the header background. Both the placeholder and the error image
        // are logo_place.
        if (getApplicationContext() != null && !isFinishing()) {
            Glide.with(getApplicationContext())
                    .load(outletDetails.getFeaturedImage())
                    .placeholder(R.drawable.logo_place)
                    .error(R.drawable.logo_place)
                    .centerCrop()
                    .into(restaurant_image);
        }
        timeBlue.setVisibility(View.VISIBLE);
        imageBox.setVisibility(View.VISIBLE);

        // Both listener callbacks hide the spinner and return false. Returning false lets Glide
        // still show the loaded image or the error drawable.
        Glide.with(getApplicationContext())
                .load(outletDetails.getLogoImage())
                .placeholder(R.drawable.restaurant_place)
                .error(R.drawable.restaurant_place).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progress_bar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progress_bar.setVisibility(View.GONE);
                return false;
            }
        }).into(imageViewItem);

        // Clearing first keeps a reload from onActivityResult from doubling the images. The logo
        // goes in only when it is non-empty.
        imageList.clear();
        if (!TextUtils.isEmpty(outletDetails.getLogoImage())) {
            imageList.add(outletDetails.getLogoImage());
        }
        // The slider replaces the single logo view only when there is a gallery and at least two
        // images in total. A logo plus two gallery images gives 3 and starts the slider; an empty
        // logo plus one gallery image gives 1 and keeps the plain logo.
        if (outletDetails.getOutletGallery() != null && outletDetails.getOutletGallery().size() > 0) {
            imageList.addAll(outletDetails.getOutletGallery());
            if (imageList.size() > 1) {
                setUpSlider();
            }
        }

        if (storyList != null && storyList.size() > 0) {
            storyView.setVisibility(View.VISIBLE);
            storyView.setBadgeValue(storyList.size()).setLimitBadgeValue(true);
        } else {
            storyView.setVisibility(View.GONE);
        }


        restaurant_name.setText(Utils.capWordFirstLetter(outletDetails.getOutletName()));
        headerText.setText(outletDetails.getOutletName());
        rest_cuisine_name.setText(outletDetails.getCuisineName());

        // An open value of 0 shows the closed overlay; any other value hides it.
        if (outletDetails.getOpenRestaurant() == 0) {
            closedTextView.setVisibility(View.VISIBLE);
            closedImage.setVisibility(View.VISIBLE);
        } else {
            closedTextView.setVisibility(View.GONE);
            closedImage.setVisibility(View.GONE);
        }

        // The minimum order string must parse as a float. Any "H" in the formatted currency text
        // is removed before display.
        String currency = "" + loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(outletDetails.getMinimumOrderAmount())));
        valueMinimumOrder.setText(String.valueOf(currency.replace("H", "")));
        // An empty fixed delivery cost leaves the fee row as it was. A value that parses to zero,
        // such as "0.000", shows the free-delivery wording in bold with the accent colour; any
        // other value shows the formatted fee with "H" removed.
        if (!TextUtils.isEmpty(outletDetails.getDeliveryCostFixed())) {
            String deliveryFees = "";
            if (Double.parseDouble(outletDetails.getDeliveryCostFixed()) == 0.0) {
                deliveryFeesText.setTypeface(null, Typeface.BOLD);
                deliveryFees = getString(R.string.custom_free);
                deliveryFeesText.setText(getString(R.string.custom_delivery));
                deliveryFeesText.setTextColor(Color.parseColor("#D70137"));
                valueDeliveryFees.setTextColor(Color.parseColor("#D70137"));
            } else {
                deliveryFeesText.setTypeface(null, Typeface.NORMAL);
                deliveryFeesText.setText(getString(R.string.delivery_fees));
                deliveryFees = "" + loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(outletDetails.getDeliveryCostFixed())));
                deliveryFeesText.setTextColor(Color.parseColor("#12284C"));
                valueDeliveryFees.setTextColor(Color.parseColor("#12284C"));
            }
            valueDeliveryFees.setText(deliveryFees.replace("H", ""));
        }
        valueAhlanCredit.setText("" + outletDetails.getAhlanCredit() + "%");
        // The prices row is shown only for delivery. It is never hidden here, so a visible row
        // stays visible across reloads.
        if (!loginPrefManager.getBooleanValue("isPickUpSelected")) {
            pricesLayout.setVisibility(View.VISIBLE);
        }
    }


    private void setUpSlider() {
        ImagePagerAdapter myCustomPagerAdapter = new ImagePagerAdapter(this, imageList);
        slider.setAdapter(myCustomPagerAdapter);
        // Pages advance every 3000 ms. The tab layout is linked to the slider as its page
        // indicator, with autoRefresh set so it follows adapter changes.
        slider.setInterval(3000);
        slider.startAutoScroll();
        slider.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setupWithViewPager(slider, true);
        imageViewItem.setVisibility(View.GONE);
    }

    private void setupViewPager(StoInfoOutletDetails
                                        outletDetails) {
        // This bundle replaces the arguments set in onCreate. The fragment then receives the
        // outlet and the ordering flag.
        if (outletDetails != null) {
            Bundle vendorRes = new Bundle();
            vendorRes.putSerializable("vendor_detail", outletDetails);
            vendorRes.putBoolean("isOrderEnabled", isOrderEnabled);
            dynamicTabFragment.setArguments(vendorRes);

        }
        // A new single-page adapter is built on every successful load and set on the non-swipeable
        // pager.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(dynamicTabFragment, "" + getString(R.string.product_menu_list_title));

        viewPager.setAdapter(adapter);
    }


    /**
     * Holds fragments and titles in two parallel lists that share the same index. addFrag has to
     * run before the adapter is given to a pager, because getCount is read from mFragmentList.
     */
    public static class ViewPagerAdapter extends
            FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen moves to the
            // RESUMED state.
            super(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request code 100 that has data reloads the page. It takes a new outlet_id
        // from the extras when present and does not check resultCode.
        if ((requestCode == 100)) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    outlet_id = extras.getString("outlet_id");
                }
                StoreProdCategoListRequestMethod();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here keeps it from outliving the activity window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(productBroadcastReceiver);
    }
}
