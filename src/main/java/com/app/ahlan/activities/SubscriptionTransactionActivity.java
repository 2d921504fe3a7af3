/*
 * Fetches the user's subscription payment records once, when the screen is created, and shows them
 * in a list. A failed request, an error status, a missing body or an empty list all show the
 * no-data view instead. The progress dialog and blocked touch input last from the start of the
 * request until either callback calls hideProgress.
 */
package com.app.ahlan.activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.SubscriptionTransactionAdapter;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.subsription.transactions.SubscriptionTransactionResponse;
import com.app.ahlan.Models.subsription.transactions.TransactionsItem;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionTransactionActivity extends LocalizationActivity {

    TextView header;

    LinearLayout relativeNoData;
    RecyclerView transactionList;
    SubscriptionTransactionAdapter transactionAdapter;
    /**
     * Set in onCreate from the application context; the request reads the token and language from
     * this field.
     */
    LoginPrefManager loginPrefManager;

    private DDProgressBarDialog progressDialogMain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_transaction);

        findViewById(R.id.imageViewBack).setVisibility(View.VISIBLE);
        findViewById(R.id.imageViewBack).setOnClickListener(v -> onBackPressed());

        header = findViewById(R.id.menu_rest_title_txt);
        relativeNoData = findViewById(R.id.relativeNoData);
        transactionList = findViewById(R.id.transactionList);

        header.setText(R.string.subscription_payments);

        // Must be set before getSubscriptionTransaction, which reads the token and language from
        // it.
        loginPrefManager = new LoginPrefManager(getApplicationContext());

        progressDialogMain = Webdata.getProgressBarDialog(getApplicationContext());

        // Called only from onCreate, so returning to this screen does not refresh the list.
        getSubscriptionTransaction();

    }

    private void getSubscriptionTransaction() {
        // Any exception from show() is printed and the request still goes ahead without the
        // dialog.
        if (progressDialogMain != null) {
            try {
                progressDialogMain.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        // Touch input stays blocked until hideProgress clears this flag in either callback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        APIService service = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),
                getApplicationContext()).create(APIService.class);
        Call<SubscriptionTransactionResponse> call = service.getSubscriptionTransaction(loginPrefManager.getStringValue("Lang_code"));
        call.enqueue(new Callback<SubscriptionTransactionResponse>() {
            @Override
            public void onResponse(Call<SubscriptionTransactionResponse> call, Response<SubscriptionTransactionResponse> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    SubscriptionTransactionResponse responseBody = response.body();
                    // A null body, missing response or empty list falls through to the no-data
                    // view, as an error status or network failure does.
                    if (responseBody != null && responseBody.getResponse() != null && responseBody.getResponse().getTransactions() != null && responseBody.getResponse().getTransactions().size() > 0) {
                        setList(responseBody.getResponse().getTransactions());
                    } else {
                        transactionList.setVisibility(View.GONE);
                        relativeNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    transactionList.setVisibility(View.GONE);
                    relativeNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<SubscriptionTransactionResponse> call, Throwable t) {
                hideProgress();
                transactionList.setVisibility(View.GONE);
                relativeNoData.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds a new adapter and layout manager each time it runs; it runs once per successful
     * non-empty response.
     */
    private void setList(List<TransactionsItem> transactions) {
        transactionAdapter = new SubscriptionTransactionAdapter(transactions);
        transactionList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        transactionList.setAdapter(transactionAdapter);
        transactionList.setVisibility(View.VISIBLE);
        relativeNoData.setVisibility(View.GONE);
    }

    /**
     * Clears the touch block first, so touch works again even when the dialog can't be dismissed.
     */
    private void hideProgress() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Dismisses only while the dialog is showing and the activity is not finishing.
        if (progressDialogMain != null && progressDialogMain.isShowing() && !this.isFinishing()) {
            progressDialogMain.dismiss();
        }
    }
}
