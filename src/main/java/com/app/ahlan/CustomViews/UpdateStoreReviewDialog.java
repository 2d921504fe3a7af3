/*
 * Shows the rating form for one order and drives two Retrofit calls with it. onCreate binds the
 * views and starts the question request, whose 200 answer builds the adapter that SubmitMethod
 * later reads the chosen ratings from; that adapter field is the state the two calls share. Both
 * calls also share one progress dialog, shown before each request is enqueued and hidden in every
 * callback and catch. The reload listener is optional and is read only after a successful submit.
 */
package com.app.ahlan.CustomViews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.RateOrderRestRatingRecyAdapter;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.ReviewQuest;
import com.app.ahlan.RequestModels.StoRettingRes;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dialog form of RateOrderActivity: loads the rating questions, takes one rating per question and
 * a written review, and posts them for one order. On a 200 answer it closes and tells the
 * MyorderReviewReloadInterface, so the order screen reloads its review details.
 */
public class UpdateStoreReviewDialog extends Dialog {
    /**
     * Kept because the Retrofit callbacks run after the constructor and onCreate and still need it
     * for the adapter, the requests and the toasts.
     */
    private final Context context;
    /**
     * Passed unchanged into the review post; the question request does not use them.
     */
    private final String vendorId, outletId, orderId;
    private final LoginPrefManager loginPrefManager;
    /**
     * One spinner for both requests; every path checks isShowing before dismissing, so a dialog
     * that was never shown or is already hidden is left alone.
     */
    private final DDProgressBarDialog progressDialog;
    /**
     * May stay null; a successful submit then only closes the dialog.
     */
    private MyorderReviewReloadInterface myorderReviewReloadInterface;
    private RecyclerView recyclerViewRatings;
    private EditText editTextReview;
    /**
     * Null until the question request answers with 200, so SubmitMethod checks it before reading
     * the ratings.
     */
    private RateOrderRestRatingRecyAdapter rateOrderRestRatingRecyAdapter;

    public UpdateStoreReviewDialog(@NonNull Context context, String vendorId, String outletId, String orderId) {
        super(context);
        this.context = context;
        this.vendorId = vendorId;
        this.outletId = outletId;
        this.orderId = orderId;
        loginPrefManager = new LoginPrefManager(context);
        progressDialog = Webdata.getProgressBarDialog(context);
    }

    /**
     * Can be set at any time before the submit answer arrives, because the field is read only
     * inside that answer's callback.
     */
    public void CallMyorderReviewReloadInterface(MyorderReviewReloadInterface listener) {
        this.myorderReviewReloadInterface = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android throws if a window feature is requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_store_review);

        recyclerViewRatings = findViewById(R.id.review_dialog_rating_recycler_view);
        // A RecyclerView lays out nothing without a layout manager, so it is set here, before the
        // adapter arrives.
        recyclerViewRatings.setLayoutManager(new LinearLayoutManager(context));
        editTextReview = findViewById(R.id.review_dialog_write_review_edt_txt);
        Button buttonSubmit = findViewById(R.id.review_dialog_submit_btn);
        Button buttonCancel = findViewById(R.id.review_dialog_cancel_btn);

        buttonSubmit.setOnClickListener(v -> SubmitMethod());
        buttonCancel.setOnClickListener(v -> dismiss());

        // Started last, after the views are found, because its answer writes into
        // recyclerViewRatings.
        SendRatingQuestionsRequestMethod();
    }

    /**
     * Fetches the questions in the saved language. Without them the answers go out as "".
     */
    private void SendRatingQuestionsRequestMethod() {
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
            APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), context).create(APIService.class);
            apiService.order_ratings_listRequesst("" + loginPrefManager.getStringValue("Lang_code")).enqueue(new Callback<ReviewQuest>() {
                @Override
                public void onResponse(Call<ReviewQuest> call, Response<ReviewQuest> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A null body or any code other than 200 leaves the list without an adapter
                    // and shows the user nothing.
                    if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                        rateOrderRestRatingRecyAdapter = new RateOrderRestRatingRecyAdapter(context, response.body().getResponse().getReviewQuestions());
                        recyclerViewRatings.setAdapter(rateOrderRestRatingRecyAdapter);
                    }
                }

                @Override
                public void onFailure(Call<ReviewQuest> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Only logged: the dialog stays open with an empty list, and a submit then
                    // sends the empty answers.
                    Log.e("onFailure", "" + t.getMessage());
                }
            });
        } catch (Exception e) {
            // The catch covers building and enqueueing the request, so the spinner shown above
            // must be hidden here too.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Log.e("Exception", "" + e.getMessage());
        }
    }

    /**
     * Posts the ratings JSON and the review text, with the same arguments as RateOrderActivity.
     */
    private void SubmitMethod() {
        try {
            String rattingAns = "";
            if (rateOrderRestRatingRecyAdapter != null) {
                rattingAns = rateOrderRestRatingRecyAdapter.getSelectedRattingJsonValues();
            }
            // Sent as typed; an empty review is not checked and goes out as an empty string.
            String writeReview = editTextReview.getText().toString();
            if (progressDialog != null) {
                progressDialog.show();
            }
            APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), context).create(APIService.class);
            apiService.update_store_review_call("" + vendorId, "" + outletId,
                    "" + loginPrefManager.getStringValue("user_id"), "" + orderId, "" + rattingAns, "" + writeReview,
                    "" + loginPrefManager.getStringValue("Lang_code")).enqueue(new Callback<StoRettingRes>() {
                @Override
                public void onResponse(Call<StoRettingRes> call, Response<StoRettingRes> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Retrofit gives a null body for non-2xx HTTP statuses, so those answers only
                    // hide the spinner and leave the dialog open.
                    if (response.body() == null) {
                        return;
                    }
                    // Shown for any parsed answer, success or not, with the server's own message.
                    Toast.makeText(context, "" + response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    // For example a body with httpCode 400 shows its message and keeps the dialog
                    // open so the user can change the form and submit again.
                    if (response.body().getResponse().getHttpCode() == 200) {
                        // Closes first, then tells the listener, so the order screen reloads with
                        // the dialog already gone.
                        dismiss();
                        if (myorderReviewReloadInterface != null) {
                            myorderReviewReloadInterface.ReloadOrderReviewDetatils();
                        }
                    }
                }

                @Override
                public void onFailure(Call<StoRettingRes> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A network failure is only logged; the dialog stays open and the submit
                    // button can be pressed again.
                    Log.e("onFailure", "" + t.getMessage());
                }
            });
        } catch (Exception e) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Log.e("Exception", "" + e.getMessage());
        }
    }

    /**
     * Told after a review has been saved.
     */
    public interface MyorderReviewReloadInterface {
        void ReloadOrderReviewDetatils();
    }
}
