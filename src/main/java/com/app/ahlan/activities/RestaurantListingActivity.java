/*
 * Shows a searchable list of restaurants, or of stores for a vendor type, fetched from the server,
 * with a horizontal row of category chips and a toggle between two row adapters.
 * getRestaurantListFromApi replaces both base lists (stores and categories) and the working lists
 * shown on screen. FilterMethod rebuilds the working lists from the base lists on each keystroke,
 * and filterRestaurantsByCatId narrows the working list into a fresh adapter. Local broadcasts
 * named "filter_data", "home_page_receiver" and "change_location" trigger a new fetch; their
 * receivers are registered during onCreate and unregistered in onDestroy. intial must run before
 * onCreate first reads preferences, because it creates loginPrefManager.
 */
package com.app.ahlan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.CuisineCategoryFilterAdapter;
import com.app.ahlan.Adapters.RestaurantListingAdapter;
import com.app.ahlan.Adapters.RestaurantListingAdapterList;
import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.FireStoreData;
import com.app.ahlan.Models.home.HomepageResponse;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.AvailableFilterItem;
import com.app.ahlan.RequestModels.RestaurantModel;
import com.app.ahlan.RequestModels.StoreList;
import com.app.ahlan.RequestModels.StoreListResponse;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.ServerUtility;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.nikartm.support.ImageBadgeView;

/**
 * The activity is its own click listener for the grid and list toggle icons, both handled in
 * onClick.
 */
public class RestaurantListingActivity extends LocalizationActivity implements View.OnClickListener {

    /**
     * Chooses which adapter FilterMethod, onClick and filterRestaurantsByCatId feed. Each
     * successful load resets it from the saved list preference.
     */
    public boolean isGridLayout = true;
    /**
     * Assigned from the inherited productRespository in onCreate and read in onResume for the cart
     * badge, so onCreate must run first.
     */
    public static ProductRespository myProductRepository;
    /**
     * Working store list that the adapters display; search and category filtering clear and refill
     * it.
     */
    private final ArrayList<RestaurantModel> storeListArrayList = new ArrayList<>();
    /**
     * Full store list from the last successful load; search always filters from here, so clearing
     * the search restores every store.
     */
    private final ArrayList<RestaurantModel> storeListArrayListBase = new ArrayList<>();
    /**
     * Full category list from the last load, kept so search can recompute the visible chips.
     */
    private final ArrayList<AvailableFilterItem> cuisineCategoryArrayListBase = new ArrayList<>();
    /**
     * Same list instance passed to categoryFilterAdapter, so it is changed in place and followed
     * by notifyDataSetChanged rather than replaced.
     */
    private final ArrayList<AvailableFilterItem> cuisineCategoryArrayList = new ArrayList<>();

    private TextView menu_rest_title_txt;
    private DDProgressBarDialog ddProgressBarDialog;
    private LoginPrefManager loginPrefManager;
    private String deliveryAddressBlockNumber;
    /**
     * Set only on the pick-up branch of onCreate; requests read the preference directly instead.
     */
    private Boolean isPickUpSelected;
    private LinearLayout llMapView;
    private GoogleMap map;
    Boolean aBoolean = false;
    /**
     * openRestaurant and openOffer come from the filter broadcast, are handed back to
     * StoreFilterActivity as extras, and are sent with each restaurant-mode request; an empty
     * string means the filter is off.
     */
    private String openRestaurant = "";
    private String openOffer = "";
    /**
     * Store count after the last successful load; zero shows the no-data view instead of the list.
     */
    private int array_list_count = 0;
    /**
     * Taken from the "cuisine" preference unless it is "0", and replaced when a filter broadcast
     * carries a cuisineId extra.
     */
    private String cuisineId = "";
    /**
     * sortby and orderby come only from the filter broadcast; getStringExtra gives null when the
     * extra is absent.
     */
    private String sortby = "";
    private String orderby = "";
    private RestaurantListingAdapter gridAdapter;
    private BroadcastReceiver Filter_broadcastReceiver;
    private BroadcastReceiver homePageReceiver;
    private BroadcastReceiver RefreshReceiver;
    ImageBadgeView imageViewBag;
    private TextView textViewShopNow;
    private TextView textViewAhlanCredit;
    private RecyclerView restaurent_list_recycler_view;
    private RecyclerView cuisineCategoryRecycler;
    private LinearLayout relativeNoData;
    /**
     * In-flight store request, kept so a new fetch can cancel it before a stale response
     * overwrites newer results.
     */
    private Call<StoreList> restaurantsCall;
    private EditText searchEditText;
    /**
     * selectedCategoryId and flag remember the active chip so switching layouts can reapply it;
     * "-1" with flag false means no chip is active.
     */
    private String selectedCategoryId = "-1";
    private boolean flag = false;
    TextView allRest;
    ConstraintLayout ahlanCreditFab;
    ImageView imageViewGrid, imageViewList;
    StoreListResponse responseList;
    String lat = "";
    String lng = "";
    LatLng end;
    ArrayList<Marker> markers = new ArrayList<>();
    private RestaurantListingAdapterList listAdapter;
    CuisineCategoryFilterAdapter categoryFilterAdapter;

