/*
 * Shows one store's page. onCreate reads the outlet id from the launching intent, and getData
 * fetches the store's details with one Retrofit call whose response goes to setData. setData fills
 * the header images, the gallery slider, the story badge and one of two category layouts, picked
 * by the vendor template id. Delivery or pick-up defaults are written into loginPrefManager
 * preferences by setPickUpDelivery when the cart is empty, or read back from them when it is not,
 * and the result is shown in textViewDeliveryTime. Cart state comes from ProductRespository:
 * setCartCount either refreshes the badge or calls applyOffer, which posts the cart to the offer
 * endpoint and shows the discounted total. Three local broadcasts, registered in onCreate and
 * released in onDestroy, trigger these refreshes from other screens, and a share button builds a
 * Firebase dynamic link for the store.
 */
package com.app.ahlan.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.ahlan.Adapters.AdapterHomepageHeaderTitle;
import com.app.ahlan.Adapters.CategoriesStoreAdapter;
import com.app.ahlan.Adapters.FlowersCategoryAdapter;
import com.app.ahlan.Adapters.ImagePagerAdapter;
import com.app.ahlan.Adapters.PopularListAdapter;
import com.app.ahlan.BottomSheetDialog.BottomSheetDeliveryChangePopUp;
import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.ApplySpecialOffer.ResponseApplySpecialOffer;
import com.app.ahlan.Models.FireStoreData;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.AvailableSlots;
import com.app.ahlan.RequestModels.CategoryList;
import com.app.ahlan.RequestModels.IngredTypeList;
import com.app.ahlan.RequestModels.IngredientList;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.RequestModels.StoInfoOutletDetails;
import com.app.ahlan.RequestModels.StoProdVendorInfo;
import com.app.ahlan.RequestModels.StoriesData;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.menu.ActivityDashboard;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.pzienowicz.autoscrollviewpager.AutoScrollViewPager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.nikartm.support.ImageBadgeView;

/**
 * loginPrefManager and progressDialog are used here without being declared in this class, so they
 * come from LocalizationActivity or one of its supertypes; every preference key read or written
 * below goes through that shared loginPrefManager.
 */
public class StoreListingActivity extends LocalizationActivity {

    //region Initializations
    ImageView imageViewIcon, imageViewSlider, imageViewBack;
    private ImageView imageViewSearchIc, closedImage, imageShare;
    RelativeLayout llMain, lldetails, relativeLayoutMain, relativeCount, relativeLayoutViewOrder;
    NestedScrollView llGrocery;

    private LinearLayout closedTextView;
    TextView textViewStoreName, textViewStoreTypes, headerText, textViewSearch;
    private TextView textPopular, textFind;
    Context context;
    ConstraintLayout constraintLayoutChange, constraintLayoutClosed, constraintLayoutSearch;
    TextView textViewChangeTime;
    RecyclerView recyclerViewListTitles, recyclerViewCategories, recyclerViewPopular, recyclerViewCategoryGrocery;

    LottieAnimationView progressBar;
    AppBarLayout cordinatorLayout;
    /**
     * Static, so it can be reached without an instance of this activity; onDestroy clears it only
     * while it still points at this activity's own view, so a newer instance that has since
     * replaced it keeps its value.
     */
    public static ConstraintLayout constraintLayoutMain;
    /**
     * Gates the delivery-change control in init. setPickUpDelivery and setPickUpDeliveryTextOnly
     * set it to false when the store is closed and has no future delivery. The adapters receive
     * its value at the moment they are built, so later changes do not reach them.
     */
    private boolean isClickable = true;
    /**
     * Comes from the "outlet_id" intent extra and is null when that extra is absent; getData
     * builds the request with "" + outlet_id, which turns a null into the text "null".
     */
    private String outlet_id = "";
    private AdapterHomepageHeaderTitle adapterHomepageHeaderTitle;
    private FlowersCategoryAdapter flowersCategoryAdapter;
    private PopularListAdapter popularListAdapter;
    private ProductRespository productRespository;
    TextView cartCount, oldTextViewTotal, textViewTotal;
    /**
     * -1 means no offer response has been handled yet; setCartCount treats -1 as a reason to call
     * applyOffer. Once a response is handled, applyOffer stores 0 or the discount returned by the
     * server.
     */
    private double totalDiscount = -1;
    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy, so they
     * only receive broadcasts sent inside this process while the activity exists.
     */
    private BroadcastReceiver changeCartCountReceiver, cartClear, cartClearedForStore;
    private CollapsingToolbarLayout collapsing_toolbar;
    public TextView textViewDeliveryTime;
    LinearLayout llFlowers;
    ImageBadgeView storyView;
    private CategoriesStoreAdapter categoriesStoreAdapter;


    /**
     * Stays null until getData's response reaches setData; the delivery-change and share click
     * handlers check for null before using it.
     */
    private StoInfoOutletDetails vendorDetail;
    /**
     * Filled by setData with the logo first and then every gallery image; the slider is built from
     * this list.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private AutoScrollViewPager slider;
    private TabLayout tabLayout;
    /**
     * Taken from the "isDeepLink" intent extra, false by default. It makes setData use the
     * label-only delivery setup and makes back navigation open the dashboard.
     */
    boolean isDeepLink = false;
    //endregion
    public static String selectedDateMethod = "Delivery in 30-40 min";
    /**
     * Replaced in setData by the story list from the response, which may be null; every reader
     * checks for null and for size before use.
     */
    private ArrayList<StoriesData> storyList = new ArrayList<>();


    //region onCreate method
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A light status bar makes the system draw dark icons, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar area itself.
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Must run before init, because init looks up every view with findViewById on this layout.
        setContentView(R.layout.activity_store_listing);

        outlet_id = getIntent().getStringExtra("outlet_id");
        isDeepLink = getIntent().getBooleanExtra("isDeepLink", false);
        context = StoreListingActivity.this;
        // Created before init and getData, because the click listeners, the broadcast receivers
        // and setPickUpDelivery all read the cart through it.
        productRespository = new ProductRespository();

        // init must come first: getData calls showShimmer at once, and that touches progressBar
        // and lldetails, which init looks up.
        init();
        getData();

