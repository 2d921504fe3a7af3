/*
 * Checks that the cart's outlet is open, builds the order as one JSON body, and then either places
 * it directly or starts an online payment shown in a WebView. In onCreate, MyCartRequestMethod
 * fetches the outlet's details. If the outlet is open, GenerateJsonData fills parent and hands it
 * to benefit or PlaceOrderRequestMethod, depending on paymentIndex. benefit stores the server's
 * orderId and loads the payment page; the WebViewClient then watches page paths and ends the
 * screen. Every network step shows progressDialog and blocks touches until its callback runs, and
 * most outcomes return an Intent result to the caller.
 */
package com.app.ahlan.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.ApplySpecialOffer.Offer;
import com.app.ahlan.Models.ApplySpecialOffer.ResponseApplySpecialOffer;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.BenefitPayment;
import com.app.ahlan.RequestModels.OfflinePayment;
import com.app.ahlan.RequestModels.OutletDetails;
import com.app.ahlan.RequestModels.VendorDetailForMyCart;
import com.app.ahlan.Utils.CheckoutUtils;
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

public class ProceedToPayment extends LocalizationActivity {

    /**
     * Set only by a successful benefit response; the WebView's success branch reads it, falling
     * back to the page's order_id query value when it is still empty.
     */
    String orderId;
    /**
     * Captured once when the activity is created, so every "today" date written into the order is
     * the day the screen opened.
     */
    private final Calendar current_date = Calendar.getInstance();
    /**
     * The order body. GenerateJsonData rebuilds it on each call, and benefit or
     * PlaceOrderRequestMethod sends its text form.
     */
    private JSONObject parent;
    private ProductRespository productRespository;
    /**
     * Read from the local cart store; its first two entries are passed as ids to the outlet
     * details request.
     */
    private ArrayList<String> outletAndVendorID;
    private OutletDetails outletDetails;
    private String vendor_id;
    WebView webView;
    ResponseApplySpecialOffer appliedOffer;
    /**
     * Selects the submission path: only 1 goes through benefit and the WebView; any other value,
     * including the default 3, places the order directly.
     */
    int paymentIndex = 3;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proc_to_payment_layout);
        productRespository = new ProductRespository();
        outletAndVendorID = productRespository.getVendorID();

        findViewById(R.id.imageViewMenu).setOnClickListener(v -> {

            finish();

        });

        ((TextView) findViewById(R.id.menu_rest_title_txt)).setText(getString(R.string.payment));
        findViewById(R.id.imageViewCart).setVisibility(View.INVISIBLE);

        Intent intent = getIntent();
        // The launching intent must carry extras holding outlet_details; the object is
        // dereferenced in the JSON build and in every result intent.
        outletDetails = (OutletDetails) intent.getExtras().getSerializable("outlet_details");
        vendor_id = intent.getStringExtra("vendor_id");
        paymentIndex = intent.getIntExtra("paymentIndex", 3);
        // May be null; GenerateJsonData treats null, or an offer list that is null or empty, as no
        // discount.
        appliedOffer = (ResponseApplySpecialOffer) intent.getSerializableExtra("appliedOffer");
        webView = (WebView) findViewById(R.id.webview);
        webView.setVisibility(View.VISIBLE);
        // DOM storage and cookies, including third-party ones, stay on for the payment pages the
        // WebView loads later.
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);


        // The client decides the activity's result from the addresses the payment page moves
        // through, finishing the screen as soon as a matching page starts loading.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Only the address's path tells the outcome: a query can carry other addresses,
                // such as the gateway's return address. The order id is the one the server gave.
                String path = Uri.parse(url).getPath();
                // Success is tested first, so a path containing both "success" and "failed" counts
                // as success.
                if (path != null && path.contains("success")) {

                    try {
                        // A server-given id wins; the query value is read only when benefit left
                        // orderId null or empty.
                        if (TextUtils.isEmpty(orderId)) {
                            orderId = Uri.parse(url).getQueryParameter("order_id");
                        }
                    } catch (Exception e) {
                        System.out.println("invalid URL: " + e.getMessage());
                    }

                    Intent intent = new Intent();
                    intent.putExtra("ORDER", outletDetails);
                    // If neither source gave an id, concatenating null yields the text "null" as
                    // the extra.
                    intent.putExtra("ORDER_ID", "" + orderId);
                    intent.putExtra("DELIVERY_TEXT", outletDetails.getDeliveryInstruction().trim());
                    intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                    intent.putExtra("PAYMENT_TYPE", "" + getResources().getString(R.string.debitCard));
                    intent.putExtra("paymentStatus", true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (path != null && (path.contains("failure") || path.contains("failed") || path.contains("payment-failed"))) {
                    Log.e("finish", "Error");
                    Intent intent = new Intent();
                    intent.putExtra("ORDER", outletDetails);
                    intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                    intent.putExtra("ORDER_ID", "" + orderId);
                    intent.putExtra("DELIVERY_TEXT", outletDetails.getDeliveryInstruction().trim());
                    intent.putExtra("PAYMENT_TYPE", "" + getResources().getString(R.string.debitCard));
                    intent.putExtra("paymentStatus", false);
                    setResult(RESULT_CANCELED, intent);
                    finish();

                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Only logs success addresses; it returns the superclass's answer, which lets the
                // WebView load the request itself.
                if (request.getUrl().toString().contains("success")) {
                    System.out.println(request.getUrl());
                }
                boolean result = super.shouldOverrideUrlLoading(view, request);
                return result;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Pages with certificate errors are never loaded
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("TAG", "Finished loading URL: " + url);

            }
        });
        // JavaScript is switched on before any page loads; the first page is requested only after
        // benefit succeeds.
        webView.getSettings().setJavaScriptEnabled(true);
        // Starts the chain of outlet check, then JSON build, then order or payment request.
        MyCartRequestMethod();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's home action behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills parent from outletDetails, preferences, the applied offer and the cart items, then
     * sends it. Number parsing here can throw NumberFormatException, which this catch does not
     * handle; it rises to MyCartRequestMethod's callback, which logs it, so no request is sent.
     */
    private void GenerateJsonData() {

        try {
            parent = new JSONObject();
            parent.put("user_id", "" + loginPrefManager.getStringValue("user_id"));
            parent.put("store_id", "" + vendor_id);
            parent.put("outlet_id", "" + outletDetails.getOutletsId());
            // An empty or null credit is sent as "0".
            parent.put("ahlan_credit", TextUtils.isEmpty(outletDetails.getAhlanCredit()) ? "0" : outletDetails.getAhlanCredit());
            parent.put("vendor_key", "" + outletDetails.getOutletName());
            parent.put("total", "" + outletDetails.getGrandTotal());
            parent.put("sub_total", "" + outletDetails.getSubTotal());
            parent.put("cutlery", outletDetails.isCutleried() ? "Yes" : "No");
            parent.put("contact_address", "" + outletDetails.getContactAddress());
            parent.put("contact_email", "" + outletDetails.getContactEmail());
            parent.put("outlet_name", "" + outletDetails.getOutletName());
            // tax_label_name is put twice; the trimmed label from outletDetails replaces this
            // empty value.
            parent.put("service_tax", "" + "0.0");
            parent.put("tax_label_name", "");
            parent.put("tax_percentage", "" + outletDetails.getTaxPercentage());
            parent.put("tax_label_name", "" + outletDetails.getTaxLabelName().trim());
            parent.put("order_status", "" + "1");
            parent.put("order_key", "");
            parent.put("transaction_staus", "" + "1");
            parent.put("transaction_amount", "" + outletDetails.getGrandTotal());
            parent.put("currency_code", "" + loginPrefManager.getCurrencySymbole());
            // Both submission paths send the cash gateway id stored in preferences.
            parent.put("payment_gateway_id", "" + loginPrefManager.getStringValue("Cash_PaymentGateWay_Id"));
            parent.put("payment_status", "" + "0");

            // Store orders take their schedule from preferences; other orders take it from
            // outletDetails.
            if (loginPrefManager.getBooleanValue("isStore")) {
                parent.put("future_delivery_type", loginPrefManager.getStringValue("future_delivery_type"));
                parent.put("delivery_date", loginPrefManager.getStringValue("delivery_date"));
                parent.put("delivery_time", loginPrefManager.getStringValue("delivery_time"));

                // Gift fields are added only for delivery orders; pickup orders get no
                // gift_checkout key at all.
                if (!loginPrefManager.getBooleanValue("isPickUpSelected")) {
                    if (loginPrefManager.isGiftCheckout()) {
                        parent.put("gift_checkout", "1");
                        parent.put("recipient_full_name", loginPrefManager.getStringValue("gift_full_name"));
                        parent.put("recipient_mobile", loginPrefManager.getStringValue("gift_mobile"));

                        // When contact_recipient is set, address and area are sent empty so the
                        // recipient is contacted instead.
                        if (!loginPrefManager.getBooleanValue("contact_recipient")) {
                            parent.put("recipient_address", loginPrefManager.getStringValue("gift_address"));
                            parent.put("recipient_area", loginPrefManager.getStringValue("gift_area"));
                        } else {
                            parent.put("recipient_address", "");
                            parent.put("recipient_area", "");
                        }

                        parent.put("card_to", loginPrefManager.getStringValue("gift_to"));
                        parent.put("card_from", loginPrefManager.getStringValue("gift_from"));
                        parent.put("card_message", loginPrefManager.getStringValue("gift_message"));
                        parent.put("gift_link", loginPrefManager.getStringValue("gift_link"));
                        parent.put("delivery_address", loginPrefManager.getStringValue("deliveryAddressId"));

                    } else {
                        parent.put("gift_checkout", "0");
                    }
                }
            } else {
                parent.put("delivery_date", "" + outletDetails.getDelivery_on_date());
                parent.put("delivery_time", "" + outletDetails.getDelivery_on_time());

                // A non-empty delivery date marks the order as type "3"; an empty one as type "1".
                if (!outletDetails.getDelivery_on_date().equals("")) {
                    parent.put("future_delivery_type", "3");
                } else {
                    parent.put("future_delivery_type", "1");
                }
            }

            Log.e("SubTotal:", outletDetails.getSubTotal() + "-" +
                    loginPrefManager.getStringValue("Cash_Delivery_Commision"));

            int vendor_commission = 0;
            Float subTotal = Float.parseFloat("" + outletDetails.getSubTotal());

            // The subtotal is rounded to a whole number, for example a subtotal of "12.6" gives
            // 13.
            vendor_commission = Math.round(subTotal) - 0;
            parent.put("vendor_commission", "" + vendor_commission);
            parent.put("payment_gateway_commission", loginPrefManager.getStringValue("Cash_Delivery_Commision"));
            parent.put("delivery_instructions", outletDetails.getDeliveryInstruction().trim());

            int admin_commission = 0;


            // Mode "1" is treated as delivery, with order_type "1"; any other mode is treated as
            // pickup, with order_type "2".
            if (outletDetails.getPaymentMode().equals("1")) {
                Float serviceTax = Float.parseFloat("" + outletDetails.getServiceTax());
                admin_commission = Math.round(serviceTax) + 0;

                Float deliveryCost = Float.parseFloat("" + outletDetails.getDeliveryCost());
                // Both values are rounded separately before adding: a service tax of 1.4 and a
                // delivery cost of 2.5 give 1 + 3 = 4.
                admin_commission = admin_commission + Math.round(deliveryCost);
                parent.put("admin_commission", "" + admin_commission);

                // The outlet's own address id is used when non-empty; otherwise the saved
                // deliveryAddressId preference is used.
                if (!outletDetails.getDeliveryAddressID().equals("")) {
                    parent.put("delivery_address", outletDetails.getDeliveryAddressID());
                } else {
                    parent.put("delivery_address", loginPrefManager.getStringValue("deliveryAddressId"));
                }
                parent.put("delivery_slot", "1");
                parent.put("delivery_cost", outletDetails.getDeliveryCost());
                parent.put("delivery_charge", outletDetails.getDeliveryCost());

                // The English locale and, on newer devices, the English number format keep the
                // date's digits in yyyy-MM-dd form whatever the app language.
                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    dateFormatter.setNumberFormat(NumberFormat.getNumberInstance(Locale.ENGLISH));
                }

                // This changes the outletDetails object that is later returned as the ORDER extra,
                // so the caller sees today's date as its delivery time.
                outletDetails.setDeliveryTime("" + dateFormatter.format(current_date.getTime()));

                // The same schedule keys written before the commission block are written again
                // here with the same rules, replacing the earlier values.
                if (loginPrefManager.getBooleanValue("isStore")) {
                    parent.put("future_delivery_type", loginPrefManager.getStringValue("future_delivery_type"));
                    parent.put("delivery_date", loginPrefManager.getStringValue("delivery_date"));
                    parent.put("delivery_time", loginPrefManager.getStringValue("delivery_time"));
                } else {
                    parent.put("delivery_date", "" + outletDetails.getDelivery_on_date());
                    parent.put("delivery_time", "" + outletDetails.getDelivery_on_time());

                    if (!outletDetails.getDelivery_on_date().equals("")) {
                        parent.put("future_delivery_type", "3");
                    } else {
                        parent.put("future_delivery_type", "1");
                    }
                }

                parent.put("order_type", "" + "1");
            } else {
                // Without a delivery cost, admin_commission is just the rounded service tax, for
                // example 2.6 gives 3.
                Float serviceTax = Float.parseFloat(outletDetails.getServiceTax());
                admin_commission = Math.round(serviceTax) + 0;
                parent.put("admin_commission", "" + admin_commission);

                parent.put("delivery_charge", "");
                parent.put("delivery_slot", "0");
                parent.put("delivery_cost", "0");

                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    dateFormatter.setNumberFormat(NumberFormat.getNumberInstance(Locale.ENGLISH));
                }
                outletDetails.setDeliveryTime("" + dateFormatter.format(current_date.getTime()));

                if (loginPrefManager.getBooleanValue("isStore")) {
                    parent.put("delivery_date", "" + loginPrefManager.getStringValue("delivery_date"));
                    parent.put("pickup_time", "" + loginPrefManager.getStringValue("delivery_time"));
                } else {
                    // A non-store pickup is dated the day the screen opened; its time comes from
                    // outletDetails.
                    parent.put("delivery_date", "" + dateFormatter.format(current_date.getTime()));
                    parent.put("pickup_time", "" + outletDetails.getPick_up_time());
                }

                parent.put("order_type", "" + "2");
            }

            // Without an applied coupon, all three coupon fields are sent as "0".
            if (outletDetails.getApplyCoupon()) {
                parent.put("coupon_type", "" + outletDetails.getCouponType());
                parent.put("coupon_id", "" + outletDetails.getCouponId());
                parent.put("coupon_amount", "" + outletDetails.getCouponAmount());
            } else {
                parent.put("coupon_type", "" + "0");
                parent.put("coupon_id", "" + "0");
                parent.put("coupon_amount", "" + "0");
            }

            // With at least one offer, the total discount and each offer's id are sent.
            if (appliedOffer != null && appliedOffer.getOffers() != null && appliedOffer.getOffers().size() > 0) {
                parent.put("discount", appliedOffer.getTotalDiscount());
                JSONArray offers = new JSONArray();
                for (Offer offer : appliedOffer.getOffers()) {
                    offers.put(offer.getOfferId());
                }
                parent.put("offers", offers);
                parent.remove("total");
                // In this case total is sent as a JSON number instead of the string used
                // otherwise; parsing a non-numeric grand total throws here.
                parent.put("total", Double.valueOf(outletDetails.getGrandTotal()));
            } else {
                parent.put("discount", "0");
                parent.put("offers", new JSONArray());
            }
            JSONArray itemsLoopArray = new JSONArray();
            // One entry per cart product with id, quantity and special request; item_offer is
            // always "0".
            for (int i = 0; i < productRespository.getCartProductList().size(); i++) {

                JSONObject itemObject = new JSONObject();
                itemObject.put("product_id", productRespository.getCartProductList().get(i).getProductId());
                itemObject.put("quantity", productRespository.getCartProductList().get(i).getCartCount());
                itemObject.put("special_req", "" + productRespository.getCartProductList().get(i).getSpecialReq());

                // Products with ingredient types get a keyed ingredient object and a price net of
                // their ingredients.
                if (productRespository.getCartProductList().get(i).getNewIngredientTypeList().size() != 0) {

                    JSONObject ingredientObject = new JSONObject();
                    float total_price = 0;
                    int key = 0;
                    StringBuilder ingredient_names = new StringBuilder();

                    for (int j = 0; j < productRespository.getCartProductList().get(i).getNewIngredientTypeList().size(); j++) {
                        for (int k = 0; k < productRespository.getCartProductList().get(i).getNewIngredientTypeList().get(j).getNewIngredientList().size(); k++) {

                            JSONObject ingredientSubObject = new JSONObject();

                            // Sums the prices of every ingredient across all types of this
                            // product.
                            total_price = Float.parseFloat(productRespository.getCartProductList().get(i).getNewIngredientTypeList().get(j).getNewIngredientList().get(k).getPrice()) + total_price;
                            Log.e("price", "" + total_price);
                            ingredient_names.append(productRespository.getCartProductList().get(i).getNewIngredientTypeList().get(j).getNewIngredientList().get(k).getIngredientName());

                            // A comma follows each name here; the trailing one is stripped when
                            // the names are stored.
                            if (j != productRespository.getCartProductList().get(i).getNewIngredientTypeList().size()) {
                                ingredient_names.append(",");
                            }

                            ingredientSubObject.put("ingredient_id", productRespository.getCartProductList().get(i).getNewIngredientTypeList().get(j).getNewIngredientList().get(k).getIngredientId());
                            ingredientSubObject.put("price", productRespository.getCartProductList().get(i).getNewIngredientTypeList().get(j).getNewIngredientList().get(k).getPrice());

                            // Keys run "0", "1", "2"… across all ingredient types, so each
                            // ingredient gets its own slot.
                            ingredientObject.put("" + key, ingredientSubObject);
                            key = key + 1;
                        }
                    }
                    ingredientObject.put("ingredient_names", ingredient_names.toString().replaceAll(",$", ""));
                    // The product total minus the ingredient sum, for example a total of 10 with
                    // ingredients of 1.5 and 2 sends 6.5 as discount_price.
                    float total_price_new = Float.parseFloat("" + productRespository.getCartProductList().get(i).getTotal()) - total_price;
                    Log.e("total_price", "" + total_price_new);

                    itemObject.put("discount_price", "" + total_price_new);
                    itemObject.put("ingredients", ingredientObject);
                } else {
                    // Without ingredients, ingredients is an empty string and the full product
                    // total is sent as discount_price.
                    itemObject.put("ingredients", "");
                    itemObject.put("discount_price", productRespository.getCartProductList().get(i).getTotal());
                }


                itemObject.put("item_offer", "0");
                itemsLoopArray.put(itemObject);
            }

            parent.put("items", itemsLoopArray);
            Log.e("jsonGenerated", String.valueOf(parent));
            // The body is complete only at this point, so sending must come after the items are
            // added.
            if (paymentIndex == 1) {
                benefit();
            } else {
                PlaceOrderRequestMethod();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.getMessage());
        }
    }

    /**
     * Ends the screen with RESULT_CANCELED, sending the order and the given message back to the
     * caller.
     */
    private void cancelPayment(String message) {
        Intent intent = new Intent();
        intent.putExtra("ORDER", outletDetails);
        intent.putExtra("paymentStatus", false);
        intent.putExtra("message", message);
        intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Sends parent to the online payment endpoint and, on success, loads the returned payment
     * page, so the WebView client decides the final result.
     */
    private void benefit() {

        if (progressDialog != null && !isFinishing()) {
            try {
                progressDialog.show();
                // Touches are blocked until the callback clears the flag; any path that skips that
                // step leaves the screen untouchable.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } catch (Exception ignored) {
                System.out.println(ignored.getMessage());
            }
        }

        APIService apiInterface = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),
                getApplicationContext()).create(APIService.class);

        Log.e("values", " - " + loginPrefManager.getStringValue("user_id") + "," + loginPrefManager.getStringValue
                ("Lang_code") + " " + parent.toString());
        Call<BenefitPayment> call = apiInterface.benefit(loginPrefManager.getStringValue
                ("user_token"), loginPrefManager.getStringValue("user_id"), loginPrefManager
                .getStringValue("Lang_code"), parent.toString());

        // The callbacks run later, after the request completes, and touch the dialog and window.
        call.enqueue(new Callback<BenefitPayment>() {
            @Override
            public void onResponse(Call<BenefitPayment> call, Response<BenefitPayment> response) {

                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Log.e("response", response.raw().toString());

                try {
                    // The order id is stored before the page loads so the success branch can
                    // report it.
                    if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                        orderId = response.body().getResponse().getOrderId();
                        Log.e("Payment ID====", "" +
                                response.body().getResponse().getPayment_id());
                        webView.loadUrl(response.body().getResponse().getURL());
                    } else if (response.body() != null && response.body().getResponse().getHttpCode() == 402) {
                        CheckoutUtils.showWarningDialog(ProceedToPayment.this, response.body().getResponse().getMessage());
                    } else {
                        // Without a body, the HTTP status message is shown and sent back.
                        String message = response.body() != null ? response.body().getResponse().getMessage() : response.message();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        cancelPayment(message);
                    }
                } catch (Exception e) {
                    if (progressDialog != null && progressDialog.isShowing() &&
                            !isFinishing()) {
                        progressDialog.dismiss();
                    }

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    Log.e("otpDialogView Exception", "" + e.getMessage());
                    cancelPayment(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BenefitPayment> call, Throwable t) {
                Log.e("cart Exception", "" + t.getMessage());
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
    }

    /**
     * Posts parent to the offline order endpoint and finishes with the server's order id, labelled
     * as cash on delivery.
     */
    private void PlaceOrderRequestMethod() {
        APIService apiInterface = Webdata.getRetrofit(loginPrefManager.getStringValue
                ("user_token"), getApplicationContext()).create(APIService.class);
        if (progressDialog != null && !isFinishing()) {
            try {
                progressDialog.show();
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } catch (Exception ignored) {
                System.out.println(ignored.getMessage());
            }
        }
        Call<OfflinePayment> call = apiInterface.offlinePayment(loginPrefManager.getStringValue
                        ("user_token"), loginPrefManager.getStringValue("user_id"),
                loginPrefManager.getStringValue("Lang_code"), parent.toString());
        call.enqueue(new Callback<OfflinePayment>() {
            @Override
            public void onResponse(Call<OfflinePayment> call, Response<OfflinePayment> response) {

                try {
                    if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    // Only codes 200, 400 and 402 are handled; any other code, or a null body,
                    // just restores the screen and leaves the activity open.
                    if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                        Intent intent = new Intent();
                        intent.putExtra("ORDER", outletDetails);
                        intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                        intent.putExtra("ORDER_ID", "" + response.body().getResponse().getOrderId());
                        intent.putExtra("DELIVERY_TEXT", outletDetails.getDeliveryInstruction().trim());
                        intent.putExtra("PAYMENT_TYPE", "" + getString(R.string.cash_on_delivery_txt));
                        intent.putExtra("paymentStatus", true);
                        setResult(RESULT_OK, intent);
                        finish();

                    } else if (response.body() != null && response.body().getResponse().getHttpCode() == 402) {
                        CheckoutUtils.showWarningDialog(ProceedToPayment.this, response.body().getResponse().getMessage());
                    } else if (response.body() != null && response.body().getResponse().getHttpCode() == 400) {
                        if (progressDialog != null && progressDialog.isShowing() &&
                                !isFinishing()) {
                            progressDialog.dismiss();
                        }

                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        Toast.makeText(getApplicationContext(), response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent();
                        intent.putExtra("ORDER", outletDetails);
                        intent.putExtra("paymentStatus", false);
                        intent.putExtra("message", response.body().getResponse().getMessage());
                        intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                } catch (Exception e) {

                    if (progressDialog != null && progressDialog.isShowing() &&
                            !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    if (response.body() != null && response.body().getResponse() != null) {
                        Toast.makeText(getApplicationContext(), response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("ORDER", outletDetails);
                        intent.putExtra("paymentStatus", false);
                        intent.putExtra("message", response.body().getResponse().getMessage());
                        intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("ORDER", outletDetails);
                        intent.putExtra("paymentStatus", false);
                        intent.putExtra("message", e.getMessage());
                        intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                    Log.e("otpDialogView Exception", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<OfflinePayment> call, Throwable t) {

                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Log.e("otpDialogView Exception", "" + t.getMessage());
                Intent intent = new Intent();
                intent.putExtra("ORDER", outletDetails);
                intent.putExtra("paymentStatus", false);
                intent.putExtra("message", t.getMessage());
                intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
    }

    /**
     * Asks the server for the cart outlet's current details and builds the order only when it is
     * open.
     */
    private void MyCartRequestMethod() {

        try {
            if (progressDialog != null && !isFinishing()) {
                try {
                    progressDialog.show();
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                } catch (Exception ignored) {
                    System.out.println(ignored.getMessage());
                }
            }
            APIService apiInterface = Webdata.getRetrofit(loginPrefManager.getStringValue
                    ("user_token"), getApplicationContext()).create(APIService.class);

            // Needs at least two ids from the cart store; fewer throws here, and the outer catch
            // only restores the screen.
            Call<VendorDetailForMyCart> call = apiInterface.getOutletDetails("" +
                            loginPrefManager.getStringValue("Lang_code"), outletAndVendorID.get(0),
                    outletAndVendorID.get(1), "" + loginPrefManager.getCityID(),
                    "" + loginPrefManager.getLocID());

            call.enqueue(new Callback<VendorDetailForMyCart>() {
                @Override
                public void onResponse(Call<VendorDetailForMyCart> call, Response<VendorDetailForMyCart>
                        response) {

                    try {
                        if (progressDialog.isShowing() && !ProceedToPayment.this.isFinishing()) {
                            progressDialog.dismiss();
                        }
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {

                            // An open status of 0 shows the closed message and sends nothing,
                            // leaving the activity open.
                            if (response.body().getResponse().getOutletDetails().getOpenStatus() == 0) {
                                Toast.makeText(ProceedToPayment.this, "" + getString(R.string.restarent_was_closed_txt), Toast.LENGTH_SHORT).show();
                            } else {
                                GenerateJsonData();
                            }

                        } else if (response.body() != null && response.body().getResponse().getHttpCode() == 402) {
                            CheckoutUtils.showWarningDialog(ProceedToPayment.this, response.body().getResponse().getMessage());
                        } else if (response.body() != null && response.body().getResponse().getHttpCode() == 400) {
                            Toast.makeText(getApplicationContext(), response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                }

                @Override
                public void onFailure(Call<VendorDetailForMyCart> call, Throwable t) {
                    if (progressDialog.isShowing() && !ProceedToPayment.this.isFinishing()) {
                        progressDialog.dismiss();
                    }

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            });
        } catch (Exception ignored) {
            if (progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
