/*
 * Runs a Benefit payment inside a WebView for three kinds of launch: a cart checkout given outlet
 * details, a due order opened from order tracking with a ready payment URL, and a subscription
 * payment URL. For checkout, onResume first asks the server whether the outlet is open.
 * GenerateJsonData then turns the outlet details and cart products into an order JSON, and
 * callBenefitPayMethod posts it and loads the returned payment page. When onResume or
 * callBenefitPayMethod loads a payment page, it first saves a flag and the order or subscription
 * id in LoginPrefManager; on the next onResume that flag sends control to checkBenefitSuccess,
 * which queries the payment status by that id. The status leads to moveToSuccess or moveTofailure,
 * which return a result or open a follow-up screen and clear the stored outlet details and order
 * id.
 */
package com.app.ahlan.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.ApplySpecialOffer.Offer;
import com.app.ahlan.Models.ApplySpecialOffer.ResponseApplySpecialOffer;
import com.app.ahlan.Models.benefitpay_response.BenefitPayResponse;
import com.app.ahlan.Models.benefitpay_response.BenefitStatusResponse;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.BenefitPayment;
import com.app.ahlan.RequestModels.IngredTypeList;
import com.app.ahlan.RequestModels.IngredientList;
import com.app.ahlan.RequestModels.OfflinePayment;
import com.app.ahlan.RequestModels.OutletDetails;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.RequestModels.VendorDetailForMyCart;
import com.app.ahlan.Utils.CheckoutUtils;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Which extra the launching intent carries fixes the payment mode. The fields set in onCreate then
 * decide which branch onResume and the result methods take.
 */
public class BenefitPaymentActivity extends LocalizationActivity {