        // Any screen that changes the cart can send "changeCartCountReceiver" to make this page
        // recompute its badge and total.
        changeCartCountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setCartCount();
            }
        };
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(changeCartCountReceiver, new IntentFilter("changeCartCountReceiver"));

        // On "showPopUP" the clear-cart confirmation is shown, and the count is refreshed straight
        // away without waiting for the user's choice.
        cartClear = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CartClearConfDialog();
                setCartCount();
            }
        };
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(cartClear, new IntentFilter("showPopUP"));

        // The cart may now be empty, so defaults are recomputed for this store. The delivery
        // defaults are recomputed only once vendorDetail has loaded.
        cartClearedForStore = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The badge is refreshed first so the counters reflect the current cart right
                // away; setCartCount may then start an offer request whose answer arrives later.
                setBadgeCount();
                setCartCount();
                if (vendorDetail != null) {
                    setPickUpDelivery(vendorDetail);
                }
            }
        };
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(cartClearedForStore, new IntentFilter("cartClearedForStore"));

    }
    //endregion


    //region GetData method
    private void getData() {
        // Blocks touches on the whole window; both callbacks below call hideShimmer, so the screen
        // is unblocked whether the request succeeds or fails.
        showShimmer();
        // The user token is given to Webdata.getRetrofit for this client; the same token is also
        // passed as an argument to the call below.
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),
                getApplicationContext()).create(APIService.class);
        // The arguments are positional: language code, outlet id, user id and token are sent, and
        // the remaining parameters are sent as empty strings.
        Call<StoProdVendorInfo> call = apiService.get_store_Prod_VenderInfo(
                "" + loginPrefManager.getStringValue("Lang_code"),
                "" + outlet_id,
                "",
                "",
                "" + loginPrefManager.getStringValue("user_id"),
                "" + loginPrefManager.getStringValue("user_token"),
                "",
                "",
                ""
        );

        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can touch views directly.
        call.enqueue(new Callback<StoProdVendorInfo>() {
            @Override
            public void onResponse(Call<StoProdVendorInfo> call, Response<StoProdVendorInfo> response) {
                // Runs before the success check, so a non-2xx answer also removes the loader and
                // restores touch.
                hideShimmer();
                if (response.isSuccessful()) {
                    Log.v("dataIS", ": " + response.body());
                    Log.v("dataIS", ": " + response.toString());
                    StoProdVendorInfo vendorInfo = response.body();
                    // A successful response with an empty body skips setData, so vendorDetail
                    // stays null and the click handlers that check it do nothing.
                    if (vendorInfo != null) {
                        setData(vendorInfo);
                    }
                } else{
                    // Non-2xx answers are recorded through Utils.addToFirestore with the request
                    // body, status code, message and URL; nothing is shown to the user.
                    FireStoreData fireStoreData = new FireStoreData();
                    fireStoreData.setRequestData(call.request().body().toString());
                    fireStoreData.setResponseCode(String.valueOf(response.code()));
                    fireStoreData.setErrorMessage(response.message());
                    fireStoreData.setRequestUrl(call.request().url().toString());
                    Utils.addToFirestore(fireStoreData, getApplicationContext());
                }
            }

            @Override
            public void onFailure(Call<StoProdVendorInfo> call, Throwable t) {
                hideShimmer();
                // No HTTP code exists on a transport failure, so the throwable's toString fills
                // the response-code field instead.
                FireStoreData fireStoreData = new FireStoreData();
                fireStoreData.setRequestData(call.request().body().toString());
                fireStoreData.setResponseCode(t.toString());
                fireStoreData.setErrorMessage(t.getMessage());
                fireStoreData.setRequestUrl(call.request().url().toString());
                Utils.addToFirestore(fireStoreData, getApplicationContext());
            }
        });
    }
    //endregion

    //region setData method
    @SuppressWarnings("deprecation")
    private void setData(StoProdVendorInfo vendorInfo) {

        // getResponse is dereferenced without a check, so setData needs a response object;
        // vendorDetail itself may be null and is checked below.
        vendorDetail = vendorInfo.getResponse().getStoInfoOutletDetails();
        storyList = vendorInfo.getResponse().getStoryList();

        if (vendorDetail != null) {

            // The featured image is skipped once the activity is finishing; Glide is given the
            // application context rather than the activity.
            if (getApplicationContext() != null && !this.isFinishing()) {
                Glide.with(getApplicationContext())
                        .load(vendorDetail.getFeaturedImage())
                        .placeholder(R.drawable.logo_place)
                        .error(R.drawable.logo_place)
                        .centerCrop().into(imageViewIcon);
            }


            // Both listener methods return false, which lets Glide go on with its own handling:
            // setting the loaded image, or showing the error drawable on failure.
            Glide.with(getApplicationContext())
                    .load(vendorDetail.getLogoImage())
                    .placeholder(R.drawable.restaurant_place)
                    .error(R.drawable.restaurant_place)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(imageViewSlider);

            // The slider only appears when a gallery exists. For example, a gallery of two images
            // gives a list of three (logo plus two) and starts the slider; a missing or empty
            // gallery leaves the single logo in imageViewSlider.
            if (vendorDetail.getOutletGallery() != null && vendorDetail.getOutletGallery().size() > 0) {
                imageList.add(vendorDetail.getLogoImage());
                imageList.addAll(vendorDetail.getOutletGallery());
                if (imageList.size() > 1)
                    setUpSlider();

            }

            // A store opened from a link only gets its delivery label set; the normal path also
            // writes the delivery defaults into preferences when the cart is empty.
            if (!isDeepLink) {
                setPickUpDelivery(vendorDetail);
            } else {
                setPickUpDeliveryTextOnly(vendorDetail);
            }

            textViewStoreName.setText(vendorDetail.getOutletName());
            headerText.setText(vendorDetail.getOutletName());
            textViewStoreTypes.setText(vendorDetail.getCuisineName());

            //region template id 3 and 4 share the same layout
            if (vendorInfo.getResponse().getVendorType() != null && vendorInfo.getResponse().getVendorType().getTemplateId() == 3) {
                if (vendorDetail.getCategoryList() != null && vendorDetail.getCategoryList().size() > 0) {
                    ArrayList<CategoryList> categoryList = new ArrayList<>();
                    for (CategoryList category : vendorDetail.getCategoryList()) {
                        // "most-selling" is left out of the grid because it is shown on its own in
                        // the popular row below.
                        if (!category.getUrlKey().equals("most-selling"))
                            categoryList.add(category);
                    }

                    // With four columns, for example, nine categories take three rows (4 + 4 + 1).
                    LinearLayoutManager layoutManager = new GridLayoutManager(context, 4);
                    recyclerViewCategoryGrocery.setLayoutManager(layoutManager);
                    categoriesStoreAdapter = new CategoriesStoreAdapter(getApplicationContext(), categoryList, isClickable);
                    recyclerViewCategoryGrocery.setAdapter(categoriesStoreAdapter);
                    textFind.setVisibility(View.VISIBLE);
                    recyclerViewCategoryGrocery.setVisibility(View.VISIBLE);
                } else {
                    textFind.setVisibility(View.GONE);
                    recyclerViewCategoryGrocery.setVisibility(View.GONE);
                }

                // The popular row appears only when the first category is "most-selling" and has
                // at least one product. For example, categories [most-selling with 5 products,
                // drinks, snacks] give a popular row of 5 products and a grid of drinks and
                // snacks; if "most-selling" is not first, no popular row is shown.
                if (vendorDetail.getCategoryList() != null && vendorDetail.getCategoryList().size() > 0 && vendorDetail.getCategoryList().get(0) != null && vendorDetail.getCategoryList().get(0).getProducts() != null && vendorDetail.getCategoryList().get(0).getProducts().size() > 0 && vendorDetail.getCategoryList().get(0).getUrlKey() != null && vendorDetail.getCategoryList().get(0).getUrlKey().equals("most-selling")) {
                    LinearLayoutManager layoutManagerPopular = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    popularListAdapter = new PopularListAdapter(getApplicationContext(), vendorDetail.getCategoryList().get(0).getProducts(), isClickable);
                    recyclerViewPopular.setLayoutManager(layoutManagerPopular);
                    recyclerViewPopular.setAdapter(popularListAdapter);
                    recyclerViewPopular.setVisibility(View.VISIBLE);
                    textPopular.setVisibility(View.VISIBLE);
                } else {
                    recyclerViewPopular.setVisibility(View.GONE);
                    textPopular.setVisibility(View.GONE);
                }

                textViewSearch.setText(String.format("%s %s", getString(R.string.search), vendorDetail.getOutletName()));
                llFlowers.setVisibility(View.GONE);
                llGrocery.setVisibility(View.VISIBLE);
            } else if (vendorInfo.getResponse().getVendorType() != null && vendorInfo.getResponse().getVendorType().getTemplateId() == 4) {
                if (vendorDetail.getCategoryList() != null && vendorDetail.getCategoryList().size() > 0) {

                    ArrayList<CategoryList> categoryList = new ArrayList<>();
                    for (CategoryList category : vendorDetail.getCategoryList()) {
                        if (!category.getUrlKey().equals("most-selling"))
                            categoryList.add(category);
                    }


                    LinearLayoutManager layoutManager = new GridLayoutManager(context, 4);
                    recyclerViewCategoryGrocery.setLayoutManager(layoutManager);
                    categoriesStoreAdapter = new CategoriesStoreAdapter(getApplicationContext(), categoryList, isClickable);
                    recyclerViewCategoryGrocery.setAdapter(categoriesStoreAdapter);
                    textFind.setVisibility(View.VISIBLE);
                    recyclerViewCategoryGrocery.setVisibility(View.VISIBLE);
                } else {
                    textFind.setVisibility(View.GONE);
                    recyclerViewCategoryGrocery.setVisibility(View.GONE);
                }
                if (vendorDetail.getCategoryList() != null && vendorDetail.getCategoryList().size() > 0 && vendorDetail.getCategoryList().get(0) != null && vendorDetail.getCategoryList().get(0).getProducts() != null && vendorDetail.getCategoryList().get(0).getProducts().size() > 0 && vendorDetail.getCategoryList().get(0).getUrlKey() != null && vendorDetail.getCategoryList().get(0).getUrlKey().equals("most-selling")) {
                    LinearLayoutManager layoutManagerPopular = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    popularListAdapter = new PopularListAdapter(getApplicationContext(), vendorDetail.getCategoryList().get(0).getProducts(), isClickable);
                    recyclerViewPopular.setLayoutManager(layoutManagerPopular);
                    recyclerViewPopular.setAdapter(popularListAdapter);
                    recyclerViewPopular.setVisibility(View.VISIBLE);
                    textPopular.setVisibility(View.VISIBLE);
                } else {
                    recyclerViewPopular.setVisibility(View.GONE);
                    textPopular.setVisibility(View.GONE);
                }
                textViewSearch.setText(String.format("%s %s", getString(R.string.search), vendorDetail.getOutletName()));
                llFlowers.setVisibility(View.GONE);
                llGrocery.setVisibility(View.VISIBLE);
            } else {

                // Every other template uses the flowers layout: a vertical list with one section
                // per category, linked to a horizontal row of category chips.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                recyclerViewListTitles.setLayoutManager(layoutManager);
                adapterHomepageHeaderTitle = new AdapterHomepageHeaderTitle(this, vendorDetail.getCategoryList(), isClickable);
                recyclerViewListTitles.setAdapter(adapterHomepageHeaderTitle);

                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

                flowersCategoryAdapter = new FlowersCategoryAdapter(getApplicationContext(), vendorDetail.getCategoryList());
                recyclerViewCategories.setLayoutManager(horizontalLayoutManager);
                recyclerViewCategories.setAdapter(flowersCategoryAdapter);

                // Tapping a chip jumps the vertical list to the same index, since both adapters
                // are built from the same category list.
                flowersCategoryAdapter.setOnClickListener(position -> {
                    recyclerViewListTitles.scrollToPosition(position);
                });


                // Picks the chip to highlight from the list's scroll position. For example, with 6
                // categories, if item 5 is fully visible the value is 5; otherwise, if item 0 is
                // fully visible it is 0; otherwise it is the last item that is at least partly
                // visible.
                recyclerViewListTitles.setOnScrollChangeListener((view, i, i1, i2, i3) -> {
                    int value = 0;
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == vendorDetail.getCategoryList().size() - 1) {
                        value = layoutManager.findLastCompletelyVisibleItemPosition();
                    } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        value = 0;
                    } else {
                        value = layoutManager.findLastVisibleItemPosition();
                    }
                    flowersCategoryAdapter.setOnScroll(value);
                    recyclerViewCategories.smoothScrollToPosition(value);
                });

                llFlowers.setVisibility(View.VISIBLE);
                llGrocery.setVisibility(View.GONE);
            }

            textViewSearch.setText(String.format("%s %s", getString(R.string.search), vendorDetail.getOutletName()));
            // The story icon shows only when there is at least one story, and its badge carries
            // the number of stories.
            if (storyList != null && storyList.size() > 0) {
                storyView.setVisibility(View.VISIBLE);
                storyView.setBadgeValue(storyList.size())
                        .setLimitBadgeValue(true);
            } else {
                storyView.setVisibility(View.GONE);
            }
        }
    }
    //endregion

    private void setPickUpDeliveryTextOnly(StoInfoOutletDetails vendorDetail) {
        // Used for deep links: it sets textViewDeliveryTime and the closed styling but, unlike
        // setPickUpDelivery, it stores no date, time or pick-up choice. asapFlag,
        // deliveryPickupSupport and futureDeliveryEnabled must be non-null, since equals is called
        // on them.
        if (vendorDetail.getAsapFlag().equals("1")) {

            //region if asap flag is 1
            if (vendorDetail.getOpenRestaurant() == 1) {

                // Support value "2" is handled as pick-up and any other value as delivery, the
                // same way as in setPickUpDelivery.
                if (vendorDetail.getDeliveryPickupSupport().equals("2")) {

                    textViewDeliveryTime.setText(R.string.pick_asap);

                } else {
                    textViewDeliveryTime.setText(R.string.delivery_asap);
                }

            } else {
                //region  open_restaurant == 0
                if (vendorDetail.getFutureDeliveryEnabled().equals("1")) {
                    // In this branch the label set here is replaced below, so the label ends as
                    // schedule_for_later in both the pick-up and the delivery case.
                    if (vendorDetail.getOpenRestaurant() == 0) {
                        textViewDeliveryTime.setText(R.string.scheduled_delivery);
                        isClickable = true;
                    }
                    loginPrefManager.setStringValue("future_delivery_type", "3");
                    if (vendorDetail.getDeliveryPickupSupport().equals("2")) {
                        textViewDeliveryTime.setText(R.string.schedule_for_later);

                    } else {
                        ArrayList<AvailableSlots> slots = vendorDetail.getFutureDeliverySlots();
                        textViewDeliveryTime.setText(R.string.schedule_for_later);
                    }

                } else {
                    // Closed with no future delivery: the label says closed, the change control
                    // and the store texts turn gray, and isClickable turns false so taps on the
                    // control are ignored.
                    textViewDeliveryTime.setText(R.string.store_is_closed);
                    constraintLayoutChange.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.light_gray_square));
                    textViewChangeTime.setTextColor(getColor(R.color.text_gray));
                    textViewStoreName.setTextColor(getColor(R.color.text_gray));
                    textViewStoreTypes.setTextColor(getColor(R.color.text_gray));
                    isClickable = false;
                }
                //endregion
            }
            //endregion
        }

        //region asap flag is 0
        else {
            // Without ASAP, the schedule label is shown only when the matching slot list has
            // entries; otherwise the label keeps scheduled_delivery (when the store is closed) or
            // whatever text it had before.
            if (vendorDetail.getFutureDeliveryEnabled().equals("1")) {
                if (vendorDetail.getOpenRestaurant() == 0) {
                    textViewDeliveryTime.setText(R.string.scheduled_delivery);
                    isClickable = true;
                }
                if (vendorDetail.getDeliveryPickupSupport().equals("2")) {
                    ArrayList<AvailableSlots> slots = vendorDetail.getFuturePickSlots();
                    if (slots != null && slots.size() > 0) {
                        textViewDeliveryTime.setText(R.string.schedule_for_later);
                    }

                } else {
                    ArrayList<AvailableSlots> slots = vendorDetail.getFutureDeliverySlots();
                    if (slots != null && slots.size() > 0) {
                        textViewDeliveryTime.setText(R.string.schedule_for_later);
                    }

                }
            }
        }
    }

    private void setUpSlider() {

        // The pager cycles through imageList every 3000 ms; the tab layout is linked to it as a
        // page indicator, and the static logo view is hidden so only the slider shows.
        ImagePagerAdapter viewPagerAdapter = new ImagePagerAdapter(this, imageList);
        slider.setAdapter(viewPagerAdapter);
        slider.setInterval(3000);
        slider.startAutoScroll();
        slider.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setupWithViewPager(slider);
        imageViewSlider.setVisibility(View.GONE);
    }

    //region setPickUpDelivery method
    private void setPickUpDelivery(StoInfoOutletDetails vendorDetail) {

        // Reset to "0" on every call; CartClearConfDialog sets it to "" instead, and applyOffer
        // sends its value as the last request argument.
        loginPrefManager.setStringValue("gift_checkout", "0");

        // With an empty cart this store's defaults are written into preferences. With items in the
        // cart the stored choice is only shown again, so an order in progress keeps its delivery
        // settings.
        if (productRespository.getCartCount() == 0) {
            if (vendorDetail.getAsapFlag().equals("1")) {

                //region if asap flag is 1
                if (vendorDetail.getOpenRestaurant() == 1) {

                    // Type "1" marks ASAP; the restore branch below reads "1" back to show the
                    // ASAP label. Date and time are cleared because ASAP has no slot.
                    loginPrefManager.setStringValue("future_delivery_type", "1");
                    loginPrefManager.setStringValue("delivery_date", "");
                    loginPrefManager.setStringValue("delivery_time", "");

                    if (vendorDetail.getDeliveryPickupSupport().equals("2")) {

                        loginPrefManager.setBooleanValue("isPickUpSelected", true);

                        textViewDeliveryTime.setText(R.string.pick_asap);

                    } else {
                        textViewDeliveryTime.setText(R.string.delivery_asap);
                        loginPrefManager.setBooleanValue("isPickUpSelected", false);
                    }

                } else {
                    // open_restaurant == 0
                    if (vendorDetail.getFutureDeliveryEnabled().equals("1")) {
                        // This branch only runs when the store is not open, so the check passes
                        // whenever openRestaurant is 0; the pick-up flag follows the support
                        // value, and the scheduled label set here is replaced below once a slot is
                        // found.
                        if (vendorDetail.getOpenRestaurant() == 0) {
                            textViewDeliveryTime.setText(R.string.scheduled_delivery);
                            if (vendorDetail.getDeliveryPickupSupport().equals("2")) {
                                loginPrefManager.setBooleanValue("isPickUpSelected", true);
                            } else {
                                loginPrefManager.setBooleanValue("isPickUpSelected", false);
                            }
                            isClickable = true;
                        }
                        // Type "3" marks a scheduled order; the first date in the matching slot
                        // list becomes the default.
                        loginPrefManager.setStringValue("future_delivery_type", "3");
                        if (vendorDetail.getDeliveryPickupSupport().equals("2")) {
                            ArrayList<AvailableSlots> slots = vendorDetail.getFuturePickSlots();
                            if (slots != null && slots.size() > 0) {
                                // For example, if the first entry has date D and times [T1, T2],
                                // delivery_date becomes D, delivery_time becomes T1, and the label
                                // is the pick-up text followed by "D T1" as formatted by
                                // Utils.parseDateToddMMyyyy.
                                AvailableSlots firstSlot = slots.get(0);
                                loginPrefManager.setStringValue("delivery_date", String.valueOf(firstSlot.getDate()));
                                // When the first date has no times, delivery_time keeps whatever
                                // value it held before, and the label falls back to
                                // schedule_for_later.
                                if (firstSlot.getSlot() != null && firstSlot.getSlot().size() > 0) {
                                    loginPrefManager.setStringValue("delivery_time", String.valueOf(firstSlot.getSlot().get(0)));
                                }

                                loginPrefManager.setBooleanValue("isPickUpSelected", true);


                                if (firstSlot.getSlot() != null && firstSlot.getSlot().size() > 0) {
                                    textViewDeliveryTime.setText(String.format("%s %s", getString(R.string.pick_up), Utils.parseDateToddMMyyyy(firstSlot.getDate() + " " + firstSlot.getSlot().get(0))));
                                } else {
                                    textViewDeliveryTime.setText(R.string.schedule_for_later);
                                }

                            }

                        } else {
                            // Same default-slot choice as pick-up, but from the delivery slots and
                            // with the delivery prefix; an empty or null slot list leaves the
                            // date, time and pick-up flag unchanged.
                            ArrayList<AvailableSlots> slots = vendorDetail.getFutureDeliverySlots();
                            if (slots != null && slots.size() > 0) {
                                AvailableSlots firstSlot = slots.get(0);
                                loginPrefManager.setStringValue("delivery_date", String.valueOf(firstSlot.getDate()));
                                if (firstSlot.getSlot() != null && firstSlot.getSlot().size() > 0) {
                                    loginPrefManager.setStringValue("delivery_time", String.valueOf(firstSlot.getSlot().get(0)));
                                }
                                if (firstSlot.getSlot() != null && firstSlot.getSlot().size() > 0) {
                                    textViewDeliveryTime.setText(String.format("%s %s", getString(R.string.delivery), Utils.parseDateToddMMyyyy(firstSlot.getDate() + " " + firstSlot.getSlot().get(0))));
                                } else {
                                    textViewDeliveryTime.setText(R.string.schedule_for_later);
                                }

                                loginPrefManager.setBooleanValue("isPickUpSelected", false);
                            }

                        }
                    } else {
                        // Closed with no future delivery: the order type, date and time are
                        // cleared, so no stale slot survives, and the control is grayed out and
                        // disabled.
                        loginPrefManager.setStringValue("future_delivery_type", "");
                        loginPrefManager.setStringValue("delivery_date", "");
                        loginPrefManager.setStringValue("delivery_time", "");

                        textViewDeliveryTime.setText(R.string.store_is_closed);
                        constraintLayoutChange.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.light_gray_square));
                        textViewChangeTime.setTextColor(getColor(R.color.text_gray));
                        textViewStoreName.setTextColor(getColor(R.color.text_gray));
                        textViewStoreTypes.setTextColor(getColor(R.color.text_gray));
                        isClickable = false;
                    }
                }
            }
            //region asap flag is 0
            else {
                // ASAP is off, so only a scheduled order is possible; the same first-slot default
                // as above is applied whether or not the store is open.
                if (vendorDetail.getFutureDeliveryEnabled().equals("1")) {


                    if (vendorDetail.getOpenRestaurant() == 0) {
                        textViewDeliveryTime.setText(R.string.scheduled_delivery);
                        if (vendorDetail.getDeliveryPickupSupport().equals("2")) {
                            loginPrefManager.setBooleanValue("isPickUpSelected", true);
                        } else {
                            loginPrefManager.setBooleanValue("isPickUpSelected", false);
                        }
                        isClickable = true;
                    }
                    // Type "3" is written even when the matching slot list turns out to be empty,
                    // in which case the date and time keep their earlier values.
                    loginPrefManager.setStringValue("future_delivery_type", "3");
                    if (vendorDetail.getDeliveryPickupSupport().equals("2")) {

                        ArrayList<AvailableSlots> slots = vendorDetail.getFuturePickSlots();
                        if (slots != null && slots.size() > 0) {
                            AvailableSlots firstSlot = slots.get(0);
                            loginPrefManager.setStringValue("delivery_date", String.valueOf(firstSlot.getDate()));
                            if (firstSlot.getSlot() != null && firstSlot.getSlot().size() > 0) {
                                loginPrefManager.setStringValue("delivery_time", String.valueOf(firstSlot.getSlot().get(0)));
                            }


                            if (firstSlot.getSlot() != null && firstSlot.getSlot().size() > 0) {
                                textViewDeliveryTime.setText(String.format("%s %s", getString(R.string.pick_up), Utils.parseDateToddMMyyyy(firstSlot.getDate() + " " + firstSlot.getSlot().get(0))));
                            } else {
                                textViewDeliveryTime.setText(R.string.schedule_for_later);
                            }

                            loginPrefManager.setBooleanValue("isPickUpSelected", true);
                        }

                    } else {
                        ArrayList<AvailableSlots> slots = vendorDetail.getFutureDeliverySlots();
                        if (slots != null && slots.size() > 0) {
                            AvailableSlots firstSlot = slots.get(0);
                            loginPrefManager.setStringValue("delivery_date", String.valueOf(firstSlot.getDate()));
                            if (firstSlot.getSlot() != null && firstSlot.getSlot().size() > 0) {
                                loginPrefManager.setStringValue("delivery_time", String.valueOf(firstSlot.getSlot().get(0)));
                            }

                            if (firstSlot.getSlot() != null && firstSlot.getSlot().size() > 0) {
                                textViewDeliveryTime.setText(String.format("%s %s", getString(R.string.delivery), Utils.parseDateToddMMyyyy(firstSlot.getDate() + " " + firstSlot.getSlot().get(0))));
                            } else {
                                textViewDeliveryTime.setText(R.string.schedule_for_later);
                            }
                            loginPrefManager.setBooleanValue("isPickUpSelected", false);
                        }


                    }


                }

            }
        } else {
            //region ResetPickUp Delivery Time
            if (loginPrefManager.getBooleanValue("isPickUpSelected")) {
                // Restores the label from preferences. For example, with pick-up selected, type
                // "3", date D and time T, it shows the pick-up text with the formatted "D T"; when
                // the date or time is empty, it shows schedule_for_later.
                if (loginPrefManager.getStringValue("future_delivery_type").equals("1")) {
                    textViewDeliveryTime.setText(getString(R.string.pick_asap));
                } else if (!loginPrefManager.getStringValue("delivery_time").equals("") && !loginPrefManager.getStringValue("delivery_date").equals("")) {
                    textViewDeliveryTime.setText(String.format("%s %s", getString(R.string.pick_up),
                            Utils.parseDateToddMMyyyy(loginPrefManager.getStringValue("delivery_date") + " " + loginPrefManager.getStringValue("delivery_time"))));

                } else {
                    textViewDeliveryTime.setText(R.string.schedule_for_later);
                }

            } else {


                // Same restore for delivery: type "1" shows the ASAP label, a stored date and time
                // show the formatted slot, and anything else shows schedule_for_later.
                if (loginPrefManager.getStringValue("future_delivery_type").equals("1")) {
                    textViewDeliveryTime.setText(getString(R.string.delivery_asap));
                } else if (!loginPrefManager.getStringValue("delivery_time").equals("") && !loginPrefManager.getStringValue("delivery_date").equals("")) {
                    textViewDeliveryTime.setText(String.format("%s %s", getString(R.string.delivery),
                            Utils.parseDateToddMMyyyy(loginPrefManager.getStringValue("delivery_date") + " " + loginPrefManager.getStringValue("delivery_time"))));

                } else {
                    textViewDeliveryTime.setText(R.string.schedule_for_later);
                }


            }
            //endregion
        }
    }
    //endregion

    //region init method
    public void init() {
        // Every view used elsewhere in the class is looked up here once, so init must run after
        // setContentView and before any method that touches these fields.
        recyclerViewListTitles = findViewById(R.id.recyclerViewListTitles);
        textViewStoreName = findViewById(R.id.textViewStoreName);
        textViewStoreTypes = findViewById(R.id.textViewStoreTypes);
        textViewDeliveryTime = findViewById(R.id.textViewDeliveryTime);
        constraintLayoutChange = findViewById(R.id.constraintLayoutChange);
        constraintLayoutSearch = findViewById(R.id.constraintLayoutSearch);
        imageViewIcon = findViewById(R.id.imageViewIcon);
        imageViewSlider = findViewById(R.id.imageViewSlider);
        constraintLayoutMain = findViewById(R.id.constraintLayoutMain);
        relativeLayoutViewOrder = findViewById(R.id.relativeLayoutViewOrder);
        imageViewBack = findViewById(R.id.imageViewBack);
        closedImage = findViewById(R.id.closedImage);
        closedTextView = findViewById(R.id.closedTextView);
        constraintLayoutClosed = findViewById(R.id.constraintLayoutClosed);
        textViewChangeTime = findViewById(R.id.textViewChangeTime);
        progressBar = findViewById(R.id.progressBar);
        relativeLayoutMain = findViewById(R.id.relativeLayoutMain);
        relativeCount = findViewById(R.id.relativeCount);
        cartCount = findViewById(R.id.cartCount);
        oldTextViewTotal = findViewById(R.id.oldTextViewTotal);
        textViewTotal = findViewById(R.id.textViewTotal);
        llMain = findViewById(R.id.llMain);
        cordinatorLayout = findViewById(R.id.cordinatorLayout);
        headerText = findViewById(R.id.headerText);
        lldetails = findViewById(R.id.lldetails);
        recyclerViewCategories = findViewById(R.id.recyclerViewCategories);
        imageViewSearchIc = findViewById(R.id.imageViewSearchIc);
        textViewSearch = findViewById(R.id.textViewSearch);
        imageShare = findViewById(R.id.imageShare);
        storyView = findViewById(R.id.imageStory);
        textPopular = findViewById(R.id.textPopular);
        textFind = findViewById(R.id.textFind);
        recyclerViewPopular = findViewById(R.id.recyclerViewPopular);
        recyclerViewCategoryGrocery = findViewById(R.id.recyclerViewCategoryGrocery);
        llFlowers = findViewById(R.id.llFlowers);
        llGrocery = findViewById(R.id.llGrocery);

        // An offset of 0 means fully expanded, and an absolute offset of at least the total scroll
        // range means fully collapsed. For example, with a range of 300, offset -300 is collapsed
        // and -120 is IDLE, which changes no views.
        cordinatorLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Remembers the last state, so the visibility changes below run once per transition
            // instead of on every offset callback.
            private State state;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    // Expanded: the large header with the share and story icons is shown, and the
                    // compact title, search icon and category chips are hidden.
                    if (state != State.EXPANDED) {
                        headerText.setVisibility(View.INVISIBLE);
                        imageViewSearchIc.setVisibility(View.GONE);
                        imageShare.setVisibility(View.VISIBLE);
                        recyclerViewCategories.setVisibility(View.GONE);
                        if (storyList != null && storyList.size() > 0) {
                            storyView.setVisibility(View.VISIBLE);
                        } else {
                            storyView.setVisibility(View.GONE);
                        }
                    }
                    state = State.EXPANDED;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    // Collapsed: the compact title, search icon and category chips appear, and
                    // share and stories are hidden.
                    if (state != State.COLLAPSED) {
                        headerText.setVisibility(View.VISIBLE);
                        imageViewSearchIc.setVisibility(View.VISIBLE);
                        recyclerViewCategories.setVisibility(View.VISIBLE);
                        imageShare.setVisibility(View.GONE);
                        storyView.setVisibility(View.GONE);
                    }
                    state = State.COLLAPSED;
                } else {
                    state = State.IDLE;
                }
            }
        });
        slider = findViewById(R.id.slider);
        tabLayout = findViewById(R.id.tabLayout);

        // Ignored until the store has loaded and while isClickable is false. When the cart holds
        // items and getOutLetID returns false for this store's id, the clear-cart dialog comes
        // first; otherwise the delivery/pick-up bottom sheet opens.
        constraintLayoutChange.setOnClickListener(v -> {

            if (isClickable && vendorDetail != null) {
                if (productRespository.getCartCount() > 0) {
                    if (!productRespository.getOutLetID(String.valueOf(vendorDetail.getOutletsId()))) {
                        CartClearConfDialog();
                    } else {
                        BottomSheetDeliveryChangePopUp bottomSheetPickUpPopup = BottomSheetDeliveryChangePopUp.getInstance(StoreListingActivity.this, vendorDetail);
                        bottomSheetPickUpPopup.show(getSupportFragmentManager(), "changeDeliveryPickUp");
                    }

                } else {
                    BottomSheetDeliveryChangePopUp bottomSheetPickUpPopup = BottomSheetDeliveryChangePopUp.getInstance(StoreListingActivity.this, vendorDetail);
                    bottomSheetPickUpPopup.show(getSupportFragmentManager(), "changeDeliveryPickUp");
                }

            }
        });


        // Opens the cart screen; this bar is only visible while the cart has items, as set in
        // setBadgeCount.
        relativeLayoutViewOrder.setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), CartActivity.class)));
        // Both search entry points pass the same extras: the loaded store details and an isStore
        // flag set to true.
        constraintLayoutSearch.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
            intent.putExtra("vendorDetails", vendorDetail);
            intent.putExtra("isStore", true);
            startActivity(intent);
        });
        imageViewSearchIc.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
            intent.putExtra("vendorDetails", vendorDetail);
            intent.putExtra("isStore", true);
            startActivity(intent);
        });
        imageViewBack.setOnClickListener(v -> onBackPressed());

        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the store id, name and logo, so nothing happens before the details
                // load.
                if (vendorDetail == null) {
                    return;
                }
                // The progress dialog stays up while the short link is built; shareLink dismisses
                // it.
                if (progressDialog != null && !StoreListingActivity.this.isFinishing()) {
                    progressDialog.show();
                }

                // The link points at the store page with its id, and the social tags use the
                // store's name, share description and logo. The short form needs a round trip to
                // the link service.
                FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(Uri.parse(String.format("https://shop.example/store?store=%s", vendorDetail.getOutletsId())))
                        .setDomainUriPrefix("https://share.example")
                        // Open links with this app on Android
                        .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                        .setIosParameters(new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID").build())
                        .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(vendorDetail.getOutletName())
                                .setDescription(vendorDetail.getDeeplinkDescription())
                                .setImageUrl(Uri.parse(vendorDetail.getLogoImage())).build())
                        .buildShortDynamicLink()
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                // Short link created
                                Uri shortLink = task.getResult().getShortLink();
                                Log.v("newShareURl", " : " + shortLink);
                                // A successful task without a usable short link falls back to the
                                // long link built locally by createLongLink; if that is empty too,
                                // a toast says no link is available.
                                if (shortLink != null && !TextUtils.isEmpty(shortLink.toString())) {
                                    shareLink(shortLink.toString());
                                } else {
                                    if (createLongLink() != null && !TextUtils.isEmpty(createLongLink())) {
                                        shareLink(createLongLink());
                                    } else {
                                        Utils.showToast("Sharable link unavailable", StoreListingActivity.this, StoreListingActivity.this);
                                    }
                                }
                            } else if (createLongLink() != null && !TextUtils.isEmpty(createLongLink())) {
                                // The short-link service could not be reached: the long link is
                                // shared.
                                shareLink(createLongLink());
                            }
                        });

            }
        });
        // Passes the loaded stories and the store name to the stories screen.
        storyView.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), StoriesActivity.class);
            intent.putExtra("arrayStory", storyList);
            intent.putExtra("outletName", vendorDetail.getOutletName());
            startActivity(intent);
        });
    }

    /**
     * Builds the same link locally with buildDynamicLink, with no network call, and returns the
     * full long URI as text; vendorDetail must already be loaded.
     */
    private String createLongLink() {
        DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(String.format("https://shop.example/store?store=%s", vendorDetail.getOutletsId())))
                .setDomainUriPrefix("https://share.example")
                // Open links with this app on Android
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                        .setTitle(vendorDetail.getOutletName())
                        .setDescription(vendorDetail.getDeeplinkDescription())
                        .setImageUrl(Uri.parse(vendorDetail.getLogoImage())).build())
                .setIosParameters(new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID").build())
                .buildDynamicLink();

        return dynamicLink.getUri().toString();
    }

    private void shareLink(String url) {
        // The dismiss is skipped when the dialog is not showing or the activity is finishing.
        if (progressDialog != null && progressDialog.isShowing() && !StoreListingActivity.this.isFinishing()) {
            progressDialog.dismiss();
        }
        String shareBody = "";
        // The text is the share description, a space, the store name, a line break, then the link.
        // For example, a null description, name N and link U give " N", a line break and U.
        shareBody = String.format("%s %s\n%s", vendorDetail.getDeeplinkDescription() != null ? vendorDetail.getDeeplinkDescription() : "", vendorDetail.getOutletName(), url);
        // ACTION_SEND with plain text inside a chooser lets the user pick any app that accepts
        // shared text.
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, "Share link!"));
    }

    private void showShimmer() {

        // The Lottie animation replaces the content, and FLAG_NOT_TOUCHABLE makes the whole window
        // ignore touches until hideShimmer clears it.
        progressBar.setVisibility(View.VISIBLE);
        lldetails.setVisibility(View.INVISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void hideShimmer() {

        // Reverses showShimmer and also makes relativeLayoutMain visible, so the page appears once
        // the request finishes.
        progressBar.setVisibility(View.GONE);
        relativeLayoutMain.setVisibility(View.VISIBLE);
        lldetails.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    //endregion
    public void setBadgeCount() {

        // A count of 0 hides the badge, the total and the view-order bar; any other count shows
        // all three with the count as text. The total's value itself is set in applyOffer.
        int count = productRespository.getCartCount();
        if (count == 0) {
            // Hide
            relativeCount.setVisibility(View.GONE);
            textViewTotal.setVisibility(View.GONE);
            relativeLayoutViewOrder.setVisibility(View.GONE);
        } else {
            // Show
            relativeCount.setVisibility(View.VISIBLE);
            cartCount.setText(String.valueOf(count));
            relativeLayoutViewOrder.setVisibility(View.VISIBLE);
            textViewTotal.setVisibility(View.VISIBLE);
        }
    }

    //region Cart Clear Dailog method
    private void CartClearConfDialog() {
        // Asks before replacing a cart from another store; the message names the outlet the cart
        // currently belongs to, as given by productRespository.getOutletName.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

        // Set the title of the Alert
        builder.setTitle(context.getResources().getString(R.string.prod_det_cart_conf_dialog_tit_txt));

        // Set the message show for the Alert time
        builder.setMessage(String.format(context.getResources().getString(R.string.prod_det_cart_conf_dialog_msg_txt), productRespository.getOutletName()));
        builder.setNegativeButton(context.getResources().getString(R.string.prod_det_cart_conf_dialog_cancel_txt), (dialog, which) -> dialog.dismiss());
        // On confirm the cart is emptied, the saved address, instruction and gift flag are
        // cleared, and isStoreSelected turns true. Then the badge and this store's fresh delivery
        // defaults are recomputed against the now empty cart.
        builder.setPositiveButton(context.getResources().getString(R.string.filter_menu_clear_all_txt), (dialog, which) -> {
            productRespository.ClearCart(context);
            dialog.dismiss();
            loginPrefManager.setBooleanValue("isStoreSelected", true);
            loginPrefManager.setStringValue("deliveryAddressId", "");
            loginPrefManager.setStringValue("Instruction", "");
            loginPrefManager.setStringValue("deliveryAddressName", "");
            loginPrefManager.setStringValue("deliveryAddressLocationName", "");
            loginPrefManager.setStringValue("deliveryAddressBlockNumber", "");
            loginPrefManager.setStringValue("deliveryArea", "");
            loginPrefManager.setStringValue("gift_checkout", "");
            setBadgeCount();
            setPickUpDelivery(vendorDetail);
        });

        // Create the Alert dialog
        // Show the Alert Dialog box
        if (!this.isFinishing()) {
            // Showing a dialog on a finishing activity can throw a bad window token error, so it
            // is skipped then.
            builder.show();
        }
    }
//endregion

    @Override
    protected void onResume() {
        // Rows are rebound on every return to this screen, and the cart count and total are
        // recomputed, since the cart may have changed on another screen.
        super.onResume();
        if (adapterHomepageHeaderTitle != null)
            adapterHomepageHeaderTitle.notifyDataSetChanged();
        setCartCount();
    }

    private void setCartCount() {
        // Only the badge is refreshed when an offer answer is already held (totalDiscount is not
        // -1) and cartCleared is false. Because the else branch sets cartCleared to true, the
        // badge-only path is taken only after other code sets that flag back to false.
        if (totalDiscount != -1 && !loginPrefManager.getBooleanValue("cartCleared")) {
            setBadgeCount();

        } else {
            applyOffer();
            loginPrefManager.setBooleanValue("cartCleared", true);
        }
    }

    //Apply valid offers
    public void applyOffer() {
        // The cart's vendor list needs at least two entries: index 0 is sent as store_id and index
        // 1 as outlet_id. With fewer, no request is made and the view-order bar is hidden.
        if (productRespository.getVendorID().size() > 1) {
            try {
                JSONObject applyOfferJsonObject = new JSONObject();
                applyOfferJsonObject.put("outlet_id", productRespository.getVendorID().get(1));
                // Total and subtotal are both the cart's item total, while the delivery charge and
                // service tax are sent as zero.
                applyOfferJsonObject.put("total", productRespository.totalPrice());
                applyOfferJsonObject.put("sub_total", productRespository.totalPrice());
                applyOfferJsonObject.put("delivery_charge", "0");

                // Order type "2" is pick-up and "1" is delivery; the same flag decides below
                // whether the address id is sent.
                if (loginPrefManager.getBooleanValue("isPickUpSelected")) {
                    applyOfferJsonObject.put("order_type", "2");
                } else {
                    applyOfferJsonObject.put("order_type", "1");
                }
                applyOfferJsonObject.put("service_tax", "0.0");
                applyOfferJsonObject.put("store_id", productRespository.getVendorID().get(0));
                applyOfferJsonObject.put("user_id", loginPrefManager.getStringValue("user_id"));
                applyOfferJsonObject.put("future_delivery_type", loginPrefManager.getStringValue("future_delivery_type"));
                applyOfferJsonObject.put("delivery_date", loginPrefManager.getStringValue("delivery_date"));
                applyOfferJsonObject.put("delivery_time", loginPrefManager.getStringValue("delivery_time"));
                JSONArray JsArrayItems = new JSONArray();
                // Each cart line is sent with its quantity, price and special request, and all its
                // chosen ingredients from every ingredient type are flattened into one list.
                for (ProductList_Data productList_data : productRespository.getCartProductList()) {
                    JSONObject jsonObjectIn = new JSONObject();
                    jsonObjectIn.put("product_id", productList_data.getProductId());

                    jsonObjectIn.put("quantity", productList_data.getCartCount());
                    jsonObjectIn.put("discount_price", productList_data.getDiscountPrice());
                    jsonObjectIn.put("special_req", productList_data.getSpecialReq());
                    jsonObjectIn.put("item_offer", "0");

                    JSONArray JsArrayIngredients = new JSONArray();

                    for (IngredTypeList ingredientTypeList : productList_data.getNewIngredientTypeList()) {
                        ArrayList<IngredientList> ingredientLists = ingredientTypeList.getNewIngredientList();
                        for (IngredientList ingredients : ingredientLists) {
                            JSONObject jsonIngredients = new JSONObject();
                            jsonIngredients.put("ingredient_id", ingredients.getIngredientId());
                            jsonIngredients.put("price", ingredients.getPrice());
                            jsonIngredients.put("ingredient_names", ingredients.getIngredientName());
                            JsArrayIngredients.put(jsonIngredients);
                        }
                    }

                    jsonObjectIn.put("ingredients", JsArrayIngredients);
                    JsArrayItems.put(jsonObjectIn);
                }

                applyOfferJsonObject.put("items", JsArrayItems);


                APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
                // The delivery address id is sent only for delivery orders; for pick-up an empty
                // string takes its place.
                Call<ResponseApplySpecialOffer> call = apiService.getApplyOffer("" + loginPrefManager.getStringValue("Lang_code"),
                        !loginPrefManager.getBooleanValue("isPickUpSelected") ? loginPrefManager.getStringValue("deliveryAddressId") : "",
                        loginPrefManager.getStringValue("user_id"),
                        applyOfferJsonObject.toString(),
                        loginPrefManager.getLocID(), "",
                        loginPrefManager.getBooleanValue("isPickUpSelected") ? "pickup" : "delivery",
                        loginPrefManager.getStringValue("gift_checkout"));
                call.enqueue(new Callback<ResponseApplySpecialOffer>() {
                    @Override
                    public void onResponse(Call<ResponseApplySpecialOffer> call, Response<ResponseApplySpecialOffer> response) {
                        //region
                        try {
                            // A discount is applied only for a 200 response that lists at least
                            // one offer. For example, a cart total of 120 with a discount of 20
                            // shows 120 struck through and 100 as the new total; a discount of 0
                            // shows just 120.
                            if (response.code() == 200 && response.body() != null && response.body().getOffers().size() > 0) {
                                totalDiscount = response.body().getTotalDiscount();

                                if (totalDiscount == 0) {
                                    textViewTotal.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(productRespository.totalPrice()))));
                                    oldTextViewTotal.setVisibility(View.GONE);
                                } else {
                                    float newPrice = (float) (Float.parseFloat(productRespository.totalPrice()) - totalDiscount);
                                    oldTextViewTotal.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(productRespository.totalPrice()))));
                                    oldTextViewTotal.setPaintFlags(oldTextViewTotal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    textViewTotal.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(newPrice)));
                                    oldTextViewTotal.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // Without offers the discount becomes 0, which also leaves the -1
                                // state, and the plain cart total is shown.
                                totalDiscount = 0;
                                oldTextViewTotal.setVisibility(View.GONE);
                                textViewTotal.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(productRespository.totalPrice()))));
                                textViewTotal.setVisibility(View.VISIBLE);
                            }
                            // Runs after the totals are set, so the badge and the view-order bar
                            // follow the current cart count.
                            setBadgeCount();
                        } catch (Exception e) {
                            // Errors here, for example a cart total that cannot be parsed as a
                            // number, are only logged, and the views keep whatever they showed
                            // before.
                            Log.e("Exception", e.toString());
                        }
                        //endregion
                    }

                    @Override
                    public void onFailure(Call<ResponseApplySpecialOffer> call, Throwable t) {
                        // A failed request is only logged: totalDiscount and the shown total stay
                        // as they were.
                        Log.e("Exception", t.toString());
                    }
                });
            } catch (JSONException e) {
                // A JSON build error stops the request before anything is sent.
                Log.e("ApplyOfferError:", "applyOffer: ", e);
            }

        } else {
            // Reached when the cart's vendor list has fewer than two entries.
            relativeLayoutViewOrder.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        // Each receiver registered in onCreate is released here, so no callback reaches this
        // activity after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeCartCountReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cartClear);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cartClearedForStore);
        // The static field is cleared only when it still refers to this activity's own layout.
        if (constraintLayoutMain == findViewById(R.id.constraintLayoutMain)) {
            constraintLayoutMain = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A store opened from a link may have nothing under it in the back stack, so back starts
        // the dashboard in a fresh task; the clear flags remove this activity along with the rest
        // of the old task.
        if (isDeepLink) {
            Intent intent = new Intent(getApplicationContext(), ActivityDashboard.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else
            super.onBackPressed();
    }

    /**
     * The app bar states tracked by the offset listener in init; IDLE covers every partly
     * collapsed offset.
     */
    private enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
