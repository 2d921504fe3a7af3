/*
 * Shows the details of one past order and lets the user rate it or reorder it. onCreate binds the
 * views, reads the order id and flags from the intent extras, registers a local reload receiver
 * and calls getOrderDetails. That method fetches the order over Retrofit and fills the screen from
 * the first vendor info entry and the first order item. vendorInfo and orderDetails are set only
 * by that callback, and both click handlers read them. Reorder takes one of three routes: guest
 * checkout goes through getData and a delivery/pickup sheet, order type 1 through the
 * saved-address popup, and order type 2 through ReOrderMethod, whose response UpdateCartDetails
 * turns into cart rows before the cart opens.
 */
package com.app.ahlan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.OrederDetailsItemAdapter;
import com.app.ahlan.BottomSheetDialog.ReOrderSheetChangeType;
import com.app.ahlan.BottomSheets.DeliveryPopup;
import com.app.ahlan.CustomViews.UpdateStoreReviewDialog;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.AddressListing;
import com.app.ahlan.RequestModels.IngredientList;
import com.app.ahlan.RequestModels.OrderDetail;
import com.app.ahlan.RequestModels.OrderResponse;
import com.app.ahlan.RequestModels.ProductList_Data;
import com.app.ahlan.RequestModels.ReOrdResp;
import com.app.ahlan.RequestModels.ReOrderReq;
import com.app.ahlan.RequestModels.SelectedIngredient;
import com.app.ahlan.RequestModels.StoProdVendorInfo;
import com.app.ahlan.RequestModels.VendorInfo;
import com.app.ahlan.Utils.DateUtils;
import com.app.ahlan.Utils.NetworkStatus;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.menu.ActivityDashboard;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the review-reload callback so the review dialog opened from the rate button can make
 * this screen fetch the order again.
 */
public class OrderDetailActivity extends LocalizationActivity implements UpdateStoreReviewDialog.MyorderReviewReloadInterface {

    /**
     * View references are bound once in onCreate and then filled in by the order-details callback
     * on every successful fetch.
     */
    private TextView Input_order_key;
    private TextView Input_vend_name;
    private TextView Input_delv_order_date, my_ord_det_total_txt, my_ord_det_deli_charges_txt, my_ord_det_sub_total_txt, my_ord_det_pay_type_txt_view;
    private TextView textViewRestNameTitle, textViewDeliveryAddress, textViewDeliveryDate, textViewDeliveryTitle, textViewExtraInfo;
    private TextView textViewOrderTime, textViewOrderDiscount, textViewOrderAhlanCreditPoint, sendAsGift;
    /**
     * These rows are switched per order: discount and credit rows are made visible only for
     * non-zero amounts, and the delivery charge row is hidden for pickup orders.
     */
    RelativeLayout linearLayoutOrderDiscount, linearLayoutOrderAhlanCreditPoint, my_ord_det_deliv_charge_layout;
    private RecyclerView ord_details_recycler_view;
    private Button my_ord_det_re_order_btn;
    private OrederDetailsItemAdapter OrderAdapter;
    /**
     * Holds the first entry of the response's vendor info list; it stays null until a fetch
     * succeeds, and the reorder and rate handlers dereference it.
     */
    VendorInfo vendorInfo;
    /**
     * Set to this in onCreate; some address labels are looked up through it.
     */
    Context context;
    /**
     * Holds the whole response of the last successful fetch; getData reads the outlet id from it.
     */
    private OrderResponse orderDetails;
    private NestedScrollView orderDetailsLayout;
    private RelativeLayout relativeLayoutExtraInfo;


    /**
     * parse(String) reads only as much text as the pattern needs, so a "yyyy-MM-dd HH:mm:ss" value
     * parses to midnight of its day and the time part is ignored.
     */
    private final SimpleDateFormat old_date_format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Locale.ENGLISH keeps month names and digits independent of the app language; onCreate also
     * pins the number format of this format and the next one on newer SDKs.
     */
    private final SimpleDateFormat new_date_format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
    private final SimpleDateFormat deliv_date_new_format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    /**
     * Replaced by the "Order_id" extra in onCreate; it is sent to the details, reorder and review
     * calls.
     */
    private String order_id = "";
    /**
     * Registered in onCreate for the "ord_det_reload_receiver" action and unregistered in
     * onDestroy; each broadcast it receives triggers a fresh fetch.
     */
    private BroadcastReceiver reviewbroadcastReceiver;
    /**
     * When true, the reorder button stays hidden even if the server offers reordering.
     */
    boolean fromOrderTrackingScreen;
    /**
     * When true, back opens the dashboard in a fresh task instead of returning to the previous
     * screen.
     */
    private boolean isDeeplink = false;


