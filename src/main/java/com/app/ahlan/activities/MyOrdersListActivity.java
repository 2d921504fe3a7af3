/*
 * Shows the signed-in user's order list, fetched from the order_list endpoint each time the
 * activity resumes and whenever a local broadcast with the action my_order_list arrives.
 * MyOrdersRequestMethod shows the inherited progress dialog, sends the user id, language code and
 * token, and on an HTTP 200 body attaches a new MyOrdersListAdapter, toggling the no-data panel by
 * list size. The receiver is registered in onCreate and unregistered in onDestroy, so a broadcast
 * can trigger a reload while the activity is in the background but not yet destroyed.
 */
package com.app.ahlan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.MyOrdersListAdapter;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.RecyclerView.OffersItemOffsetDecor;
import com.app.ahlan.RequestModels.MyOrders;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrdersListActivity extends LocalizationActivity {
    private RecyclerView my_orders_list_recycler_view;
    private BroadcastReceiver my_order_receiver;
    RelativeLayout relativeNoData,relativeLayoutAddItems;
    Context context;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders_list);
        context= MyOrdersListActivity.this;
        relativeNoData = findViewById(R.id.relativeNoData);
        relativeLayoutAddItems = findViewById(R.id.relativeLayoutAddItems);
        my_orders_list_recycler_view = findViewById(R.id.my_orders_list_recycler_view);
        my_orders_list_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        my_orders_list_recycler_view.setHasFixedSize(true);
        my_orders_list_recycler_view.addItemDecoration(new OffersItemOffsetDecor(this,
                R.dimen.my_order_list_line_height_size));

        // Every broadcast on this action reloads the list, so other screens can refresh it by
        // sending my_order_list.
        my_order_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MyOrdersRequestMethod();
                if (intent != null && "1".equals(intent.getStringExtra("my_order_list"))) {
                    /*made request for my orders*/
                    MyOrdersRequestMethod();
                }
            }
        };

        // Both the add-items panel and the back arrow leave this screen; the menu icon is hidden
        // in favour of the back arrow.
        relativeLayoutAddItems.setOnClickListener(view -> onBackPressed());

        LocalBroadcastManager.getInstance(this).registerReceiver(my_order_receiver, new IntentFilter("my_order_list"));

        findViewById(R.id.imageViewMenu).setVisibility(View.GONE);
        findViewById(R.id.imageViewBack).setVisibility(View.VISIBLE);
        findViewById(R.id.imageViewBack).setOnClickListener(v -> finish());

        TextView restrTolbar = findViewById(R.id.menu_rest_title_txt);
        restrTolbar.setText(getString(R.string.nav_my_orders_txt));

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning from any other screen.
        MyOrdersRequestMethod();
    }

    /*My orders request method in response specified list*/
    private void MyOrdersRequestMethod() {
        // The progress dialog is only shown while the activity is not finishing; a failure to show
        // it is printed and the request still goes out.
        if (!isFinishing() && progressDialog != null) {
            try {
                progressDialog.show();
            } catch (Exception ex) {
                System.out.println(ex.getMessage());
            }
        }

        // The token goes both to Webdata and as the third order_list argument; the "" + prefixes
        // turn null stored values into the text null.
        Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),
                getApplicationContext()).create(APIService.class).order_list(""
                        + loginPrefManager.getStringValue("user_id"), "" +
                loginPrefManager.getStringValue("Lang_code"),
                "" + loginPrefManager.getStringValue("user_token")).
                enqueue(new Callback<MyOrders>() {
                    @Override
                    public void onResponse(Call<MyOrders> call, Response<MyOrders> response) {
                        try {/*hid the progress bar*/
                            if (progressDialog.isShowing() && !isFinishing()) {/*dismiss the progress bar*/
                                progressDialog.dismiss();
                            }

                            /*passes the response to adapter*/
                            if (response.body() != null && response.body().getResponse().
                                    getHttpCode() == 200) {
                                MyOrdersListAdapter adapter = new
                                        MyOrdersListAdapter(MyOrdersListActivity.this,
                                        response.body().getResponse().getOrderList(), MyOrdersListActivity.this);
                                my_orders_list_recycler_view.setAdapter(adapter);
                                if(response.body().getResponse().getOrderList().size() == 0){
                                    relativeNoData.setVisibility(View.VISIBLE);
                                } else{
                                    relativeNoData.setVisibility(View.GONE);
                                }
                            } else{
                                relativeNoData.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                                progressDialog.dismiss();
                            }
                            relativeNoData.setVisibility(View.VISIBLE);

                        }

                    }

                    @Override
                    public void onFailure(Call<MyOrders> call, Throwable t) {/*dismiss the progress*/
                        // On a network failure only the progress dialog is closed; the list and
                        // the no-data panel keep their previous state.
                        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {/*dismiss the progress bar*/
                            progressDialog.dismiss();
                        }
                    }
                });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    /*destroy method*/
    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so broadcasts stop reaching this instance once
        // it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(my_order_receiver);
        super.onDestroy();
    }
}
