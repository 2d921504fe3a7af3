/*
 * Shows the order result screen after checkout. onCreate reads the outlet, the order id and a
 * payment flag from the launching Intent. With a true flag it clears the saved checkout choices
 * and the cart, then calls the order-detail endpoint to fill in the order number, total and
 * payment method. A false or missing flag swaps in the failure layout instead. The header, the
 * back key and Home return to ActivityDashboard with CLEAR_TOP and NEW_TASK; try-again reopens
 * CartActivity, and View Order opens OrderDetailActivity for the same id.
 */
package com.app.ahlan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.OrderDetail;
import com.app.ahlan.RequestModels.OutletDetails;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.menu.ActivityDashboard;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderConfirmationActivity extends LocalizationActivity {
    TextView textViewTitle, textViewSubTitle;
    CardView layoutData;
    LinearLayout layoutFailure, successLayout;
    ImageView paymentStatus;
    Button buttonViewTryAgain, buttonHome, buttonViewOrder;
    private TextView order_conf_order_id, Input_pay_type, input_tot_amt;
    /**
     * Used here only to format the total; preference reads and writes go through loginPrefManager.
     */
    private LoginPrefManager prefManager;
    /**
     * Starts empty, then is overwritten by the ORDER_ID extra, which leaves it null when extras
     * exist without that key.
     */
    private String order_id = "";
    /**
     * Stays false when the Intent has no extras, which routes the screen to the failure layout.
     */
    boolean paymentResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation_page_lay);
        // setMenu hides imageViewMenu, so the click listener set on it below only matters if that
        // view is shown again.
        setMenu();
        OutletDetails outletDetails = null;
        prefManager = new LoginPrefManager(OrderConfirmationActivity.this);
        if (getIntent().getExtras() != null) {
            // The cast expects the ORDER extra to hold an OutletDetails; a missing key gives null,
            // which is checked before use.
            outletDetails = (OutletDetails) getIntent().getExtras().getSerializable("ORDER");
            order_id = getIntent().getStringExtra("ORDER_ID");
            paymentResponse = (boolean) getIntent().getBooleanExtra("paymentStatus", false);
        }
        getIntent().getBooleanExtra("isPickUp", false);
        findViewById(R.id.imageViewMenu).setOnClickListener(v -> {
            Intent mainIntent = new Intent(OrderConfirmationActivity.this, ActivityDashboard.class);
            // CLEAR_TOP with NEW_TASK brings an existing dashboard forward and drops the
            // activities above it, so checkout screens do not stay on the back stack.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
            finish();
        });
        TextView menu_rest_title_txt = findViewById(R.id.menu_rest_title_txt);
        // Overwrites the title setMenu just set, so your_order is the text that shows.
        menu_rest_title_txt.setText(getString(R.string.your_order));
        textViewTitle = findViewById(R.id.textViewTitle);
        textViewSubTitle = findViewById(R.id.textViewSubTitle);
        layoutData = findViewById(R.id.layoutData);
        layoutFailure = findViewById(R.id.layoutFailure);
        successLayout = findViewById(R.id.successLayout);
        paymentStatus = findViewById(R.id.paymentStatus);
        buttonHome = findViewById(R.id.buttonHome);
        buttonViewOrder = findViewById(R.id.buttonViewOrder);
        buttonViewTryAgain = findViewById(R.id.buttonViewTryAgain);
        TextView textViewRestaurantTitle = findViewById(R.id.textViewRestaurantTitle);
        input_tot_amt = (TextView) findViewById(R.id.order_conf_tot);
        order_conf_order_id = (TextView) findViewById(R.id.order_conf_order_id);
        LinearLayout linearLayoutThankyou = findViewById(R.id.linearLayoutThankyou);
        Input_pay_type = (TextView) findViewById(R.id.order_conf_delivery_pay_type);
        if (paymentResponse) {
            // The reset and cart clearing happen before the detail request, so they take effect
            // even if that request fails.
            resetValuesInSharedPref();
            productRespository.ClearCart(activity);
            if (outletDetails != null) {
                textViewRestaurantTitle.setText(outletDetails.getOutletName());
            }
            // Only the success path asks the server for details; the failure layout shows no order
            // data.
            MyOrderDetailsRequestMethod();
        } else {
            successLayout.setVisibility(View.GONE);
            layoutFailure.setVisibility(View.VISIBLE);
        }

        buttonViewTryAgain.setOnClickListener(v -> {
            Intent cartIntent = new Intent(OrderConfirmationActivity.this, CartActivity.class);
            startActivity(cartIntent);
            finish();
        });

        buttonHome.setOnClickListener(v -> {
            Intent mainIntent = new Intent(OrderConfirmationActivity.this, ActivityDashboard.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
            finish();

        });

        buttonViewOrder.setOnClickListener(v -> {
            Intent ord = new Intent(OrderConfirmationActivity.this, OrderDetailActivity.class);
            // "" + order_id turns a null id into the string "null". This screen is not finished,
            // so pressing back in the detail screen returns here.
            ord.putExtra("Order_id", "" + order_id);
            ord.putExtra("from_order_confirmation", true);
            startActivity(ord);
        });
    }

    /**
     * Clears the saved checkout choices: location, pickup flag, delivery address, area and
     * instructions, gift details and recipient contact, and scheduled date, time and type.
     */
    private void resetValuesInSharedPref() {
        loginPrefManager.setLocIDandName("", "");
        loginPrefManager.setBooleanValue("isPickUpSelected", false);
        loginPrefManager.setStringValue("deliveryAddressId", "");
        loginPrefManager.setStringValue("Instruction", "");
        loginPrefManager.setStringValue("deliveryAddressName", "");
        loginPrefManager.setStringValue("deliveryAddressLocationName", "");
        loginPrefManager.setStringValue("deliveryAddressBlockNumber", "");
        loginPrefManager.setStringValue("deliveryArea", "");
        loginPrefManager.setStringValue("gift_checkout", "");
        loginPrefManager.setGiftCheckout(false);
        loginPrefManager.setStringValue("gift_full_name", "");
        loginPrefManager.setStringValue("gift_mobile", "");
        loginPrefManager.setStringValue("gift_area", "");
        loginPrefManager.setStringValue("gift_address", "");
        loginPrefManager.setStringValue("gift_from", "");
        loginPrefManager.setStringValue("gift_to", "");
        loginPrefManager.setStringValue("gift_message", "");
        loginPrefManager.setStringValue("gift_link", "");
        loginPrefManager.setBooleanValue("contact_recipient", false);
        loginPrefManager.setStringValue("deliveryAddressId", "");
        loginPrefManager.setStringValue("delivery_date", "");
        loginPrefManager.setStringValue("delivery_time", "");
        loginPrefManager.setStringValue("future_delivery_type", "");
    }

    void setMenu() {
        findViewById(R.id.imageViewMenu).setVisibility(View.GONE);
        findViewById(R.id.imageViewClose).setVisibility(View.INVISIBLE);
        TextView menu_rest_title_txt = findViewById(R.id.menu_rest_title_txt);
        menu_rest_title_txt.setText(getString(R.string.nav_my_orders_conf));

    }

    @Override
    public void onBackPressed() {
        // By default super.onBackPressed() finishes this activity; the dashboard is then launched
        // so back lands there rather than on the previous checkout screen.
        super.onBackPressed();
        Intent mainIntent = new Intent(OrderConfirmationActivity.this, ActivityDashboard.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Fetches details for order_id, sending the language code, user id, city and location ids and
     * the token, and fills the summary from the first vendorInfo entry only.
     */
    private void MyOrderDetailsRequestMethod() {
        /*{Showing the Progress Dialog}*/
        if (progressDialog != null) {
            // show() is wrapped because showing a dialog can throw once the activity window is
            // gone; the error is only printed.
            try {
                progressDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        /*{Creating the Retrofit Request Call}*/
        APIService mAuthenticationAPI = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
        Call<OrderDetail> OrderDetailCall = mAuthenticationAPI.Order_detail_call(loginPrefManager.getStringValue("Lang_code"), "" + order_id, loginPrefManager.getStringValue("user_id"), "" + loginPrefManager.getCityID(), "" + loginPrefManager.getLocID(), loginPrefManager.getStringValue("user_token"));
        OrderDetailCall.enqueue(new Callback<OrderDetail>() {
            @Override
            public void onResponse(Call<OrderDetail> call, Response<OrderDetail> response) {
                /*{Dismiss the Progress Dialog}*/
                if (!OrderConfirmationActivity.this.isFinishing() && progressDialog != null) {
                    // Dismissal is skipped while the activity is finishing, so a dialog whose
                    // window is being torn down is not touched.
                    if (progressDialog.isShowing()) {
                        //Stop the animation
                        progressDialog.dismiss();
                    }
                }
                if (response.body() != null) {
                    int respCodeVal = response.body().getResponse().getHttpCode();
                    // The value checked is the code inside the body, not the HTTP status; any
                    // other value leaves the summary views unchanged.
                    if (respCodeVal == 200) {
                        order_conf_order_id.setText(response.body().getResponse().getVendorInfo().get(0).getOrderKeyFormated());
                        // The total comes as a string and is parsed to a float, e.g. "12.5"
                        // becomes 12.5f, then passed through GetEngDecimalFormatValues and
                        // getFormatCurrencyValue; a non-numeric string throws
                        // NumberFormatException.
                        String totalPriceFormat = prefManager.GetEngDecimalFormatValues(Float.parseFloat(response.body().getResponse().getVendorInfo().get(0).getTotalAmount()));
                        input_tot_amt.setText(prefManager.getFormatCurrencyValue(totalPriceFormat));
                        Input_pay_type.setText(response.body().getResponse().getVendorInfo().get(0).getPaymentGatewayName());
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderDetail> call, Throwable t) {
                // A network failure only logs and hides the dialog, and the summary views keep
                // their layout values.
                Log.e("Failure", t.toString());
                /*{Dismiss the Progress Dialog}*/
                if (!OrderConfirmationActivity.this.isFinishing() && progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        //Stop the animation
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Dismisses the progress dialog if it is still showing when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog.isShowing()) {
            //Stop the animation
            progressDialog.dismiss();
        }
    }
}
