/*
 * Builds the home screen inside the dashboard activity from three network requests started
 * together in onCreateView: the homepage payload, the vlog list and the nearby dine-in list. The
 * homepage answer is kept in homepageResponse and homeStoriesList, and later taps on pickup,
 * subscription and story tiles read those fields instead of asking the server again.
 * LoginPrefManager preferences are the shared state: location, cuisine, token and user id are read
 * on every resume, and flags such as isFromStory, isStoryDeeplink, isUpdate and isPopUpShown are
 * read and reset here. A local broadcast receiver, registered with the view and removed with it,
 * refreshes the location label when another screen picks a zone.
 */
package com.app.ahlan.menu;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.ahlan.Adapters.AdapterDineIn;
import com.app.ahlan.Adapters.HomePreviousAdapter;
import com.app.ahlan.Adapters.HomeStoryAdapter;
import com.app.ahlan.Adapters.OfferPagerAdapter;
import com.app.ahlan.Adapters.VendorTypeHomeAdapter;
import com.app.ahlan.Adapters.VlogHomeAdapter;
import com.app.ahlan.BottomSheets.DeliveryPopup;
import com.app.ahlan.BottomSheets.PickUpPop;
import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.Home.AreaListActivity;
import com.app.ahlan.Home.CuisineListActivity;
import com.app.ahlan.Models.DineIn.ResponseDineIn;
import com.app.ahlan.Models.Popup;
import com.app.ahlan.Models.home.HomepageResponse;
import com.app.ahlan.Models.home.VendorsList;
import com.app.ahlan.Models.home.Zone;
import com.app.ahlan.Models.subsription.my_subscription.MySubscriptionResponse;
import com.app.ahlan.Models.vlog.VlogListResponse;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.AddressList;
import com.app.ahlan.RequestModels.AddressListing;
import com.app.ahlan.RequestModels.FeaturedStoriesHome;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.ServerUtility;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.activities.AhlanCreditActivity;
import com.app.ahlan.activities.CartActivity;
import com.app.ahlan.activities.DeepLinkLaunchActivity;
import com.app.ahlan.activities.DineInActivity;
import com.app.ahlan.activities.FeatureListActivity;
import com.app.ahlan.activities.GameActivity;
import com.app.ahlan.activities.HomeStoriesActivity;
import com.app.ahlan.activities.LoginOptionActivity;
import com.app.ahlan.activities.MapActivity;
import com.app.ahlan.activities.MySubscriptionActivity;
import com.app.ahlan.activities.RestaurantListingActivity;
import com.app.ahlan.activities.SubscriptionListActivity;
import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.nikartm.support.ImageBadgeView;

/**
 * The home screen shown in the dashboard's container. One homepage request (the guest variant
 * when no user id is stored) fills the offer banners, vendor types, stories, previous orders,
 * credit, subscription and game banner; the vlogs and the dine-in strip have requests of their
 * own. It also offers the delivery or pickup choice, the area and cuisine pickers and the
 * featured places.
 */
public class FragmentDashboard extends Fragment {

    /**
     * Vendor types with this template list restaurants for the chosen delivery or pickup
     * location; every other template lists the stores of that vendor type.
     */
    private static final int RESTAURANT_TEMPLATE_ID = 1;