    /**
     * The review dialog calls this after a review is sent, so the refetch brings back an updated
     * rate option and the rate button is shown or hidden again.
     */
    @Override
    public void ReloadOrderReviewDetatils() {
        getOrderDetails();
    }

    /**
     * Shows the progress dialog, requests the order with the language, user, city and location
     * from preferences, and on a body HTTP code of 200 fills every section of the screen; a code
     * of 400 only shows the server message in a toast.
     */
    private void getOrderDetails() {
        {
            // show can throw once the activity's window is gone; the exception is only printed and
            // the request is still sent.
            if (progressDialog != null) {
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
            // The user token both configures the Retrofit client and goes along as a call
            // parameter.
            Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class)
                    .Order_detail_call(loginPrefManager.getStringValue("Lang_code"), order_id + "", loginPrefManager.getStringValue("user_id"), loginPrefManager.getCityID() + "", loginPrefManager.getLocID() + "",
                            loginPrefManager.getStringValue("user_token")).enqueue(new Callback<OrderDetail>() {
                @Override
                public void onResponse(Call<OrderDetail> call, final Response<OrderDetail> response) {
                    // The dialog is dismissed only while it is showing and the activity is not
                    // finishing, which avoids touching a window that is being torn down.
                    if (progressDialog != null) {
                        if (progressDialog.isShowing() && !OrderDetailActivity.this.isFinishing()) {
                            progressDialog.dismiss();
                        }
                    }
                    // Success is judged by the HTTP code inside the body, not by the transport
                    // status; a null body or any code other than 200 or 400 leaves the screen
                    // unchanged.
                    if (response.body() != null && response.body().getResponse() != null && response.body().getResponse().getHttpCode() == 200) {
                        // The content layout stays hidden until the first good response arrives.
                        orderDetailsLayout.setVisibility(View.VISIBLE);
                        orderDetails = response.body().getResponse();
                        // Only the first vendor entry is used, so the list must contain at least
                        // one element.
                        vendorInfo = response.body().getResponse().getVendorInfo().get(0);
                        OrderAdapter = new OrederDetailsItemAdapter(OrderDetailActivity.this, response.body().getResponse().getOrderItems());
                        ord_details_recycler_view.setAdapter(OrderAdapter);
                        Input_order_key.setText(vendorInfo.getOrderKeyFormated());
                        Input_vend_name.setText(vendorInfo.getOutletName());


                        // The created timestamp is split into a date line and a time line; for
                        // example, a time part of "14:05:00" is shown as "02:05 PM".
                        if (!vendorInfo.getCreatedDate().isEmpty()) {
                            Input_delv_order_date.setText(DateUtils.changeDateFormat("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy", vendorInfo.getCreatedDate()));
                            textViewOrderTime.setText(DateUtils.changeDateFormat("yyyy-MM-dd HH:mm:ss", "hh:mm a", vendorInfo.getCreatedDate()));
                        }

                        // Exactly "1" marks a guest checkout, which switches the name title to the
                        // store label.
                        if (vendorInfo.getGuestCheckout().equals("1")) {
                            textViewRestNameTitle.setText(getString(R.string.store));
                        }

                        // Amounts arrive as strings; each one is parsed to float, formatted with
                        // English decimals and then given the currency format by the preference
                        // helpers.
                        my_ord_det_sub_total_txt.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(vendorInfo.getSub_total() + ""))));
                        // Zero is detected by string comparison, so only exactly "0" or "0.000"
                        // counts as no discount. Either branch shows coupon plus offer as one
                        // negative figure; for example, coupon "1.500" and offer "0.500" display
                        // as minus 2.0 in currency format.
                        if (!vendorInfo.getCouponAmount().equals("0.000") && !vendorInfo.getCouponAmount().equals("0")) {
                            linearLayoutOrderDiscount.setVisibility(View.VISIBLE);
                            textViewOrderDiscount.setText("-" + loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(vendorInfo.getCouponAmount()) + Float.parseFloat(vendorInfo.getOffer_discount() + ""))));
                        } else if (!vendorInfo.getOffer_discount().equals("0") && !vendorInfo.getOffer_discount().equals("0.000")) {
                            linearLayoutOrderDiscount.setVisibility(View.VISIBLE);
                            textViewOrderDiscount.setText("-" + loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(vendorInfo.getCouponAmount()) + Float.parseFloat(vendorInfo.getOffer_discount() + ""))));
                        }
                        // The credit row uses the same string test for zero and shows the credit
                        // amount as a negative figure.
                        if (!vendorInfo.getAhlan_credit_amount().equals("0.000") && !vendorInfo.getAhlan_credit_amount().equals("0")) {
                            linearLayoutOrderAhlanCreditPoint.setVisibility(View.VISIBLE);
                            textViewOrderAhlanCreditPoint.setText("-" + loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(vendorInfo.getAhlan_credit_amount() + ""))));
                        }

                        // The delivery charge is read from the first order item; only the exact
                        // string "0" shows the capitalised "free" label, and any other value is
                        // parsed and formatted as currency.
                        if (!response.body().getResponse().getOrderItems().get(0).getDeliveryCharge().equals("0")) {
                            my_ord_det_deli_charges_txt.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(response.body().getResponse().getOrderItems().get(0).getDeliveryCharge()))));
                        } else {
                            my_ord_det_deli_charges_txt.setText(Utils.capitilizeString(getString(R.string.free)));
                        }
                        my_ord_det_pay_type_txt_view.setText(vendorInfo.getPaymentGatewayName());

                        // Either branch shows the first order item's total amount with the same
                        // formatting.
                        if (!response.body().getResponse().getOrderItems().get(0).getCouponAmount().equals("0")) {
                            my_ord_det_total_txt.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues(Float.parseFloat(response.body().getResponse().getOrderItems().get(0).getTotalAmount() + ""))));
                        } else {
                            my_ord_det_total_txt.setText(loginPrefManager.getFormatCurrencyValue(loginPrefManager.GetEngDecimalFormatValues((Float.parseFloat(response.body().getResponse().getOrderItems().get(0).getTotalAmount())))));
                        }


                        // For pickup orders the delivery charge row is hidden, and a future
                        // delivery type of 1 is titled as picking up now, any other value as
                        // scheduled for later.
                        if (vendorInfo.getOrderType() == 2) {//Pickup
                            my_ord_det_deliv_charge_layout.setVisibility(View.GONE);
                            if (vendorInfo.getFutureDeliveryType() == 1) {
                                textViewDeliveryTitle.setText(String.format("%s - %s", getResources().getString(R.string.selfPickUp), getResources().getString(R.string.now)));
                            } else {
                                textViewDeliveryTitle.setText(String.format("%s - %s", getResources().getString(R.string.pick_up), getResources().getString(R.string.schedule_for_later)));
                            }

                            // The pickup line is the delivery date as "dd MMM yyyy" followed by a
                            // space and the pickup time as "hh:mm a".
                            String formatedCreatedDate = DateUtils.changeDateFormat("yyyy-MM-dd", "dd MMM yyyy", vendorInfo.getDeliveryDate());
                            textViewDeliveryDate.setText(formatedCreatedDate.concat(" ") + DateUtils.changeDateFormat("HH:mm:ss", "hh:mm a", vendorInfo.getPickupTime()));
                            textViewDeliveryAddress.setText(vendorInfo.getContactAddress());
                        } else {//Delivery
                            // Address segments are collected here and joined with an empty
                            // separator further down, so every segment after the first carries its
                            // own leading newline.
                            List<String> stringBuilder = new ArrayList<String>();

                            // A gift checkout value of 1 shows the gift label and lists the
                            // recipient's name and mobile, then the area and address when they are
                            // not blank. When both are blank, the gift label switches to the
                            // contact-recipient text.
                            if (vendorInfo.getGiftCheckout() == 1) {
                                sendAsGift.setVisibility(View.VISIBLE);
                                stringBuilder.add(getString(R.string.RecipientFullName) + ": " + vendorInfo.getRecipientFullName());
                                stringBuilder.add("\n" + getString(R.string.RecipientMobileNumber) + ": " + vendorInfo.getRecipientContactMobile());
                                if ((vendorInfo.getRecipientArea() != null && !vendorInfo.getRecipientArea().trim().equals("")) || (vendorInfo.getRecipientAddress() != null && !vendorInfo.getRecipientAddress().trim().equals(""))) {
                                    if (vendorInfo.getRecipientArea() != null && !vendorInfo.getRecipientArea().trim().equals("")) {
                                        stringBuilder.add("\n" + getString(R.string.RecipientArea) + ": " + vendorInfo.getRecipientArea());
                                    }
                                    if (vendorInfo.getRecipientAddress() != null && !vendorInfo.getRecipientAddress().trim().equals("")) {
                                        stringBuilder.add("\n" + context.getString(R.string.RecipientAddress) + ": " + vendorInfo.getRecipientAddress());
                                    }
                                } else {
                                    sendAsGift.setText(R.string.contact_recp);
                                }
                                // A single extra newline separates the recipient block from the
                                // card lines, and it is added only when at least one of from, to
                                // or message is present.
                                if ((vendorInfo.getCardFrom() != null && !vendorInfo.getCardFrom().equals("")) || (vendorInfo.getCardTo() != null && !vendorInfo.getCardTo().equals("")) || (vendorInfo.getCardMessage() != null && !vendorInfo.getCardMessage().equals(""))) {
                                    stringBuilder.add("\n");
                                }
                                if (vendorInfo.getCardFrom() != null && !vendorInfo.getCardFrom().equals("")) {
                                    stringBuilder.add(String.format("\n%s %s", getString(R.string.from), vendorInfo.getCardFrom()));
                                }
                                if (vendorInfo.getCardTo() != null && !vendorInfo.getCardTo().equals("")) {
                                    stringBuilder.add(String.format("\n%s %s", getString(R.string.to_), vendorInfo.getCardTo()));
                                }
                                if (vendorInfo.getCardMessage() != null && !vendorInfo.getCardMessage().equals("")) {
                                    stringBuilder.add(String.format("\n%s %s", getString(R.string.message_), vendorInfo.getCardMessage()));
                                }
                                // The gift link is preceded by a blank line so that it stands
                                // apart from the card text.
                                if (vendorInfo.getGiftLink() != null && !vendorInfo.getGiftLink().equals("")) {
                                    stringBuilder.add(String.format("\n\n%s %s", getString(R.string.link_), vendorInfo.getGiftLink()));
                                }
                            } else {
                                // For a non-gift order the address is house, optional flat,
                                // street, block and optional landmark; flat and landmark are
                                // skipped when blank after trimming.
                                sendAsGift.setVisibility(View.GONE);
                                stringBuilder.add(context.getString(R.string.build_number) + ": " + vendorInfo.getHouse());
                                if (vendorInfo.getFlat() != null && !vendorInfo.getFlat().trim().equals("")) {
                                    stringBuilder.add("\n" + context.getString(R.string.flatNumber) + ": " + vendorInfo.getFlat());
                                }
                                stringBuilder.add("\n" + context.getString(R.string.road_number) + ": " + vendorInfo.getStreet());
                                stringBuilder.add("\n" + context.getString(R.string.block_number) + ": " + vendorInfo.getBlock());
                                if (vendorInfo.getLandmark() != null && !vendorInfo.getLandmark().trim().equals("")) {
                                    stringBuilder.add("\n" + context.getString(R.string.extra_direction) + ": " + vendorInfo.getLandmark());
                                }
                            }
                            textViewDeliveryAddress.setText(TextUtils.join("", stringBuilder));

                            // Type 1 hides the date line; type 3 shows the date and time, or hides
                            // the line when the date is empty. Any other value leaves the title
                            // and date as the layout set them.
                            if (vendorInfo.getFutureDeliveryType() == 1) {           //Delivery Now
                                textViewDeliveryTitle.setText(getResources().getString(R.string.DeliveryNow));
                                textViewDeliveryDate.setVisibility(View.GONE);
                            } else if (vendorInfo.getFutureDeliveryType() == 3) {    //Schedule for later
                                textViewDeliveryTitle.setText(getResources().getString(R.string.DeliverySchedule));
                                if (!vendorInfo.getDeliveryDate().equals("")) {
                                    textViewDeliveryDate.setText(DateUtils.changeDateFormat("yyyy-MM-dd", "dd MMM yyyy", vendorInfo.getDeliveryDate()));
                                    textViewDeliveryDate.setText(textViewDeliveryDate.getText().toString().concat(" ") + DateUtils.changeDateFormat("HH:mm:ss", "hh:mm a", vendorInfo.getDeliveryTime()));
                                } else {
                                    textViewDeliveryDate.setVisibility(View.GONE);
                                }


                            }
                        }

                        // Only an empty string hides the extra-info section; instructions made
                        // only of whitespace are still shown.
                        if (vendorInfo.getDeliveryInstructions().isEmpty()) {
                            relativeLayoutExtraInfo.setVisibility(View.GONE);
                        } else {
                            textViewExtraInfo.setText(vendorInfo.getDeliveryInstructions());
                        }

                        // Builds one calendar for the creation day shifted by the cancel time and
                        // one for the server's current time. When a parse fails, the matching
                        // calendar keeps the device's current time.
                        if (!vendorInfo.getCreatedDate().isEmpty()) {
                            Date currenttimes = null;
                            try {
                                currenttimes = old_date_format.parse(vendorInfo.getCreatedDate() + "");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Calendar cal = Calendar.getInstance();
                            if (currenttimes != null) {
                                cal.setTime(currenttimes);
                            }
                            // The cancel time must be an integer string of minutes, for example
                            // "15" moves the calendar fifteen minutes later; a non-numeric value
                            // throws NumberFormatException here.
                            cal.add(Calendar.MINUTE, Integer.parseInt(vendorInfo.getCancelTime()));
                            // Changing the time zone after add changes how the fields are read but
                            // not the instant the calendar holds.
                            cal.setTimeZone(TimeZone.getTimeZone("GMT"));
                            Date systemdate = null;
                            try {
                                systemdate = old_date_format.parse(response.body().getResponse().getCurrentTime() + "");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Calendar Sysdate = Calendar.getInstance();
                            if (systemdate != null) {
                                Sysdate.setTime(systemdate);
                            }

                        }

                        // A delivered order not yet rated can be rated here, in the review dialog.
                        findViewById(R.id.my_ord_det_rate_btn).setVisibility(vendorInfo.getRateOption() == 1 ? View.VISIBLE : View.GONE);

                        // The reorder button needs a non-zero reorder option from the server and
                        // must not be opened from the order tracking screen.
                        if (response.body().getResponse().getReorderOption() != 0 && !fromOrderTrackingScreen) {
                            my_ord_det_re_order_btn.setVisibility(View.VISIBLE);
                        } else {
                            my_ord_det_re_order_btn.setVisibility(View.GONE);
                        }
                    } else if (response.body() != null && response.body().getResponse() != null && response.body().getResponse().getHttpCode() == 400) {
                        Toast.makeText(OrderDetailActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                // On a network failure the error is logged and the dialog is closed; the content
                // stays hidden if no earlier fetch had succeeded.
                @Override
                public void onFailure(Call<OrderDetail> call, Throwable t) {
                    Log.e("Failure", t.toString());
                    if (progressDialog != null) {
                        if (progressDialog.isShowing() && !OrderDetailActivity.this.isFinishing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * Binds the views, reads the extras, wires the reorder and rate buttons and the reload
     * receiver, and then starts the first fetch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_detail_layout);
        context = this;
        findViewById(R.id.imageViewMenu).setVisibility(View.GONE);
        findViewById(R.id.imageViewBack).setVisibility(View.VISIBLE);
        findViewById(R.id.imageViewBack).setOnClickListener(view -> onBackPressed());
        ((TextView) findViewById(R.id.menu_rest_title_txt)).setText(getString(R.string.nav_my_orders_txt));
        // On API 24 and above, both display formats are given an English number format so that
        // their digits stay Latin in any locale.
        if (Build.VERSION.SDK_INT > 23) {
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
            new_date_format.setNumberFormat(nf);
            deliv_date_new_format.setNumberFormat(nf);
        }
        // A missing connection only shows a toast; the fetch below still runs and will end in
        // onFailure.
        if (!NetworkStatus.isConnectingToInternet(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "" + getApplicationContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        orderDetailsLayout = findViewById(R.id.orderDetailsLayout);
        Input_order_key = findViewById(R.id.my_order_det_row_tit_txt_view);
        Input_vend_name = findViewById(R.id.my_ord_det_row_store_name_txt_view);
        textViewRestNameTitle = findViewById(R.id.textViewRestNameTitle);
        my_ord_det_deliv_charge_layout = findViewById(R.id.my_ord_det_deliv_charge_layout);
        Input_delv_order_date = findViewById(R.id.my_ord_det_ord_on_txt_view);
        textViewOrderTime = findViewById(R.id.textViewOrderTime);
        my_ord_det_re_order_btn = findViewById(R.id.my_ord_det_re_order_btn);
        my_ord_det_sub_total_txt = findViewById(R.id.my_ord_det_sub_total_txt);
        my_ord_det_deli_charges_txt = findViewById(R.id.my_ord_det_deli_charges_txt);
        my_ord_det_total_txt = findViewById(R.id.my_ord_det_total_txt);
        my_ord_det_pay_type_txt_view = findViewById(R.id.my_ord_det_pay_type_txt_view);
        textViewDeliveryAddress = findViewById(R.id.textViewDeliveryAddress);
        textViewDeliveryDate = findViewById(R.id.textViewDeliveryDate);
        textViewDeliveryTitle = findViewById(R.id.textViewDeliveryTitle);
        textViewExtraInfo = findViewById(R.id.textViewExtraInfo);
        relativeLayoutExtraInfo = findViewById(R.id.relativeLayoutExtraInfo);
        linearLayoutOrderAhlanCreditPoint = findViewById(R.id.linearLayoutOrderAhlanCreditPoint);
        linearLayoutOrderDiscount = findViewById(R.id.linearLayoutOrderDiscount);
        textViewOrderDiscount = findViewById(R.id.textViewOrderDiscount);
        textViewOrderAhlanCreditPoint = findViewById(R.id.textViewOrderAhlanCreditPoint);
        sendAsGift = findViewById(R.id.sendAsGift);

        ord_details_recycler_view = findViewById(R.id.ord_details_recycler_view);
        // The item list is vertical, and a fixed size lets RecyclerView skip relayout when the
        // adapter's contents change.
        ord_details_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        ord_details_recycler_view.setHasFixedSize(true);

        // Without extras, order_id keeps its empty default and fromOrderTrackingScreen stays
        // false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            order_id = bundle.getString("Order_id");
            fromOrderTrackingScreen = bundle.getBoolean("fromOrderTrackingScreen", false);
        }
        // isDeeplink changes only when the extra is present, so it keeps its false default
        // otherwise.
        if (getIntent().hasExtra("isDeeplink")) {
            isDeeplink = getIntent().getBooleanExtra("isDeeplink", false);
        }
        // The button becomes visible only after a successful fetch, which is what sets vendorInfo.
        // Guest checkout is checked first regardless of order type, and an order type other than 1
        // or 2 does nothing.
        my_ord_det_re_order_btn.setOnClickListener(view -> {
            if (vendorInfo.getGuestCheckout().equals("1")) {
                getData();
            } else if (vendorInfo.getOrderType() == 1) {
                GetMySavedAddressRequestMethod(vendorInfo.getOrderId());
            } else if (vendorInfo.getOrderType() == 2) { //pickup
                // Pickup reorders switch the saved location to the order's location and clear
                // every stored delivery-address and gift value before the reorder request is sent.
                loginPrefManager.setLocIDandName(vendorInfo.getLocationId(), vendorInfo.getLocationName());
                loginPrefManager.setBooleanValue("isPickUpSelected", true);
                loginPrefManager.setStringValue("deliveryAddressId", "");
                loginPrefManager.setStringValue("deliveryAddressName", "");
                loginPrefManager.setStringValue("deliveryAddressLocationName", "");
                loginPrefManager.setStringValue("deliveryArea", "");
                loginPrefManager.setStringValue("deliveryAddressBlockNumber", "");
                loginPrefManager.setStringValue("gift_checkout", "");
                ReOrderMethod();
            }
        });

        // The dialog receives the vendor and outlet ids as strings along with the order id, and
        // this activity is registered as its reload callback.
        findViewById(R.id.my_ord_det_rate_btn).setOnClickListener(view -> {
            UpdateStoreReviewDialog reviewDialog = new UpdateStoreReviewDialog(this, "" + vendorInfo.getVendorId(), "" + vendorInfo.getOutletId(), order_id);
            reviewDialog.CallMyorderReviewReloadInterface(this);
            reviewDialog.show();
        });

        //broad cast listner is for update the review...
        reviewbroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                getOrderDetails();

            }
        };
        // The receiver lives as long as the activity does, and onDestroy removes it so that it
        // does not outlive the screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(reviewbroadcastReceiver,
                new IntentFilter("ord_det_reload_receiver"));
        // This is the first fetch; later fetches come from the review callback or the reload
        // broadcast.
        getOrderDetails();
    }

    /**
     * Asks the server to rebuild this order's items, with a reorder type taken from a string
     * resource. On a body code of 200 the items go to UpdateCartDetails; otherwise the server
     * message, or a generic text, is shown in a toast.
     */
    private void ReOrderMethod() {
        // This try covers only building and enqueueing the call; exceptions raised inside the
        // callback are caught and logged by the inner try.
        try {
            if (progressDialog != null) {
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
            Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class)
                    .re_order_Request_call_method(order_id + "", loginPrefManager.getStringValue("user_id") + "", loginPrefManager.getStringValue("Lang_code") + "",
                            getString(R.string.my_ord_det_ret_ord_type) + "", loginPrefManager.getStringValue("user_token") + "")
                    .enqueue(new Callback<ReOrderReq>() {
                        @Override
                        public void onResponse(Call<ReOrderReq> call, Response<ReOrderReq> response) {
                            try {
                                progressDialog.dismiss();
                                if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                                    UpdateCartDetails(response.body().getResponse());
                                } else if (response.body() != null && response.body().getResponse() != null && !response.body().getResponse().getMessage().equals("")) {
                                    Toast.makeText(OrderDetailActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(OrderDetailActivity.this, "Error Reorder", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Log.e("Exception", e.toString());
                            }
                        }

                        @Override
                        public void onFailure(Call<ReOrderReq> call, Throwable t) {
                            progressDialog.dismiss();
                        }
                    });
        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
        }
    }

    /**
     * Fetches the user's saved addresses for the order's outlet. On code 200 it opens
     * DeliveryPopup with that list, a true flag and the order id, and on code 400 it shows the
     * shared utility popup.
     */
    private void GetMySavedAddressRequestMethod(final int orderId) {

        if (progressDialog != null) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class)
                .get_address2(
                        loginPrefManager.getStringValue("user_id"),
                        loginPrefManager.getStringValue("Lang_code"),
                        loginPrefManager.getStringValue("user_token"),
                        String.valueOf(vendorInfo.getOutletId())
                ).enqueue(new Callback<AddressListing>() {
            @Override
            public void onResponse(Call<AddressListing> call, Response<AddressListing> response) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing() && !OrderDetailActivity.this.isFinishing()) {
                        progressDialog.dismiss();
                    }
                }
                if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                    // The popup is shown only while the activity is alive, so a response that
                    // arrives after leaving the screen opens nothing.
                    if (getFragmentManager() != null && !isFinishing() && !getFragmentManager().isDestroyed()) {
                        new DeliveryPopup(response.body().getResponse().getAddressList(), true, orderId).show(getSupportFragmentManager(), "TAG");
                    }
                } else if (response.body() != null && response.body().getResponse().getHttpCode() == 400) {
                    Utils.showPopUp(OrderDetailActivity.this, OrderDetailActivity.this);
                }
            }

            @Override
            public void onFailure(Call<AddressListing> call, Throwable t) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing() && !OrderDetailActivity.this.isFinishing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Replaces the whole cart with the items from the reorder response. The cart is cleared before
     * anything is checked, so an empty order list leaves an empty cart with no toast and no
     * navigation. An exception on any item, for example a non-numeric rating or total, empties the
     * cart again and shows an error toast.
     */
    private void UpdateCartDetails(ReOrdResp response) {
        try {
            productRespository.ClearCart(OrderDetailActivity.this);
            if (response.getOrders().size() != 0) {
                for (int i = 0; i < response.getOrders().size(); i++) {
                    ProductList_Data product = new ProductList_Data();
                    product.setProductId(response.getOrders().get(i).getProductId());
                    product.setproductName(response.getOrders().get(i).getProductName());
                    product.setProductUrl(response.getOrders().get(i).getProductUrl());
                    product.setWeight(response.getOrders().get(i).getWeight());
                    product.setOriginalPrice(response.getOrders().get(i).getOriginalPrice());
                    product.setDiscountPrice(response.getOrders().get(i).getDiscountPrice());
                    product.setCategoryId(response.getOrders().get(i).getCategoryId());
                    product.setUnit(response.getOrders().get(i).getUnit());
                    product.setDescription(response.getOrders().get(i).getDescription());
                    product.setTitle(response.getOrders().get(i).getTitle());
                    product.setOutletId(response.getOrders().get(i).getOutletId());
                    product.setOutletName(response.getOrders().get(i).getOutletName());
                    // The rating arrives as a string and may be fractional, such as "4.5"; it is
                    // rounded to the nearest whole number.
                    product.setAverageRating(Math.round(Float.parseFloat(response.getOrders().get(i).getAverageRating())));
                    product.setProductImage(response.getOrders().get(i).getProductImage());
                    product.setCartCount(response.getOrders().get(i).getCartCount());
                    product.setSpecialReq(response.getOrders().get(i).getSpecialReq());
                    // The stored price is a unit price made from the line total and the quantity;
                    // for example, total "6.000" with quantity 3 gives 2.0, which is stored as
                    // "2.0".
                    Float TotalPricr = Float.parseFloat(response.getOrders().get(i).getTotal());
                    Float qty = Float.parseFloat(response.getOrders().get(i).getQty() + "");
                    float result = (TotalPricr / qty);
                    product.setTotal(result + "");
                    ArrayList<SelectedIngredient> selectedIngredientslist = new ArrayList<>();
                    // All ingredients of an item go into one group, and that group takes its type
                    // id, name, required flag and type from the first ingredient only.
                    if (response.getOrders().get(i).getIngredientList().size() != 0) {
                        SelectedIngredient selectedIngredient = new SelectedIngredient();
                        selectedIngredient.setIngredientTypeId(response.getOrders().get(i).getIngredientList().get(0).getIngredientType());
                        selectedIngredient.setIngredientTypeName(response.getOrders().get(i).getIngredientList().get(0).getIngredientTypeName());
                        selectedIngredient.setRequired(response.getOrders().get(i).getIngredientList().get(0).getRequired());
                        selectedIngredient.setType(response.getOrders().get(i).getIngredientList().get(0).getType());
                        ArrayList<IngredientList> list = new ArrayList<IngredientList>();
                        for (int k = 0; k < response.getOrders().get(i).getIngredientList().size(); k++) {
                            IngredientList ingredient = new IngredientList();
                            ingredient.setIngredientId(response.getOrders().get(i).getIngredientList().get(k).getIngredientId());
                            ingredient.setIngredientName(response.getOrders().get(i).getIngredientList().get(k).getIngredientName());
                            ingredient.setPrice(response.getOrders().get(i).getIngredientList().get(k).getIngredientPrice());
                            list.add(ingredient);
                        }
                        selectedIngredient.setIngredientLists(list);
                        selectedIngredientslist.add(selectedIngredient);
                    }

                    // The same unit price is passed both inside the product and as a separate
                    // string argument to the repository.
                    insertOrupdate(product, response.getOrders().get(i).getQty(), selectedIngredientslist, response.getOrders().get(i).getVendorId() + "", result + "", response.getOrders().get(i).getCartCount());
                }
                // Stamps the time the cart was filled and resets the store flags before the cart
                // screen reads them.
                loginPrefManager.setStringValue("cart_add_start_time", String.valueOf(System.currentTimeMillis()));
                loginPrefManager.setBooleanValue("isStore", false);
                loginPrefManager.setStringValue("storeType", "");
                Toast.makeText(OrderDetailActivity.this, "" + getString(R.string.my_ord_det_reorder_suc_msg), Toast.LENGTH_SHORT).show();
                // The cart opens with screen flow "3" and the current country id, and cutlery is
                // true only when the response's cutlery value is exactly "1".
                Intent intent = new Intent(OrderDetailActivity.this, CartActivity.class);
                intent.putExtra("screen_flow", "3");
                intent.putExtra("country_id", loginPrefManager.getCountryID() + "");
                intent.putExtra("cutleryValue", "1".equals(response.getCutlery()));
                startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
            productRespository.ClearCart(OrderDetailActivity.this);
            Toast.makeText(OrderDetailActivity.this, "Error Reorder", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes each rebuilt product straight to the repository, together with its quantity,
     * ingredient groups, vendor id, unit price and cart count.
     */
    private void insertOrupdate(ProductList_Data product, int qty, ArrayList<SelectedIngredient> ingredient, String VendorID, String response, int cartCount) {
        productRespository.insertProductData(product, qty, ingredient, VendorID, response, cartCount);
    }

    /**
     * Returns true without inflating any items, so the options menu stays empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar home button takes the same path as back, so deep-link handling applies to it
        // too.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismisses a dialog that is still showing so its window is not left attached to a destroyed
     * activity, then removes the receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reviewbroadcastReceiver);
    }


    /**
     * Used for guest-checkout reorders: it fetches the outlet's info for the order's outlet id. If
     * the outlet is open, or is closed and lacks delivery or pickup slots, it opens the
     * change-type sheet; a closed outlet with both slot lists non-empty shows the utility popup.
     */
    private void getData() {

        if (progressDialog != null) {
            progressDialog.show();
        }

        Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class)
                .get_store_Prod_VenderInfo("" + loginPrefManager.getStringValue("Lang_code"), "" + orderDetails.getVendorInfo().get(0).getOutletId(),
                        "", "", "" + loginPrefManager.getStringValue("user_id"), "" + loginPrefManager.getStringValue("user_token")
                        , "", "", "").enqueue(new Callback<StoProdVendorInfo>() {
            @Override
            public void onResponse(Call<StoProdVendorInfo> call, Response<StoProdVendorInfo> response) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // Only a successful HTTP status with a non-null body is handled; every other
                // response just closes the dialog.
                if (response.isSuccessful()) {
                    StoProdVendorInfo commanResponse = response.body();
                    if (commanResponse != null) {
                        if (commanResponse.getResponse().getStoInfoOutletDetails().getOpenStatus() == 1) {
                            if (!isFinishing()) {
                                ReOrderSheetChangeType.getInstance(OrderDetailActivity.this, commanResponse.getResponse().getStoInfoOutletDetails(), order_id)
                                        .show(getSupportFragmentManager(), "changeDeliveryPickUp");
                            }
                        } else {
                            if (commanResponse.getResponse().getStoInfoOutletDetails().getFutureDeliverySlots() != null && commanResponse.getResponse().getStoInfoOutletDetails().getFutureDeliverySlots().size() > 0
                                    && commanResponse.getResponse().getStoInfoOutletDetails().getFuturePickSlots() != null && commanResponse.getResponse().getStoInfoOutletDetails().getFuturePickSlots().size() > 0) {
                                Utils.showPopUp(getApplicationContext(), OrderDetailActivity.this); //show popup
                            } else {
                                if (!isFinishing()) {
                                    ReOrderSheetChangeType.getInstance(OrderDetailActivity.this, commanResponse.getResponse().getStoInfoOutletDetails(), order_id)
                                            .show(getSupportFragmentManager(), "changeDeliveryPickUp");
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<StoProdVendorInfo> call, Throwable t) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * When opened from a deep link, back starts the dashboard with the clear-task and new-task
     * flags, so the task is cleared and this screen does not stay behind the dashboard.
     */
    @Override
    public void onBackPressed() {
        if (isDeeplink) {
            Intent homeIntent = new Intent(getApplicationContext(), ActivityDashboard.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
        } else {
            super.onBackPressed();
        }
    }
}
