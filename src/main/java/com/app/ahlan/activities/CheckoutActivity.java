/*
 * Runs the checkout screen for the cart held in ProductRespository. It reads the outlet, delivery
 * charge and applied offer from the launching intent, lists the cart lines, and keeps a running
 * grand total that the offer discount, a coupon and a chosen share of the user's credit balance
 * each reduce. The totals live in shared fields (grand_total_at, deliveryCharge, promoCodeAmount,
 * ahlanCreditAmount, discountPercent), and setGrandTotalAmount rebuilds the total from the cart
 * subtotal whenever one of them changes. onCreate must read the intent extras before initLayout,
 * which creates prefManager, wires the listeners and starts the credit and saved-card requests.
 * Pressing proceed runs submit, which either launches a payment screen through
 * someActivityResultLauncher or, for a typed or saved card, builds the order JSON in
 * GenerateJsonData and posts it directly, ending in showNbbPopup on success.
 */
package com.app.ahlan.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.CheckoutDiscountAdapter;
import com.app.ahlan.Adapters.DelivFragProductAdapter;
import com.app.ahlan.Adapters.PaymentMethodsAdapter;
import com.app.ahlan.BottomSheetDialog.AddressSelectionSheet;
import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.AhlanCredit.AhlanCreditResponse;
import com.app.ahlan.Models.ApplyCoupon.ResponseApplyCoupon;
import com.app.ahlan.Models.ApplySpecialOffer.ResponseApplySpecialOffer;
import com.app.ahlan.Models.FireStoreData;
import com.app.ahlan.Models.PaymentMethodsAndCard.Card;
import com.app.ahlan.Models.PaymentMethodsAndCard.ResponsePaymentCardsMethods;
import com.app.ahlan.Models.SavedCardResponse;
import com.app.ahlan.R;
import com.app.ahlan.RecyclerView.NotificationListItemOffsetDecor;
import com.app.ahlan.RequestModels.AddressListing;
import com.app.ahlan.RequestModels.OfflinePayment;
import com.app.ahlan.RequestModels.OutletDetails;
import com.app.ahlan.Utils.AdjustToken;
import com.app.ahlan.Utils.CheckoutUtils;
import com.app.ahlan.Utils.DateUtils;
import com.app.ahlan.Utils.LocaleManager;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.bumptech.glide.Glide;
import com.wang.avi.AVLoadingIndicatorView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CheckoutActivity extends LocalizationActivity {
    TextView menuRestTitleTxt;
    private ArrayList<String> outletAndVendorID;
    /**
     * Intent for the payment screen chosen in submit; it is rebuilt on each submit and launched
     * through someActivityResultLauncher, whose callback handles the outcome.
     */
    private Intent place_order;
    TextView buttonApplyCoupon;
    EditText editTextCouponCode;
    private ProductRespository productRespository;
    TextView cashOnDelivery, deliveryChargesTxt;
    ImageView imageViewMenu;
    ImageView imageViewCart;
    ImageView arrowDetails;
    TextView restaurantName;

    private AVLoadingIndicatorView progress_bar;
    LinearLayout codLayout, llCreditCard, llDebitCard, llBanner;
    private DatePickerDialog datePickerDialog;
    private final Calendar current_date = Calendar.getInstance();
    RelativeLayout textTerms;
    TextView delInstruction;
    ImageView imageViewInstruction;
    RelativeLayout relativeInstruction;
    RecyclerView prodListRecyclerView;
    TextView grandTotalTxt;
    TextView textViewCreditCardTermsConditions;
    Button buttonCancel;
    ImageView imageCardBackground;
    Button buttonMonth;
    /**
     * Two-digit expiry month and year set by the date picker; GenerateJsonData sends them as
     * expiry_month and expiry_year for a typed card.
     */
    private String selectedMonth;
    private String selectedYear;
    EditText editTextCardNumber, editTextExpireDay, editTextCVV;
    SwitchCompat switchSaveMyCard, switchCutlery;
    RelativeLayout relativeCreditCard;
    Button buttonPayNow;
    private LoginPrefManager prefManager;
    /**
     * Saved cards returned by getPaymentMethods and shared with paymentMethodsAdapter; index,
     * removeSavedCard and the token lookup in GenerateJsonData all address positions in this list.
     */
    private ArrayList<Card> cardArrayList;
    /**
     * Copied from the isStore preference in init(); before that call it holds false.
     */
    private Boolean isStore = false;
    private String vendor_id = "";
    /**
     * Running grand total kept as a decimal string. setGrandTotalAmount rebuilds it from the cart
     * subtotal, and the coupon methods adjust it in place. radio_selected is "1" when the outlet
     * has future delivery enabled and empty otherwise.
     */
    private String grand_total_at = "", radio_selected = "";
    /**
     * Last total computed after the offer discount; setGrandTotalAmount compares against it and
     * stores it again.
     */
    private String totalAfterDiscount = "";
    /**
     * orderType is 1 for delivery and 2 for pickup, as submit sets it. paymentIndex is the code
     * submit picks: 1 debit, 2 typed card, 3 when nothing else applies, 4 benefit, or the
     * saved-card position for a token payment.
     */
    private int orderType = 1, paymentIndex;
    TextView textViewTotalPrice;
    /**
     * Grand total parsed back from the formatted display text; zero marks an order that needs no
     * payment method, and disableEnableCheckBoxes then disables the method icons.
     */
    private double finalTotal;
    /**
     * Credit balance from getData. It stays 0.0 until that request answers, so any non-zero credit
     * share chosen before then exceeds it and is refused in calcAhlanCreditValue.
     */
    private Double availableCredit = 0.0;
    /**
     * Credit deducted from the total: discountPercent times the total after the offer discount and
     * coupon, or 0 when no share is chosen.
     */
    private double ahlanCreditAmount = 0;
    /**
     * promoCodeAmount is the coupon value taken off the total (0 for free-delivery and
     * credit-boost coupons). deliveryCharge starts from the "deliveryCharge" intent extra and
     * becomes 0 under a free-delivery coupon or a full credit share.
     */
    private double promoCodeAmount, deliveryCharge;
    TableRow rowAhlanCredit, rowAhlanDiscount;

    TextView textViewAhlanCredit, noAhlanCredit;
    TextView textViewAhlanDiscount, offerNotApplicable;
    TextView selectedTitle, whereLeft, selectedArea;
    LinearLayout llSelectedAddress, llSelectAddress, llAsap, llOrderDetails;
    RelativeLayout llCutlery;
    TextView textAsap, textAsapHeader, deliveryType;
    TableRow tableDeliveryChargeRow;
    /**
     * Order request built by GenerateJsonData and read by credidOrSavedCardPayment and
     * orderDataForLog.
     */
    private JSONObject parent;
    /**
     * True when paying with a saved card; GenerateJsonData then adds that card's token instead of
     * typed card fields.
     */
    private boolean isWithToken;
    private PaymentMethodsAdapter paymentMethodsAdapter;
    TextView textViewAvailableCredit;
    TextView proceedPaymentBut;
    RecyclerView recyclerViewPaymentMethods, discountsRecyclerView;
    /**
     * Progress dialog for the coupon and card-removal requests; the address and card-payment
     * requests show progressDialog instead.
     */
    private DDProgressBarDialog progressBarDialog;

    private Context context;
    private OutletDetails outletDetails;
    private String deliveryAddressBlockNumber;
    /**
     * Position of the chosen saved card in cardArrayList, or -1 when a fixed method or nothing is
     * chosen; every fixed-method click resets it to -1.
     */
    public int index = -1;
    /**
     * Set by a free-delivery coupon and cleared when the coupon is removed; while true,
     * deliveryCharge is not reloaded from the intent extra.
     */
    private boolean isFreeDelivery = false;
    private LinearLayout layoutBenefit;
    // Handles the payment screen result: on success clears the cart and opens order tracking,
    // otherwise opens the order confirmation screen with the returned data
    ActivityResultLauncher<Intent> someActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // A result without data is ignored, so the checkout screen stays as it was.
                Intent data = result.getData();
                if (data != null) {
                    if (data.getBooleanExtra("paymentStatus", false)) {
                        resetValuesInSharedPref(loginPrefManager);
                        new ProductRespository().ClearCart(CheckoutActivity.this);
                        startActivity(new Intent(CheckoutActivity.this, OrderTrackingListActivity.class));
                        // For any result code other than RESULT_OK the tracking list opens on top
                        // of this screen, which stays in the back stack.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            finish();
                        }
                    } else {
                        // Any result whose paymentStatus is not true goes to the confirmation
                        // screen, which receives every extra the payment screen returned.
                        Intent intent = new Intent(CheckoutActivity.this, OrderConfirmationActivity.class);
                        if (data != null) {
                            intent.putExtras(data);
                        }
                        startActivity(intent);
                        finish();
                    }
                }
            });
    CheckoutDiscountAdapter discountAdapter;
    ImageView imageViewDebitCard, imageViewCreditCard, imageViewCOD, imageViewbenefit;
    /**
     * Offer response passed in through the intent; it drives the banner, payment-method
     * visibility, credit redemption tiles, the offer discount and the offer ids sent with the
     * order.
     */
    private ResponseApplySpecialOffer appliedOffer;
    private ImageView subscriptionBanner;
    private TextView subscription_text;
    TextView checkout_message;
    private TextView subscription_text_checkout;
    LinearLayout ll_sub_text;
    private TextView subscribe_now;
    private TextView credit_boost;
    TableRow ll_credit_boost;

    private AddressSelectionSheet addressSheet;
    /**
     * Refreshes the address row when an "addressSelected" local broadcast arrives; it is
     * registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver checkOutReceiver;
    /**
     * Share of the post-discount total paid with credit; 0 means none, and a share of exactly 1
     * also waives the delivery charge in setGrandTotalAmount.
     */
    private double discountPercent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        checkOutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setDeliverylayoutData();
            }
        };
        // Local broadcasts stay inside the app process; the matching unregister in onDestroy
        // releases the receiver with the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(checkOutReceiver,
                new IntentFilter("addressSelected"));
        imageViewMenu = findViewById(R.id.imageViewMenu);
        imageViewCart = findViewById(R.id.imageViewCart);
        deliveryType = findViewById(R.id.deliveryType);
        textAsap = findViewById(R.id.textAsap);
        llSelectAddress = findViewById(R.id.llSelectAddress);
        llAsap = findViewById(R.id.llAsap);
        switchCutlery = findViewById(R.id.switchCutlery);
        menuRestTitleTxt = findViewById(R.id.menu_rest_title_txt);
        noAhlanCredit = findViewById(R.id.noAhlanCredit);
        offerNotApplicable = findViewById(R.id.offerNotApplicable);
        discountsRecyclerView = findViewById(R.id.discountsRecyclerView);
        arrowDetails = findViewById(R.id.arrowDetails);
        whereLeft = findViewById(R.id.whereLeft);
        selectedArea = findViewById(R.id.selectedArea);
        selectedTitle = findViewById(R.id.selectedTitle);
        llSelectedAddress = findViewById(R.id.llSelectedAddress);
        rowAhlanCredit = findViewById(R.id.rowAhlanCredit);
        textViewAvailableCredit = findViewById(R.id.textViewAvailableCredit);
        textViewAhlanCredit = findViewById(R.id.textViewAhlanCredit);
        imageViewInstruction = findViewById(R.id.imageViewInstruction);
        delInstruction = findViewById(R.id.del_instruction);
        restaurantName = findViewById(R.id.restaurantName);
        textTerms = findViewById(R.id.textTerms);
        codLayout = findViewById(R.id.codLayout);
        llDebitCard = findViewById(R.id.llDebitCard);
        llCreditCard = findViewById(R.id.llCreditCard);
        layoutBenefit = findViewById(R.id.layoutBenefit);
        cashOnDelivery = findViewById(R.id.cashOnDelivery);
        relativeInstruction = findViewById(R.id.relativeInstruction);
        prodListRecyclerView = findViewById(R.id.prod_list_recycler_view);
        tableDeliveryChargeRow = findViewById(R.id.tableDeliveryChargeRow);
        textViewCreditCardTermsConditions = findViewById(R.id.textViewCreditCardTermsConditions);
        buttonApplyCoupon = findViewById(R.id.buttonApplyCoupon);
        editTextCouponCode = findViewById(R.id.editTextCouponCode);
        recyclerViewPaymentMethods = findViewById(R.id.recycler_view_payment_methods);
        proceedPaymentBut = findViewById(R.id.proceed_payment_but);
        deliveryChargesTxt = findViewById(R.id.delivery_charges_txt);
        editTextCardNumber = findViewById(R.id.editTextCardNumber);
        editTextExpireDay = findViewById(R.id.editTextExpireDay);
        editTextCVV = findViewById(R.id.editTextCVV);
        switchSaveMyCard = findViewById(R.id.switchSaveMyCard);
        buttonCancel = findViewById(R.id.buttonCancel);
        relativeCreditCard = findViewById(R.id.relativeCreditCard);
        imageCardBackground = findViewById(R.id.imageCardBackground);
        textAsapHeader = findViewById(R.id.textAsapHeader);
        buttonMonth = findViewById(R.id.buttonMonth);
        imageViewDebitCard = findViewById(R.id.imageViewDebitCard);
        imageViewCreditCard = findViewById(R.id.imageViewCreditCard);
        imageViewCOD = findViewById(R.id.imageViewCOD);
        imageViewbenefit = findViewById(R.id.imageViewbenefit);
        rowAhlanDiscount = findViewById(R.id.rowAhlanDiscount);
        grandTotalTxt = findViewById(R.id.grand_total_txt);
        textViewTotalPrice = findViewById(R.id.textViewTotalPrice);
        buttonPayNow = findViewById(R.id.buttonPayNow);
        textViewAhlanDiscount = findViewById(R.id.textViewAhlanDiscount);
        llCutlery = findViewById(R.id.llCutlery);
        llOrderDetails = findViewById(R.id.llOrderDetails);
        llBanner = findViewById(R.id.llBanner);
        subscriptionBanner = findViewById(R.id.subscriptionBanner);
        subscription_text = findViewById(R.id.subscription_text);
        checkout_message = findViewById(R.id.checkout_message);
        ll_sub_text = findViewById(R.id.llSubText);
        subscription_text_checkout = findViewById(R.id.subscription_text_checkout);
        subscribe_now = findViewById(R.id.subscribe_now);
        credit_boost = findViewById(R.id.credit_boost);
        ll_credit_boost = findViewById(R.id.ll_credit_boost);
        // This repository is used for the vendor ids and the title; initLayout later replaces it
        // with a new instance.
        productRespository = new ProductRespository();
        outletAndVendorID = productRespository.getVendorID();

        // Toolbar back: in store mode the chosen delivery address is cleared from preferences
        // first, so the next store checkout must pick an address again.
        imageViewMenu.setOnClickListener(view -> {
            if (isStore) {
                loginPrefManager.setStringValue("deliveryAddressId", "");
                loginPrefManager.setStringValue("deliveryAddressName", "");
                loginPrefManager.setStringValue("deliveryAddressLocationName", "");
                loginPrefManager.setStringValue("deliveryArea", "");
                loginPrefManager.setStringValue("deliveryAddressBlockNumber", "");
            }
            finish();
        });

        imageViewCart.setVisibility(View.INVISIBLE);
        subscribe_now.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), SubscriptionListActivity.class)));
        // The delivery or pickup label follows the isPickUpSelected preference.
        if (loginPrefManager.getBooleanValue("isPickUpSelected")) {
            deliveryType.setText(getString(R.string.pick_up_colon));
        } else {
            deliveryType.setText(getString(R.string.delivery_colon));
        }
        progress_bar = findViewById(R.id.progress_bar);

        // The extras are read here because initLayout uses outletDetails, deliveryCharge and
        // appliedOffer. deliveryCharge is a float extra, read with getFloatExtra and widened to
        // double; orderType keeps its default of 1 when the extra is missing.
        if (getIntent().hasExtra("outlet_details")) {
            outletDetails = (OutletDetails) getIntent().getSerializableExtra("outlet_details");
            vendor_id = getIntent().getStringExtra("vendor_id");
            boolean cutleryValue = getIntent().getBooleanExtra("cutleryValue", false);
            // The cutlery choice from the previous screen presets the switch, and submit copies
            // the switch state into outletDetails.
            switchCutlery.setChecked(cutleryValue);
            deliveryAddressBlockNumber = getIntent().getStringExtra("deliveryAddressBlockNumber");
            orderType = getIntent().getIntExtra("orderType", orderType);
            deliveryCharge = getIntent().getFloatExtra("deliveryCharge", 0);
            appliedOffer = (ResponseApplySpecialOffer) getIntent().getSerializableExtra("appliedOffer");

        }
        // Title: delivery shows the saved delivery location name and pickup the stored location
        // name, while store mode shows the outlet name in both cases, prefixed by a space.
        if (!loginPrefManager.getBooleanValue("isPickUpSelected")) {
            if (!loginPrefManager.getBooleanValue("isStore")) {
                menuRestTitleTxt.setText(loginPrefManager.getStringValue("deliveryAddressLocationName"));
            } else {
                menuRestTitleTxt.setText(" ".concat(productRespository.getOutletName()));
            }
        } else {
            if (!loginPrefManager.getBooleanValue("isStore")) {
                menuRestTitleTxt.setText(loginPrefManager.getLocName());
            } else {
                menuRestTitleTxt.setText(" ".concat(productRespository.getOutletName()));
            }
        }


        Log.v("gdhgj ", "= " + appliedOffer.getOfferCreditRedemptionText());
        // A null or empty checkout message hides the message view.
        if (appliedOffer.getCheckoutMessage() != null && !appliedOffer.getCheckoutMessage().equals("")) {
            checkout_message.setText(appliedOffer.getCheckoutMessage());
            checkout_message.setVisibility(View.VISIBLE);
        } else {
            checkout_message.setVisibility(View.GONE);
        }

        // A checkout banner, when present, loads its image through Glide and shows its title;
        // without one the banner block is hidden.
        if (appliedOffer.getCheckoutBanner() != null) {
            Glide.with(getApplicationContext()).load(appliedOffer.getCheckoutBanner().getImageUrl()).into(subscriptionBanner);
            subscription_text.setText(appliedOffer.getCheckoutBanner().getTitle());
            llBanner.setVisibility(View.VISIBLE);
        } else {
            llBanner.setVisibility(View.GONE);
        }

        // The subscribe text shows only when the offer flag is exactly 1.
        if (appliedOffer.getShowSubscribeTextOnCheckout() == 1) {
            ll_sub_text.setVisibility(View.VISIBLE);
            subscription_text_checkout.setText(appliedOffer.getSubscribeTextOnCheckout());
        } else {
            ll_sub_text.setVisibility(View.GONE);
        }

        // The credit area has three states: redemption not allowed shows the offer's explanation,
        // a non-empty redemption list shows as a four-column grid through CheckoutDiscountAdapter,
        // and otherwise the no-credit text appears.
        if (appliedOffer.getRedemptionAllowed() == 0) {
            noAhlanCredit.setVisibility(View.GONE);
            offerNotApplicable.setVisibility(View.VISIBLE);
            offerNotApplicable.setText(appliedOffer.getOfferCreditRedemptionText());

            discountsRecyclerView.setVisibility(View.GONE);
        } else if (appliedOffer != null && appliedOffer.getAcRedemption() != null && appliedOffer.getAcRedemption().size() != 0) {
            noAhlanCredit.setVisibility(View.GONE);
            discountsRecyclerView.setVisibility(View.VISIBLE);
            offerNotApplicable.setVisibility(View.GONE);

            discountAdapter = new CheckoutDiscountAdapter(CheckoutActivity.this, appliedOffer.getAcRedemption());
            discountsRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            discountsRecyclerView.setAdapter(discountAdapter);
        } else {
            noAhlanCredit.setVisibility(View.VISIBLE);
            discountsRecyclerView.setVisibility(View.GONE);
            offerNotApplicable.setVisibility(View.GONE);
        }

        // initLayout runs after the extras above are read, because it reads outletDetails and
        // deliveryCharge and creates prefManager, which setDiscountPercent and the total methods
        // use.
        initLayout();
        // Reports the checkout event token through Utils.setAdjust.
        Utils.setAdjust(AdjustToken.getInstance().getCheckOut());

    }

    /**
     * Shows each payment option whose flag in the offer's payment methods equals 1 and hides the
     * others. When the offer has no payment methods, the visibility chosen in init() is kept.
     * initLayout calls this after init(), so these server flags override the delivery-mode rules
     * there.
     */
    private void setPaymentMethod() {

        if (appliedOffer.getPaymentMethods() != null) {
            if (appliedOffer.getPaymentMethods().getCash() == 1) {
                codLayout.setVisibility(View.VISIBLE);
            } else {
                codLayout.setVisibility(View.GONE);
            }
            if (appliedOffer.getPaymentMethods().getDebitCard() == 1) {
                llDebitCard.setVisibility(View.VISIBLE);
            } else {
                llDebitCard.setVisibility(View.GONE);
            }
            if (appliedOffer.getPaymentMethods().getCreditCard() == 1) {
                // The credit-card option and the saved-card list share the credit-card flag.
                llCreditCard.setVisibility(View.VISIBLE);
                recyclerViewPaymentMethods.setVisibility(View.VISIBLE);

            } else {
                llCreditCard.setVisibility(View.GONE);
                recyclerViewPaymentMethods.setVisibility(View.GONE);
            }
            if (appliedOffer.getPaymentMethods().getBenefitPay() == 1) {
                layoutBenefit.setVisibility(View.VISIBLE);
            } else {
                layoutBenefit.setVisibility(View.GONE);
            }
        }
    }

    /* Shows the selected delivery address or gift recipient
     */
    private void setDeliverylayoutData() {
        // The arrow becomes a check icon before either branch runs; context must already be set,
        // which initLayout does.
        arrowDetails.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_check, context.getTheme()));
        // Gift checkout takes precedence and names the recipient in place of an address; when
        // there is no gift and the location name is empty, the texts are left unchanged.
        if (loginPrefManager.isGiftCheckout()) {
            selectedTitle.setText(getString(R.string.send_as_a_gift));
            selectedArea.setText(loginPrefManager.getStringValue("gift_full_name"));
            whereLeft.setVisibility(View.GONE);
            llSelectedAddress.setVisibility(View.VISIBLE);
        } else if (!(loginPrefManager.getStringValue("deliveryAddressLocationName").equals(""))) {
            whereLeft.setVisibility(View.GONE);
            llSelectedAddress.setVisibility(View.VISIBLE);
            selectedTitle.setText(loginPrefManager.getStringValue("deliveryAddressLocationName"));
            selectedArea.setText(loginPrefManager.getStringValue("deliveryArea"));
        }
    }

    /**
     * Clears every checkout preference: location, pickup flag, delivery address, instruction,
     * schedule and all gift fields. It is static and takes the preference manager as an argument;
     * the payment-result callback and showNbbPopup both call it after a successful order, before
     * clearing the cart.
     */
    static void resetValuesInSharedPref(LoginPrefManager loginPrefManager) {
        loginPrefManager.setLocIDandName("", "");
        loginPrefManager.setBooleanValue("isPickUpSelected", false);
        loginPrefManager.setStringValue("deliveryAddressId", "");
        loginPrefManager.setStringValue("Instruction", "");
        loginPrefManager.setStringValue("deliveryAddressName", "");
        loginPrefManager.setStringValue("deliveryAddressLocationName", "");
        loginPrefManager.setStringValue("deliveryArea", "");
        loginPrefManager.setStringValue("deliveryAddressBlockNumber", "");
        loginPrefManager.setStringValue("gift_checkout", "");
        loginPrefManager.setStringValue("delivery_time", "");
        loginPrefManager.setStringValue("delivery_date", "");
        loginPrefManager.setStringValue("future_delivery_type", "");
        loginPrefManager.setStringValue("pickup_time", "");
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
    }

    /*
     set Discount percentage
     */
    public void setDiscountPercent(double percent) {

        // A zero share drops any credit amount and, unless a free-delivery coupon is active,
        // restores the intent delivery charge and writes it into outletDetails; the
        // available-credit label then shows the full balance again. Any share then goes to
        // calcAhlanCreditValue, which redraws the totals.
        if (percent == 0) {
            ahlanCreditAmount = 0;
            if (!isFreeDelivery) {
                deliveryCharge = getIntent().getFloatExtra("deliveryCharge", 0);
                outletDetails.setDeliveryCost("" + deliveryCharge);
            }
            textViewAvailableCredit.setText(String.format("%s %s", getString(R.string.bhd), prefManager.GetEngDecimalFormatValues(availableCredit)));
        }
        discountPercent = percent;
        calcAhlanCreditValue();
    }

    /*
    For validating amount of Ahlan credits to use in orders
     */
    private void calcAhlanCreditValue() {
        // A share of 0 only hides the credit row. Otherwise the needed credit is computed and
        // compared with the balance. Example: total after discounts 7.000, share 0.5 and balance
        // 3.000 need 3.5, which is refused with a toast, and all credit values are reset.
        try {
            if (discountPercent != 0) {
                getAhlanCreditAfterCalculated();
                if (ahlanCreditAmount > availableCredit) {
                    Toast.makeText(CheckoutActivity.this, "" + getString(R.string.creditNotAvailable), Toast.LENGTH_SHORT).show();
                    // resetDiscountValues ends in setDiscountPercent(0), which re-enters this
                    // method with a zero share and stops there.
                    resetDiscountValues(appliedOffer.getAcRedemption());
                    if (!isFreeDelivery)
                        deliveryCharge = getIntent().getFloatExtra("deliveryCharge", 0);
                    // Recomputing before the early return shows the total without any credit.
                    setGrandTotalAmount();
                    rowAhlanCredit.setVisibility(View.GONE);
                    return;
                } else {
                    if (ahlanCreditAmount > 0) {
                        rowAhlanCredit.setVisibility(View.VISIBLE);
                    } else {
                        rowAhlanCredit.setVisibility(View.GONE);
                    }
                    // The credit row shows the deduction as a negative currency amount.
                    textViewAhlanCredit.setText("-" + prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(ahlanCreditAmount)));
                }
            } else {
                rowAhlanCredit.setVisibility(View.GONE);
            }
        } catch (NumberFormatException nfe) {
            System.out.println("Given text is not parsable to decimal number");
        }
        setGrandTotalAmount();

    }

    /**
     * Derives ahlanCreditAmount from the cart subtotal minus the offer discount and the coupon
     * amount, each rounded up to three decimals. Example: subtotal 10.000, offer discount 2.000
     * and coupon 1.000 leave 7.000, and a share of 0.25 gives 1.75 of credit. The delivery charge
     * is rounded here but does not enter the sum.
     */
    private void getAhlanCreditAfterCalculated() {
        // English symbols keep the decimal point and ASCII digits whatever the device locale, so
        // Double.parseDouble can read the formatted text; CEILING rounds 2.0001 up to 2.001.
        DecimalFormat df = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        df.setRoundingMode(RoundingMode.CEILING);
        double totalDiscount = Double.parseDouble(df.format(appliedOffer == null ? 0 : appliedOffer.getTotalDiscount()));
        double discountCouponAmount = Double.parseDouble(df.format(promoCodeAmount));
        double delCharges = Double.parseDouble(df.format(deliveryCharge));
        double total = Double.parseDouble(df.format(Double.parseDouble(TextUtils.isEmpty(productRespository.totalPrice()) ? "0" : productRespository.totalPrice())));
        double availableAmount = availableCredit;
        double finalTotal = total - totalDiscount - discountCouponAmount;
        // This first value is the balance left after the share (3.000 − 1.75 = 1.25 in the example
        // above) and is only displayed; two lines down it is replaced by the credit to deduct.
        ahlanCreditAmount = availableAmount - (discountPercent * finalTotal);
        textViewAvailableCredit.setText(String.format("%s %s", getString(R.string.bd), prefManager.GetEngDecimalFormatValues(ahlanCreditAmount)));
        System.out.println(ahlanCreditAmount);
        ahlanCreditAmount = finalTotal * discountPercent;
        System.out.println(ahlanCreditAmount);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The instruction is reloaded from preferences on every resume, so a value saved while
        // this screen was in the background appears. An empty instruction shows an arrow and a
        // filled one a check.
        delInstruction.setText(prefManager.getStringValue("Instruction"));
        if (delInstruction.getText().toString().isEmpty()) {
            imageViewInstruction.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_blue_right_arrow, context.getTheme()));
        } else {
            imageViewInstruction.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_check, context.getTheme()));
        }
        // Store delivery outside gift checkout fetches the saved addresses and opens the
        // non-cancelable address sheet on every resume, including the first one after onCreate.
        if (!prefManager.getBooleanValue("isPickUpSelected") && loginPrefManager.getBooleanValue("isStore")
                && !loginPrefManager.isGiftCheckout()) {
            GetMySavedAddressRequestMethod(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, so it is released together with the
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(checkOutReceiver);
        super.onDestroy();
    }

    /**
     * Called from initLayout. It sets the outlet name, the terms link and the cash option for the
     * delivery mode. cardArrayList is created here, before initLayout calls getPaymentMethods,
     * whose callback clears and fills it; getData then starts the credit-balance request.
     */
    public void init() {
        restaurantName.setText(" ".concat(productRespository.getOutletName()));
        textTerms.setOnClickListener(view -> {
            Intent intent = new Intent(context, PageDetailActivity.class);
            intent.putExtra("isFromContent", true);
            intent.putExtra("pageId", 54);
            intent.putExtra("title", context.getString(R.string.terms_conditions_tit_txt));
            // The last path segment is 1 when the language preference is "en" and 2 for any other
            // language.
            intent.putExtra("link", "https://release.shop.example/mob-cms/terms-conditions/" + (LocaleManager.getLanguagePref(this).equals("en") ? 1 : 2));
            context.startActivity(intent);
        });
        // Delivery outside store mode shows cash only when the outlet's pickup-support code is 2
        // or 3. Store mode hides cash for delivery and pickup alike, and pickup outside store mode
        // relabels cash as cash on pickup. setPaymentMethod may override this visibility later.
        if (!prefManager.getBooleanValue("isPickUpSelected")) {
            if (!prefManager.getBooleanValue("isStore")) {
                if (outletDetails.getDeliveryPickupSupport() == 3
                        || outletDetails.getDeliveryPickupSupport() == 2) {
                    codLayout.setVisibility(View.VISIBLE);
                    orderType = 1;
                }
            } else {
                codLayout.setVisibility(View.GONE);
                orderType = 1;
            }
        } else {
            if (!prefManager.getBooleanValue("isStore")) {
                cashOnDelivery.setText(getString(R.string.cash_on_pickup));
            } else {
                codLayout.setVisibility(View.GONE);
            }
        }
        relativeInstruction.setOnClickListener(view -> {
            startActivity(new Intent(context, DeliveryInformationActivity.class));
        });
        cardArrayList = new ArrayList<>();
        isStore = loginPrefManager.getBooleanValue("isStore");
        getData();
    }

    /**
     * Creates prefManager, wires every listener, computes the first totals and starts the
     * saved-card request. Order matters: paymentMethodClicked and init need prefManager,
     * setGrandTotalAmount needs deliveryCharge and outletDetails, and setPaymentMethod runs after
     * init so the offer's flags take effect.
     */
    private void initLayout() {
        prefManager = new LoginPrefManager(this);
        if (!isStore && !prefManager.getBooleanValue("isPickUpSelected")) {
            // In delivery mode the saved address id and name from preferences go into
            // outletDetails; GenerateJsonData sends this id when it is not empty.
            if (outletDetails != null) {
                outletDetails.setDeliveryAddressID(prefManager.getStringValue("deliveryAddressId"));
                outletDetails.setDeliveryAddress(prefManager.getStringValue("deliveryAddressName"));
            }
        }
        progressBarDialog = new DDProgressBarDialog(this);
        // A new repository replaces the one from onCreate. context is assigned here, so listeners
        // and setDeliverylayoutData can use it only from this point on.
        productRespository = new ProductRespository();
        context = this;
        // Pickup orders have no delivery charge, so that row is hidden.
        if (prefManager.getBooleanValue("isPickUpSelected")) {
            tableDeliveryChargeRow.setVisibility(View.GONE);
        } else {
            tableDeliveryChargeRow.setVisibility(View.VISIBLE);
        }
        // Html.fromHtml joins the agreement sentence and the underlined terms label; tapping it
        // opens the same terms page as textTerms.
        textViewCreditCardTermsConditions.setText(Html.fromHtml(getResources().getString(R.string.ByCompletingThisOredrIAgreeToTheCreditCardPayment) + " " + getResources().getString(R.string.termsConditionsUnderLine)));
        textViewCreditCardTermsConditions.setOnClickListener(v -> {

            Intent intent = new Intent(context, PageDetailActivity.class);
            intent.putExtra("title", context.getString(R.string.terms_conditions_tit_txt));
            intent.putExtra("isFromContent", true);
            intent.putExtra("pageId", 54);
            intent.putExtra("link", "https://release.shop.example/mob-cms/terms-conditions/" + (LocaleManager.getLanguagePref(this).equals("en") ? 1 : 2));
            context.startActivity(intent);
        });
        // payment method click listeners
        paymentMethodClicked();

        // Cart lines and saved cards each use a vertical list, and the cart list gets row spacing
        // from NotificationListItemOffsetDecor.
        prodListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        prodListRecyclerView.setHasFixedSize(true);
        prodListRecyclerView.addItemDecoration(new NotificationListItemOffsetDecor(this, R.dimen.notifications_list_item_row_line_hight));
        recyclerViewPaymentMethods.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewPaymentMethods.setHasFixedSize(true);

        TextView textViewTerms = findViewById(R.id.textViewTerms);
        textViewTerms.setText(Html.fromHtml(getResources().getString(R.string.byPlacingOrder) + " " + getResources().getString(R.string.termsConditions)));

        init();


        // One button toggles by its label. When it shows the apply text, a non-empty code goes to
        // ApplyCouponCode. When it shows the remove text and a coupon is applied, the label flips
        // back, RemoveCouponRequestMethod restores the total, and resetDiscountValues recomputes
        // it with no credit share.
        buttonApplyCoupon.setOnClickListener(v -> {
            if ((buttonApplyCoupon.getText().toString().equalsIgnoreCase(getString(R.string.proc_to_chec_apply_txt)))) {
                if (!TextUtils.isEmpty(editTextCouponCode.getText().toString())) {
                    ApplyCouponCode();
                }
            } else {
                if (outletDetails.getApplyCoupon() && buttonApplyCoupon.getText().toString().equalsIgnoreCase(getString(R.string.proc_to_chec_remove_txt))) {
                    buttonApplyCoupon.setText(getString(R.string.proc_to_chec_apply_txt));
                    RemoveCouponRequestMethod();
                    resetDiscountValues(appliedOffer.getAcRedemption());
                }
            }
        });

        TextView subTotalTxt = findViewById(R.id.sub_total_txt);
        if (outletDetails.getFutureDeliveryEnabled() == 1) {
            radio_selected = "1";
        } else {
            radio_selected = "";
        }
        // setServiceTaxAmount also records a service tax of "0.0" in outletDetails.
        float serviceTax = setServiceTaxAmount();
        double delvCharge = 0;

        delvCharge = deliveryCharge;

        // The charge is written into outletDetails as a string such as "1.0", since
        // GenerateJsonData reads delivery_cost and admin_commission from it.
        String delvChargeVal = String.valueOf(delvCharge);
        deliveryChargesTxt.setText(prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(delvCharge)));
        outletDetails.setDeliveryCost("" + delvChargeVal);

        // The subtotal label expects the repository's cart total to be a numeric string.
        subTotalTxt.setText(prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat(productRespository.totalPrice()))));

        // The cart lines show first, then the first grand total is computed, the offer's payment
        // flags applied, and the saved-card request started.
        LoadProductFromDB();

        setGrandTotalAmount();

        setPaymentMethod();

        getPaymentMethods();

        // Store delivery with no chosen address and no gift opens the cancelable address sheet in
        // place of submitting. A scheduled store order (future_delivery_type "3") needs both a
        // date and a time saved, or a toast stops it. Every other case goes to submit.
        proceedPaymentBut.setOnClickListener(view -> {
            if (isStore) {
                if (!loginPrefManager.getBooleanValue("isPickUpSelected") &&
                        loginPrefManager.getStringValue("deliveryAddressId").equals("") && !loginPrefManager.isGiftCheckout()) {
                    GetMySavedAddressRequestMethod(true);
                } else {
                    if (loginPrefManager.getBooleanValue("isStore")
                            && loginPrefManager.getStringValue("future_delivery_type").equals("3")) {
                        if (!loginPrefManager.getStringValue("delivery_date").equals("")
                                && !loginPrefManager.getStringValue("delivery_time").equals("")) {
                            submit();
                        } else {
                            Toast.makeText(getApplicationContext(), "Date and Time not selected", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        submit();
                    }
                }
            } else {
                submit();
            }
        });

        //Choose the card expiry date
        Calendar cal = Calendar.getInstance();
        int mYear = cal.get(Calendar.YEAR);
        int mMonth = cal.get(Calendar.MONTH);
        int mDay = cal.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(CheckoutActivity.this, AlertDialog.THEME_HOLO_DARK, (view, year, monthOfYear, dayOfMonth) -> {
            // DatePicker months are zero-based, so monthOfYear 2 becomes "03"; a year ending in 31
            // keeps "31", and the field shows "03/31".
            int month = monthOfYear + 1;
            if (month < 10) {
                selectedMonth = "0" + month;
            } else {
                selectedMonth = "" + month;
            }

            selectedYear = "" + year;
            // Math.max keeps the substring start at 0 for a year shorter than two digits.
            selectedYear = selectedYear.substring(Math.max(selectedYear.length() - 2, 0));
            editTextExpireDay.setText(selectedMonth + "/" + selectedYear);

        }, mYear, mMonth, mDay);

        //Hide Day from your DatePicker
        DatePicker d = datePickerDialog.getDatePicker();
        // The day spinner's system id is looked up by name; when the id or the view is missing,
        // nothing is hidden.
        if (d != null) {
            int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
            if (daySpinnerId != 0) {
                View daySpinner = d.findViewById(daySpinnerId);
                if (daySpinner != null) {
                    daySpinner.setVisibility(View.GONE);
                }
            }
        }
        // The minimum date sits just before now, so past expiry months cannot be picked.
        Objects.requireNonNull(datePickerDialog.getDatePicker()).setMinDate(System.currentTimeMillis() - 1000);
        buttonCancel.setOnClickListener(v -> relativeCreditCard.setVisibility(View.GONE));
        imageCardBackground.setOnClickListener(v -> relativeCreditCard.setVisibility(View.GONE));
        // The typed card is checked in order: number present, at least 14 characters, expiry
        // chosen, CVV present. The first failure sets an error on that field and stops. Passing
        // every check sets paymentIndex 2 without a token and sends the order through
        // MyCartRequestMethod.
        buttonPayNow.setOnClickListener(v -> {
            Objects.requireNonNull(editTextCardNumber.getText());
            if (editTextCardNumber.getText().toString().isEmpty()) {
                editTextCardNumber.setError(getString(R.string.err_msg_card_num));
            } else if (editTextCardNumber.getText().toString().length() < 14) {
                editTextCardNumber.setError(getString(R.string.err_msg_card_num_should_be_digit));
            } else {
                Objects.requireNonNull(editTextExpireDay.getText());
                if (editTextExpireDay.getText().toString().isEmpty()) {
                    editTextExpireDay.setError(getString(R.string.enter_expiry_date));
                } else {
                    Objects.requireNonNull(editTextCVV.getText());
                    if (editTextCVV.getText().toString().isEmpty()) {
                        editTextCVV.setError(getString(R.string.err_msg_card_cvv_num));
                    } else {
                        paymentIndex = 2;
                        isWithToken = false;
                        MyCartRequestMethod();
                    }
                }
            }

        });
        buttonMonth.setOnClickListener(v -> datePickerDialog.show());

        // show the scheduled delivery or pickup details for store orders
        if (loginPrefManager.getBooleanValue("isStore")) {
            llCutlery.setVisibility(View.GONE);
            llOrderDetails.setVisibility(View.VISIBLE);
            if (loginPrefManager.getBooleanValue("isPickUpSelected")) {
                llSelectAddress.setVisibility(View.GONE);
                if (loginPrefManager.getStringValue("future_delivery_type").equals("1")) {
                    textAsap.setText(getString(R.string.pick_asap));
                } else {
                    textAsapHeader.setText(getString(R.string.picku_up_later));
                    textAsapHeader.setVisibility(View.VISIBLE);
                    textAsap.setText(Utils.parseDateToddMMyyyy(loginPrefManager.getStringValue("delivery_date") + " " + loginPrefManager.getStringValue("delivery_time")));
                }
            } else {
                llSelectAddress.setVisibility(View.VISIBLE);
                if (loginPrefManager.getStringValue("future_delivery_type").equals("1")) {
                    textAsap.setText(getString(R.string.delivery_asap));
                } else {
                    textAsapHeader.setText(getString(R.string.DeliverySchedule));
                    textAsapHeader.setVisibility(View.VISIBLE);
                    // The setText two lines below replaces this with the date as dd-MM-yyyy and
                    // the time as hh:mm a, converted separately and joined by " - ".
                    textAsap.setText(DateUtils.changeDateFormat("yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy hh:mm a", loginPrefManager.getStringValue("delivery_date") + " " + loginPrefManager.getStringValue("delivery_time")));
                    String deliveryDate = DateUtils.changeDateFormat("yyyy-MM-dd", "dd-MM-yyyy", loginPrefManager.getStringValue("delivery_date")) + " - " + DateUtils.changeDateFormat("HH:mm:ss", "hh:mm a", loginPrefManager.getStringValue("delivery_time"));
                    textAsap.setText(deliveryDate);
                }
                setDeliverylayoutData();
            }

        }

        // Both the empty and the filled address rows reopen the cancelable address sheet.
        llSelectAddress.setOnClickListener(v -> GetMySavedAddressRequestMethod(true));
        llSelectedAddress.setOnClickListener(v -> GetMySavedAddressRequestMethod(true));
    }

    /*
       api to fetch my saved addresses
     */
    private void GetMySavedAddressRequestMethod(boolean isCancelable) {
        // Shows the blocking progress dialog and fetches the user's addresses; a 200 reply opens
        // AddressSelectionSheet with the list. The add-address option stays visible unless the
        // offer's show-gift flag is the string "0". isCancelable decides whether the sheet can be
        // dismissed without a choice.
        try {
            if (null != progressDialog) {
                try {
                    progressDialog.show();
                    // FLAG_NOT_TOUCHABLE blocks touches while the request runs, and both callbacks
                    // clear it.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
            String token = loginPrefManager.getStringValue("user_token");
            Retrofit retrofit = Webdata.getRetrofit(token, getApplicationContext());
            APIService service = retrofit.create(APIService.class);
            service.get_address("" + loginPrefManager.getStringValue("user_id"),
                    "" + loginPrefManager.getStringValue("Lang_code"),
                    "" + loginPrefManager.getStringValue("user_token")).enqueue(new Callback<AddressListing>() {
                        @Override
                        public void onResponse(Call<AddressListing> call, Response<AddressListing> response) {
                            try {
                                if (null != progressDialog) {
                                    if (progressDialog.isShowing() && !isFinishing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                if (response.body() != null) {
                                    // Any reply other than 200, or a null body, only removes the
                                    // dialog and the touch block.
                                    if (response.body().getResponse().getHttpCode() == 200) {
                                        boolean isAddAddressVisible = appliedOffer == null || appliedOffer.getShowGiftOption() == null ||
                                                !appliedOffer.getShowGiftOption().equals("0");
                                        addressSheet = AddressSelectionSheet.getInstance(CheckoutActivity.this, response.body().getResponse().getAddressList(), isCancelable, isAddAddressVisible);
                                        addressSheet.show(getSupportFragmentManager(), "address");
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("Exception", "-" + e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<AddressListing> call, Throwable t) {
                            if (null != progressDialog) {
                                if (progressDialog.isShowing() && !isFinishing()) {
                                    progressDialog.dismiss();
                                }
                            }
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            Log.e("onFailure", "-" + t.getMessage());
                        }
                    });


        } catch (Exception e) {
        }
    }

    // reset Discount Value
    private void resetDiscountValues(ArrayList<String> discountList) {
        // Restores the credit area according to the offer's redemption list, gives the adapter the
        // list passed in, zeroes the share and the credit amount, and recomputes through
        // setDiscountPercent(0). After a coupon is applied, the caller passes the coupon reply's
        // redemption list in place of the offer's.
        if (appliedOffer != null && appliedOffer.getAcRedemption() != null && appliedOffer.getAcRedemption().size() != 0) {
            noAhlanCredit.setVisibility(View.GONE);
            discountsRecyclerView.setVisibility(View.VISIBLE);
        } else {
            noAhlanCredit.setVisibility(View.VISIBLE);
            discountsRecyclerView.setVisibility(View.GONE);
        }
        // The adapter exists only when the offer had redemption tiles in onCreate.
        if (discountAdapter != null)
            discountAdapter.setDiscountsList(discountList);
        discountPercent = 0.00;
        ahlanCreditAmount = 0.00;

        setDiscountPercent(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //Clear All payment method selection
    public void clearAllPaymentMethod() {
        // Deselects all four fixed payment icons; notifyDataSetChanged rebinds every saved-card
        // row so they redraw against the current index.
        imageViewDebitCard.setSelected(false);
        imageViewCreditCard.setSelected(false);
        imageViewCOD.setSelected(false);
        imageViewbenefit.setSelected(false);
        if (paymentMethodsAdapter != null)
            paymentMethodsAdapter.notifyDataSetChanged();
    }

    // All payment Methods click listners
    private void paymentMethodClicked() {

        if (prefManager.getBooleanValue("isPickUpSelected")) {
        }
        // Each fixed method resets index to -1, deselects everything, then selects its own icon,
        // so one fixed method is selected and no saved card.
        llDebitCard.setOnClickListener(view -> {
            index = -1;
            clearAllPaymentMethod();
            imageViewDebitCard.setSelected(true);
        });
        llCreditCard.setOnClickListener(view -> {
            index = -1;
            clearAllPaymentMethod();
            imageViewCreditCard.setSelected(true);

        });
        codLayout.setOnClickListener(view -> {
            index = -1;
            clearAllPaymentMethod();
            imageViewCOD.setSelected(true);
            Log.v("selected", " : " + imageViewCOD.isSelected());
        });
        layoutBenefit.setOnClickListener(view -> {
            index = -1;
            clearAllPaymentMethod();
            imageViewbenefit.setSelected(true);

        });
        // setGrandTotalAmount later overwrites this label with the formatted grand total.
        proceedPaymentBut.setText(String.format("%s %s %s", getString(R.string.confirm_pay_bd), totalAfterDiscount, getString(R.string.now)));
    }

    // Load cart products from DB
    private void LoadProductFromDB() {
        // Binds the repository's cart lines to the product list.
        DelivFragProductAdapter delivFragProdAdapter = new DelivFragProductAdapter(this, productRespository.getCartProductList());
        prodListRecyclerView.setAdapter(delivFragProdAdapter);
    }

    // checkout total amount
    private void setGrandTotalAmount() {
        // Rebuilds the payable total from the cart subtotal plus the service tax (0) plus, for
        // delivery, the delivery charge, then removes the offer discount, the credit amount and
        // the coupon amount. Example: subtotal 10.000 and delivery 1.000 give 11.0, and an offer
        // discount of 2.000 leaves 9.0. The result goes to grand_total_at, the labels and the
        // proceed button, and is parsed back into finalTotal.
        try {
            if (prefManager.getBooleanValue("isPickUpSelected")) {
                grand_total_at = String.valueOf(Float.parseFloat(productRespository.totalPrice()) + setServiceTaxAmount());
            } else {
                grand_total_at = String.valueOf((float) (Float.parseFloat(productRespository.totalPrice()) + setServiceTaxAmount() + deliveryCharge));
            }
            // deliveryFees keeps the charge that went into the sum above, so it can be taken back
            // out if the charge is dropped below.
            double deliveryFees = deliveryCharge;
            // A full credit share (1) waives delivery. Example: subtotal 10.000 and delivery 1.000
            // start at 11.0, removing the fee leaves 10.0, and a credit amount of 10.0 brings the
            // total to 0. Any other share reloads the intent charge unless a free-delivery coupon
            // is active.
            if (discountPercent == 1) {
                deliveryCharge = 0;
                outletDetails.setDeliveryCost("0");
                tableDeliveryChargeRow.setVisibility(View.GONE);
            } else {
                if (!isFreeDelivery) {
                    deliveryCharge = getIntent().getFloatExtra("deliveryCharge", 0);
                }
                if (prefManager.getBooleanValue("isPickUpSelected")) {
                    tableDeliveryChargeRow.setVisibility(View.GONE);
                } else {
                    tableDeliveryChargeRow.setVisibility(View.VISIBLE);
                }
            }
            // A zero charge leaves the delivery label untouched, which keeps the "free" text set
            // by a free-delivery coupon.
            if (deliveryCharge != 0) {
                deliveryChargesTxt.setText(prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(deliveryCharge)));
            }

            // With an offer discount, the sum is rounded up to three decimals before subtracting,
            // and the discount label shows the offer discount plus any coupon amount.
            // totalAfterDiscount and outletDetails keep the discounted total.
            if (appliedOffer != null && !totalAfterDiscount.equals(grand_total_at) && appliedOffer.getTotalDiscount() > 0) {
                rowAhlanDiscount.setVisibility(View.VISIBLE);
                DecimalFormat df = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                df.setRoundingMode(RoundingMode.CEILING);
                double grandTotal = Double.parseDouble(df.format(Double.parseDouble(grand_total_at)));
                if (deliveryCharge == 0 && !prefManager.getBooleanValue("isPickUpSelected")) {
                    grandTotal = grandTotal - deliveryFees;
                }
                double totalDiscount = Double.parseDouble(df.format(appliedOffer.getTotalDiscount()));
                textViewAhlanDiscount.setText("-" + prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat("" + df.format(appliedOffer.getTotalDiscount() + promoCodeAmount)))));
                grandTotal = grandTotal - totalDiscount;
                grand_total_at = "" + grandTotal;
                totalAfterDiscount = "" + grandTotal;
                outletDetails.setGrandTotal(grand_total_at);
            } else if (deliveryCharge == 0 && !prefManager.getBooleanValue("isPickUpSelected")) {
                grand_total_at = "" + (Float.parseFloat(grand_total_at) - deliveryFees);
            }
            double totalCouponValue = promoCodeAmount;
            if (appliedOffer != null)
                totalCouponValue = totalCouponValue + appliedOffer.getTotalDiscount();
            // The discount row hides only when neither the coupon nor the offer gives any amount.
            if (totalCouponValue == 0) {
                rowAhlanDiscount.setVisibility(View.GONE);
            }

            // Credit and coupon come off last, after the offer discount and any delivery removal.
            grand_total_at = "" + (Float.parseFloat(grand_total_at) - (ahlanCreditAmount) - promoCodeAmount);
            String formatCurrencyValue = prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat(grand_total_at))).toString();
            // Minus signs are stripped and the "BHD " prefix removed so the remaining text parses
            // as finalTotal; disableEnableCheckBoxes then reacts to a zero total.
            formatCurrencyValue = formatCurrencyValue.replaceAll("-", "");
            finalTotal = Double.parseDouble(formatCurrencyValue.replace("BHD ", ""));
            disableEnableCheckBoxes();

            grandTotalTxt.setText(formatCurrencyValue);
            textViewTotalPrice.setText(formatCurrencyValue);
            proceedPaymentBut.setText(String.format("%s %s %s", getString(R.string.confirm_pay_bd), formatCurrencyValue, getString(R.string.now)));
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

    }

    /**
     * A zero total disables the four fixed payment icons and the adapter's payment icon, so no
     * method can be picked for a fully covered order; any other total enables them again.
     */
    private void disableEnableCheckBoxes() {
        if (finalTotal == 0) {
            imageViewDebitCard.setEnabled(false);
            imageViewCreditCard.setEnabled(false);
            imageViewCOD.setEnabled(false);
            imageViewbenefit.setEnabled(false);
            if (paymentMethodsAdapter != null && paymentMethodsAdapter.getImageViewForPayment() != null) {
                paymentMethodsAdapter.getImageViewForPayment().setEnabled(false);
                paymentMethodsAdapter.notifyDataSetChanged();
            }
        } else {
            imageViewDebitCard.setEnabled(true);
            imageViewCreditCard.setEnabled(true);
            imageViewCOD.setEnabled(true);
            imageViewbenefit.setEnabled(true);
            if (paymentMethodsAdapter != null && paymentMethodsAdapter.getImageViewForPayment() != null) {
                paymentMethodsAdapter.getImageViewForPayment().setEnabled(true);
                paymentMethodsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Service tax is fixed at 0: it is recorded in outletDetails as "0.0", and 0 is returned for
     * the totals.
     */
    private float setServiceTaxAmount() {
        float percentage = 0;
        outletDetails.setServiceTax("" + percentage);
        return percentage;
    }

    /**
     * Decides how the order is paid. A zero finalTotal skips the method check; otherwise a fixed
     * method or a saved card (index ≥ 0) must be chosen. Credit, instruction, total, subtotal,
     * cutlery and order type are then copied into outletDetails before the payment route is
     * chosen.
     */
    private void submit() {
        Log.v("selected cod", " : " + imageViewCOD.isSelected());
        Log.v("selected debit", " : " + imageViewDebitCard.isSelected());
        Log.v("selected credit ", " : " + imageViewCreditCard.isSelected());
        Log.v("selected benefit", " : " + imageViewbenefit.isSelected());
        Log.v("selected index", " : " + index);
        if (finalTotal == 0) {
            System.out.println("ZERO ORDER");
        } else if (!(imageViewDebitCard.isSelected() || imageViewCreditCard.isSelected() || imageViewbenefit.isSelected() ||
                imageViewCOD.isSelected()) && index == -1) {
            Toast.makeText(context, getString(R.string.please_select_payment_type), Toast.LENGTH_SHORT).show();
            return;
        }
        // Credit is sent only while its row is visible, and calcAhlanCreditValue shows that row
        // only for a positive amount within the balance.
        if (rowAhlanCredit.getVisibility() == View.VISIBLE) {
            outletDetails.setAhlanCredit(String.valueOf(ahlanCreditAmount));
        } else {
            outletDetails.setAhlanCredit(null);
        }
        if (delInstruction.getText().toString().isEmpty()) {
            outletDetails.setDeliveryInstruction("");
        } else {
            outletDetails.setDeliveryInstruction(delInstruction.getText().toString().trim());
        }

        // A total of exactly "0" is not written, which leaves the grand total stored earlier in
        // outletDetails.
        if (!grand_total_at.equals("0")) {
            outletDetails.setGrandTotal(grand_total_at);
        }
        outletDetails.setDelivery_on_date("");
        outletDetails.setDelivery_on_time("");
        outletDetails.setSubTotal(productRespository.totalPrice());
        outletDetails.setCutleried(switchCutlery.isChecked());
        if (radio_selected.isEmpty()) {
            outletDetails.setDeliveryOnSelectedRadioValue("");
        } else {
            outletDetails.setDeliveryOnSelectedRadioValue(radio_selected);
        }
        // orderType follows the pickup preference and is stored as the payment mode string, which
        // GenerateJsonData compares with "1" to tell delivery from pickup.
        if (!prefManager.getBooleanValue("isPickUpSelected")) {
            orderType = 1;
        } else {
            orderType = 2;
        }
        outletDetails.setPaymentMode(String.valueOf(orderType));
        // Starts at 3. A selected and enabled debit icon gives 1 and benefit gives 4, while the
        // credit-card icon opens the card form and returns, leaving the order to buttonPayNow.
        paymentIndex = 3;

        if (index < 0) {
            if (imageViewDebitCard.isSelected() && imageViewDebitCard.isEnabled()) {
                paymentIndex = 1;
            }
            if (imageViewbenefit.isSelected() && imageViewbenefit.isEnabled()) {
                paymentIndex = 4;
            } else if (imageViewCreditCard.isSelected() && imageViewCreditCard.isEnabled()) {
                relativeCreditCard.setVisibility(View.VISIBLE);
                return;
            }
        } else if (finalTotal == 0) {

        } else {
            paymentIndex = index;
            isWithToken = true;
            MyCartRequestMethod();
            return;
        }
        // open the payment screen for the selected method

        if (paymentIndex == 4) {
            // Method 4 opens BenefitPaymentActivity and every other index opens ProceedToPayment;
            // all routes pass the same extras and report back through someActivityResultLauncher.
            place_order = new Intent(CheckoutActivity.this, BenefitPaymentActivity.class);
            place_order.putExtra("isPickUp", prefManager.getBooleanValue("isPickUpSelected"));
            place_order.putExtra("outlet_details", outletDetails);
            place_order.putExtra("vendor_id", vendor_id);
            place_order.putExtra("paymentIndex", paymentIndex);
            place_order.putExtra("appliedOffer", appliedOffer);
            someActivityResultLauncher.launch(place_order);
        } else if (!loginPrefManager.getBooleanValue("isStore")) {
            place_order = new Intent(CheckoutActivity.this, ProceedToPayment.class);
            place_order.putExtra("isPickUp", prefManager.getBooleanValue("isPickUpSelected"));
            place_order.putExtra("outlet_details", outletDetails);
            place_order.putExtra("vendor_id", vendor_id);
            place_order.putExtra("paymentIndex", paymentIndex);
            place_order.putExtra("appliedOffer", appliedOffer);
            someActivityResultLauncher.launch(place_order);
        } else {
            place_order = new Intent(CheckoutActivity.this, ProceedToPayment.class);
            place_order.putExtra("isPickUp", prefManager.getBooleanValue("isPickUpSelected"));
            place_order.putExtra("outlet_details", outletDetails);
            place_order.putExtra("vendor_id", vendor_id);
            place_order.putExtra("paymentIndex", paymentIndex);
            place_order.putExtra("appliedOffer", appliedOffer);
            someActivityResultLauncher.launch(place_order);

        }
    }

    /**
     * To apply coupon.
     */
    private void ApplyCouponCode() {
        // Sends the coupon code with the current grand_total_at, the delivery charge, the order
        // type ("2" pickup, "1" delivery), the location id and the block number while touches are
        // blocked. A 200 reply flips the button to the remove label and applies the coupon, and a
        // 400 reply shows the server message. Failed and unexpected replies are logged through
        // Utils.addToFirestore with the request body and URL.
        try {
            if (null != progressBarDialog) {
                if (!isFinishing()) {
                    try {
                        progressBarDialog.show();
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }
                }
            }
            String token = loginPrefManager.getStringValue("user_token");
            Retrofit retrofit = Webdata.getRetrofit(token, getApplicationContext());
            APIService service = retrofit.create(APIService.class);
            service.applyCoupon(editTextCouponCode.getText().toString(), prefManager.getStringValue("user_id"),
                    String.valueOf(outletDetails.getOutletsId()), prefManager.getStringValue("Lang_code"), prefManager.getStringValue("user_token"), grand_total_at,
                    loginPrefManager.getBooleanValue("isPickUpSelected") ? "2" : "1",
                    String.valueOf(deliveryCharge), loginPrefManager.getLocID(), deliveryAddressBlockNumber)
                    .enqueue(new Callback<ResponseApplyCoupon>() {
                        @Override
                        public void onResponse(Call<ResponseApplyCoupon> call, Response<ResponseApplyCoupon> response) {

                            if (progressBarDialog.isShowing() && !isFinishing()) {
                                progressBarDialog.dismiss();
                            }
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // CouponCodeSuccessMethod runs before resetDiscountValues, because the
                            // reset recomputes the total from the promoCodeAmount and
                            // isFreeDelivery that the method has just set; the credit tiles then
                            // come from the coupon reply's list.
                            if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                                buttonApplyCoupon.setText(getString(R.string.proc_to_chec_remove_txt));
                                Toast.makeText(CheckoutActivity.this, getResources().getString(R.string.CouponAdded), Toast.LENGTH_SHORT).show();
                                CouponCodeSuccessMethod(response.body().getResponse());
                                resetDiscountValues(response.body().getAcRedemption());
                            } else if (response.body() != null && response.body().getResponse().getHttpCode() == 400) {
                                // The discount row stays only if the offer itself still gives a
                                // discount.
                                if (appliedOffer == null || appliedOffer.getTotalDiscount() <= 0) {
                                    rowAhlanDiscount.setVisibility(View.GONE);
                                }
                                FireStoreData fireStoreData = new FireStoreData();
                                fireStoreData.setRequestData(call.request().body().toString());
                                fireStoreData.setResponseCode(String.valueOf(response.code()));
                                fireStoreData.setErrorMessage(response.toString());
                                fireStoreData.setRequestUrl(call.request().url().toString());
                                Utils.addToFirestore(fireStoreData, getApplicationContext());
                                Toast.makeText(CheckoutActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();

                            } else {
                                FireStoreData fireStoreData = new FireStoreData();
                                fireStoreData.setRequestData(call.request().body().toString());
                                fireStoreData.setResponseCode(String.valueOf(response.code()));
                                fireStoreData.setErrorMessage(response.toString());
                                fireStoreData.setRequestUrl(call.request().url().toString());
                                Utils.addToFirestore(fireStoreData, getApplicationContext());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseApplyCoupon> call, Throwable t) {
                            FireStoreData fireStoreData = new FireStoreData();
                            fireStoreData.setRequestData(call.request().body().toString());
                            fireStoreData.setResponseCode(String.valueOf(t.getMessage()));
                            fireStoreData.setErrorMessage(t.getLocalizedMessage());
                            fireStoreData.setRequestUrl(call.request().url().toString());
                            Utils.addToFirestore(fireStoreData, getApplicationContext());
                            if (progressBarDialog.isShowing() && !isFinishing()) {
                                progressBarDialog.dismiss();
                            }
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            t.getStackTrace();
                        }
                    });
        } catch (Exception e) {
            Log.e("ApplyPromocode", "Exception" + e.getMessage());
        }
    }

    // if CouponCode is validate Successfully then
    // if offer Type is '1'  means Amount then  calculate on Grand Total and set
    // if offer Type is '3'  means free delivery then delivery charges set to free
    // if offer Type is '4'  means credit boost then show the boost percentage
    // if offer Type is default  means Percentage then subtract percentage on grand Total and set
    private void CouponCodeSuccessMethod(com.app.ahlan.Models.ApplyCoupon.Response response) {

        // The delivery charge is reloaded from the intent first, so any coupon other than free
        // delivery starts from the full charge.
        deliveryCharge = getIntent().getFloatExtra("deliveryCharge", 0);

        rowAhlanDiscount.setVisibility(View.VISIBLE);
        // Fixed amount: a total of 9.0 with an offer amount of 2 becomes 7.0, and the discount
        // label adds any offer discount to the coupon's amount.
        if (response.getCouponDetails().getOfferType() == 1) {
            promoCodeAmount = Double.parseDouble("" + response.getCouponDetails().getOfferAmount());
            grand_total_at = "" + (Double.parseDouble("" + grand_total_at) - promoCodeAmount);
            if (appliedOffer != null && appliedOffer.getTotalDiscount() > 0) {
                textViewAhlanDiscount.setText("-" + prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat("" + (promoCodeAmount + appliedOffer.getTotalDiscount())))));
            } else {
                textViewAhlanDiscount.setText("-" + prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat("" + promoCodeAmount))));
            }
            String formatCurrencyValue = prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat(grand_total_at))).toString();
            formatCurrencyValue = formatCurrencyValue.replaceAll("-", "");
            finalTotal = Double.parseDouble(formatCurrencyValue.replace("BHD ", ""));
            disableEnableCheckBoxes();
            grandTotalTxt.setText(formatCurrencyValue);
            outletDetails.setApplyCoupon(true);
            outletDetails.setCouponAmount(response.getCouponDetails().getCouponAmount());
        } else if (response.getCouponDetails().getOfferType() == 3) {

            // Free delivery: the total comes from the server's total-after-coupon, the charge
            // becomes 0, and isFreeDelivery stops later recomputes from restoring it; the coupon
            // amount sent is "0".
            promoCodeAmount = 0;
            deliveryChargesTxt.setText(Utils.capitilizeString(getString(R.string.free)));
            grand_total_at = response.getCouponDetails().getTotalAfterCopon();
            isFreeDelivery = true;
            deliveryCharge = 0;
            String formatCurrencyValue = prefManager.getFormatCurrencyValue(String.format(Locale.ENGLISH, "%.3f", Float.parseFloat(grand_total_at))).toString().replaceAll("-", "");
            finalTotal = Double.parseDouble(formatCurrencyValue.replace("BHD ", ""));
            grandTotalTxt.setText(formatCurrencyValue);
            outletDetails.setApplyCoupon(true);
            outletDetails.setCouponAmount("0");
        } else if (response.getCouponDetails().getOfferType() == 4) {
            // Credit boost only shows the boost percentage; totals are unchanged, and the coupon
            // amount sent is "0".
            ll_credit_boost.setVisibility(View.VISIBLE);
            credit_boost.setText(String.format("%s%%", response.getCouponDetails().getAhlanCreditBoost()));
            outletDetails.setApplyCoupon(true);
            outletDetails.setCouponAmount("0");
        } else {
            // Percentage: a total of 8.0 at 10 percent gives a coupon amount of 0.8 and a total of
            // 7.2; that 0.8 is stored as the coupon amount sent with the order.
            double grandTotal = Double.parseDouble("" + grand_total_at);
            double couponAmount = Double.parseDouble("" + response.getCouponDetails().getOfferPercentage());
            promoCodeAmount = (grandTotal * couponAmount) / 100;
            grand_total_at = "" + (grandTotal - promoCodeAmount);
            if (appliedOffer != null && appliedOffer.getTotalDiscount() > 0) {
                textViewAhlanDiscount.setText("-" + prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat("" + (appliedOffer.getTotalDiscount() + promoCodeAmount)))));
            } else {
                textViewAhlanDiscount.setText("-" + prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat("" + promoCodeAmount))));
            }
            String formatCurrencyValue = prefManager.getFormatCurrencyValue(String.format(Locale.ENGLISH, "%.3f", Float.parseFloat(grand_total_at))).toString().replaceAll("-", "");
            finalTotal = Double.parseDouble(formatCurrencyValue.replace("BHD ", ""));
            disableEnableCheckBoxes();
            grandTotalTxt.setText(formatCurrencyValue);
            outletDetails.setApplyCoupon(true);
            outletDetails.setCouponAmount("" + promoCodeAmount);
        }
        // Coupon id and type are stored for every offer type.
        outletDetails.setCouponId("" + response.getCouponDetails().getCouponId());
        outletDetails.setCouponType("" + response.getCouponDetails().getCouponType());
    }

    /**
     * Undoes an applied coupon. It restores the discount row to the offer's own discount, hides
     * the credit boost, and adds the stored coupon amount back to the total (7.0 + 2.0 = 9.0;
     * free-delivery and boost coupons stored "0"). Then it clears every coupon field and the
     * free-delivery flag. The click handler follows with resetDiscountValues, which restores the
     * delivery charge and recomputes the total.
     */
    private void RemoveCouponRequestMethod() {
        if (appliedOffer == null || appliedOffer.getTotalDiscount() <= 0) {
            rowAhlanDiscount.setVisibility(View.GONE);
        } else {
            if (appliedOffer != null && appliedOffer.getTotalDiscount() > 0) {
                textViewAhlanDiscount.setText("-" + prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues(Float.parseFloat("" + appliedOffer.getTotalDiscount()))));
            }
        }
        if (ll_credit_boost.getVisibility() == View.VISIBLE) {
            ll_credit_boost.setVisibility(View.GONE);
        }
        promoCodeAmount = Double.parseDouble("" + outletDetails.getCouponAmount());
        double grandTotal1 = Double.parseDouble("" + grand_total_at);
        grandTotal1 += promoCodeAmount;
        promoCodeAmount = 0;
        grand_total_at = "" + grandTotal1;
        String formatCurrencyValue = prefManager.getFormatCurrencyValue(prefManager.GetEngDecimalFormatValues((float) grandTotal1)).toString();
        formatCurrencyValue = formatCurrencyValue.replaceAll("-", "");
        finalTotal = Double.parseDouble(formatCurrencyValue.replace("BHD ", ""));
        disableEnableCheckBoxes();
        grandTotalTxt.setText(formatCurrencyValue);
        isFreeDelivery = false;
        outletDetails.setApplyCoupon(false);
        outletDetails.setCouponAmount(null);
        outletDetails.setCouponId(null);
        outletDetails.setCouponType(null);
    }

    /*
    api to fetch user credit value
     */
    public void getData() {
        // Fetches the user's credit balance. On a 200 reply the balance becomes availableCredit
        // and the label shows it with a "BD " prefix; any other outcome leaves availableCredit
        // unchanged.
        try {
            LoginPrefManager loginPrefManager = new LoginPrefManager(this);

            String token = loginPrefManager.getStringValue("user_token");
            Retrofit retrofit = Webdata.getRetrofit(token, getApplicationContext());
            APIService service = retrofit.create(APIService.class);
            service.getAhlanCredit(loginPrefManager.getStringValue("Lang_code"),
                    loginPrefManager.getStringValue("user_id")).enqueue(new Callback<AhlanCreditResponse>() {
                @Override
                public void onResponse(Call<AhlanCreditResponse> call, Response<AhlanCreditResponse> response) {

                    try {
                        if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                            availableCredit = Double.valueOf(response.body().getResponse().getAhlanCredit().getBalance());
                            textViewAvailableCredit.setText("BD " + response.body().getResponse().getAhlanCredit().getBalance());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<AhlanCreditResponse> call, Throwable t) {
                    System.out.println(t.getMessage());

                }
            });
        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
        }
    }

    /*
    api to fetch saved cards
     */
    private void getPaymentMethods() {
        // Fetches saved cards with touches blocked. The reply replaces cardArrayList and a new
        // PaymentMethodsAdapter is set, with an empty list when the body is null; endProgress runs
        // in both callbacks.
        startProgress();
        try {
            LoginPrefManager loginPrefManager = new LoginPrefManager(this);
            String token = loginPrefManager.getStringValue("user_token");
            Retrofit retrofit = Webdata.getRetrofit(token, getApplicationContext());
            APIService service = retrofit.create(APIService.class);
            service.getPaymentMethodsCards(loginPrefManager.getStringValue("Lang_code"),
                    loginPrefManager.getStringValue("user_id")).enqueue(new Callback<ResponsePaymentCardsMethods>() {
                @Override
                public void onResponse(Call<ResponsePaymentCardsMethods> call, Response<ResponsePaymentCardsMethods> response) {
                    endProgress();
                    try {
                        cardArrayList.clear();
                        if (response.body() != null) {
                            cardArrayList.addAll(response.body().getCards());
                        }
                        paymentMethodsAdapter = new PaymentMethodsAdapter(CheckoutActivity.this, cardArrayList);
                        recyclerViewPaymentMethods.setAdapter(paymentMethodsAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponsePaymentCardsMethods> call, Throwable t) {
                    endProgress();
                    System.out.println(t.getMessage());

                }
            });
        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
        }
    }

    /**
     * Pairs the inline progress bar with FLAG_NOT_TOUCHABLE so the screen ignores touches until
     * endProgress.
     */
    private void startProgress() {
        progress_bar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void endProgress() {
        progress_bar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Deletes a saved card by id. When a body arrives its message is shown, and only a 200 reply
     * removes the card at itemToDeleteAt from cardArrayList and animates the removal in the list.
     */
    public void removeSavedCard(int itemToDeleteAt, String id) {
        try {
            if (progressBarDialog != null) {
                try {
                    progressBarDialog.show();
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
            String token = loginPrefManager.getStringValue("user_token");
            Retrofit retrofit = Webdata.getRetrofit(token, getApplicationContext());
            APIService service = retrofit.create(APIService.class);
            service.removeCreditCard(id).enqueue(new Callback<SavedCardResponse>() {
                @Override
                public void onResponse(Call<SavedCardResponse> call, Response<SavedCardResponse> response) {
                    try {
                        if (progressBarDialog.isShowing() && !isFinishing()) {
                            progressBarDialog.dismiss();
                        }
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Log.e("onResponse", "" + response.raw());
                        if (response.body() != null) {
                            Toast.makeText(CheckoutActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            if (response.body().getResponse().getHttpCode() == 200) {
                                cardArrayList.remove(itemToDeleteAt);
                                paymentMethodsAdapter.notifyItemRemoved(itemToDeleteAt);
                            }
                        }
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }


                }

                @Override
                public void onFailure(Call<SavedCardResponse> call, Throwable t) {

                    if (progressBarDialog.isShowing() && !isFinishing()) {
                        progressBarDialog.dismiss();
                    }
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            });
        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
        }
    }

    /*
   Credit Card mode Payment done
    */
    private void credidOrSavedCardPayment() {
        // Posts the order JSON in parent together with the user token, id and language;
        // GenerateJsonData must fill parent first, which it does right before calling this.
        String token = loginPrefManager.getStringValue("user_token");
        Retrofit retrofit = Webdata.getRetrofit(token, getApplicationContext());
        APIService service = retrofit.create(APIService.class);
        if (null != progressDialog) {
            if (!isFinishing()) {
                try {
                    progressDialog.show();
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
        }
        Log.e("values", " - " + loginPrefManager.getStringValue("user_id")
                + "," + loginPrefManager.getStringValue("Lang_code"));

        service.credimax(loginPrefManager.getStringValue("user_token"), loginPrefManager.getStringValue("user_id")
                , loginPrefManager.getStringValue("Lang_code"), parent.toString()).enqueue(new Callback<OfflinePayment>() {
            @Override
            public void onResponse(Call<OfflinePayment> call, Response<OfflinePayment> response) {
                try {
                    if (progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // 200 ends checkout through showNbbPopup, 402 shows a warning dialog, and 400
                    // shows a toast. Anything else is logged to Firestore together with the
                    // request JSON, without the card fields.
                    if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                        showNbbPopup(response.body().getResponse().getOffer(), String.valueOf(response.body().getResponse().getOrderId()));
                    } else if (response.body() != null && response.body().getResponse().getHttpCode() == 402) {
                        CheckoutUtils.showWarningDialog(CheckoutActivity.this, response.body().getResponse().getMessage());
                    } else if (response.body() != null && response.body().getResponse().getHttpCode() == 400) {
                        if (progressDialog.isShowing() && !isFinishing()) {
                            progressDialog.dismiss();
                        }
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Toast.makeText(getApplicationContext(), response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        FireStoreData fireStoreData = new FireStoreData();
                        fireStoreData.setRequestData(String.format("%s\n\n%s", call.request().body().toString(), orderDataForLog()));
                        fireStoreData.setResponseCode(String.valueOf(response.code()));
                        fireStoreData.setErrorMessage(response.message());
                        fireStoreData.setRequestUrl(call.request().url().toString());
                        Utils.addToFirestore(fireStoreData, getApplicationContext());
                    }
                } catch (Exception e) {
                    // If handling the reply throws, the dialog and touch block are cleared; when
                    // the reply carries a message, it is shown and logged with the request.
                    if (progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    if (response.body() != null && response.body().getResponse() != null) {
                        Toast.makeText(getApplicationContext(), response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        FireStoreData fireStoreData = new FireStoreData();
                        fireStoreData.setRequestData(call.request().body().toString());
                        fireStoreData.setResponseCode(String.valueOf(response.code()));
                        fireStoreData.setErrorMessage(response.body().getResponse().getMessage());
                        fireStoreData.setRequestUrl(call.request().url().toString());
                        Utils.addToFirestore(fireStoreData, getApplicationContext());
                    }
                }
            }

            @Override
            public void onFailure(Call<OfflinePayment> call, Throwable t) {
                // A network failure is logged with the request, and the dialog and touch block are
                // cleared.
                FireStoreData fireStoreData = new FireStoreData();
                fireStoreData.setRequestData(call.request().body().toString());
                fireStoreData.setResponseCode(t.getLocalizedMessage());
                fireStoreData.setErrorMessage(t.getMessage());
                fireStoreData.setRequestUrl(call.request().url().toString());
                Utils.addToFirestore(fireStoreData, getApplicationContext());
                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
    }

    /**
     * Copies parent through its JSON text so the removals leave the sent order intact, then drops
     * the four card fields; a parse failure returns an empty string.
     */
    private String orderDataForLog() {
        try {
            JSONObject copy = new JSONObject(parent.toString());
            copy.remove("card_number");
            copy.remove("cvv");
            copy.remove("expiry_month");
            copy.remove("expiry_year");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /*
     Clear the cart and open order tracking, showing the payment offer popup first if there is one
     */
    private void showNbbPopup(String offer, String orderID) {
        // Ends checkout after a successful direct payment by clearing the checkout preferences and
        // the cart. The tracking intent carries the launching extras plus the order, order id,
        // pickup flag, instruction and payment type. A non-empty offer text first appears in a
        // non-cancelable dialog whose OK opens tracking; otherwise tracking opens at once, and
        // both paths finish this activity.
        resetValuesInSharedPref(loginPrefManager);
        new ProductRespository().ClearCart(CheckoutActivity.this);
        Intent intent = new Intent(CheckoutActivity.this, OrderTrackingListActivity.class);
        intent.putExtras(getIntent().getExtras());
        intent.putExtra("ORDER", outletDetails);
        intent.putExtra("ORDER_ID", "" + orderID);
        intent.putExtra("isPickUp", loginPrefManager.getBooleanValue("isPickUpSelected"));
        intent.putExtra("DELIVERY_TEXT", outletDetails.getDeliveryInstruction().trim());
        intent.putExtra("PAYMENT_TYPE", "" + getString(R.string.creditCard));
        intent.putExtra("paymentStatus", true);
        if (!TextUtils.isEmpty(offer)) {
            Dialog dialog = new Dialog(CheckoutActivity.this);
            dialog.setContentView(R.layout.nbb_popup_layout);
            TextView textOffer = dialog.findViewById(R.id.offerMessage);
            TextView ok = dialog.findViewById(R.id.textViewOK);
            dialog.setCancelable(false);
            dialog.getWindow().getDecorView().setBackgroundResource(R.drawable.alert_background);
            textOffer.setText(offer);
            ok.setOnClickListener(view -> {
                dialog.dismiss();
                startActivity(intent);
                finish();
            });
            if (!isFinishing()) {
                try {
                    // The card form is hidden before the dialog appears over it.
                    relativeCreditCard.setVisibility(View.GONE);
                    dialog.show();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
        } else {
            startActivity(intent);
            finish();
        }
    }

    /*
    Generate all Json data for request to api for place order
     */
    private void GenerateJsonData() {
        // Builds the place-order request in parent from outletDetails, preferences, the coupon,
        // the offer and every cart line. It then sends it through credidOrSavedCardPayment for a
        // saved or typed card. A JSON error is only logged, and nothing is sent.
        try {
            parent = new JSONObject();
            parent.put("user_id", "" + loginPrefManager.getStringValue("user_id"));
            parent.put("store_id", "" + vendor_id);
            parent.put("outlet_id", "" + outletDetails.getOutletsId());
            // An empty credit value is sent as "0"; submit sets it to null when no credit is used.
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
            parent.put("order_key", "");
            parent.put("transaction_staus", "1");
            parent.put("transaction_amount", "" + outletDetails.getGrandTotal());
            parent.put("currency_code", "" + loginPrefManager.getCurrencySymbole());
            parent.put("payment_gateway_id", "" + loginPrefManager.getStringValue("Cash_PaymentGateWay_Id"));
            parent.put("payment_status", "0");
            // Store orders take the schedule from preferences, and gift delivery adds the
            // recipient and card fields, with address and area sent empty when contact_recipient
            // is set. Other orders send future_delivery_type "3" when a delivery date is set and
            // "1" otherwise.
            if (loginPrefManager.getBooleanValue("isStore")) {

                parent.put("future_delivery_type", loginPrefManager.getStringValue("future_delivery_type"));
                parent.put("delivery_date", loginPrefManager.getStringValue("delivery_date"));
                parent.put("delivery_time", loginPrefManager.getStringValue("delivery_time"));
                Log.v("changedHere", ": 5");
                if (loginPrefManager.getBooleanValue("isPickUpSelected")) {

                } else {
                    if (loginPrefManager.isGiftCheckout()) {
                        parent.put("gift_checkout", "1");

                        parent.put("recipient_full_name", loginPrefManager.getStringValue("gift_full_name"));
                        parent.put("recipient_mobile", loginPrefManager.getStringValue("gift_mobile"));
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
                Log.v("changedHere", ": 6");
                if (!outletDetails.getDelivery_on_date().equals("")) {
                    parent.put("future_delivery_type", "3");
                } else {
                    parent.put("future_delivery_type", "1");
                }
            }
            Log.e("SubTotal:", "" + outletDetails.getSubTotal() + "-" + loginPrefManager.getStringValue("Cash_Delivery_Commision"));

            // vendor_commission is the subtotal rounded to a whole number, so "12.6" gives 13.
            int vendor_commission = Math.round(Float.parseFloat("" + outletDetails.getSubTotal()));

            parent.put("vendor_commission", "" + vendor_commission);
            parent.put("payment_gateway_commission", loginPrefManager.getStringValue("Cash_Delivery_Commision"));
            parent.put("delivery_instructions", outletDetails.getDeliveryInstruction().trim());

            // Payment mode "1" is a delivery order. admin_commission is the rounded service tax
            // plus the rounded delivery cost (0 + Math.round(1.5f) = 2), and the address id comes
            // from outletDetails, falling back to preferences. The delivery fields and schedule
            // are then written again. Any other mode is a pickup order with no delivery cost and a
            // pickup time.
            if (outletDetails.getPaymentMode().equals("1")) {
                int admin_commission = Math.round(Float.parseFloat("" + outletDetails.getServiceTax())) + Math.round(Float.parseFloat("" + outletDetails.getDeliveryCost()));

                parent.put("admin_commission", "" + admin_commission);
                if (!(outletDetails.getDeliveryAddressID().equals(""))) {
                    parent.put("delivery_address", outletDetails.getDeliveryAddressID());
                } else {
                    parent.put("delivery_address", loginPrefManager.getStringValue("deliveryAddressId"));
                }
                {
                    parent.put("delivery_slot", "1");
                    parent.put("delivery_cost", outletDetails.getDeliveryCost());
                    parent.put("delivery_charge", outletDetails.getDeliveryCost());
                    // English locale and number format keep ASCII digits in the stored delivery
                    // time on any device locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                        sdf.setNumberFormat(NumberFormat.getNumberInstance(Locale.ENGLISH));
                    outletDetails.setDeliveryTime("" + sdf.format(current_date.getTime()));

                    if (loginPrefManager.getBooleanValue("isStore")) {

                        parent.put("future_delivery_type", loginPrefManager.getStringValue("future_delivery_type"));
                        Log.v("changedHere", ": 1");

                        parent.put("delivery_date", loginPrefManager.getStringValue("delivery_date"));
                        parent.put("delivery_time", loginPrefManager.getStringValue("delivery_time"));
                    } else {
                        parent.put("delivery_date", "" + outletDetails.getDelivery_on_date());
                        parent.put("delivery_time", "" + outletDetails.getDelivery_on_time());
                        Log.v("changedHere", ": 2");
                        if (!outletDetails.getDelivery_on_date().equals("")) {
                            parent.put("future_delivery_type", "3");
                        } else {
                            parent.put("future_delivery_type", "1");
                        }

                    }
                }
                parent.put("order_type", "1");
            } else {
                int admin_commission = Math.round(Float.parseFloat(outletDetails.getServiceTax()));

                parent.put("admin_commission", "" + admin_commission);
                parent.put("delivery_charge", "");
                parent.put("delivery_slot", "0");
                parent.put("delivery_cost", "0");

                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                    sdf1.setNumberFormat(NumberFormat.getNumberInstance(Locale.ENGLISH));
                outletDetails.setDeliveryTime("" + sdf1.format(current_date.getTime()));

                if (loginPrefManager.getBooleanValue("isStore")) {

                    parent.put("delivery_date", "" + loginPrefManager.getStringValue("delivery_date"));
                    parent.put("pickup_time", "" + loginPrefManager.getStringValue("delivery_time"));
                    Log.v("changedHere", ": 3");
                } else {
                    parent.put("delivery_date", "" + sdf1.format(current_date.getTime()));
                    parent.put("pickup_time", "" + outletDetails.getPick_up_time());
                    Log.v("changedHere", ": 4");
                }
                parent.put("order_type", "2");
            }
            // Typed card details go in only for a new-card payment; a saved-card payment adds its
            // token at the end instead.
            if (paymentIndex == 2 && !isWithToken) {

                if (editTextCardNumber.getText() != null)
                    parent.put("card_number", editTextCardNumber.getText().toString());
                parent.put("expiry_month", selectedMonth);
                parent.put("expiry_year", selectedYear);
                if (editTextCVV.getText() != null)
                    parent.put("cvv", editTextCVV.getText().toString());
                parent.put("save_card", switchSaveMyCard.isChecked() ? "1" : "0");
            }
            // Without a coupon, all three coupon fields are "0".
            if (outletDetails.getApplyCoupon()) {
                parent.put("coupon_type", "" + outletDetails.getCouponType());
                parent.put("coupon_id", "" + outletDetails.getCouponId());
                parent.put("coupon_amount", "" + outletDetails.getCouponAmount());
            } else {
                parent.put("coupon_type", "0");
                parent.put("coupon_id", "0");
                parent.put("coupon_amount", "0");
            }
            // With an offer, only the first offer id is sent and the discount is the offer's
            // total; total is replaced by the same grand total as a JSON number in place of a
            // string.
            if (appliedOffer != null && appliedOffer.getOffers() != null && appliedOffer.getOffers().size() > 0) {
                parent.put("discount", appliedOffer.getTotalDiscount());
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(appliedOffer.getOffers().get(0).getOfferId());
                parent.put("offers", jsonArray);
                parent.remove("total");
                parent.put("total", Double.valueOf(outletDetails.getGrandTotal()));
            } else {
                parent.put("discount", "0");
                parent.put("offers", new JSONArray());
            }
            JSONArray jsonArray = new JSONArray();

            // Each cart line sends id, quantity and special request. Ingredients of all types are
            // numbered "0", "1", … in one object, and their names are joined by commas with the
            // trailing comma removed. discount_price is the line total minus the ingredient
            // prices, so 3.5 with ingredients of 0.5 and 0.25 gives 2.75.
            for (int i = 0; i < productRespository.getCartProductList().size(); i++) {

                JSONObject productlistobj = new JSONObject();
                productlistobj.put("product_id", productRespository.getCartProductList().get(i).getProductId());
                productlistobj.put("quantity", productRespository.getCartProductList().get(i).getCartCount());
                productlistobj.put("special_req", "" + productRespository.getCartProductList().get(i).getSpecialReq());
                if (productRespository.getCartProductList().get(i).getNewIngredientTypeList().size() != 0) {
                    JSONObject ingredientlistobj = new JSONObject();
                    float total_price = 0f;
                    int iterat = 0;
                    StringBuilder ingrediental_name = new StringBuilder();

                    for (int j = 0; j < productRespository.getCartProductList().get(i).getNewIngredientTypeList().size(); j++) {

                        for (int k = 0; k < productRespository.getCartProductList().get(i).getNewIngredientTypeList().get(j).getNewIngredientList().size(); k++) {

                            JSONObject infantingrediental = new JSONObject();

                            total_price += Float.parseFloat(productRespository.getCartProductList().get(i).getNewIngredientTypeList().get(j).getNewIngredientList().get(k).getPrice());
                            Log.e("price", "" + total_price);
                            ingrediental_name.append(productRespository.getCartProductList().get(i).getNewIngredientTypeList().get(j).getNewIngredientList().get(k).getIngredientName());
                            if (j != productRespository.getCartProductList().get(i).getNewIngredientTypeList().size()) {
                                ingrediental_name.append(",");
                            }

                            infantingrediental.put("ingredient_id", productRespository.getCartProductList().get(i).getNewIngredientTypeList().get(j).getNewIngredientList().get(k).getIngredientId());
                            infantingrediental.put("price", productRespository.getCartProductList().get(i).getNewIngredientTypeList().get(j).getNewIngredientList().get(k).getPrice());

                            ingredientlistobj.put("" + iterat++, infantingrediental);

                        }
                    }
                    ingredientlistobj.put("ingredient_names", ingrediental_name.toString().replaceAll(",$", ""));
                    float final_product_total = Float.parseFloat("" + productRespository.getCartProductList().get(i).getTotal()) - total_price;
                    Log.e("total_price", "" + final_product_total);
                    productlistobj.put("discount_price", "" + final_product_total);

                    productlistobj.put("ingredients", ingredientlistobj);

                } else {
                    productlistobj.put("ingredients", "");
                    productlistobj.put("discount_price", productRespository.getCartProductList().get(i).getTotal());
                }
                productlistobj.put("item_offer", "0");
                jsonArray.put(productlistobj);
            }
            parent.put("items", jsonArray);
            // isWithToken pays with the saved card at index; otherwise only paymentIndex 2 (typed
            // card) sends, and any other index builds parent without sending it.
            if (isWithToken) {
                parent.put("token", cardArrayList.get(index).getToken());
                credidOrSavedCardPayment();
            } else {
                if (paymentIndex == 2)
                    credidOrSavedCardPayment();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.getMessage());
        }
    }

    /**
     * Entry point used by buttonPayNow and by submit's saved-card route to build and send the
     * order.
     */
    private void MyCartRequestMethod() {
        GenerateJsonData();
    }

}