    /**
     * The inflated layout; init, setClick and every setter resolve their views against it, so
     * nothing that touches views may run before onCreateView assigns it.
     */
    View rootView;
    /**
     * The host activity, captured in onCreateView and used for every intent, Retrofit client,
     * dialog and Glide load; it is null until then.
     */
    Context context;
    /**
     * Preference store whose keys (user_id, user_token, Lang_code, location, cuisine and the popup
     * and story flags) are shared with other screens, so renaming a key here breaks them.
     */
    public LoginPrefManager loginPrefManager;
    /**
     * One dialog shared by the homepage and address requests; each callback checks isShowing and
     * that the activity is not finishing before dismissing, because the view may already be gone
     * when the answer arrives.
     */
    public DDProgressBarDialog progressDialog;
    TextView textViewLocation, textViewCuisine, textViewAhlanCredit, textViewSubscription;
    TextView textViewPreviousOrders, textViewVlogs;
    /**
     * Hidden unless the homepage answer carries a game popup with a web URL.
     */
    ImageView imageViewGame;
    /**
     * Shows the local cart count, refreshed on every resume because the cart screen can change it.
     */
    ImageBadgeView imageViewBag;
    ViewPager viewPagerOffers;
    RecyclerView recyclerViewVendorTypes, recyclerViewStories, recyclerViewPreviousOrders;
    RecyclerView recyclerViewDineIn, recyclerViewVlogs;
    /**
     * Adapters are created once in init; later answers only swap their contents through setData,
     * so the RecyclerViews never need rebinding.
     */
    VendorTypeHomeAdapter vendorTypeHomeAdapter;
    HomeStoryAdapter homeStoryAdapter;
    VlogHomeAdapter vlogHomeAdapter;
    AdapterDineIn adapterDineIn;
    /**
     * The last homepage answer; the pickup zones and the subscription row read it.
     */
    HomepageResponse homepageResponse;
    /**
     * The user id the last homepage request was made for ("" for a guest).
     */
    String homeUserId;
    /**
     * Starts empty so openStories and openStoryDeeplink work before the first answer; setData
     * replaces it with the same list object it gives the story adapter, so a tapped position
     * indexes this list.
     */
    ArrayList<FeaturedStoriesHome> homeStoriesList = new ArrayList<>();
    /**
     * Kept in a field so onDestroyView can unregister the very instance that was registered.
     */
    BroadcastReceiver homePageReceiver;

    /**
     * The framework recreates fragments through this no-argument constructor, so all state has to
     * come from preferences and requests rather than constructor arguments.
     */
    public FragmentDashboard() {
        // Required empty public constructor
    }

    /**
     * Order matters: context and loginPrefManager must exist before init and setClick use them,
     * and views must be bound before the receiver or any request callback can write to them.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        context = getActivity();
        loginPrefManager = new LoginPrefManager(context);
        progressDialog = Webdata.getProgressBarDialog(context);
        init();
        setClick();

        // AreaListActivity opened with flow "1" sends this after a zone is picked.
        homePageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setLocation();
            }
        };
        // Paired with the unregister in onDestroyView, so each view lifetime holds one
        // registration and a recreated view does not leave a receiver writing to an old label.
        LocalBroadcastManager.getInstance(context).registerReceiver(homePageReceiver,
                new IntentFilter("home_page_receiver"));

        // The three requests run independently; only the homepage one drives the progress dialog,
        // so the vlog and dine-in rows may fill before or after it.
        getHomepageData();
        getVlogs();
        getDineInList();
        return rootView;
    }

    /**
     * Binds the views and wires the adapters and their click callbacks; called once per view,
     * after inflation.
     */
    private void init() {
        textViewLocation = rootView.findViewById(R.id.textViewLocation);
        textViewCuisine = rootView.findViewById(R.id.textViewCuisine);
        textViewAhlanCredit = rootView.findViewById(R.id.textViewAhlanCredit);
        textViewSubscription = rootView.findViewById(R.id.textViewSubscription);
        textViewPreviousOrders = rootView.findViewById(R.id.textViewPreviousOrders);
        textViewVlogs = rootView.findViewById(R.id.textViewVlogs);
        imageViewGame = rootView.findViewById(R.id.imageViewGame);
        imageViewBag = rootView.findViewById(R.id.imageViewBag);
        viewPagerOffers = rootView.findViewById(R.id.viewPagerOffers);

        recyclerViewVendorTypes = rootView.findViewById(R.id.recyclerViewVendorTypes);
        // Vendor types are laid out three to a row.
        recyclerViewVendorTypes.setLayoutManager(new GridLayoutManager(context, 3));
        vendorTypeHomeAdapter = new VendorTypeHomeAdapter(context);
        // A tapped vendor type is routed through openVendorType, which decides between restaurant
        // and store listings.
        vendorTypeHomeAdapter.setOnItemClick(this::openVendorType);
        recyclerViewVendorTypes.setAdapter(vendorTypeHomeAdapter);

        recyclerViewStories = rootView.findViewById(R.id.recyclerViewStories);
        recyclerViewStories.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        homeStoryAdapter = new HomeStoryAdapter(context);
        // Only the position is used: it indexes homeStoriesList, which is the same list the
        // adapter was given, so both stay in step.
        homeStoryAdapter.setOnItemClick((story, pos) -> openStories(pos));
        recyclerViewStories.setAdapter(homeStoryAdapter);

        recyclerViewPreviousOrders = rootView.findViewById(R.id.recyclerViewPreviousOrders);
        // No adapter is set here; setData builds a new HomePreviousAdapter with each answer
        // because that adapter takes its list in the constructor.
        recyclerViewPreviousOrders.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        recyclerViewDineIn = rootView.findViewById(R.id.recyclerViewDineIn);
        recyclerViewDineIn.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapterDineIn = new AdapterDineIn(context);
        recyclerViewDineIn.setAdapter(adapterDineIn);

        recyclerViewVlogs = rootView.findViewById(R.id.recyclerViewVlogs);
        recyclerViewVlogs.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The vlog adapter receives the activity as well as the context.
        vlogHomeAdapter = new VlogHomeAdapter(context, getActivity());
        recyclerViewVlogs.setAdapter(vlogHomeAdapter);
    }

