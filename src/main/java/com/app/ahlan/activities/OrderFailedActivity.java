/*
 * Shows an order result screen that reuses the confirmation flow with a different layout. onCreate
 * looks up the views first, then reads the outlet, the order id and a payment flag from the
 * Intent. With a true flag it clears the saved checkout choices and the cart, then loads the order
 * details into the summary fields. Otherwise it changes the heading to the sorry text and reveals
 * a try-again button that reopens CartActivity. The menu icon and the back key both return to
 * ActivityDashboard.
 */
package com.app.ahlan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

public class OrderFailedActivity extends LocalizationActivity {
    Button buttonViewTryAgain;
    ImageView imageViewMenu, imageViewClose;
    TextView menuRestTitleTxt, textViewRestaurantTitle, orderConfDeliveryPayType, orderConfTot, orderConfOrderId, textViewTitle;
    /**
     * Used only to format the total; every preference read and write goes through
     * loginPrefManager.
     */
    private LoginPrefManager prefManager;
    /**
     * Overwritten by the ORDER_ID extra, which may leave it null; the request then sends the text
     * "null".
     */
    private String order_id = "";
    /**
     * Stays false without extras, which selects the sorry heading and the try-again button.
     */
    boolean paymentResponse;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_failed);
        imageViewMenu=findViewById(R.id.imageViewMenu);
        menuRestTitleTxt=findViewById(R.id.menu_rest_title_txt);
        textViewRestaurantTitle=findViewById(R.id.textViewRestaurantTitle);
        buttonViewTryAgain=findViewById(R.id.buttonViewTryAgain);

        imageViewClose=findViewById(R.id.imageViewClose);
        orderConfDeliveryPayType=findViewById(R.id.order_conf_delivery_pay_type);
        orderConfTot=findViewById(R.id.order_conf_tot);
        orderConfOrderId=findViewById(R.id.order_conf_order_id);
        textViewTitle=findViewById(R.id.textViewTitle);
        // Must come after the findViewById calls above, because setMenu works on menuRestTitleTxt
        // and imageViewClose.
        setMenu();
        OutletDetails outletDetails = null;
        prefManager = new LoginPrefManager(OrderFailedActivity.this);

        if (getIntent().getExtras() != null) {
            // Expects the ORDER extra to hold an OutletDetails; a missing key gives null, which is
            // checked before the name is shown.
            outletDetails = (OutletDetails) getIntent().getExtras().getSerializable("ORDER");
            order_id = getIntent().getStringExtra("ORDER_ID");
            paymentResponse = (boolean) getIntent().getBooleanExtra("paymentStatus", false);
        }

        imageViewMenu.setOnClickListener(v -> {
            Intent cartIntent = new Intent(OrderFailedActivity.this, ActivityDashboard.class);
            // CLEAR_TOP with NEW_TASK returns to an existing dashboard and removes the screens
            // stacked above it.
            cartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(cartIntent);
            finish();

        });
        // setMenu has already hidden menuRestTitleTxt, so this text stays invisible unless the
        // view is shown again.
        menuRestTitleTxt.setText(getString(R.string.your_order));

        if (paymentResponse) {
            // Runs before the detail request, so the checkout choices and the cart are cleared
            // even if that request fails.
            resetValuesInSharedPref();
            productRespository.ClearCart(activity);
            if (outletDetails != null) {
                textViewRestaurantTitle.setText(outletDetails.getOutletName());
            }
            MyOrderDetailsRequestMethod();
        } else {
           textViewTitle.setText(getString(R.string.sorry));
            // The try-again button is made visible only on this false-flag path.
            buttonViewTryAgain.setVisibility(View.VISIBLE);
        }

        // Finishes this screen so that leaving the cart does not land back on it.
        buttonViewTryAgain.setOnClickListener(v -> {
            Intent cartIntent = new Intent(OrderFailedActivity.this, CartActivity.class);
            startActivity(cartIntent);
            finish();
        });




    }
    /**
     * Clears the saved checkout choices: location, pickup flag, delivery address, area and
     * instructions, gift fields and recipient contact, and schedule date, time and type.
     */
    private void resetValuesInSharedPref() {
        loginPrefManager.setLocIDandName("", "");
        loginPrefManager.setBooleanValue("isPickUpSelected", false);
        loginPrefManager.setStringValue("deliveryAddressId", "");
        loginPrefManager.setStringValue("Instruction", "");
        loginPrefManager.setStringValue("deliveryAddressName", "");
        loginPrefManager.setStringValue("deliveryAddressLocationName", "");
        loginPrefManager.setStringValue("deliveryArea", "");
        loginPrefManager.setStringValue("deliveryAddressBlockNumber", "");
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
    /**
     * Hides the header title and the close icon but leaves imageViewMenu visible, since it is the
     * on-screen way back to the dashboard.
     */
    void setMenu() {
        menuRestTitleTxt.setVisibility(View.GONE);
        imageViewClose.setVisibility(View.INVISIBLE);
        menuRestTitleTxt.setText(getString(R.string.nav_my_orders_conf));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this screen by default; the dashboard launch that follows
        // makes back land there.
        super.onBackPressed();
        Intent mainIntent = new Intent(OrderFailedActivity.this, ActivityDashboard.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
        finish();
    }
    /**
     * Requests details for order_id with the language, user, city and location ids and the token,
     * then fills the summary from the first vendorInfo entry.
     */
    private void MyOrderDetailsRequestMethod() {
        /*{Showing the Progress Dialog}*/
        if (progressDialog != null) {
            // Showing a dialog can throw once the window is gone, so the error is caught and
            // printed.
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
                if (!OrderFailedActivity.this.isFinishing() && progressDialog != null) {
                    // Skipped while finishing, so the dialog's window is not touched during
                    // teardown.
                    if (progressDialog.isShowing()) {
                        //Stop the animation
                        progressDialog.dismiss();
                    }
                }
                if (response.body() != null) {
                    int respCodeVal = response.body().getResponse().getHttpCode();
                    // Checks the code inside the response body, not the HTTP status; any value
                    // other than 200 leaves the fields unchanged.
                    if (respCodeVal == 200) {
                        orderConfOrderId.setText(response.body().getResponse().getVendorInfo().get(0).getOrderKeyFormated());
                        // Parses the total string to a float before formatting, e.g. "7.25" gives
                        // 7.25f; a non-numeric value throws NumberFormatException.
                        String totalPriceFormat = prefManager.GetEngDecimalFormatValues(Float.parseFloat(response.body().getResponse().getVendorInfo().get(0).getTotalAmount()));
                        orderConfTot.setText(prefManager.getFormatCurrencyValue(totalPriceFormat));
                        orderConfDeliveryPayType.setText(response.body().getResponse().getVendorInfo().get(0).getPaymentGatewayName());
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderDetail> call, Throwable t) {
                // A failed request only logs the error and hides the dialog.
                Log.e("Failure", t.toString());
                /*{Dismiss the Progress Dialog}*/
                if (!OrderFailedActivity.this.isFinishing() && progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        //Stop the animation
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Dismisses the progress dialog if it is still showing when this screen is destroyed.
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
