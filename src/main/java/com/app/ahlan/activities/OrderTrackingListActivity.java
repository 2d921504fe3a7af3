/*
 * Shows the signed-in user's tracked orders in a list that reloads every 30 seconds, with an
 * optional game banner that opens a game screen. onCreate binds the views through setMenu and
 * starts the countdown timer. Each tick calls getOrderTrackingList, which fetches the orders
 * through Retrofit and puts a fresh adapter on the RecyclerView. The banner comes from a
 * "gamePopUp" intent extra if one was passed; otherwise getData fetches it from the homepage
 * endpoint. The timer is cancelled in onStop and started again in onResume, and onDestroy cancels
 * it, sets it to null and detaches the list.
 */
package com.app.ahlan.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.TrackingOrdersAdapter;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.FireStoreData;
import com.app.ahlan.Models.OrderTrackingModel;
import com.app.ahlan.Models.home.GamePopUp;
import com.app.ahlan.Models.home.HomepageResponse;
import com.app.ahlan.R;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderTrackingListActivity extends LocalizationActivity {

    RecyclerView trackingOrdersRecyclerView;
    TextView textViewTitle;
    ImageView winFIFA;
    private GamePopUp gamePopUp;

    /**
     * Called when a row is recycled. The cast assumes every holder in this list is a
     * TrackingOrdersAdapter.MyViewHolder, so rows whose map is still null are skipped.
     */
    private final RecyclerView.RecyclerListener mRecycleListener = new RecyclerView.RecyclerListener() {
        @Override public void onViewRecycled(RecyclerView.ViewHolder holder) {
            TrackingOrdersAdapter.MyViewHolder mapHolder = (TrackingOrdersAdapter.MyViewHolder) holder;
            if (mapHolder.map != null) {
                // Clear the map and free up resources by changing the map type to none.
                mapHolder.map.clear();
                // Turns off the map toolbar as well, so a recycled row shows no leftover map
                // controls before it is bound again.
                mapHolder.map.getUiSettings().setMapToolbarEnabled(false);
                mapHolder.map.setMapType(GoogleMap.MAP_TYPE_NONE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tracking_list);
        setMenu();
        // The timer field is already built by its initializer, so it can be started here before
        // any lifecycle callback. Starting it fires a tick at once, so the first order fetch
        // happens right away.
        countDownTimer.start();

        // When a game popup was passed in, its banner is shown directly and the homepage request
        // in getData is skipped.
        if (getIntent() != null && getIntent().hasExtra("gamePopUp")) {
            gamePopUp = (GamePopUp) getIntent().getSerializableExtra("gamePopUp");
            winFIFA.setVisibility(View.VISIBLE);
            // Glide is only asked to load while the activity is still alive, so no image load is
            // started for a screen that is closing.
            if (getApplicationContext() != null && !isFinishing()) {
                Glide.with(getApplicationContext())
                        .load(gamePopUp.getBanner())
                        .into(winFIFA);
            }
        } else {
            getData();
        }
    }

    /**
     * Must run before anything touches trackingOrdersRecyclerView or winFIFA. Both onCreate and
     * the network callbacks rely on these fields being bound here.
     */
    void setMenu() {
        trackingOrdersRecyclerView = findViewById(R.id.trackingOrdersRecyclerView);
        findViewById(R.id.imageViewMenu).setVisibility(View.GONE);

        findViewById(R.id.imageViewBack).setVisibility(View.VISIBLE);
        findViewById(R.id.imageViewBack).setOnClickListener(view -> onBackPressed());

        textViewTitle = findViewById(R.id.menu_rest_title_txt);
        winFIFA = findViewById(R.id.winFIFA);
        textViewTitle.setText(getString(R.string.order_tracking));

        winFIFA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGameWebView();
            }
        });
    }

    private void openGameWebView() {
        // Needs a popup with a non-empty game URL. Otherwise, including when no banner data has
        // arrived yet, the user only sees a toast.
        if (gamePopUp != null && !gamePopUp.getGameWebUrl().equals("")) {
            Intent intent = new Intent(this, GameActivity.class);
            intent.putExtra("gamePopUp", gamePopUp);
            // Source "2" tells GameActivity that the game was opened from this screen.
            intent.putExtra("source", "2");
            startActivity(intent);
        } else {
            Utils.showToast("Game is empty", getApplicationContext(), this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the 30-second polling while the screen is not visible, so no order requests are
        // sent in the background.
        countDownTimer.cancel();
    }

    @Override protected void onResume() {
        super.onResume();

        // After onStop this restarts polling on the same timer. The else branch covers a null
        // field, which onDestroy leaves behind, by building a new timer with the same 30-second
        // period and the same tick action.
        if (countDownTimer != null) {
            countDownTimer.start();
        } else {
            countDownTimer = new CountDownTimer(Long.MAX_VALUE, 30000) {

                @Override
                public void onTick(long millis) {
                    getOrderTrackingList();
                }

                @Override
                public void onFinish() {

                }
            };
        }

    }

    @Override
    public void onBackPressed() {
        // The parent comes from the manifest's parent-activity setting. Back and the toolbar back
        // icon both go up to that parent instead of popping the back stack.
        Intent upIntent = NavUtils.getParentActivityIntent(this);

        if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
            // This activity is NOT part of this app's task, so create a new task
            // when navigating up, with a synthesized back stack.
            TaskStackBuilder.create(this)
                    // Add all of this activity's parents to the back stack
                    .addNextIntentWithParentStack(upIntent)
                    // Navigate up to the closest parent
                    .startActivities();
        } else {
            // This activity is part of this app's task, so simply
            // navigate up to the logical parent activity.
            NavUtils.navigateUpTo(this, upIntent);
        }
    }

    /**
     * A duration of Long.MAX_VALUE means the timer never really finishes, so onFinish is empty. It
     * acts as a repeating 30-second poll, for example ticks at 0 s, 30 s, 60 s and so on.
     */
    CountDownTimer countDownTimer = new CountDownTimer(Long.MAX_VALUE, 30000) {

        @Override
        public void onTick(long millis) {

            getOrderTrackingList();
        }

        @Override
        public void onFinish() {

        }
    };

    private void getOrderTrackingList() {
        // Without a stored user token nothing is requested, so guests only ever see an empty list.
        if (loginPrefManager.getStringValue("user_token") != null && !loginPrefManager.getStringValue("user_token").isEmpty()) {
            APIService apiInterface = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),getApplicationContext()).create(APIService.class);
            try {
                // Showing the dialog can throw, for example if the window is already gone. The
                // exception is only printed so that a failure here does not stop the request.
                progressDialog.show();
            } catch (Exception e){
                System.out.println(e.getMessage());
            }
            Callback<ArrayList<OrderTrackingModel>> callback = new Callback<ArrayList<OrderTrackingModel>>() {
                @Override
                public void onResponse(Call<ArrayList<OrderTrackingModel>> call, Response<ArrayList<OrderTrackingModel>> response) {
                 try {
                     if (progressDialog.isShowing() && !isFinishing()) {
                         progressDialog.dismiss();
                     }
                     // Each successful non-empty response builds a new adapter and sets it again,
                     // replacing the rows from the previous tick. Adding the same listener again
                     // is intended to leave one registration, assuming the RecyclerView keeps its
                     // listeners without duplicates.
                     if (response.body() != null && response.body().size() != 0) {
                         trackingOrdersRecyclerView.setLayoutManager(new LinearLayoutManager(OrderTrackingListActivity.this));
                         TrackingOrdersAdapter trackingOrdersAdapter = new TrackingOrdersAdapter(OrderTrackingListActivity.this, response.body(), getSupportFragmentManager());
                         trackingOrdersRecyclerView.setHasFixedSize(true);
                         trackingOrdersRecyclerView.addRecyclerListener(mRecycleListener);
                         trackingOrdersRecyclerView.setAdapter(trackingOrdersAdapter);
                     }
                     else {
                         // An empty or null body with HTTP 200 is silently ignored and the old
                         // rows stay. Any other status code is reported to Firestore with the
                         // request body, URL, status code and response text.
                         if (response.code() != 200) {
                             FireStoreData fireStoreData = new FireStoreData();
                             fireStoreData.setRequestData(call.request().body().toString());
                             fireStoreData.setResponseCode(String.valueOf(response.code()));
                             fireStoreData.setErrorMessage(response.toString());
                             fireStoreData.setRequestUrl(call.request().url().toString());
                             Utils.addToFirestore(fireStoreData, getApplicationContext());
                         }
                     }
                 } catch (Exception e) {
                     Log.e("Exception",e.toString());
                     // If the UI update or the report above throws, the exception message is
                     // reported the same way.
                     FireStoreData fireStoreData = new FireStoreData();
                     fireStoreData.setRequestData(call.request().body().toString());
                     fireStoreData.setResponseCode(String.valueOf(response.code()));
                     fireStoreData.setErrorMessage(e.getMessage());
                     fireStoreData.setRequestUrl(call.request().url().toString());
                     Utils.addToFirestore(fireStoreData, getApplicationContext());
                 }

                }

                @Override
                public void onFailure(Call<ArrayList<OrderTrackingModel>> trackingModelCall, Throwable t) {
                    System.out.println(t.getMessage());
                    FireStoreData fireStoreData = new FireStoreData();
                    fireStoreData.setRequestData(trackingModelCall.request().body().toString());
                    // A transport failure has no HTTP code, so the throwable's message is put in
                    // the response-code field.
                    fireStoreData.setResponseCode(t.getMessage());
                    fireStoreData.setErrorMessage(t.getLocalizedMessage());
                    fireStoreData.setRequestUrl(trackingModelCall.request().url().toString());
                    Utils.addToFirestore(fireStoreData, getApplicationContext());

                    if (progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                }
            };

            // The request carries the stored language code and user id, while the token is passed
            // separately to the Retrofit builder.
            apiInterface.getOrderTrackingList(loginPrefManager.getStringValue("Lang_code"), loginPrefManager.getStringValue("user_id"))
                    .enqueue(callback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and then set to null so its ticks stop calling back into this
        // destroyed activity. Removing the listener and the adapter lets the rows and their maps
        // be released.
        countDownTimer.cancel();
        trackingOrdersRecyclerView.removeRecyclerListener(mRecycleListener);
        trackingOrdersRecyclerView.setAdapter(null);
        countDownTimer = null;
    }

    private void getData() {
        if (progressDialog != null) {
            progressDialog.show();
        }

        String langaue = loginPrefManager.getStringValue("Lang_code");
        // The user id stays empty when there is no token. That empty value chooses the guest
        // homepage request below.
        String userid = "";

        if (loginPrefManager.getStringValue("user_token") != null && !loginPrefManager.getStringValue("user_token").isEmpty()) {
            userid = loginPrefManager.getStringValue("user_id");
        }
        APIService apiInterface = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),getApplicationContext()).create(APIService.class);
        Callback<HomepageResponse> callback = new Callback<HomepageResponse>() {

            @Override
            public void onResponse(Call<HomepageResponse> call, Response<HomepageResponse> response) {
                try {
                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    // The banner state only changes when the body reports httpCode 200. If the
                    // code is anything else, the banner keeps its current visibility.
                    if (response.body() != null &&
                            response.body().getResponse() != null &&
                            response.body().getResponse().getHttpCode() == 200) {
                        // A popup with a null or empty game URL hides the banner, so the banner is
                        // only shown when tapping it can open a game.
                        if (response.body().getGamePopup() != null &&
                                response.body().getGamePopup().getGameWebUrl() != null &&
                                !response.body().getGamePopup().getGameWebUrl().equals("")) {
                            gamePopUp = response.body().getGamePopup();
                            winFIFA.setVisibility(View.VISIBLE);

                            Glide.with(getApplicationContext())
                                    .load(gamePopUp.getBanner())
                                    .into(winFIFA);
                        } else {
                            winFIFA.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    Log.e("Exception",e.toString());
                }
            }

            @Override
            public void onFailure(Call<HomepageResponse> call, Throwable t) {
                System.out.println("Failure here dhj"+t.getMessage());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        };

        // Guests call the guest homepage endpoint with an empty user id. Signed-in users call the
        // normal one. Both send the device's Android release.
        if (userid.equals("")) {
            apiInterface.getHomepageGuest(langaue, "", "Android " + Build.VERSION.RELEASE, "Android 20.0.2").enqueue(callback);
        } else {
            apiInterface.getHomepage(langaue, userid, "Android " + Build.VERSION.RELEASE, "Android 20.0.2").enqueue(callback);
        }
    }
}