    /**
     * Wires the static header and row taps; the game banner and popup listeners are set later in
     * setData because they depend on the answer.
     */
    private void setClick() {
        // The drawer is opened through a static method on the host activity.
        rootView.findViewById(R.id.imageViewMenu).setOnClickListener(v -> ActivityDashboard.openDrawer());
        // The cart opens for guests too; only credit and subscription require a login here.
        imageViewBag.setOnClickListener(v -> startActivity(new Intent(context, CartActivity.class)));
        textViewLocation.setOnClickListener(v -> {
            Intent intent = new Intent(context, AreaListActivity.class);
            intent.putExtra("flow", "1");
            startActivity(intent);
        });
        textViewCuisine.setOnClickListener(v -> startActivity(new Intent(context, CuisineListActivity.class)));
        // Delivery and pickup both open bottom sheets; delivery may first fetch saved addresses.
        rootView.findViewById(R.id.buttonDelivery).setOnClickListener(v -> showDeliveryChoice());
        rootView.findViewById(R.id.buttonPickUp).setOnClickListener(v -> showPickUpChoice());
        rootView.findViewById(R.id.textViewFeatured).setOnClickListener(v -> startActivity(new Intent(context, FeatureListActivity.class)));
        rootView.findViewById(R.id.textViewDineIn).setOnClickListener(v -> openDineIn());
        // Login is judged by the stored token, so a guest is sent to the login options instead of
        // the credit screen.
        textViewAhlanCredit.setOnClickListener(v -> {
            if (isLoggedIn()) {
                startActivity(new Intent(context, AhlanCreditActivity.class));
            } else {
                startActivity(new Intent(context, LoginOptionActivity.class));
            }
        });
        // A user with a subscription sees it; anyone else gets the plans. Both need a login.
        textViewSubscription.setOnClickListener(v -> {
            if (!isLoggedIn()) {
                startActivity(new Intent(context, LoginOptionActivity.class));
            } else if (homepageResponse != null && homepageResponse.getMySubscriptionData() != null) {
                openMySubscription();
            } else {
                startActivity(new Intent(context, SubscriptionListActivity.class));
            }
        });
    }

