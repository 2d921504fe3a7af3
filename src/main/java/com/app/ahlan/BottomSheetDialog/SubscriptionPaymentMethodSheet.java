/*
 * Shows a bottom sheet that lists payment options and saved cards for a subscription and starts a
 * payment flow for the chosen one. The constructors store the amount, cards, subscription id and
 * change flag in the arguments, and onCreate reads them back. onViewCreated wires the list
 * adapter, whose selection callback sets selectedCard and the paymentMethod code that the Pay Now
 * handler branches on. A saved card is charged by a direct API call that ends on
 * SubscriptionSuccessActivity, "debit_card" and "benefit_pay" request a URL that opens in
 * WebViewActivity, and "credit_card" opens CreditCardSheet. Each network call is wrapped in
 * showProgressBarDialog and hideProgressBarDialog, which also block and unblock touches on the
 * host window.
 */
package com.app.ahlan.BottomSheetDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.PaymentMethodTrackingAdapter;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.Models.PaymentMethodsAndCard.Card;
import com.app.ahlan.Models.SavedCardResponse;
import com.app.ahlan.Models.subsription.payment.SubsriptionDebitPayResponse;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.OfflinePayment;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.activities.MySubscriptionActivity;
import com.app.ahlan.activities.SubscriptionSuccessActivity;
import com.app.ahlan.activities.WebViewActivity;
import com.facebook.FacebookSdk;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionPaymentMethodSheet extends BottomSheetDialogFragment {
    private int subscriptionId;
    private float amount;
    private ArrayList<Card> cardArrayList=new ArrayList<>();
    private ImageView closePopUp;
    private DDProgressBarDialog progressDialog;
    RecyclerView paymentList;
    Button buttonPayNow;
    private PaymentMethodTrackingAdapter paymentMethodTrackingAdapter;
    private View view;
    /**
     * Selection code: -1 until a row is picked, 0 for a saved card with a token, 1 for
     * "credit_card", 2 for "debit_card", 3 for "benefit_pay"; Pay Now and changePaymentMethod's
     * callback both read it.
     */
    private int paymentMethod=-1;
    private Card selectedCard;
    private LoginPrefManager loginPrefManager=new LoginPrefManager(getContext());
    private Call<SubsriptionDebitPayResponse> call;
    /**
     * True only when built with a subscription id; the Pay Now handler acts only when it is set.
     */
    private boolean ifChange;
    /**
     * Replaced in onCreate with requireActivity(), so a recreated sheet gets its current host
     * rather than the one passed to a constructor.
     */
    private Activity activity;

    public SubscriptionPaymentMethodSheet() {
    }

    /**
     * Leaves subscriptionId at 0 and ifChange false, so the Pay Now click does nothing for sheets
     * built this way. The data of both constructors is also kept in the arguments, so a sheet that
     * the system recreates (after a rotation) still has it. The activity is the host's.
     */
    public  SubscriptionPaymentMethodSheet(Activity activity,float amount,ArrayList<Card> cardArrayList){
        this.activity=activity;
        this.amount=amount;
        this.cardArrayList=cardArrayList;
        this.subscriptionId=0;
        this.ifChange=false;
        Bundle args=new Bundle();
        args.putFloat("amount",amount);
        args.putSerializable("cardArrayList",cardArrayList);
        args.putInt("subscriptionId",0);
        args.putBoolean("ifChange",false);
        setArguments(args);
    }

    /**
     * Used from MySubscriptionActivity: sets ifChange so Pay Now works on this subscriptionId, and
     * mirrors every value in the arguments so that onCreate can restore them.
     */
    public SubscriptionPaymentMethodSheet(MySubscriptionActivity activity, float amount,ArrayList<Card> cardArrayList,int subscriptionId) {
        this.activity=activity;
        this.amount=amount;
        this.cardArrayList=cardArrayList;
        this.subscriptionId=subscriptionId;
        this.ifChange=true;
        Bundle args=new Bundle();
        args.putFloat("amount",amount);
        args.putSerializable("cardArrayList",cardArrayList);
        args.putInt("subscriptionId",subscriptionId);
        args.putBoolean("ifChange",true);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every field is read back from the arguments, overwriting the constructor values with the
        // same data; a sheet built with the empty constructor and no arguments makes
        // requireArguments() throw.
        activity=requireActivity();
        amount=requireArguments().getFloat("amount");
        cardArrayList=(ArrayList<Card>) requireArguments().getSerializable("cardArrayList");
        subscriptionId=requireArguments().getInt("subscriptionId");
        ifChange=requireArguments().getBoolean("ifChange");
        setCancelable(true);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field because init() looks up the child views through it.
        view = View.inflate(getContext(), R.layout.bottomsheet_subscription_payment_method, null);
        return view ;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The height is set when the dialog is shown, once its design_bottom_sheet frame can be
        // found and resized.
        dialog.setOnShowListener(di -> setupRatio((BottomSheetDialog) di));
        return dialog;
    }
    /**
     * Forces a fixed height and the expanded state, so the sheet opens fully at 75% of the screen
     * instead of at its peek height.
     */
    private void setupRatio(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = (FrameLayout)
                bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = getBottomSheetDialogDefaultHeight();
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
    private int getBottomSheetDialogDefaultHeight() {
        // Integer math with the multiply done first, e.g. 2000 px gives 150000 / 100 = 1500, and
        // 1999 px gives 149925 / 100 = 1499 (truncated).
        return getWindowHeight() * 75 / 100;
    }
    private int getWindowHeight() {
        // Screen height in pixels, used to size the sheet
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The context is cast to Activity, so the sheet must be hosted directly by an activity.
        return displayMetrics.heightPixels;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((View)getView().getParent()).setBackgroundColor(Color.TRANSPARENT);
        init();
        // Created after init() and before any network call; show and hide depend on it.
        progressDialog= Webdata.getProgressBarDialog(this.activity);
        paymentMethodTrackingAdapter=new PaymentMethodTrackingAdapter(activity);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        paymentList.setLayoutManager(linearLayoutManager);
        paymentList.setAdapter(paymentMethodTrackingAdapter);
        paymentMethodTrackingAdapter.setData(cardArrayList);
        paymentMethodTrackingAdapter.setOnPaymentSelect(new PaymentMethodTrackingAdapter.OnItemClickListener() {
            @Override
            public void onPaymentSelect(Card card) {

                Log.v("selectedMethod", ": "+card.getCardNumber());
                selectedCard=card;
                // A non-empty token marks a saved card (code 0); otherwise getCardNumber() holds a
                // method key, e.g. token "" and "debit_card" gives 2. Any other key keeps the
                // previous code while selectedCard still changes.
                if(card.getToken()!=null&&!card.getToken().equals("")){
                    paymentMethod=0;
                }else {
                    if(card.getCardNumber().equals("credit_card")){
                        paymentMethod=1;
                    }else if(card.getCardNumber().equals("debit_card")){
                        paymentMethod=2;
                    }else if(card.getCardNumber().equals("benefit_pay")){
                        paymentMethod=3;
                    }
                }
            }

            @Override
            public void onDelete(Card card, int itemPosition) {
                Toast.makeText(activity, "delete clicked", Toast.LENGTH_SHORT).show();
            }
        });

        // Dispatch: code 0 charges the saved card directly, 1 opens CreditCardSheet to enter a
        // card for this subscription, and 2 and 3 both go to changePaymentMethod, which picks the
        // method string from the code.
        buttonPayNow.setOnClickListener(v-> {
            if (ifChange){
            // Pay Now needs both a code and a card; without them it only shows a toast.
            if(paymentMethod>-1&&selectedCard!=null){
                if(paymentMethod==0){
                    creditCardPaymentSavedCard(selectedCard);
                }else if(paymentMethod==1){
                    CreditCardSheet creditCardSheet = new CreditCardSheet(activity,subscriptionId);
                    // Shown through the parent fragment manager, and this sheet is not dismissed,
                    // so it stays open beneath the credit card sheet.
                    creditCardSheet.show(getParentFragmentManager(), "Credit_Card_popUp");
                }else if(paymentMethod==2){
                    changePaymentMethod();
                }else if(paymentMethod==3){
                    changePaymentMethod();
                }
            }else {
                Toast.makeText(activity, "select payment method", Toast.LENGTH_SHORT).show();
            }}
        });
        closePopUp.setOnClickListener(v-> dismiss());
    }

    private void init() {
        closePopUp=view.findViewById(R.id.closePopUp);
        paymentList=view.findViewById(R.id.paymentList);
        buttonPayNow=view.findViewById(R.id.buttonPayNow);
        buttonPayNow.setText(String.format("%s %s - %s", amount, getString(R.string.bd), getString(R.string.payNow)));    }

    private void changePaymentMethod() {
        showProgressBarDialog();
        // A Retrofit client is built for each call with the "user_token" stored in preferences.
        APIService apiService= Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),this.activity.getApplicationContext()).create(APIService.class);
       // Code 2 sends "debitcard"; any other code, here only 3, sends "benefitpay".
       if(paymentMethod==2) {
            call = apiService.changeOrRenewSubscriptionDebit(this.subscriptionId, "debitcard");
        }else{
            call=apiService.changeOrRenewSubscriptionDebit(this.subscriptionId, "benefitpay");
        }
        call.enqueue(new Callback<SubsriptionDebitPayResponse>() {
            @Override
            public void onResponse(Call<SubsriptionDebitPayResponse> call, Response<SubsriptionDebitPayResponse> response) {
                hideProgressBarDialog();
                // When isSuccessful() is false, only the progress dialog is hidden and the sheet
                // stays open.
                if(response.isSuccessful()){
                    SubsriptionDebitPayResponse body=response.body();
                    // A non-empty URL means the payment continues in WebViewActivity; a missing
                    // body, response or URL leads to the failure screen.
                    if(body!=null&&body.getResponse()!=null&&body.getResponse().getURL()!=null&&!body.getResponse().getURL().equals("")){
                        Intent intent=new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("urlDebit",body.getResponse().getURL());
                        // paymentMethod is read when the reply arrives, so the extras follow the
                        // selection current at that moment; only "benefit_pay" passes the
                        // subscription id.
                        if(paymentMethod==3){
                            intent.putExtra("benefit",true);
                            intent.putExtra("subscriptionID",subscriptionId);
                        }else{
                            intent.putExtra("benefit",false);
                            intent.putExtra("subscriptionID","");
                        }
                        startActivity(intent);
                        // The sheet is dismissed after the web view starts, so the user does not
                        // return to it.
                        dismiss();
                    }else{
                        moveToSuccess(false);
                    }
                }
            }
            @Override
            public void onFailure(Call<SubsriptionDebitPayResponse> call, Throwable t) {
                hideProgressBarDialog();
                moveToSuccess(false);
            }
        });
    }

    private void creditCardPaymentSavedCard(Card selectedCard) {
        showProgressBarDialog();
        APIService apiService= Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),FacebookSdk.getApplicationContext()).create(APIService.class);
        // Sends method "creditcard", the flag 1, and the selected card's number and token.
        Call<OfflinePayment> offlinePaymentCall=apiService.changeOrRenewSubscriptionSavedCards(subscriptionId,"creditcard",1,selectedCard.getCardNumber(),selectedCard.getToken());
        offlinePaymentCall.enqueue(new Callback<OfflinePayment>() {
            @Override
            public void onResponse(Call<OfflinePayment> call, Response<OfflinePayment> response) {
                hideProgressBarDialog();
                // Success is decided by the httpCode inside the body, not by the HTTP status. A
                // body with a message but another code only shows that message and leaves the
                // sheet open.
                if(response.body()!=null&&response.body().getResponse().getHttpCode()==200){
                    moveToSuccess(true);
                }else if(response.body()!=null&&response.body().getResponse().getMessage()!=null){
                    Toast.makeText(activity, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                }else{
                    moveToSuccess(false);
                }
            }
            @Override
            public void onFailure(Call<OfflinePayment> call, Throwable t) {
                hideProgressBarDialog();
                moveToSuccess(false);
            }
        });
    }
    /**
     * Opens the result screen with isSuccess; on success NEW_TASK and CLEAR_TOP are added, and the
     * sheet is dismissed in both cases.
     */
    private void moveToSuccess(boolean b){
        Intent intent=new Intent(getContext(),SubscriptionSuccessActivity.class);
        intent.putExtra("isSuccess", b);
        if(b){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        dismiss();
    }
    /**
     * Deletes a saved card on the server by its token, then drops the row at itemPosition, which
     * must index both cardArrayList and the adapter's rows.
     */
    public void removeSavedCard(int itemPosition,String token){
        try {
            showProgressBarDialog();
            APIService apiService = Webdata.getRetrofit(this.loginPrefManager.getStringValue("user_token"), this.activity.getApplicationContext()).create(APIService.class);
            Call<SavedCardResponse> savedCardResponseCall = apiService.removeCreditCard(token);
            savedCardResponseCall.enqueue(new Callback<SavedCardResponse>() {
                @Override
                public void onResponse(Call<SavedCardResponse> call, Response<SavedCardResponse> response) {
                    try {
                        hideProgressBarDialog();
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Log.e("onResponse", response.raw() + "");
                        // The server message is shown for any body, but the row is removed only
                        // when httpCode is 200.
                        if (response.body() != null) {
                            Toast.makeText(activity, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            if (response.body().getResponse().getHttpCode() == 200) {
                                cardArrayList.remove(itemPosition);
                                paymentMethodTrackingAdapter.notifyItemRemoved(itemPosition);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while handling the reply is printed and the list is left
                        // as it is.
                        System.out.println(e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<SavedCardResponse> call, Throwable t) {
                    hideProgressBarDialog();
                }
            });

        }
        catch (Exception e){
            Log.e("Exception", e.getMessage()+"");
        }
    }
    /**
     * Besides showing the dialog, it blocks touches on the host activity's window until
     * hideProgressBarDialog clears the flag, so each call must reach a hide in both onResponse and
     * onFailure.
     */
    private void showProgressBarDialog() {
        if (this.progressDialog != null) {
            try {
                this.progressDialog.show();
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
    }
    private void hideProgressBarDialog() {
        // The dialog is dismissed only while showing and while the activity is not finishing, but
        // the touch block is cleared in every case.
        if (this.progressDialog.isShowing() && !activity.isFinishing()) {
            this.progressDialog.dismiss();
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
