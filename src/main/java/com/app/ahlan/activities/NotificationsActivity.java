/*
 * Shows the signed-in user's notification list. onCreate sets up the header and a vertical
 * RecyclerView, then fires one asynchronous Retrofit request built with the stored user token. The
 * callback hides the progress dialog. A non-empty result goes to setNotification; an empty result
 * or a failure switches to the no-data layout. UpdateNotifList chooses between the list and the
 * empty layout by item count, and this activity is also handed to the adapter as its
 * NotifDeleteInterface callback.
 */
package com.app.ahlan.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.NotifiListRecyAdapter;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.notification.DataItem;
import com.app.ahlan.RequestModels.notification.NotificationResponse;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsActivity extends LocalizationActivity implements NotifiListRecyAdapter.NotifDeleteInterface {

    public LoginPrefManager loginPrefManager;
    LinearLayout relativeNoData;
    DDProgressBarDialog progressDialog;
    /**
     * Starts empty so it is never null, and is replaced wholesale by the server's list on a
     * non-empty response.
     */
    private ArrayList<DataItem> notificationList = new ArrayList<>();
    private RecyclerView notifi_Recycler_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        loginPrefManager = new LoginPrefManager(this);

        progressDialog = new DDProgressBarDialog(NotificationsActivity.this);
        relativeNoData = findViewById(R.id.relativeNoData);

        TextView menu_rest_title_txt = findViewById(R.id.menu_rest_title_txt);
        menu_rest_title_txt.setText(getResources().getString(R.string.Notifications));

        ImageView imageViewMenu = findViewById(R.id.imageViewMenu);
        // The menu icon acts as a back arrow on this screen, and the cart icon beside it is hidden
        // but keeps its space.
        imageViewMenu.setOnClickListener(view -> onBackPressed());
        findViewById(R.id.imageViewCart).setVisibility(View.INVISIBLE);
        notifi_Recycler_view = (RecyclerView) findViewById(R.id.notifi_Recycler_view);
        notifi_Recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that adapter changes never alter its own size, so it can skip a full
        // relayout each time the contents change.
        notifi_Recycler_view.setHasFixedSize(true);
        // Must run after the RecyclerView and relativeNoData are looked up, because both callbacks
        // change their visibility.
        NotifiListRequestMethod();
    }

    /***************************** Notification List Request Method *****************************/
    private void NotifiListRequestMethod() {
        // The dialog is shown only while the field is non-null; each callback below sets it to
        // null, so a second call to this method on the same activity runs without a dialog.
        if (progressDialog != null) {
            progressDialog.show();
        }
        String mToken = loginPrefManager.getStringValue("user_token");
        /*{Creating the Retrofit Request Call}*/
        APIService mAuthenticationAPI = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
        // The call takes no arguments; the only user-specific input is the token given to
        // Webdata.getRetrofit above.
        Call<NotificationResponse> FillBankCall = mAuthenticationAPI.get_notification_list_call();

        // enqueue runs the request off the main thread and delivers onResponse or onFailure back
        // on it, so the view changes below are allowed.
        FillBankCall.enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                // Dismissal errors are swallowed so the list handling below still runs; finally
                // drops the dialog reference either way.
                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {

                } finally {
                    progressDialog = null;
                }
                if (response != null) {
                    NotificationResponse notificationResponse = response.body();
                    // A null body or a null inner response leaves both layouts as they were, so no
                    // empty state is shown in that case.
                    if (notificationResponse != null) {
                        if (notificationResponse.getResponse() != null) {
                            // A missing or empty data array counts as no notifications, e.g. data
                            // = [] shows relativeNoData and hides the list.
                            if (notificationResponse.getResponse().getData() != null && notificationResponse.getResponse().getData().size() > 0) {
                                notificationList = notificationResponse.getResponse().getData();
                                setNotification(notificationList);
                            } else {
                                relativeNoData.setVisibility(View.VISIBLE);
                                notifi_Recycler_view.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    relativeNoData.setVisibility(View.VISIBLE);
                    notifi_Recycler_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {

                } finally {
                    progressDialog = null;
                }
                // t.getMessage() may be null, in which case the toast reads "Server Error :null".
                Utils.showToast("Server Error :" + t.getMessage(), getApplicationContext(), NotificationsActivity.this);
                relativeNoData.setVisibility(View.VISIBLE);
                notifi_Recycler_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a new adapter on every call and registers this activity as its NotifDeleteInterface
     * before the layouts are set from the list size.
     */
    public void setNotification(ArrayList<DataItem> notificationList) {
        NotifiListRecyAdapter adapter = new NotifiListRecyAdapter(NotificationsActivity.this, notificationList);
        adapter.NotifiInterfaceCallMethod(this);
        notifi_Recycler_view.setAdapter(adapter);
        UpdateNotifList(notificationList.size());
    }

    @Override
    public void UpdateNotifList(int size) {
        // Zero items shows the no-data layout; any positive count shows the list, e.g. size 3
        // makes the RecyclerView visible and hides relativeNoData.
        if (size == 0) {
            relativeNoData.setVisibility(View.VISIBLE);
            notifi_Recycler_view.setVisibility(View.GONE);
        } else {
            notifi_Recycler_view.setVisibility(View.VISIBLE);
            relativeNoData.setVisibility(View.GONE);
        }
    }

}