    /**
     * Empty means restaurant mode. A non-empty value switches the request to store mode and
     * changes the search hint.
     */
    private String vendorType = "";
    private boolean guestCheckout = false;
    private String templateID;
    private boolean isStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before any findViewById. initializeViews must run before
        // setClick, which attaches listeners to the views it finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_listing);
        initializeViews();
        setClick();
        // Resets a static index on StoreFilterActivity each time this screen is created.
        StoreFilterActivity.selectedIndex = 0;
        deliveryAddressBlockNumber = getIntent().getStringExtra("deliveryAddressBlockNumber");
        // productRespository is not declared in this class, so it is inherited from
        // LocalizationActivity.
        myProductRepository = productRespository;
        TextView textViewDelivery = findViewById(R.id.deliveryType);

        ahlanCreditFab = findViewById(R.id.ahlanCreditFab);
        // The token is checked at click time, so a login made after the screen opened still leads
        // to AhlanCreditActivity; a null or empty token opens LoginOptionActivity.
        ahlanCreditFab.setOnClickListener(view -> {
            if (loginPrefManager.getStringValue("user_token") != null && !loginPrefManager.getStringValue("user_token").isEmpty()) {

                Intent ahlanCreditIntent = new Intent(RestaurantListingActivity.this, AhlanCreditActivity.class);
                startActivity(ahlanCreditIntent);
            } else {
                Intent ahlanCreditLogin = new Intent(RestaurantListingActivity.this, LoginOptionActivity.class);
                startActivity(ahlanCreditLogin);
            }
        });

        menu_rest_title_txt = findViewById(R.id.menu_rest_title_txt);
        llMapView = findViewById(R.id.llMapView);
        (findViewById(R.id.imageViewClose)).setOnClickListener(v -> finish());
        imageViewBag = findViewById(R.id.imageViewBag);
        textViewShopNow = findViewById(R.id.textViewShopNow);
        imageViewBag.setLimitBadgeValue(true);
        imageViewBag.setOnClickListener(v -> startActivity(new Intent(this, CartActivity.class).putExtra("deliveryAddressBlockNumber", deliveryAddressBlockNumber)));

        (findViewById(R.id.imageViewFilter)).setOnClickListener(view -> {
            aBoolean = false;
            Intent intentFilter = new Intent(this, StoreFilterActivity.class);
            intentFilter.putExtra(getString(R.string.filter_key_offer), openOffer);
            intentFilter.putExtra(getString(R.string.filter_key_open_restaurant), openRestaurant);
            startActivity(intentFilter);

        });
        // Must run here, because it creates loginPrefManager, which the mode checks below read at
        // once.
        intial();

        // Passes responseList, which holds the most recent successful server response, together
        // with the delivery block number.
        textViewShopNow.setOnClickListener(view ->
                startActivity(new Intent(RestaurantListingActivity.this, PickupMapActivity.class).putExtra("responseDetail", responseList).putExtra("deliveryAddressBlockNumber", deliveryAddressBlockNumber)));