    /**
     * Also runs right after the first onCreateView; since getHomepageData already stored
     * homeUserId, the user-id check below does not start a second request then unless the story
     * flag is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resets the drawer's highlighted row to the first entry whichever item was last opened
        // from it; skipped while the drawer has not built its adapter.
        if (FragmentDrawer.adapter != null) {
            FragmentDrawer.adapter.lastSelectedIndex = 0;
            FragmentDrawer.adapter.notifyDataSetChanged();
        }
        // Refreshed on every resume because the area screen may have changed the zone or the
        // delivery or pickup mode while this one was paused.
        setLocation();
        // CuisineListActivity stores the picked cuisines' names; none means all cuisines.
        String cuisineName = loginPrefManager.getStringValue("cuisineName");
        textViewCuisine.setText(TextUtils.isEmpty(cuisineName) ? getString(R.string.filter_all_cuisines) : cuisineName);
        // Read from the local product repository, not the server, so the badge is current without
        // a request.
        imageViewBag.setBadgeValue(new ProductRespository().getCartCount());
        // The story screens set this on the way out; the homepage is fetched again so the read
        // rings are current, and after a sign-in or sign-out so it is the user's own.
        if (loginPrefManager.getBooleanValue("isFromStory") || !loginPrefManager.getStringValue("user_id").equals(homeUserId)) {
            // The flag is cleared before the request so one return from the stories triggers one
            // refresh.
            loginPrefManager.setBooleanValue("isFromStory", false);
            getHomepageData();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here matches the registration in onCreateView.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(homePageReceiver);
        // A dialog still attached to the window when the view goes would outlive it, so it is
        // dismissed if the activity is still alive.
        if (progressDialog != null && progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Uses the token, while getHomepageData chooses the guest variant by user id; the two checks
     * read different keys.
     */
    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(loginPrefManager.getStringValue("user_token"));
    }

    /**
     * Shows the picked zone, with a pickup prefix when pickup was chosen.
     */
    private void setLocation() {
        // Example: with zone name "Zone A" and pickup selected, the label reads the pickup prefix
        // string followed by "Zone A"; an empty name shows the choose-area prompt whatever the
        // mode.
        String locName = loginPrefManager.getLocName();
        if (TextUtils.isEmpty(locName)) {
            textViewLocation.setText(getString(R.string.choose_your_area));
        } else if (loginPrefManager.getBooleanValue("isPickUpSelected")) {
            textViewLocation.setText(String.format("%s %s", getString(R.string.pick_up_colon), locName));
        } else {
            textViewLocation.setText(String.format("%s %s", getString(R.string.delivery_colon), locName));
        }
    }

    /**
     * Public so other classes can trigger a reload; each call builds a new client, shows the
     * progress dialog and hands a 200 answer to setData.
     */
    public void getHomepageData() {
        String lang = loginPrefManager.getStringValue("Lang_code");
        String userId = loginPrefManager.getStringValue("user_id");
        // Recorded before the request is sent, so onResume compares against the user this request
        // is for even while it is still in flight.
        homeUserId = userId;
        if (progressDialog != null && getActivity() != null && !getActivity().isFinishing()) {
            // show can throw if the window is no longer valid; the exception is printed and the
            // request still goes out.
            try {
                progressDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        // The client is built per call with the stored token, so a changed login takes effect on
        // the next request.
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), context).create(APIService.class);
        Call<HomepageResponse> call;
        // An empty user id selects the guest endpoint with an empty user parameter; otherwise the
        // user's own homepage is requested.
        if (TextUtils.isEmpty(userId)) {
            call = apiService.getHomepageGuest(lang, "", "Android " + Build.VERSION.RELEASE, "Android 20.0.2");
        } else {
            call = apiService.getHomepage(lang, userId, "Android " + Build.VERSION.RELEASE, "Android 20.0.2");
        }
        // Retrofit on Android delivers these callbacks on the main thread, so they may update
        // views directly.
        call.enqueue(new Callback<HomepageResponse>() {
            @Override
            public void onResponse(Call<HomepageResponse> call, Response<HomepageResponse> response) {
                if (progressDialog != null && progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                    progressDialog.dismiss();
                }
                // The dialog is dismissed first, then the method stops if the fragment has left
                // its activity or the body is null, as happens for non-2xx answers.
                if (!isAdded() || response.body() == null) {
                    return;
                }
                try {
                    // Maintenance mode "1" redirects to the maintenance screen instead of
                    // rendering, and is checked before the response code.
                    if ("1".equals(response.body().getMaintenanceMode())) {
                        ServerUtility.redirectMaintenance(context, response.body().getMaintenanceModeText());
                    } else if (response.body().getResponse() != null && response.body().getResponse().getHttpCode() != null
                            && response.body().getResponse().getHttpCode() == 200) {
                        // The null check on the Integer code comes first because comparing it with
                        // 200 unboxes it; any code other than 200 leaves the previous data on
                        // screen.
                        setData(response.body());
                    }
                } catch (Exception e) {
                    // Any exception while rendering is logged rather than thrown, so a malformed
                    // field can leave the screen partly updated.
                    Log.e("getHomepage", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<HomepageResponse> call, Throwable t) {
                // On failure only the dialog is dismissed; the views keep whatever the last answer
                // showed.
                if (progressDialog != null && progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Renders one homepage answer; the order of steps matters because the story deep link needs
     * homeStoriesList filled first.
     */
    private void setData(HomepageResponse body) {
        // Stored first so the subscription and pickup taps see this answer even if a later step
        // throws.
        homepageResponse = body;

        // The drawer shows the Invite Friends row only for "ON"; it rebuilds on "updateView".
        loginPrefManager.setStringValue("inviteFriendStatus", body.getInviteFriendStatus() == null ? "" : body.getInviteFriendStatus());
        // Sent right after the status is stored so the drawer reads the new value when it
        // rebuilds.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("updateView"));

        // A new pager adapter is built for each answer; an empty or missing offer list hides the
        // pager.
        if (body.getHomeSliderOffers() != null && body.getHomeSliderOffers().size() > 0) {
            viewPagerOffers.setAdapter(new OfferPagerAdapter(context, body.getHomeSliderOffers()));
            viewPagerOffers.setVisibility(View.VISIBLE);
        } else {
            viewPagerOffers.setVisibility(View.GONE);
        }

        // An empty list instead of null lets the adapter clear old vendor types.
        vendorTypeHomeAdapter.setData(body.getVendorsLists() != null ? body.getVendorsLists() : new ArrayList<>());

        // Same object kept in the field and given to the adapter, so tapped positions match
        // openStories.
        homeStoriesList = body.getHomeStoriesList() != null ? body.getHomeStoriesList() : new ArrayList<>();
        homeStoryAdapter.setData(homeStoriesList);

        if (body.getOrdersList() != null && body.getOrdersList().size() > 0) {
            textViewPreviousOrders.setVisibility(View.VISIBLE);
            recyclerViewPreviousOrders.setVisibility(View.VISIBLE);
            // The orders are copied into a new list and the adapter also receives this fragment
            // and its activity.
            recyclerViewPreviousOrders.setAdapter(new HomePreviousAdapter(this, new ArrayList<>(body.getOrdersList()), getActivity()));
        } else {
            textViewPreviousOrders.setVisibility(View.GONE);
            recyclerViewPreviousOrders.setVisibility(View.GONE);
        }

        // Shown only for a logged-in user whose answer carries a credit object; the balance string
        // is inserted as received, without number formatting.
        if (isLoggedIn() && body.getAhlanCredit() != null) {
            textViewAhlanCredit.setText(String.format("%s: BHD %s", getString(R.string.ahlanCredit), body.getAhlanCredit().getBalance()));
            textViewAhlanCredit.setVisibility(View.VISIBLE);
        } else {
            textViewAhlanCredit.setVisibility(View.GONE);
        }
        // The label mirrors the same field the subscription click reads, so text and destination
        // agree.
        textViewSubscription.setText(body.getMySubscriptionData() != null ? getString(R.string.my_subscription) : getString(R.string.subscriptions));

        // A game popup without a web URL counts as absent and hides the banner.
        if (body.getGamePopup() != null && !TextUtils.isEmpty(body.getGamePopup().getGameWebUrl())) {
            imageViewGame.setVisibility(View.VISIBLE);
            Glide.with(context).load(body.getGamePopup().getBanner()).placeholder(R.drawable.offer_ban_place).into(imageViewGame);
            // The listener captures this answer's popup, and each new answer replaces it.
            imageViewGame.setOnClickListener(v -> {
                Intent intent = new Intent(context, GameActivity.class);
                intent.putExtra("gamePopUp", body.getGamePopup());
                intent.putExtra("source", "1");
                startActivity(intent);
            });
        } else {
            imageViewGame.setVisibility(View.GONE);
        }

        // Must follow the story list assignment above, since it searches homeStoriesList.
        openStoryDeeplink();
        // The server's Android version decides whether the store prompt appears.
        showUpdateDialog(body.getAndroidVersion());
        // body.getResponse() is non-null here because onResponse only calls setData after checking
        // it.
        if (body.getResponse().getPopup() != null) {
            showPopup(body.getResponse().getPopup());
        }
    }

    /**
     * Opens the viewer with the whole list and the starting position; the list travels as a
     * Serializable extra, so its elements must be serializable as well.
     */
    private void openStories(int position) {
        Intent intent = new Intent(context, HomeStoriesActivity.class);
        intent.putExtra("homeStoriesList", homeStoriesList);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * A story link opened through DeepLinkLaunchActivity leaves the story group's id; that group
     * is played once and the link is forgotten.
     */
    private void openStoryDeeplink() {
        // Without the flag there is nothing to play, and the stored id is left untouched.
        if (!loginPrefManager.getBooleanValue("isStoryDeeplink")) {
            return;
        }
        String storyId = loginPrefManager.getStringValue("storyDeeplinkId");
        // Both prefs are cleared before searching, so an id that matches no story is dropped
        // rather than retried on the next answer.
        loginPrefManager.setBooleanValue("isStoryDeeplink", false);
        loginPrefManager.setStringValue("storyDeeplinkId", "");
        for (int i = 0; i < homeStoriesList.size(); i++) {
            // Ids are compared as strings: a story whose id is 17 matches a stored "17".
            if (String.valueOf(homeStoriesList.get(i).getId()).equals(storyId)) {
                openStories(i);
                return;
            }
        }
    }

    /**
     * The store asks once per launch (SplashScreen clears "isUpdate") when the server's Android
     * version is newer than this app's.
     */
    private void showUpdateDialog(String serverVersion) {
        // An earlier prompt in this launch or an empty server version ends the check before the
        // package manager is queried.
        if (loginPrefManager.getBooleanValue("isUpdate") || TextUtils.isEmpty(serverVersion)) {
            return;
        }
        String appVersion;
        try {
            // If the installed package info cannot be read, no prompt is shown.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return;
        }
        if (!isNewerVersion(serverVersion, appVersion)) {
            return;
        }
        // Set before the dialog appears so later homepage answers in the same launch do not prompt
        // again.
        loginPrefManager.setBooleanValue("isUpdate", true);
        // "Update now" hands a market URI for this package name to ServerUtility.openUrl; "later"
        // only closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(getString(R.string.update_available))
                .setPositiveButton(getString(R.string.update_now), (dialog, which) ->
                        ServerUtility.openUrl(context, "market://details?id=" + context.getPackageName()))
                .setNegativeButton(getString(R.string.later), (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Compares dotted versions part by part, so "20.1" is newer than "20.0.2". A part that is not
     * a number counts as 0.
     */
    static boolean isNewerVersion(String server, String app) {
        // A null app version never counts as older; the caller has already ruled out an empty
        // server version.
        if (app == null) {
            return false;
        }
        // Splits on a literal dot. Trace "20.1" against "20.0.2": part 0 is 20 and 20, part 1 is 1
        // and 0, so the server is newer.
        String[] serverParts = server.trim().split("\\.");
        String[] appParts = app.trim().split("\\.");
        for (int i = 0; i < Math.max(serverParts.length, appParts.length); i++) {
            int s = i < serverParts.length ? toInt(serverParts[i]) : 0;
            // Missing parts count as 0, so "2.0" against "2" is equal and returns false.
            int a = i < appParts.length ? toInt(appParts[i]) : 0;
            // The first differing part decides; later parts are not read.
            if (s != a) {
                return s > a;
            }
        }
        return false;
    }

    private static int toInt(String part) {
        try {
            // Non-digits are stripped first: "3-beta" becomes 3, while "rc" becomes empty and a
            // digit run too large for an int both throw and yield 0.
            return Integer.parseInt(part.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The home popup is shown once per launch, and again only when the server sends another
     * image. SplashScreen clears both prefs on every start.
     */
    private void showPopup(Popup popup) {
        // A null image is treated as empty, which skips the popup entirely.
        String image = popup.getPopupImage() == null ? "" : popup.getPopupImage();
        if (TextUtils.isEmpty(image) || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Example: shown once with image A, a later answer with image A is skipped, but one with
        // image B is shown and B becomes the stored image.
        if (loginPrefManager.getBooleanValue("isPopUpShown") && loginPrefManager.getStringValue("popUrl").equals(image)) {
            return;
        }
        // Recorded before building the dialog, so a failed show still counts as shown.
        loginPrefManager.setBooleanValue("isPopUpShown", true);
        loginPrefManager.setStringValue("popUrl", image);

        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_home_popup);
        ImageView imageViewPopup = dialog.findViewById(R.id.imageViewPopup);
        TextView textViewPopupTitle = dialog.findViewById(R.id.textViewPopupTitle);
        TextView textViewPopupDescription = dialog.findViewById(R.id.textViewPopupDescription);
        Button buttonPopupClose = dialog.findViewById(R.id.buttonPopupClose);
        // The placeholder appears until Glide finishes loading.
        Glide.with(context).load(image).placeholder(R.drawable.offer_ban_place).into(imageViewPopup);
        textViewPopupTitle.setText(popup.getPopupTitle());
        textViewPopupDescription.setText(popup.getPopupDescription());
        buttonPopupClose.setOnClickListener(v -> dialog.dismiss());
        // Like the offer banners: a linked vendor opens through the deep-link screen, which needs
        // a login.
        imageViewPopup.setOnClickListener(v -> {
            // With no deep-link type the image tap does nothing and the dialog stays open.
            String type = popup.getDeeplinkType();
            if (TextUtils.isEmpty(type)) {
                return;
            }
            // The dialog closes before navigating; a guest goes to login whatever the type.
            dialog.dismiss();
            if (!isLoggedIn()) {
                startActivity(new Intent(context, LoginOptionActivity.class));
            } else if (type.equals("online_orders")) {
                Intent intent = new Intent(context, DeepLinkLaunchActivity.class);
                intent.putExtra("vendor_code", popup.getVendorCode());
                intent.putExtra("type", "1");
                startActivity(intent);
            } else if (type.equals("dine_in")) {
                Intent intent = new Intent(context, DeepLinkLaunchActivity.class);
                intent.putExtra("restaurantID", popup.getOutletID());
                intent.putExtra("vendor_code", popup.getVendorCode());
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });
        try {
            // show can throw if the window has gone; the exception is printed and ignored.
            dialog.show();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Restaurants need a delivery or pickup location first, so without one the delivery choice
     * opens; store types list their stores straight away.
     */
    private void openVendorType(VendorsList vendorsList) {
        // Example: a template id of 1 with an empty location id opens the delivery choice; with a
        // location it lists restaurants, passing only the stored block number.
        if (vendorsList.getTemplateId() == RESTAURANT_TEMPLATE_ID) {
            if (TextUtils.isEmpty(loginPrefManager.getLocID())) {
                showDeliveryChoice();
            } else {
                Intent intent = new Intent(context, RestaurantListingActivity.class);
                intent.putExtra("deliveryAddressBlockNumber", loginPrefManager.getStringValue("deliveryAddressBlockNumber"));
                startActivity(intent);
            }
        } else {
            // Store types pass their own title, id and template id as strings plus the guest
            // checkout flag.
            Intent intent = new Intent(context, RestaurantListingActivity.class);
            intent.putExtra("headerText", vendorsList.getTitle());
            intent.putExtra("vendorType", String.valueOf(vendorsList.getId()));
            intent.putExtra("templateId", String.valueOf(vendorsList.getTemplateId()));
            intent.putExtra("guestCheckout", vendorsList.isGuestCheckout());
            startActivity(intent);
        }
    }

    /**
     * A logged-in user picks from the saved addresses; a guest gets the sheet with the current
     * location and login rows only.
     */
    private void showDeliveryChoice() {
        // A guest gets the sheet at once with an empty address list and no request.
        if (!isLoggedIn()) {
            new DeliveryPopup(new ArrayList<>(), false, 0).show(getParentFragmentManager(), "delivery");
            return;
        }
        if (progressDialog != null && getActivity() != null && !getActivity().isFinishing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        // The token goes both into the client and as a request parameter.
        Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), context).create(APIService.class)
                .get_address(loginPrefManager.getStringValue("user_id"), loginPrefManager.getStringValue("Lang_code"),
                        loginPrefManager.getStringValue("user_token")).enqueue(new Callback<AddressListing>() {
                    @Override
                    public void onResponse(Call<AddressListing> call, Response<AddressListing> response) {
                        if (progressDialog != null && progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                            progressDialog.dismiss();
                        }
                        if (!isAdded()) {
                            return;
                        }
                        // Defaults to an empty list, so the sheet still opens after a non-200
                        // answer or a missing list.
                        ArrayList<AddressList> addresses = new ArrayList<>();
                        if (response.body() != null && response.body().getResponse() != null
                                && response.body().getResponse().getHttpCode() == 200
                                && response.body().getResponse().getAddressList() != null) {
                            addresses = response.body().getResponse().getAddressList();
                        }
                        // The sheet opens only after the answer, and only while the fragment is
                        // attached.
                        new DeliveryPopup(addresses, false, 0).show(getParentFragmentManager(), "delivery");
                    }

                    @Override
                    public void onFailure(Call<AddressListing> call, Throwable t) {
                        // On failure the dialog closes and no sheet opens.
                        if (progressDialog != null && progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * The pickup zones come with the homepage answer.
     */
    private void showPickUpChoice() {
        // A new list, so the sheet gets an empty list rather than null before the first homepage
        // answer.
        ArrayList<Zone> zones = new ArrayList<>();
        if (homepageResponse != null && homepageResponse.getZones() != null) {
            zones.addAll(homepageResponse.getZones());
        }
        new PickUpPop(zones).show(getParentFragmentManager(), "pickup");
    }

    /**
     * Like My Ahlan: the location permission is asked for, and the dine-in list opens whatever
     * the answer (it falls back to no location).
     */
    private void openDineIn() {
        // Granted and denied both open the same screen; only the system prompt differs.
        Dexter.withContext(context)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                        startActivity(new Intent(context, DineInActivity.class));
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                        startActivity(new Intent(context, DineInActivity.class));
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                        // Continuing the token shows the system prompt without a custom rationale
                        // screen.
                        permissionToken.continuePermissionRequest();
                    }
                })
                .check();
    }

    /**
     * MySubscriptionActivity shows the subscription stored in preferences, so it is fetched and
     * stored first, as DeepLinkLaunchActivity does; without one the plans open instead.
     */
    private void openMySubscription() {
        // No progress dialog is shown; the tap waits silently for the answer.
        Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), context).create(APIService.class)
                .MySubscription(loginPrefManager.getStringValue("Lang_code"))
                .enqueue(new Callback<MySubscriptionResponse>() {
                    @Override
                    public void onResponse(Call<MySubscriptionResponse> call, Response<MySubscriptionResponse> response) {
                        // Nothing starts once the fragment has left its activity.
                        if (!isAdded()) return;
                        if (response.body() != null && response.body().getResponse() != null && response.body().getResponse().getData() != null) {
                            // The flag and the subscription item are stored before the screen
                            // opens, since that screen reads them from preferences.
                            loginPrefManager.setBooleanValue("isSubscribed", true);
                            loginPrefManager.setSubscriptionItem(response.body().getResponse().getData());
                            startActivity(new Intent(context, MySubscriptionActivity.class));
                        } else if (response.isSuccessful()) {
                            startActivity(new Intent(context, SubscriptionListActivity.class));
                        }
                    }

                    @Override
                    public void onFailure(Call<MySubscriptionResponse> call, Throwable t) {
                        // Failure is only logged; the user stays on the home screen.
                        Log.e("MySubscription", "" + t.getMessage());
                    }
                });
    }

    /**
     * The dine-in strip lists the places near the last known location, or sends 0,0 without one.
     */
    private void getDineInList() {
        // Without a last known location both coordinates are sent as the string "0".
        Location location = MapActivity.getLastKnownLocation(context);
        String latitude = location != null ? String.valueOf(location.getLatitude()) : "0";
        String longitude = location != null ? String.valueOf(location.getLongitude()) : "0";
        Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), context).create(APIService.class)
                .dineIn(loginPrefManager.getStringValue("Lang_code"), latitude, longitude)
                .enqueue(new Callback<ResponseDineIn>() {
                    @Override
                    public void onResponse(Call<ResponseDineIn> call, Response<ResponseDineIn> response) {
                        // Every level of the answer is checked, including a null code before the
                        // unboxing comparison; any miss leaves the strip as it was.
                        if (isAdded() && response.body() != null && response.body().getResponse() != null
                                && response.body().getResponse().getHttpCode() != null
                                && response.body().getResponse().getHttpCode() == 200
                                && response.body().getResponse().getData() != null) {
                            // The adapter receives a copy of the places list.
                            adapterDineIn.setData(new ArrayList<>(response.body().getResponse().getData()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseDineIn> call, Throwable t) {
                        Log.e("dineIn", "" + t.getMessage());
                    }
                });
    }

    /**
     * Fetches the vlog row once per view; nothing re-requests it on resume.
     */
    private void getVlogs() {
        Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), context).create(APIService.class)
                .getVlogList(loginPrefManager.getStringValue("Lang_code"))
                .enqueue(new Callback<VlogListResponse>() {
                    @Override
                    public void onResponse(Call<VlogListResponse> call, Response<VlogListResponse> response) {
                        if (isAdded() && response.body() != null && response.body().getResponse() != null
                                && response.body().getResponse().getHttpCode() == 200
                                && response.body().getResponse().getVlogList() != null
                                && response.body().getResponse().getVlogList().size() > 0) {
                            // The heading is only made visible here, and only for a non-empty
                            // list; this code never hides it again.
                            textViewVlogs.setVisibility(View.VISIBLE);
                            vlogHomeAdapter.setData(response.body().getResponse().getVlogList());
                        }
                    }

                    @Override
                    public void onFailure(Call<VlogListResponse> call, Throwable t) {
                        Log.e("getVlogList", "" + t.getMessage());
                    }
                });
    }
}