    /**
     * Every payment mode loads its payment URL into this view rather than handing it to another
     * app.
     */
    WebView webView;
    int paymentIndex = 4;
    LoginPrefManager loginPrefManager;
    /**
     * Holds the special offers applied at checkout, and may be null when the intent lacks the
     * extra. With offers, GenerateJsonData sends their ids and the total discount; otherwise it
     * sends zero discount and an empty list.
     */
    ResponseApplySpecialOffer appliedOffer;
    /**
     * This is the id whose payment status is checked and which is returned as ORDER_ID on success.
     * It comes from the pay response, the order-tracking extra, or prefs on a toLaunch relaunch.
     */
    String orderId;
    /**
     * Captured once when the activity object is created, so the dates written into the order are
     * that day, not the moment the JSON is built.
     */
    private final Calendar current_date = Calendar.getInstance();
    private ProductRespository productRespository;
    /**
     * Read from the cart store in onCreate. MyCartRequestMethod sends its first two entries, so a
     * list with fewer than two entries throws there and is caught by that method's outer handler.
     */
    private ArrayList<String> outletAndVendorID;
    private OutletDetails outletDetails;
    /**
     * Order body built by GenerateJsonData. callBenefitPayMethod, benefit and
     * PlaceOrderRequestMethod all send its string form, so it must be built before any of them
     * runs.
     */
    private JSONObject parent;
    private String vendor_id = "";
    private String url = "";
    /**
     * True only for the url extra. onResume then loads the given URL instead of building a new
     * order.
     */
    private boolean isFromOrderTracking = false;
    /**
     * Set by the toLaunch extra. Outlet details and order id are then read back from prefs, and
     * the result methods start a follow-up screen instead of only returning a result.
     */
    private boolean toLaunch = false;
    /**
     * A non-empty value marks subscription mode. onResume then stores it as the id to check, and
     * both result methods go straight to the subscription result screen.
     */
    private String subScriptionID = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefit_payment);
        // The back button finishes without setResult, so the caller receives RESULT_CANCELED with
        // no data, unlike moveTofailure, which sends extras.
        findViewById(R.id.imageViewMenu).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.menu_rest_title_txt)).setText(getString(R.string.payment));

        findViewById(R.id.imageViewCart).setVisibility(View.INVISIBLE);

        productRespository = new ProductRespository();
        loginPrefManager = new LoginPrefManager(getApplicationContext());
        outletAndVendorID = productRespository.getVendorID();
        // A relaunch with toLaunch restores the outlet details and order id that an earlier run
        // saved in prefs (at the saves below and in callBenefitPayMethod).
        if (getIntent().hasExtra("toLaunch")) {
            toLaunch = true;
            outletDetails = this.loginPrefManager.getOutletDetails();
            orderId = loginPrefManager.getOrderID();

        }

        Intent intent = getIntent();
        // Only the first matching extra is used, checked in this order. With none, the fields keep
        // their defaults and onResume takes the checkout path with an empty vendor id.
        if (getIntent().hasExtra("outlet_details")) {
            Bundle bundle = getIntent().getExtras();
            outletDetails = (OutletDetails) bundle.getSerializable("outlet_details");
            // Saved so that a later toLaunch relaunch can rebuild the result screens from prefs.
            loginPrefManager.setOutletDetails(outletDetails);
            vendor_id = intent.getStringExtra("vendor_id");
            paymentIndex = intent.getIntExtra("paymentIndex", 4);
            isFromOrderTracking = false;
            appliedOffer = (ResponseApplySpecialOffer) intent.getSerializableExtra("appliedOffer");
        } else if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
            orderId = getIntent().getStringExtra("orderId");
            // Stored as soon as the screen opens; onResume stores it again together with the flag
            // just before loading the page.
            loginPrefManager.setOrderId(orderId);
            isFromOrderTracking = true;
            // Clears outlet details left from an earlier checkout. A toLaunch relaunch after a
            // due-order payment therefore finds none, and moveToSuccess leaves the cart alone.
            loginPrefManager.setOutletDetails(null);
            appliedOffer = (ResponseApplySpecialOffer) intent.getSerializableExtra("appliedOffer");
        } else if (getIntent().hasExtra("urlSubscription")) {
            url = getIntent().getStringExtra("urlSubscription");
            // Subscription mode sets neither outlet details nor isFromOrderTracking; the non-empty
            // subScriptionID alone selects its branch in onResume.
            subScriptionID = getIntent().getStringExtra("subscriptionID");
        }

        webView = findViewById(R.id.webview);
        webView.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are turned on so the payment page's scripts can run and keep
        // state in the WebView.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.supportZoom();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // A cached copy is used when one exists, otherwise the network. Because the cache is
        // cleared below, the first load after creation still comes from the network.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setMixedContentMode(0);
        // History and cache are wiped each time the screen is created, so a page from an earlier
        // payment is not shown again.
        webView.clearHistory();
        webView.clearCache(true);
        registerForContextMenu(webView);
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onCreate normally sets the manager; this keeps the flag check below from reading a null
        // one.
        if (loginPrefManager == null)
            loginPrefManager = new LoginPrefManager(getApplicationContext());

        Log.v("dataHere", ": " + this.loginPrefManager.isBenefit());
        // The stored flag means a payment page was opened and the user has now come back to this
        // screen. Its status must be checked once. The flag is cleared before the check, so later
        // resumes take the normal path; a check that cannot reach the server sets it again.
        if (this.loginPrefManager.isBenefit()) {
            this.loginPrefManager.setIsBenefit(false);
            checkBenefitSuccess();
        } else if (subScriptionID.equals("")) {

            if (isFromOrderTracking) {
                // The flag and order id are stored before the page loads, so coming back to this
                // screen triggers the status check for this order.
                this.loginPrefManager.setIsBenefit(true);
                this.loginPrefManager.setOrderId(this.orderId);
                webView.loadUrl(url);
            } else {
                // No page is loaded yet. callBenefitPayMethod sets the flag itself, once the
                // outlet check passes, the JSON is built and the server returns a payment URL.
                this.loginPrefManager.setIsBenefit(false);
                MyCartRequestMethod();

            }
        } else {
            // The subscription id is stored in the order id slot, so checkBenefitSuccess queries
            // the status by it.
            this.loginPrefManager.setIsBenefit(true);
            this.loginPrefManager.setOrderId(subScriptionID);
            webView.loadUrl(url);
        }
    }



    /**
     * Builds the order JSON from outletDetails, login prefs, appliedOffer and the cart products,
     * then hands it to callBenefitPayMethod. A JSONException is logged and no request is sent. A
     * NumberFormatException from an amount that is not numeric is not caught here. It ends in the
     * handler of MyCartRequestMethod, which only logs it, so again nothing is sent.
     */
    private void GenerateJsonData() {
        try {
            parent = new JSONObject();
            parent.put("user_id", "" + loginPrefManager.getStringValue("user_id"));
            parent.put("store_id", "" + vendor_id);
            parent.put("outlet_id", "" + outletDetails.getOutletsId());
            // TextUtils.isEmpty covers both null and empty, so either kind of credit value is sent
            // as 0.
            parent.put("ahlan_credit", TextUtils.isEmpty(outletDetails.getAhlanCredit()) ? "0" : outletDetails.getAhlanCredit());
            parent.put("vendor_key", "" + outletDetails.getOutletName());
            parent.put("total", "" + outletDetails.getGrandTotal());
            parent.put("sub_total", "" + outletDetails.getSubTotal());
            parent.put("cutlery", outletDetails.isCutleried() ? "Yes" : "No");
            parent.put("contact_address", "" + outletDetails.getContactAddress());
            parent.put("contact_email", "" + outletDetails.getContactEmail());
            parent.put("outlet_name", "" + outletDetails.getOutletName());
            parent.put("service_tax", "0.0");
            parent.put("tax_label_name", "");
            parent.put("tax_percentage", "" + outletDetails.getTaxPercentage());
            parent.put("tax_label_name", "" + outletDetails.getTaxLabelName().trim());
            parent.put("order_status", "1");

            String trans_key = "";
            parent.put("order_key", trans_key);
            parent.put("transaction_staus", "1");
            parent.put("transaction_amount", "" + outletDetails.getGrandTotal());
            parent.put("currency_code", "" + loginPrefManager.getCurrencySymbole());
            parent.put("payment_gateway_id", "" + loginPrefManager.getStringValue("Cash_PaymentGateWay_Id"));

            parent.put("payment_status", "0");

            Log.e("SubTotal:", "" + outletDetails.getSubTotal() + "-" + loginPrefManager.getStringValue("Cash_Delivery_Commision"));

            // The subtotal is rounded half up to a whole number: 12.5 becomes 13 and 12.4 becomes
            // 12. Subtracting zero changes nothing.
            int vendorPrice = Math.round(Float.parseFloat("" + outletDetails.getSubTotal())) - 0;
            parent.put("vendor_commission", "" + vendorPrice);
            parent.put("payment_gateway_commission", loginPrefManager.getStringValue("Cash_Delivery_Commision"));

            parent.put("delivery_instructions", outletDetails.getDeliveryInstruction().trim());

            // payment mode "1" is delivery, anything else is pickup
            if (outletDetails.getPaymentMode().equals("1")) {
                // Service tax and delivery cost are each rounded before they are added. For
                // example, 1.6 and 0.5 give 2 + 1 = 3, where rounding their sum 2.1 would give 2.
                int admincommisionPrice = Math.round(Float.parseFloat("" + outletDetails.getServiceTax())) + 0 + Math.round(Float.parseFloat("" + outletDetails.getDeliveryCost()));
                parent.put("admin_commission", "" + admincommisionPrice);

                // The address chosen on the outlet details wins; an empty one falls back to the
                // delivery address id saved in prefs.
                if (!outletDetails.getDeliveryAddressID().equals("")) {
                    parent.put("delivery_address", outletDetails.getDeliveryAddressID());
                } else {
                    parent.put("delivery_address", loginPrefManager.getStringValue("deliveryAddressId"));
                }

                parent.put("delivery_slot", "1");

                parent.put("delivery_cost", outletDetails.getDeliveryCost());
                parent.put("delivery_charge", outletDetails.getDeliveryCost());

                // The English locale and, above API 23, an English number format keep the date
                // digits Western whatever the device language is.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    sdf.setNumberFormat(NumberFormat.getNumberInstance(Locale.ENGLISH));
                }
                // This puts today's date into the delivery time field of outletDetails, and that
                // object later travels as the ORDER extra. The request itself sends the separate
                // delivery_on date and time below.
                outletDetails.setDeliveryTime("" + sdf.format(current_date.getTime()));

                parent.put("delivery_date", "" + outletDetails.getDelivery_on_date());
                parent.put("delivery_time", "" + outletDetails.getDelivery_on_time());
                // A chosen delivery date sends future_delivery_type 3; an empty date sends 1.
                if (!outletDetails.getDelivery_on_date().equals("")) {
                    parent.put("future_delivery_type", "3");
                } else {
                    parent.put("future_delivery_type", "1");
                }
                parent.put("order_type", "1");
            } else {
                // Pickup rounds only the service tax and adds no delivery cost, so 1.6 gives 2.
                int admincommisionPrice = Math.round(Float.parseFloat(outletDetails.getServiceTax())) + 0;
                parent.put("admin_commission", "" + admincommisionPrice);
                parent.put("delivery_charge", "");
                parent.put("delivery_slot", "0");
                parent.put("delivery_cost", "0");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    sdf.setNumberFormat(NumberFormat.getNumberInstance(Locale.ENGLISH));
                }
                // Pickup sends today's date, taken from current_date, as its delivery date,
                // together with the chosen pickup time.
                parent.put("delivery_date", "" + sdf.format(current_date.getTime()));
                outletDetails.setDeliveryTime("" + sdf.format(current_date.getTime()));
                parent.put("pickup_time", "" + outletDetails.getPick_up_time());
                parent.put("order_type", "2");
            }

            // Coupon details are sent only when a coupon was applied; otherwise every coupon field
            // is the string 0.
            if (outletDetails.getApplyCoupon()) {
                parent.put("coupon_type", "" + outletDetails.getCouponType());
                parent.put("coupon_id", "" + outletDetails.getCouponId());
                parent.put("coupon_amount", "" + outletDetails.getCouponAmount());
            } else {
                parent.put("coupon_type", "0");
                parent.put("coupon_id", "0");
                parent.put("coupon_amount", "0");
            }
            // When offers exist, their ids go as an array together with the total discount, and
            // total is sent again as a Double built from the grand total rather than as a string.
            if (appliedOffer != null && appliedOffer.getOffers() != null && appliedOffer.getOffers().size() > 0) {
                parent.put("discount", appliedOffer.getTotalDiscount());
                JSONArray jsonArray = new JSONArray();
                for (Offer offer : appliedOffer.getOffers()) {
                    jsonArray.put(offer.getOfferId());
                }
                parent.put("offers", jsonArray);
                parent.remove("total");
                parent.put("total", Double.valueOf(outletDetails.getGrandTotal()));
            } else {
                parent.put("discount", "0");
                parent.put("offers", new JSONArray());
            }
            JSONArray items = new JSONArray();
            // Each cart product becomes one item. Its add-ons from every ingredient type are
            // flattened into one object, keyed by a running index.
            for (int i = 0; i < productRespository.getCartProductList().size(); i++) {
                JSONObject item = new JSONObject();
                item.put("product_id", productRespository.getCartProductList().get(i).getProductId());
                item.put("quantity", productRespository.getCartProductList().get(i).getCartCount());
                item.put("special_req", "" + productRespository.getCartProductList().get(i).getSpecialReq());


                if (productRespository.getCartProductList().get(i).getNewIngredientTypeList().size() != 0) {
                    JSONObject jsonAddons = new JSONObject();

                    StringBuilder strIngredient = new StringBuilder();
                    int addons_item = 0;
                    float totalIngredientPrice = 0.0f;
                    for (int j = 0; j < productRespository.getCartProductList().get(i).getNewIngredientTypeList().size(); j++) {
                        for (int k = 0; k < productRespository.getCartProductList().get(i).getNewIngredientTypeList().get(j).getNewIngredientList().size(); k++) {
                            JSONObject jsonAddOnsItem = new JSONObject();
                            totalIngredientPrice = totalIngredientPrice + Float.parseFloat(productRespository.getCartProductList().get(i).getNewIngredientTypeList().get(j).getNewIngredientList().get(k).getPrice());
                            Log.e("price", "" + totalIngredientPrice);
                            strIngredient.append(productRespository.getCartProductList().get(i).getNewIngredientTypeList().get(j).getNewIngredientList().get(k).getIngredientName());
                            // j is always below the type count inside the loop, so every name gets
                            // a comma. The regex below strips the final one, so Cheese,Olives,
                            // becomes Cheese,Olives.
                            if (j != productRespository.getCartProductList().get(i).getNewIngredientTypeList().size())
                                strIngredient.append(",");
                            jsonAddOnsItem.put("ingredient_id", productRespository.getCartProductList().get(i).getNewIngredientTypeList().get(j).getNewIngredientList().get(k).getIngredientId());
                            jsonAddOnsItem.put("price", productRespository.getCartProductList().get(i).getNewIngredientTypeList().get(j).getNewIngredientList().get(k).getPrice());
                            // Keys run "0", "1", ... in the order the ingredients are visited,
                            // continuing across types. ingredient_names sits in the same object
                            // next to them.
                            jsonAddons.put("" + addons_item, jsonAddOnsItem);
                            addons_item++;

                        }
                    }
                    jsonAddons.put("ingredient_names", strIngredient.toString().replaceAll(",$", ""));
                    // This is the item price without add-ons: a total of 5.0 with add-ons priced
                    // 0.5 and 1.0 gives 3.5.
                    float avaiPrice = Float.parseFloat("" + productRespository.getCartProductList().get(i).getTotal()) - totalIngredientPrice;
                    Log.e("total_price", "" + avaiPrice);

                    item.put("discount_price", "" + avaiPrice);

                    item.put("ingredients", jsonAddons);
                } else {
                    // Without add-ons, ingredients is an empty string rather than an object, and
                    // the item total is sent unchanged as discount_price.
                    item.put("ingredients", "");

                    item.put("discount_price", productRespository.getCartProductList().get(i).getTotal());
                }
                item.put("item_offer", "0");
                items.put(item);
            }

            parent.put("items", items);
            // Sending is chained here, so the request goes out only after every item has been
            // added and no exception was thrown.
            callBenefitPayMethod();

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.getMessage());
        }

    }

    /**
     * Posts the order JSON. When the body carries a response object, it stores the flag and new
     * order id in prefs and loads the payment URL, so the next onResume checks that order. An
     * unsuccessful HTTP reply or a network failure only hides the progress dialog, leaving this
     * screen open with no page loaded.
     */
    private void callBenefitPayMethod() {

        // progressDialog is inherited. Any exception from showing it is printed and ignored, so
        // the request is still sent.
        if (progressDialog != null && !isFinishing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }

        }

        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
        Log.e("values", " - " + loginPrefManager.getStringValue("user_id") + "\n" + loginPrefManager.getStringValue("Lang_code") + "\n" + parent.toString());

        Call<BenefitPayResponse> apiCall = apiService.getBenefitPay(loginPrefManager.getStringValue("user_token"), loginPrefManager.getStringValue("user_id"), loginPrefManager.getStringValue("Lang_code"), parent.toString());

        apiCall.enqueue(new Callback<BenefitPayResponse>() {
            @Override
            public void onResponse(Call<BenefitPayResponse> call, Response<BenefitPayResponse> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        BenefitPayResponse placeOrder = response.body();
                        if (placeOrder.getResponse() != null) {
                            // Setting the flag before loadUrl means that returning here by any
                            // route leads to the status check.
                            loginPrefManager.setIsBenefit(true);
                            orderId = String.valueOf(placeOrder.getResponse().getOrderId());
                            loginPrefManager.setOrderId(orderId);
                            url = placeOrder.getResponse().getURL();
                            Log.e("benefitURL ", " = " + url);
                            webView.loadUrl(url);

                            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                                progressDialog.dismiss();
                            }
                        } else {
                            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                                progressDialog.dismiss();
                            }
                            // A body without a response object counts as a failed payment and ends
                            // the screen with the HTTP status text.
                            moveTofailure(response.message());
                        }
                    } else {
                        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                            progressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    // An exception while handling the reply reports failure only when the body
                    // carries a server message; otherwise the screen stays.
                    if (response.body() != null && response.body().getResponse() != null) {
                        Toast.makeText(getApplicationContext(), response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        moveTofailure(response.body().getResponse().getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<BenefitPayResponse> call, Throwable e) {
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Asks the server for the payment status of the id saved in prefs and ends the screen once the
     * answer is final. The saved id and flag are cleared before the call, so another resume during
     * the call does not start a second check. onFailure writes both back, so the next resume
     * retries.
     */
    private void checkBenefitSuccess() {
        if (progressDialog != null && !isFinishing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }

        if (loginPrefManager == null)
            loginPrefManager = new LoginPrefManager(getApplicationContext());

        // Prefs are the source, so a check after a toLaunch relaunch uses the id saved by the
        // earlier run, including a subscription id.
        orderId = loginPrefManager.getOrderID();
        loginPrefManager.setOrderId("");
        loginPrefManager.setIsBenefit(false);

        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
        Call<BenefitStatusResponse> apiCall = apiService.getBenefitStatus(orderId);

        apiCall.enqueue(new Callback<BenefitStatusResponse>() {
            @Override
            public void onResponse(Call<BenefitStatusResponse> call, Response<BenefitStatusResponse> response) {
                if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
                    progressDialog.dismiss();
                }
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        BenefitStatusResponse status = response.body();
                        // Only the statuses success and failed are final answers, and a missing
                        // response object also counts as failure.
                        if (status.getBenefitResponse() != null &&
                                status.getBenefitResponse().getOrderPaymentStatus().equals("success")) {
                            moveToSuccess();
                        } else if (status.getBenefitResponse() != null &&
                                status.getBenefitResponse().getOrderPaymentStatus().equals("failed")) {
                            moveTofailure("failed");
                        } else if (status.getBenefitResponse() == null) {
                            moveTofailure(response.message());
                        } else if (response.body() != null &&
                                status.getBenefitResponse().getHttpCode() == 402) {
                            CheckoutUtils.showWarningDialog(BenefitPaymentActivity.this, status.getBenefitResponse().getMessage());
                        } else if (response.body() != null &&
                                status.getBenefitResponse().getHttpCode() == 400) {
                            Toast.makeText(getApplicationContext(), status.getBenefitResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            moveTofailure(status.getBenefitResponse().getMessage());
                        }
                    } else {
                        moveTofailure(response.message());
                    }
                } catch (Exception e) {
                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    if (response.body() != null && response.body().getBenefitResponse() != null) {
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        moveTofailure(e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<BenefitStatusResponse> call, Throwable e) {
                // The call got no answer, so the id and flag are restored for the next resume to
                // retry the check.
                loginPrefManager.setOrderId(orderId);
                loginPrefManager.setIsBenefit(true);
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Ends the screen as a failed payment with paymentStatus false and the message. Subscriptions
     * go to their own result screen. Otherwise stored outlet details and order id are cleared, and
     * the caller gets RESULT_CANCELED with the order, message and pickup choice. With toLaunch,
     * OrderConfirmationActivity is started first with the same extras, and control then also
     * reaches the result code below.
     */
    private void moveTofailure(String response) {
        if (!subScriptionID.equals("")) {
            moveToSubscriptionResult(false);
            return;
        }
        if (toLaunch) {
            Intent intent = new Intent(this, OrderConfirmationActivity.class);
            intent.putExtra("ORDER", outletDetails);
            intent.putExtra("paymentStatus", false);
            intent.putExtra("message", response);
            intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
            startActivity(intent);
            loginPrefManager.setOutletDetails(null);
            loginPrefManager.setOrderId("");
            finish();
        }

        Intent intent = new Intent();
        intent.putExtra("ORDER", outletDetails);
        intent.putExtra("paymentStatus", false);
        intent.putExtra("message", response);
        intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
        setResult(Activity.RESULT_CANCELED, intent);
        loginPrefManager.setOutletDetails(null);
        loginPrefManager.setOrderId("");
        finish();
    }

    /**
     * Success ends the screen with paymentStatus true and the order id. With toLaunch it opens
     * order tracking directly; otherwise it returns RESULT_OK. Stored outlet details and the order
     * id are cleared either way. A due order paid from order tracking has no outlet details and
     * leaves the cart alone.
     */
    private void moveToSuccess() {
        if (!subScriptionID.equals("")) {
            moveToSubscriptionResult(true);
            return;
        }
        // Order-tracking payments can leave outletDetails null, so the text falls back to empty in
        // that case.
        String deliveryText = outletDetails == null ? "" : outletDetails.getDeliveryInstruction().trim();

        if (toLaunch) {
            Intent intent1 = new Intent(this, OrderTrackingListActivity.class);
            intent1.putExtra("ORDER", outletDetails);
            intent1.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
            intent1.putExtra("ORDER_ID", "" + orderId);
            intent1.putExtra("DELIVERY_TEXT", deliveryText);
            // PAYMENT_TYPE carries the cash-on-delivery label, the same string
            // PlaceOrderRequestMethod sends.
            intent1.putExtra("PAYMENT_TYPE", "" + getString(R.string.cash_on_delivery_txt));
            intent1.putExtra("paymentStatus", true);
            startActivity(intent1);
            if (outletDetails != null) {
                CheckoutActivity.resetValuesInSharedPref(loginPrefManager);
                productRespository.ClearCart(this);
            }

        } else {
            Intent intent = new Intent();
            intent.putExtra("ORDER", outletDetails);
            intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
            intent.putExtra("ORDER_ID", "" + orderId);
            intent.putExtra("DELIVERY_TEXT", deliveryText);
            intent.putExtra("PAYMENT_TYPE", "" + getString(R.string.cash_on_delivery_txt));
            intent.putExtra("paymentStatus", true);
            setResult(Activity.RESULT_OK, intent);
        }
        loginPrefManager.setOutletDetails(null);
        loginPrefManager.setOrderId("");
        finish();
    }

    /**
     * A subscription payment has no order to return to checkout: its result screen is the
     * subscription one, as for the other subscription payment methods.
     */
    private void moveToSubscriptionResult(boolean isSuccess) {
        Intent intent = new Intent(getApplicationContext(), SubscriptionSuccessActivity.class);
        intent.putExtra("isSuccess", isSuccess);
        startActivity(intent);
        finish();
    }

    /**
     * Posts the same order JSON to another endpoint and, on HTTP 200, loads the returned URL. It
     * keeps the order id only in the field and sets neither the prefs flag nor the stored id, so
     * onResume's status check does not follow a page loaded here. Code 402 shows a warning, and a
     * body without a response object throws and is only logged.
     */
    private void benefit() {
        if (progressDialog != null && !isFinishing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }

        }

        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
        Log.e("values", " - " + loginPrefManager.getStringValue("user_id") + "," + loginPrefManager.getStringValue("Lang_code") + " " + parent.toString());

        Call<BenefitPayment> apiCall = apiService.benefit(loginPrefManager.getStringValue("user_token"), loginPrefManager.getStringValue("user_id"), loginPrefManager.getStringValue("Lang_code"), parent.toString());

        apiCall.enqueue(new Callback<BenefitPayment>() {
            @Override
            public void onResponse(Call<BenefitPayment> call, Response<BenefitPayment> response) {
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                Log.e("response", response.raw().toString());

                try {
                    if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                        orderId = response.body().getResponse().getOrderId();
                        Log.e("Payment ID====", "" + response.body().getResponse().getPayment_id());

                        webView.loadUrl(response.body().getResponse().getURL());

                    } else if (response.body() != null && response.body().getResponse().getHttpCode() == 402) {
                        CheckoutUtils.showWarningDialog(BenefitPaymentActivity.this, response.body().getResponse().getMessage());
                    }
                } catch (Exception e) {
                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    Log.e("otpDialogView Exception", "" + e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<BenefitPayment> call, Throwable e) {
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    //Offline payment
    private void PlaceOrderRequestMethod() {

        // Sends the order JSON as an offline order and returns straight to the caller, with no
        // payment page. Code 200 gives RESULT_OK with the new order id, 400 gives RESULT_CANCELED
        // with the server message, and 402 shows a warning and stays. Like benefit, it needs
        // parent built first.
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);

        if (progressDialog != null && !isFinishing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }

        }
        Call<OfflinePayment> apiCall = apiService.offlinePayment(loginPrefManager.getStringValue("user_token"), loginPrefManager.getStringValue("user_id"), loginPrefManager.getStringValue("Lang_code"), parent.toString());

        apiCall.enqueue(new Callback<OfflinePayment>() {
            @Override
            public void onResponse(Call<OfflinePayment> call, Response<OfflinePayment> response) {
                try {

                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {

                        Intent intent = new Intent();
                        intent.putExtra("ORDER", outletDetails);
                        intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                        intent.putExtra("ORDER_ID", "" + response.body().getResponse().getOrderId());
                        intent.putExtra("DELIVERY_TEXT", outletDetails.getDeliveryInstruction().trim());
                        intent.putExtra("PAYMENT_TYPE", "" + getString(R.string.cash_on_delivery_txt));
                        intent.putExtra("paymentStatus", true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else if (response.body() != null && response.body().getResponse().getHttpCode() == 402) {
                        CheckoutUtils.showWarningDialog(BenefitPaymentActivity.this, response.body().getResponse().getMessage());
                    } else if (response.body() != null && response.body().getResponse().getHttpCode() == 400) {
                        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("ORDER", outletDetails);
                        intent.putExtra("paymentStatus", false);
                        intent.putExtra("message", response.body().getResponse().getMessage());
                        intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                        setResult(Activity.RESULT_CANCELED, intent);
                        finish();
                    }
                } catch (Exception e) {
                    // An error while handling the reply ends the screen as cancelled, after a
                    // toast when the body carries a message.
                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    if (response.body() != null && response.body().getResponse() != null) {
                        Toast.makeText(getApplicationContext(), response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("ORDER", outletDetails);
                    intent.putExtra("paymentStatus", false);
                    intent.putExtra("message", response.body().getResponse().getMessage());
                    intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                    setResult(Activity.RESULT_CANCELED, intent);
                    finish();
                    Log.e("otpDialogView Exception", "" + e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<OfflinePayment> call, Throwable e) {
                if (progressDialog.isShowing() && !isFinishing())
                    progressDialog.dismiss();
            }
        });
    }

    // checks that the outlet is open before building the order
    private void MyCartRequestMethod() {
        try {
            if (progressDialog != null && !isFinishing()) {
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }

            }
            // Requests the current outlet details using the first two cart ids plus the saved city
            // and location. Only an open outlet, with a status other than 0, leads on to
            // GenerateJsonData and so to a payment page.
            Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext())
                    .create(APIService.class)
                    .getOutletDetails("" + loginPrefManager.getStringValue("Lang_code"), outletAndVendorID.get(0), outletAndVendorID.get(1),
                            "" + loginPrefManager.getCityID(), "" + loginPrefManager.getLocID()).enqueue(new Callback<VendorDetailForMyCart>() {
                @Override
                public void onResponse(Call<VendorDetailForMyCart> call, Response<VendorDetailForMyCart> response) {
                    try {
                        if (progressDialog.isShowing() && !isFinishing()) {
                            progressDialog.dismiss();
                        }

                        if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                            if (response.body().getResponse().getOutletDetails().getOpenStatus() == 0) {
                                // A closed outlet only shows a toast. No order is built, and the
                                // screen stays without a page.
                                Toast.makeText(BenefitPaymentActivity.this, "" + getString(R.string.restarent_was_closed_txt), Toast.LENGTH_SHORT).show();
                            } else {
                                GenerateJsonData();
                            }

                        } else if (response.body() != null && response.body().getResponse().getHttpCode() == 402) {
                            CheckoutUtils.showWarningDialog(BenefitPaymentActivity.this, response.body().getResponse().getMessage());
                        } else if (response.body() != null && response.body().getResponse().getHttpCode() == 400) {
                            Toast.makeText(getApplicationContext(), response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Errors thrown while building or sending the order JSON inside
                        // GenerateJsonData also end here and are only logged.
                        Log.e("Exception", e.toString());
                    }
                }

                @Override
                public void onFailure(Call<VendorDetailForMyCart> call, Throwable e) {
                    if (progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            // Errors raised before the call is queued, such as a cart id list shorter than two,
            // are caught here.
            if (progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }


}