        // Initialises the Maps SDK so BitmapDescriptorFactory can be used later in
        // markerAdderToMap.
        MapsInitializer.initialize(RestaurantListingActivity.this);
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_fragment);

        // A non-empty headerText means store mode: the intent supplies vendorType, templateId and
        // guestCheckout, and the label reads all stores. Otherwise restaurant mode shows pick-up
        // or delivery and the location title.
        if (getIntent().getStringExtra("headerText") != null && !getIntent().getStringExtra("headerText").equals("")) {
            textViewDelivery.setText(getIntent().getStringExtra("headerText"));
            vendorType = getIntent().getStringExtra("vendorType");
            templateID = getIntent().getStringExtra("templateId");
            guestCheckout = getIntent().getBooleanExtra("guestCheckout", false);
            allRest.setText(getString(R.string.all_stores));
            isStore = true;
        } else {
            // Both branches call setLocationaddress; only the pick-up branch records
            // isPickUpSelected.
            if (loginPrefManager.getBooleanValue("isPickUpSelected")) {
                isPickUpSelected = loginPrefManager.getBooleanValue("isPickUpSelected");
                textViewDelivery.setText(getString(R.string.pick_up_colon));
                setLocationaddress();
            } else {
                textViewDelivery.setText(getString(R.string.delivery_colon));
                setLocationaddress();
            }
        }
        // isStore keeps its default false in restaurant mode, so the preference always reflects
        // the mode chosen above.
        loginPrefManager.setBooleanValue("isStoreSelected", isStore);
        // On "home_page_receiver", refresh clears the search text and then fetches again.
        homePageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refresh();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(homePageReceiver,
                new IntentFilter("home_page_receiver"));

        // Replaces the instance intial created. ddProgressBarDialog is created here, so the fetch
        // below can show it.
        loginPrefManager = new LoginPrefManager(this);
        ddProgressBarDialog = new DDProgressBarDialog(this);
        // A saved cuisine of "0" means none is preselected, and cuisineId stays empty.
        if (!loginPrefManager.getStringValue("cuisine").equals("0"))
            cuisineId = loginPrefManager.getStringValue("cuisine");

        textViewAhlanCredit = findViewById(R.id.textViewAhlanCredit);
        relativeNoData = findViewById(R.id.relativeNoData);
        restaurent_list_recycler_view = findViewById(R.id.restaurent_list_recycler_view);
        // The adapter wraps cuisineCategoryArrayList itself, so later in-place edits appear after
        // notifyDataSetChanged.
        categoryFilterAdapter = new CuisineCategoryFilterAdapter(this, cuisineCategoryArrayList);
        cuisineCategoryRecycler = findViewById(R.id.cuisineCategoryRecycler);
        cuisineCategoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        cuisineCategoryRecycler.setAdapter(categoryFilterAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        restaurent_list_recycler_view.setLayoutManager(linearLayoutManager);
        restaurent_list_recycler_view.setHasFixedSize(true);
        restaurent_list_recycler_view.setItemViewCacheSize(20);
        restaurent_list_recycler_view.setDrawingCacheEnabled(true);
        restaurent_list_recycler_view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        ViewCompat.setNestedScrollingEnabled(restaurent_list_recycler_view, false);
        // i3 is the listener's oldScrollY; for a RecyclerView it is the negated scroll delta, so a
        // negative value follows a scroll toward later items. Example: first visible item 3 with
        // i3 -12 hides the chip row, first visible item 0 with i3 12 shows it, and first visible
        // item 1 changes nothing either way.
        restaurent_list_recycler_view.setOnScrollChangeListener((view, i, i1, i2, i3) -> {
            int visibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            System.out.println("visibleItem= " + visibleItem);
            if ((i3 < 0 && visibleItem > 1)) {
                if (cuisineCategoryRecycler.getVisibility() == View.VISIBLE) {
                    cuisineCategoryRecycler.setVisibility(View.GONE);
                }
            } else if (i3 > 0 && visibleItem == 0) {
                if (cuisineCategoryRecycler.getVisibility() == View.GONE) {
                    cuisineCategoryRecycler.setVisibility(View.VISIBLE);
                }
            }
        });

        // On "change_location" this fetches again with the current filters, but unlike refresh it
        // leaves the search text as typed.
        RefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getRestaurantListFromApi(openOffer, openRestaurant, cuisineId);
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(RefreshReceiver,
                new IntentFilter("change_location"));

        // First load. openOffer and openRestaurant are still empty here, and cuisineId holds the
        // saved cuisine or "".
        getRestaurantListFromApi(openOffer, openRestaurant, cuisineId);

        searchEditText = findViewById(R.id.searchEditText);
        searchEditText.setBackgroundColor(0);
        searchEditText.setFilters(Utils.getFilter());

        // In store mode the hint says stores instead of restaurants.
        if(!vendorType.equals(""))
            searchEditText.setHint(getString(R.string.search_stores));

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke filters again from the base lists and clears the chip selection
                // in the adapter, resetting every click count so no chip stays highlighted. The
                // activity's own flag and selectedCategoryId keep their values.
                FilterMethod(searchEditText.getText().toString());
                categoryFilterAdapter.selectedBox = -1;
                categoryFilterAdapter.flag = false;
                for (int j = 0; j < cuisineCategoryArrayList.size(); j++) {
                    cuisineCategoryArrayList.get(j).setClickCount(0);
                }
                categoryFilterAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void setClick() {
        imageViewGrid.setOnClickListener(this);
        imageViewList.setOnClickListener(this);
    }

    /**
     * Must run before setClick and before onCreate sets the allRest label.
     */
    private void initializeViews() {
        imageViewGrid = findViewById(R.id.imageViewGrid);
        imageViewList = findViewById(R.id.imageViewList);
        allRest = findViewById(R.id.allRest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so coming back from the cart or a menu shows the current item
        // count.
        int cart_count = myProductRepository.getCartCount();
        imageViewBag.setBadgeValue(cart_count);
    }


    /**
     * Creates loginPrefManager and registers the "filter_data" receiver. onCreate depends on it
     * being called before any preference is read.
     */
    public void intial() {
        loginPrefManager = new LoginPrefManager(this);
        Filter_broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing offer or open extra resets that filter to "", so a filter cleared on
                // the filter screen is not kept. cuisineId changes only when its extra is present,
                // so the previous cuisine otherwise stays.
                if (intent.hasExtra(getString(R.string.filter_key_open_restaurant)))
                    openRestaurant = intent.getStringExtra(getString(R.string.filter_key_open_restaurant));
                else
                    openRestaurant = "";
                if (intent.hasExtra(getString(R.string.filter_key_offer)))
                    openOffer = intent.getStringExtra(getString(R.string.filter_key_offer));
                else
                    openOffer = "";
                if (intent.hasExtra("cuisineId"))
                    cuisineId = intent.getStringExtra("cuisineId");

                if (intent.hasExtra(getString(R.string.filter_key_open_restaurant)))
                    openRestaurant = intent.getStringExtra(getString(R.string.filter_key_open_restaurant));
                else
                    openRestaurant = "";
                if (intent.hasExtra(getString(R.string.filter_key_offer)))
                    openOffer = intent.getStringExtra(getString(R.string.filter_key_offer));
                else
                    openOffer = "";
                if (intent.hasExtra("cuisineId"))
                    cuisineId = intent.getStringExtra("cuisineId");
                // Both become null when the broadcast lacks them, and are sent like that with the
                // refetch below.
                sortby = intent.getStringExtra("sortBy");
                orderby = intent.getStringExtra("orderBy");
                getRestaurantListFromApi(openOffer, openRestaurant, cuisineId);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(Filter_broadcastReceiver,
                new IntentFilter("filter_data"));
    }


    /**
     * Pick-up shows the saved pick-up location name; delivery shows the saved delivery address
     * name.
     */
    private void setLocationaddress() {
        if (loginPrefManager.getBooleanValue("isPickUpSelected")) {
            menu_rest_title_txt.setText(loginPrefManager.getLocName());
        } else {
            menu_rest_title_txt.setText(loginPrefManager.getStringValue("deliveryAddressLocationName"));
        }
    }

    /**
     * setText("") fires the TextWatcher, which calls FilterMethod with an empty string and
     * restores the full lists before the refetch starts.
     */
    public void refresh() {
        if (searchEditText != null) {
            searchEditText.setText("");
        }
        getRestaurantListFromApi(openOffer, openRestaurant, cuisineId);

    }

    /**
     * Runs only with a non-empty user token, fetches the homepage data and shows the credit
     * balance prefixed with "BHD ". It uses its own progress dialog, separate from
     * ddProgressBarDialog.
     */
    private void getUserAhlanPoints() {
        if (!TextUtils.isEmpty(loginPrefManager.getStringValue("user_token"))) {
            final DDProgressBarDialog progressDialog = new DDProgressBarDialog(RestaurantListingActivity.this);
            // Showing the dialog is wrapped in try so a failure to show it does not stop the
            // request.
            try {
                progressDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
            APIService restServices = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
            Callback<HomepageResponse> homeResponseCallBack = new Callback<HomepageResponse>() {
                @Override
                public void onResponse(Call<HomepageResponse> call, Response<HomepageResponse> response) {
                    try {
                        if (progressDialog.isShowing() && !RestaurantListingActivity.this.isFinishing())
                            progressDialog.dismiss();
                        // Maintenance mode "1" redirects before the response code is read. Any
                        // exception while reading the body is caught and only printed.
                        if (response.body() != null && response.body().getMaintenanceMode().equals("1")) {
                            ServerUtility.redirectMaintenance(RestaurantListingActivity.this, response.body().getMaintenanceModeText());
                        } else {
                            if (response.body() != null && response.body().getResponse() != null && response.body().getResponse().getHttpCode() == 200) {
                                textViewAhlanCredit.setText("BHD " + response.body().getAhlanCredit().getBalance());
                            }
                        }
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<HomepageResponse> call, Throwable t) {
                    if (progressDialog.isShowing() && !RestaurantListingActivity.this.isFinishing())
                        progressDialog.dismiss();
                }

            };
            // Sends the language, the user id, an OS label such as "Android 13" built from
            // Build.VERSION.RELEASE, and a fixed version string.
            restServices.getHomepage(loginPrefManager.getStringValue("Lang_code"), loginPrefManager.getStringValue("user_id"), ("Android " + (Build.VERSION.RELEASE)), "Android 20.0.2").enqueue(homeResponseCallBack);
        }
    }

    private void getRestaurantListFromApi(String openOffer, String openRestaurant, String cuisineId) {
        // Cancelling makes the old call's onFailure see isCanceled and return early, so it cannot
        // dismiss the dialog shown for this newer request.
        if (restaurantsCall != null) restaurantsCall.cancel();

        // The dialog is null only before onCreate creates it; the request then runs without a
        // spinner.
        if (ddProgressBarDialog != null) {
            try {
                ddProgressBarDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }

        // Creates the preference manager if a call arrives before one exists.
        if (loginPrefManager == null) loginPrefManager = new LoginPrefManager(this);
        loginPrefManager.getStringValue("user_token");
        APIService restServices = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);

        // Restaurant mode sends location and city ids, language, the three filters, "pickup" or ""
        // for delivery, the block number, sort and order, the user id, the empty vendorType and
        // the location id again. Store mode sends only language, user id and vendorType, with
        // every other value empty.
        if(vendorType.equals("")) {
            restaurantsCall = restServices.get_home_page_storeList(
                    loginPrefManager.getLocID(),
                    loginPrefManager.getCityID(),
                    loginPrefManager.getStringValue("Lang_code"),
                    openRestaurant,
                    openOffer,
                    cuisineId,
                    (loginPrefManager.getBooleanValue("isPickUpSelected")) ? "pickup" : "",
                    deliveryAddressBlockNumber,
                    sortby,
                    orderby,
                    loginPrefManager.getStringValue("user_id"),
                    vendorType,
                    loginPrefManager.getLocID()
            );
        }else{
            restaurantsCall = restServices.get_home_page_storeList(
                    "",
                    "",
                    loginPrefManager.getStringValue("Lang_code"),
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    loginPrefManager.getStringValue("user_id"),
                    vendorType,
                    ""
            );
        }
        // Only a body with HTTP code 200 replaces the lists. Code 400 shows the server message and
        // logs the call, and any other outcome is only logged; in both cases the current lists
        // stay on screen.
        restaurantsCall.enqueue(new Callback<StoreList>() {
            @Override
            public void onResponse(Call<StoreList> call, Response<StoreList> response) {
                try {
                    if (ddProgressBarDialog != null && ddProgressBarDialog.isShowing()) {
                        ddProgressBarDialog.dismiss();
                    }
                    if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                        responseList = response.body().getResponse();
                        storeListArrayList.clear();
                        storeListArrayListBase.clear();
                        cuisineCategoryArrayList.clear();
                        // When the server sends no filters, both category lists stay empty and the
                        // chip row is hidden below.
                        if (response.body().getResponse().getAvailableFilters() != null)
                            cuisineCategoryArrayList.addAll(response.body().getResponse().getAvailableFilters());
                        cuisineCategoryArrayListBase.clear();
                        if (response.body().getResponse().getAvailableFilters() != null)
                            cuisineCategoryArrayListBase.addAll(response.body().getResponse().getAvailableFilters());
                        // Open stores are added before the others, so they lead the list. Example:
                        // 3 open and 5 other stores give 8 entries and array_list_count 8.
                        storeListArrayList.addAll(response.body().getResponse().getOpenStoreList());
                        storeListArrayList.addAll(response.body().getResponse().getStoreList());
                        array_list_count = storeListArrayList.size();

                        if (cuisineCategoryArrayListBase.size() > 0) {
                            categoryFilterAdapter.notifyDataSetChanged();
                            cuisineCategoryRecycler.setVisibility(View.VISIBLE);
                        } else
                            cuisineCategoryRecycler.setVisibility(View.GONE);
                        // The base copy is taken after the working list is complete, so clearing
                        // the search restores exactly this order.
                        storeListArrayListBase.addAll(storeListArrayList);

                        if (array_list_count == 0) {
                            relativeNoData.setVisibility(View.VISIBLE);
                            restaurent_list_recycler_view.setVisibility(View.GONE);
                        } else {
                            relativeNoData.setVisibility(View.GONE);
                            restaurent_list_recycler_view.setVisibility(View.VISIBLE);
                            // The saved preference decides the adapter. A new adapter is built on
                            // each load, and changeIcons keeps the toggle icons in step.
                            if (!loginPrefManager.isListSelected()) {
                                gridAdapter = new RestaurantListingAdapter(RestaurantListingActivity.this, storeListArrayList, deliveryAddressBlockNumber, guestCheckout);
                                restaurent_list_recycler_view.setAdapter(gridAdapter);
                                isGridLayout = true;
                                changeIcons();
                            } else {
                                listAdapter = new RestaurantListingAdapterList(RestaurantListingActivity.this, storeListArrayList, deliveryAddressBlockNumber, guestCheckout);
                                restaurent_list_recycler_view.setAdapter(listAdapter);
                                isGridLayout = false;
                                changeIcons();
                            }
                        }

                    } else if (response.body() != null && response.body().getResponse().getHttpCode() == 400) {
                        Toast.makeText(RestaurantListingActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        // Records the request body, HTTP status, server message and URL, and sends
                        // them through Utils.addToFirestore.
                        FireStoreData fireStoreData = new FireStoreData();
                        fireStoreData.setRequestData(call.request().body().toString());
                        fireStoreData.setResponseCode(String.valueOf(response.code()));
                        fireStoreData.setErrorMessage(response.body().getResponse().getMessage());
                        fireStoreData.setRequestUrl(call.request().url().toString());
                        Utils.addToFirestore(fireStoreData, getApplicationContext());
                    } else {
                        // For responses that are neither 200 nor 400, the error message is the
                        // Response object's own text.
                        FireStoreData fireStoreData = new FireStoreData();
                        fireStoreData.setRequestData(call.request().body().toString());
                        fireStoreData.setResponseCode(String.valueOf(response.code()));
                        fireStoreData.setErrorMessage(response.toString());
                        fireStoreData.setRequestUrl(call.request().url().toString());
                        Utils.addToFirestore(fireStoreData, getApplicationContext());
                    }
                } catch (Exception e) {
                    // Any exception in handling the response only dismisses the spinner; the lists
                    // stay unchanged.
                    if (ddProgressBarDialog != null && ddProgressBarDialog.isShowing())
                        ddProgressBarDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<StoreList> call, Throwable t) {
                // A call cancelled by a newer fetch returns here without touching the dialog the
                // newer fetch is showing.
                if (call.isCanceled()) {
                    return;
                }
                if (ddProgressBarDialog != null && ddProgressBarDialog.isShowing() && !RestaurantListingActivity.this.isFinishing())
                    ddProgressBarDialog.dismiss();
            }
        });
    }


    @Override
    public void onDestroy() {
        // Unregisters all three receivers registered in intial and onCreate, so no broadcast
        // reaches this activity after it is destroyed.
        if (ddProgressBarDialog != null && ddProgressBarDialog.isShowing())
            ddProgressBarDialog.dismiss();
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(Filter_broadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(homePageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(RefreshReceiver);


    }

    //---- Search Functions--//
    public void FilterMethod(String searchTxt) {
        // Both working lists are cleared and rebuilt from the base lists, never from themselves,
        // so each keystroke filters the full result rather than the previous narrowing. For
        // non-empty text, a category is kept, in base order, when at least one matched store lists
        // its id. Example: "piz" matches stores with filters ["3"] and ["3","7"], so only
        // categories 3 and 7 remain.
        storeListArrayList.clear();
        cuisineCategoryArrayList.clear();
        if (!TextUtils.isEmpty(searchTxt)) {
            storeListArrayList.addAll(searchRestaurant(storeListArrayListBase, searchTxt));
            for (int i = 0; i < cuisineCategoryArrayListBase.size(); i++) {
                AvailableFilterItem availableFilterItem = cuisineCategoryArrayListBase.get(i);
                for (int j = 0; j < storeListArrayList.size(); j++) {
                    RestaurantModel restaurantModel = storeListArrayList.get(j);
                    if (restaurantModel.getFilters().size() > 0 && restaurantModel.getFilters().contains(availableFilterItem.getId())) {
                        cuisineCategoryArrayList.add(availableFilterItem);
                        break;
                    }
                }
            }
            if (cuisineCategoryArrayList.size() == 0)
                cuisineCategoryRecycler.setVisibility(View.GONE);
            else
                cuisineCategoryRecycler.setVisibility(View.VISIBLE);
            categoryFilterAdapter.notifyDataSetChanged();

            // Before the first successful load the adapter is null, and neither the list nor the
            // empty view changes.
            if (isGridLayout) {
                if (gridAdapter != null) {
                    gridAdapter.searchFilter(storeListArrayList);
                    ShowEmptyViewMethod(storeListArrayList.size());
                }
            } else {
                if (listAdapter != null) {
                    listAdapter.searchFilter(storeListArrayList);
                    ShowEmptyViewMethod(storeListArrayList.size());
                }
            }
        } else {
            // Empty text restores every store and every category from the last load.
            storeListArrayList.addAll(storeListArrayListBase);
            cuisineCategoryArrayList.addAll(cuisineCategoryArrayListBase);


            if (isGridLayout) {
                if (gridAdapter != null) {
                    gridAdapter.searchFilter(storeListArrayList);
                    ShowEmptyViewMethod(storeListArrayList.size());
                }
            } else {
                if (listAdapter != null) {
                    listAdapter.searchFilter(storeListArrayList);
                    ShowEmptyViewMethod(storeListArrayList.size());
                }

            }
            if (categoryFilterAdapter != null)
                categoryFilterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: "bu" over "Burger Hub" (open), "Kebab Bus" (open) and "Bistro Urban" (closed) keeps
     * all three by letter order, then yields Burger Hub, then Kebab Bus, then Bistro Urban.
     */
    private ArrayList<RestaurantModel> searchRestaurant(ArrayList<RestaurantModel> storeList, String searchText) {
        ArrayList<RestaurantModel> searchResult;
        searchResult = new ArrayList<>();
        ArrayList<RestaurantModel> backupStoreList;              //stores that match the search text at all
        backupStoreList = new ArrayList<>();
        ArrayList<RestaurantModel> firstPriorityList;            //open stores whose name starts with the search text
        firstPriorityList = new ArrayList<>();
        ArrayList<RestaurantModel> secondPriorityList;           //open stores whose name contains the search text
        secondPriorityList = new ArrayList<>();

        backupStoreList.addAll(searchFilter(storeList, searchText));
        for (int i = 0; i < backupStoreList.size(); i++) {

            //names are compared in lower case and trimmed
            if (backupStoreList.get(i).getOutletsName().toLowerCase().trim().startsWith(searchText.toLowerCase().trim()) && backupStoreList.get(i).getOpenRestaurant() == 1) {
                firstPriorityList.add(backupStoreList.get(i));
            }
        }

        backupStoreList.removeAll(firstPriorityList);               //removed so no store is listed twice
        for (int i = 0; i < backupStoreList.size(); i++) {

            //names are compared in lower case
            if (backupStoreList.get(i).getOutletsName().toLowerCase().contains(searchText.toLowerCase()) && backupStoreList.get(i).getOpenRestaurant() == 1) {
                secondPriorityList.add(backupStoreList.get(i));
            }
        }
        backupStoreList.removeAll(secondPriorityList);              //removed so no store is listed twice

        searchResult.addAll(firstPriorityList);             // result order: starts with, contains, remaining matches
        searchResult.addAll(secondPriorityList);
        searchResult.addAll(backupStoreList);

        return searchResult;
    }

    /**
     * Only the no-data view is toggled; the list's visibility is left as it is.
     */
    private void ShowEmptyViewMethod(int android) {
        if (android == 0) {
            relativeNoData.setVisibility(View.VISIBLE);
        } else {
            relativeNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps stores whose outlet name or cuisine name contains the search letters in order (see
     * checkSequence). Stores with a null outlet name are dropped, and the cuisine name is read
     * only when the outlet name is non-null.
     */
    private List<RestaurantModel> searchFilter(List<RestaurantModel> stringList, String searchText) {
        searchText = searchText.toLowerCase();
        List<RestaurantModel> newStringList = new ArrayList<>();
        for (RestaurantModel item : stringList) {
            if (item.getOutletsName() != null && (checkSequence(item.getOutletsName().toLowerCase().trim(), searchText.toLowerCase().trim()) || checkSequence(item.getCuisineName().toLowerCase().trim(), searchText.toLowerCase().trim()))) {
                newStringList.add(item);
            }
        }
        return newStringList;
    }

    // True when the characters of searchText appear in item in the same order
    public static boolean checkSequence(String item, String searchText) {
        // Consumes one item character per call and advances the search text only on a match.
        // Example: "pza" in "pizza": p matches, i is skipped, z matches, z is skipped, a matches,
        // and the search text runs out, so the result is true. Recursion depth grows with the
        // item's length.
        if (searchText.length() == 0) return true;
        if (item.length() == 0) return false;
        if (item.charAt(0) == searchText.charAt(0))
            return checkSequence(item.substring(1), searchText.substring(1));
        else
            return checkSequence(item.substring(1), searchText);
    }


    /**
     * "-1" clears the chip filter. Any other id keeps stores from the current working list, which
     * may already be narrowed by search, whose filters contain the id; stores with null filters
     * are left out. A new layout manager and adapter are built for the current mode.
     */
    public void filterRestaurantsByCatId(String CatId) {
        ArrayList<RestaurantModel> filteredRestaurantsList = new ArrayList<>();
        if (!CatId.equals("-1")) {
            flag = true;
            selectedCategoryId = CatId;
            for (int i = 0; i < storeListArrayList.size(); i++) {
                RestaurantModel filterRestaurant = storeListArrayList.get(i);
                if (filterRestaurant.getFilters() != null && filterRestaurant.getFilters().contains(CatId)) {
                    filteredRestaurantsList.add(filterRestaurant);
                }
            }
        } else {
            flag = false;
            selectedCategoryId = "-1";
            filteredRestaurantsList.addAll(storeListArrayList);
        }

        if (isGridLayout) {
            setGridlayoutManager();
            gridAdapter = new RestaurantListingAdapter(this, filteredRestaurantsList, deliveryAddressBlockNumber, guestCheckout);
            restaurent_list_recycler_view.setAdapter(gridAdapter);
            ShowEmptyViewMethod(filteredRestaurantsList.size());
            gridAdapter.notifyDataSetChanged();
        } else {
            setListLayoutManager();
            listAdapter = new RestaurantListingAdapterList(this, filteredRestaurantsList, deliveryAddressBlockNumber, guestCheckout);
            restaurent_list_recycler_view.setAdapter(listAdapter);
            ShowEmptyViewMethod(filteredRestaurantsList.size());
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Saves the chosen mode so the next load uses the same adapter. An active chip is reapplied
     * through filterRestaurantsByCatId; otherwise a fresh adapter wraps the current working list.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewGrid:
                isGridLayout = true;
                loginPrefManager.setIsListSelected(false);
                changeIcons();
                if (flag) {
                    filterRestaurantsByCatId(selectedCategoryId);
                } else {
                    setGridlayoutManager();
                    gridAdapter = new RestaurantListingAdapter(this, storeListArrayList, deliveryAddressBlockNumber, guestCheckout);
                    restaurent_list_recycler_view.setAdapter(gridAdapter);
                    gridAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.imageViewList:
                isGridLayout = false;
                loginPrefManager.setIsListSelected(true);
                changeIcons();
                if (flag) {
                    filterRestaurantsByCatId(selectedCategoryId);
                } else {
                    setListLayoutManager();
                    listAdapter = new RestaurantListingAdapterList(this, storeListArrayList, deliveryAddressBlockNumber, guestCheckout);
                    restaurent_list_recycler_view.setAdapter(listAdapter);
                    listAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * The selected mode gets the filled drawable and the other mode gets its "_un" drawable.
     */
    private void changeIcons() {
        if (isGridLayout) {
            imageViewGrid.setImageDrawable(getResources().getDrawable(R.drawable.grid, null));
            imageViewList.setImageDrawable(getResources().getDrawable(R.drawable.list_un, null));
        } else {
            imageViewGrid.setImageDrawable(getResources().getDrawable(R.drawable.grid_un, null));
            imageViewList.setImageDrawable(getResources().getDrawable(R.drawable.list, null));
        }
    }

    /**
     * A fresh manager needs a fresh scroll listener, because the listener reads positions from the
     * manager it was created with.
     */
    private void setGridlayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        restaurent_list_recycler_view.setLayoutManager(linearLayoutManager);
        restaurent_list_recycler_view.setHasFixedSize(true);
        restaurent_list_recycler_view.setItemViewCacheSize(20);
        restaurent_list_recycler_view.setDrawingCacheEnabled(true);
        restaurent_list_recycler_view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        ViewCompat.setNestedScrollingEnabled(restaurent_list_recycler_view, false);
        restaurent_list_recycler_view.setOnScrollChangeListener((view, i, i1, i2, i3) -> {
            int visibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            if ((i3 < 0 && visibleItem > 1)) {
                if (cuisineCategoryRecycler.getVisibility() == View.VISIBLE) {
                    cuisineCategoryRecycler.setVisibility(View.GONE);
                }
            } else if (i3 > 0 && visibleItem == 0) {
                if (cuisineCategoryRecycler.getVisibility() == View.GONE) {
                    cuisineCategoryRecycler.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * Unlike the other variant, this uses the first completely visible item, so an item only
     * partly showing at the top does not count as visible.
     */
    private void setListLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        restaurent_list_recycler_view.setLayoutManager(linearLayoutManager);
        restaurent_list_recycler_view.setHasFixedSize(true);
        restaurent_list_recycler_view.setItemViewCacheSize(20);
        restaurent_list_recycler_view.setDrawingCacheEnabled(true);
        restaurent_list_recycler_view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        ViewCompat.setNestedScrollingEnabled(restaurent_list_recycler_view, false);
        restaurent_list_recycler_view.setOnScrollChangeListener((view, i, i1, i2, i3) -> {
            int visibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            if ((i3 < 0 && visibleItem > 1)) {
                if (cuisineCategoryRecycler.getVisibility() == View.VISIBLE) {
                    cuisineCategoryRecycler.setVisibility(View.GONE);
                }
            } else if (i3 > 0 && visibleItem == 0) {
                if (cuisineCategoryRecycler.getVisibility() == View.GONE) {
                    cuisineCategoryRecycler.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Strips the degree sign, spaces and compass letters, then parses what is left. Example:
     * "26.2° N" becomes 26.2. Because the hemisphere letter is dropped, S and W values come out
     * positive. Any other non-numeric text makes parseDouble throw NumberFormatException.
     */
    double getReturnDouble(String latlong) {
        String temp;
        temp = latlong.replace("°", "");
        temp = temp.replace(" ", "");
        temp = temp.replace("N", "");
        temp = temp.replace("E", "");
        temp = temp.replace("W", "");
        temp = temp.replace("S", "");
        return Double.parseDouble(temp);
    }

    /**
     * Parses both coordinates with parseDouble. A marker is drawn only when map is set, but
     * markers receives an entry either way, null when there is no map.
     */
    public void markerAdderToMap(String latitude, String longitude, String iconName, String titleMarker) {
        Marker markerData = null;
        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        if (map != null) {
            markerData = map.addMarker(new MarkerOptions().position(latLng).title(titleMarker).icon(BitmapDescriptorFactory.fromBitmap(resizeBitmap(iconName, 57, 70))));
        }
        markers.add(markerData);
    }

    /**
     * Looks up the drawable by name in this app's package and scales it to the given pixel size
     * without filtering; markerAdderToMap asks for 57 by 70.
     */
    public Bitmap resizeBitmap(String drawableName, int width, int height) {
        Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(drawableName, "drawable", getPackageName()));
        return Bitmap.createScaledBitmap(imageBitmap, width, height, false);
    }
}
