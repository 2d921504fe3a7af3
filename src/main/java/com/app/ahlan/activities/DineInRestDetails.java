/*
 * Shows one dine-in outlet's details and its menu, loading them over the network from an outlet id
 * passed in the launching intent. onCreate wires the views, creates the menu fragment and starts
 * getStoreInfo. The Retrofit callback then fills the header through setupRestaurantDetail,
 * attaches the fragment through setupViewPager, and stores the outlet in restuarntDetails. The
 * share button reads that stored outlet to build a Firebase dynamic link. The back button leads to
 * a fresh dashboard when the screen was opened from a deep link.
 */
package com.app.ahlan.activities;

import android.content.Intent;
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

import com.app.ahlan.Adapters.ImagePagerAdapter;
import com.app.ahlan.CustomViews.CustomViewPager;
import com.app.ahlan.Fragments.ProductListFragmentDineIn;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.dineinrestaurant.DineInRestaurantDetails;
import com.app.ahlan.Models.dineinrestaurant.OutletDetail;
import com.app.ahlan.Models.dineinrestaurant.RestaurantDetails;
import com.app.ahlan.R;
import com.app.ahlan.Utils.AdjustToken;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.menu.ActivityDashboard;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import pl.pzienowicz.autoscrollviewpager.AutoScrollViewPager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DineInRestDetails extends LocalizationActivity {

    /**
     * Response payload kept for shareLink, which reads the outlet's description and name from it;
     * set only on an HTTP code of 200.
     */
    private RestaurantDetails dineInRestDetails;
    /**
     * Stays "" when the intent has no "outlet_id" extra, and is then sent to the API unchanged.
     */
    private String outlet_id = "";
    /**
     * Assigned only after the header and pager are filled from a successful response; while it is
     * null the share button does nothing.
     */
    private OutletDetail restuarntDetails;
    /**
     * Nothing in this class sets it to true, so the menu fragment always receives false.
     */
    private boolean isOrderEnabled = false;
    private ImageView restaurant_image, closedImage, imageViewShare;
    private ImageView imageViewItem;
    private TextView restaurant_name;
    private TextView rest_cuisine_name;
    CardView imageBox;
    LinearLayout timeBlue;
    private TextView statusOne;
    private TextView statusTwo;
    private TextView valueAhlanCredit;
    LinearLayout restaurantOfferLayout;
    LinearLayout pricesLayout, ahlanCreditLayout;
    private AVLoadingIndicatorView progress_bar;
    private CustomViewPager viewPager;
    ViewPagerAdapter adapter;
    private TabLayout tabLayout;
    /**
     * Images for the header slider: the logo first, if present, then every gallery image in server
     * order.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private AutoScrollViewPager slider;
    TextView minLabel, offerValueText;
    private ProductListFragmentDineIn dynamicTabFragment;
    private TextView valueMinimumOrder;
    private String vendor;
    private LinearLayout closedTextView;
    /**
     * Taken from the "isDeeplink" intent extra; it decides where onBackPressed goes.
     */
    private boolean isDeeplink = false;
    private Uri linkShared;
    private String restaurantID;
    private String deliveryAddressBlockNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dine_in_rest_details);

        Utils.setAdjust(AdjustToken.getInstance().getRestaurantDetailsDineIn());
        initializeView();
        findViewById(R.id.imageViewMenu).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.imageViewCart).setVisibility(View.GONE);
        if (getIntent() != null && getIntent().hasExtra("outlet_id"))
            outlet_id = getIntent().getStringExtra("outlet_id");

        if (getIntent() != null && getIntent().hasExtra("isDeeplink")) {
            isDeeplink = getIntent().getBooleanExtra("isDeeplink", false);
        }

        /*
         * creating vendor product fragment.
         * */
        dynamicTabFragment = new ProductListFragmentDineIn();
        // restuarntDetails is still null here because the request has not run yet; setupViewPager
        // replaces these arguments before the fragment reaches the pager.
        Bundle mbundle = new Bundle();
        mbundle.putSerializable("vendor_detail", restuarntDetails);
        dynamicTabFragment.setArguments(mbundle);

        // Asynchronous: the header, slider and menu page stay empty until the response callback
        // fills them.
        getStoreInfo();
    }

    /**
     * Initializing the views.
     */
    private void initializeView() {
        LinearLayout timeLayout = findViewById(R.id.timeLayout);
        minLabel = findViewById(R.id.minLabel);
        timeBlue = findViewById(R.id.timeBlue);
        offerValueText = findViewById(R.id.offerValueText);
        ahlanCreditLayout = findViewById(R.id.ahlanCreditLayout);
        restaurantOfferLayout = findViewById(R.id.restaurantOfferLayout);
        closedImage = findViewById(R.id.closedImage);
        imageBox = findViewById(R.id.imageBox);
        closedTextView = findViewById(R.id.closedTextView);
        pricesLayout = findViewById(R.id.pricesLayout);
        statusOne = findViewById(R.id.statusOne);
        statusTwo = findViewById(R.id.statusTwo);

        valueAhlanCredit = findViewById(R.id.valueAhlanCredit);
        slider = findViewById(R.id.slider);
        tabLayout = findViewById(R.id.tabLayout);

        progress_bar = findViewById(R.id.progress_bar);
        findViewById(R.id.imageViewSearch).setVisibility(View.GONE);

        restaurant_image = findViewById(R.id.restaurant_image);
        imageViewItem = findViewById(R.id.imageViewItem);
        imageViewShare = findViewById(R.id.imageShare);
        restaurant_name = findViewById(R.id.restaurant_name);
        rest_cuisine_name = findViewById(R.id.restaurant_cuisine_name);
        viewPager = findViewById(R.id.viewpager);
        // The pager holds a single menu page, so swiping is turned off.
        viewPager.setPagingEnabled(false);


        imageViewShare.setVisibility(View.VISIBLE);
        imageViewShare.setOnClickListener(v -> {
            // Sharing needs the loaded outlet for the vendor code, outlet id and meta tags, so
            // taps before a successful load are ignored.
            if (restuarntDetails == null) {
                return;
            }
            if (progressDialog != null && !isFinishing()) {
                progressDialog.show();
            }

            // The outlet id must parse as an integer for the %d placeholder, and the vendor code
            // is trimmed. A missing logo sends Uri.EMPTY as the preview image rather than parsing
            // null.
            FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLink(Uri.parse(String.format("https://release.foodapp.example/outlet?vendor=%s&restaurant=%d&type=%s",restuarntDetails.getVendorCode().trim(),Integer.valueOf(restuarntDetails.getOutletsId()) ,"2")))
                    .setDomainUriPrefix("https://links.foodapp.example")
                    .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                    .setIosParameters(new DynamicLink.IosParameters.Builder("com.example.foodapp").build())
                    .setSocialMetaTagParameters(
                            new DynamicLink.SocialMetaTagParameters.Builder()
                                    .setTitle(restuarntDetails.getOutletName())
                                    .setDescription(restuarntDetails.getDeeplinkDescription())
                                    .setImageUrl(restuarntDetails.getLogoImage() != null ? Uri.parse(restuarntDetails.getLogoImage()) : Uri.EMPTY)
                                    .build())
                    .buildShortDynamicLink()
                    .addOnCompleteListener(task -> {
                        Uri shortLink = task.isSuccessful() ? task.getResult().getShortLink() : null;
                        Log.v("newShareURL", " : " + shortLink);
                        // Shares the short link when Firebase returns one. Otherwise (also when
                        // shortening fails) it falls back to the locally built long link, and
                        // shows a toast only if both are empty.
                        if (shortLink != null && !TextUtils.isEmpty(shortLink.toString())) {
                            shareLink(shortLink.toString());
                        } else if (createLongLink() != null && !TextUtils.isEmpty(createLongLink())) {
                            shareLink(createLongLink());
                        } else {
                            Utils.showToast("Sharable link unavailable", DineInRestDetails.this, DineInRestDetails.this);
                        }
                    });
        });


    }

    /**
     * Creates the longLink for the required data
     *
     * @return the built dynamic link
     */
    private String createLongLink() {
        // Builds the long form of the link on the device with buildDynamicLink, so no network call
        // is made. It needs restuarntDetails to be non-null, which the share listener checks
        // before it gets here.
        return FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(String.format("https://release.foodapp.example/outlet-dinein?vendor=%s&restaurant=%d&type=%s", restuarntDetails.getVendorCode().trim(),Integer.valueOf(restuarntDetails.getOutletsId()) ,"2")))
                .setDomainUriPrefix("https://links.foodapp.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .setIosParameters(new DynamicLink.IosParameters.Builder("com.example.foodapp").build())
                .buildDynamicLink().getUri().toString();
    }

    /**
     * allows to share text on any app found as resoource to share something.
     *
     * @param link the link string that needs to be shared
     */
    private void shareLink(String link) {

        // Closes the dialog opened by the share tap once a link is ready.
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
        // A null description becomes "", so for an outlet named "Cafe" and link L the text is "
        // Cafe L".
        String shareText = String.format("%s %s %s", dineInRestDetails.getOutletDetail().getDeeplinkDescription() != null ? dineInRestDetails.getOutletDetail().getDeeplinkDescription() : "",  dineInRestDetails.getOutletDetail().getOutletName(), link);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        share.setType("text/plain");
        startActivity(Intent.createChooser(share, "Share link!"));
    }


    /**
     * API call to get store information
     */
    private void getStoreInfo() {
        if (progressDialog != null && !isFinishing()) {
            progressDialog.show();
        }

        // The client carries the stored user token, and the request sends the stored language code
        // with the outlet id.
        Retrofit retrofit = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext());

        APIService service = retrofit.create(APIService.class);
        Call<DineInRestaurantDetails> call = service.getStoreInfo(loginPrefManager.getStringValue("Lang_code"), outlet_id);

        call.enqueue(new Callback<DineInRestaurantDetails>() {
            @Override
            public void onResponse(Call<DineInRestaurantDetails> call, Response<DineInRestaurantDetails> response) {
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                // All three checks are needed: a null body, null details or any code other than
                // 200 leaves every view untouched.
                if (response.body() != null && response.body().getRestaurantDetails() != null && response.body().getRestaurantDetails().getHttpCode() == 200) {

                    dineInRestDetails = response.body().getRestaurantDetails();

                    setupRestaurantDetail(dineInRestDetails.getOutletDetail());
                    setupViewPager(dineInRestDetails.getOutletDetail());

                    // Set last, so the share button stays inert until both setup steps have run.
                    restuarntDetails = dineInRestDetails.getOutletDetail();


                } else if (response.body() != null && response.body().getRestaurantDetails() != null) {
                    // A body with details but a non-200 code shows the server's message, with "" +
                    // turning a null message into "null". A null body shows nothing.
                    Toast.makeText(DineInRestDetails.this, "" + response.body().getRestaurantDetails().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DineInRestaurantDetails> call, Throwable t) {
                // A network or parse failure only closes the dialog and logs, with no retry and no
                // message to the user.
                if (progressDialog != null) {
                    if (progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    Log.e("dhsghjgda", String.valueOf(t.getMessage()));
                }
            }
        });
    }

    private void setupRestaurantDetail(OutletDetail outletDetail) {

        // A flag of 0 gives the light blue background; any other value gives the red one.
        if (outletDetail.getAhlanCreditRedFlag() == 0)
            ahlanCreditLayout.setBackgroundResource(R.drawable.rounded_light_blue);
        else
            ahlanCreditLayout.setBackgroundResource(R.drawable.rounded_filled_red);

        // Null or empty offer text hides the whole offer row.
        if (TextUtils.isEmpty(outletDetail.getOfferText())) {
            restaurantOfferLayout.setVisibility(View.GONE);
        } else {
            restaurantOfferLayout.setVisibility(View.VISIBLE);
            offerValueText.setText(outletDetail.getOfferText());
        }

        // The application context is used for loading, and no load starts once the activity is
        // finishing.
        if (getApplicationContext() != null && !isFinishing()) {
            Glide.with(getApplicationContext()).
                    load(outletDetail.getFeaturedImage()).
                    placeholder(R.drawable.logo_place).
                    error(R.drawable.logo_place).
                    centerCrop().
                    into(restaurant_image);
        }

        timeBlue.setVisibility(View.VISIBLE);
        imageBox.setVisibility(View.VISIBLE);

        if (getApplicationContext() != null && !isFinishing()) {
            Glide.with(getApplicationContext())
                    .load(outletDetail.getLogoImage())
                    .placeholder(R.drawable.restaurant_place)
                    .error(R.drawable.restaurant_place)
                    .listener(new RequestListener<Drawable>() {
                        // The single logo image hides the progress indicator whether the load
                        // succeeds or fails.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progress_bar.setVisibility(View.GONE);
                            // Returning false lets Glide go on to set the error drawable on the
                            // view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progress_bar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(imageViewItem);
        }

        // Empty or null logos are skipped, so the slider never shows a blank first page.
        if (!TextUtils.isEmpty(outletDetail.getLogoImage())) {
            imageList.add(outletDetail.getLogoImage());
        }

        // The slider starts only here, when there are gallery images and the total count is above
        // one. For example, a logo plus one gallery image gives 2 and starts it, while a logo with
        // no gallery keeps the static logo.
        if (outletDetail.getOutletGallery() != null && outletDetail.getOutletGallery().size() > 0) {
            imageList.addAll(outletDetail.getOutletGallery());

            if (imageList.size() > 1) {
                setUpSlider();
            }
        }

        restaurant_name.setText(Utils.capWordFirstLetter(outletDetail.getOutletName()));
        rest_cuisine_name.setText(outletDetail.getCuisineName());

        // An open status of 0 shows both closed indicators; any other value hides them.
        if (outletDetail.getOpenStatus() == 0) {
            closedTextView.setVisibility(View.VISIBLE);
            closedImage.setVisibility(View.VISIBLE);
        } else {
            closedTextView.setVisibility(View.GONE);
            closedImage.setVisibility(View.GONE);
        }

        // Shown as a percentage, so a credit of 10 reads "10%".
        valueAhlanCredit.setText(outletDetail.getAhlanCredit() + "%");
    }

    private void setUpSlider() {
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, imageList);
        slider.setAdapter(adapter);
        // Moves to the next image every 3000 ms.
        slider.setInterval(3000);
        slider.startAutoScroll();
        slider.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        // The tab layout serves as the page indicator, and the static logo view is hidden because
        // the slider already shows the logo.
        tabLayout.setupWithViewPager(slider);
        imageViewItem.setVisibility(View.GONE);
    }

    private void setupViewPager(OutletDetail outletDetail) {

        // When the outlet is present, the fragment's arguments are replaced with the loaded outlet
        // and the order flag. If it were null, the arguments set in onCreate would remain.
        if (outletDetail != null) {
            Bundle mbundle = new Bundle();
            mbundle.putSerializable("vendor_detail", outletDetail);
            mbundle.putBoolean("isOrderEnabled", isOrderEnabled);
            dynamicTabFragment.setArguments(mbundle);
        }

        // A new adapter with one page holding the fragment created in onCreate.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFrag(dynamicTabFragment, "" + getString(R.string.product_menu_list_title));
        viewPager.setAdapter(adapter);
    }


    /**
     * Keeps fragments and titles in two parallel lists, so addFrag must add to both at once for
     * each position to match its title.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            // Only the page on screen is moved to the resumed state; the others stop at started.
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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
    public void onBackPressed() {
        // From a deep link there may be no screen below this one, so it opens the dashboard
        // instead of finishing.
        if (isDeeplink) {
            Intent mIntent = new Intent(getApplicationContext(), ActivityDashboard.class);
            // CLEAR_TASK together with NEW_TASK starts the dashboard as the only activity in a new
            // task, removing this screen from the back stack.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
        } else
            super.onBackPressed();

    }
}
