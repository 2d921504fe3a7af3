/*
 * Shows the user's credit wallet: the current balance, an amount paired with the points about to
 * expire, and a list of recent transactions. All of this comes from one getRecentTransactions call
 * made in onCreate. The same response supplies HTML text that the info icon passes to
 * AhlanCreditBottomSheet. When the call fails or returns no transactions, a no-data panel replaces
 * the list. A go-to-home action restarts the dashboard as a fresh task.
 */
package com.app.ahlan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.RecentTransactionsAdapter;
import com.app.ahlan.BottomSheetDialog.AhlanCreditBottomSheet;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.RecentTransaction.RecentTransactionResponse;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.menu.ActivityDashboard;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecentTransactionsActivity extends LocalizationActivity {
    Context context;
    DDProgressBarDialog progressDialog;
    public RecyclerView recent_transaction_recycler_view;
    public RecentTransactionsAdapter transactionsAdapter;
    RelativeLayout relativeNoData, relativeLayoutGoToHome;
    public LoginPrefManager loginPrefManager;
    TextView creditAvailable, creditExpiry;
    ImageView imageViewInfo;
    /**
     * HTML for the info bottom sheet. A 200 response replaces it with getAhlanCreditCms, and a tap
     * before then passes the initial value.
     */
    private String dataHTML = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_transactions);
        context = this;
        loginPrefManager = new LoginPrefManager(context);
        relativeNoData = findViewById(R.id.relativeNoData);
        relativeLayoutGoToHome = findViewById(R.id.relativeLayoutGoToHome);
        creditAvailable = findViewById(R.id.creditAvailable);
        creditExpiry = findViewById(R.id.creditExpiry);
        imageViewInfo = findViewById(R.id.imageViewInfo);
        imageViewInfo.setVisibility(View.VISIBLE);
        // A new sheet instance is built on each tap, so it carries the dataHTML current at that
        // moment.
        imageViewInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AhlanCreditBottomSheet ahlanCreditBottomSheet = AhlanCreditBottomSheet.getInstance(RecentTransactionsActivity.this, dataHTML);
                ahlanCreditBottomSheet.show(getSupportFragmentManager(), "credit");
            }
        });
        recent_transaction_recycler_view = (RecyclerView) findViewById(R.id.recent_transaction_recycler_view);
        recent_transaction_recycler_view.setHasFixedSize(true);
        recent_transaction_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        // The shared toolbar shows the back arrow in place of the menu icon.
        findViewById(R.id.imageViewBack).setVisibility(View.VISIBLE);
        findViewById(R.id.imageViewMenu).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.menu_rest_title_txt)).setText(getString(R.string.menu_account_ahlan_credit));
        findViewById(R.id.imageViewBack).setOnClickListener(v -> {
            finish();
        });
        progressDialog = Webdata.getProgressBarDialog(context);


        // NEW_TASK with CLEAR_TASK removes every activity in the task. The dashboard becomes the
        // only screen, and back does not return here.
        relativeLayoutGoToHome.setOnClickListener(view -> {

            Intent openMainActivity = new Intent(context, ActivityDashboard.class);
            openMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(openMainActivity);
            finish();
        });

        getData();
    }

    /**
     * Loads transactions for the stored user id and language using the stored token. The dialog is
     * shown before enqueue, and each callback dismisses it only while the activity is not
     * finishing.
     */
    private void getData() {
        String lang_code = loginPrefManager.getStringValue("Lang_code");
        String user_id = loginPrefManager.getStringValue("user_id");
        Log.e("lan", lang_code + ":" + user_id);
        if (progressDialog != null) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        APIService apiService = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
        Call<RecentTransactionResponse> rq = apiService.getRecentTransactions(lang_code, user_id);
        rq.enqueue(new Callback<RecentTransactionResponse>() {
            @Override
            public void onResponse(Call<RecentTransactionResponse> call, Response<RecentTransactionResponse> response) {
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                // Only a body with code 200 updates the screen. Any other response leaves the
                // views as laid out, apart from dismissing the dialog.
                if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
                    transactionsAdapter = new RecentTransactionsAdapter(context, response.body().getResponse().getTransactions());
                    recent_transaction_recycler_view.setAdapter(transactionsAdapter);
                    creditAvailable.setText(response.body().getResponse().getAhlanCredit().getBalance());
                    // Joins the amount and the points-to-expire with one space. For example, the
                    // values "25" and "10" show as "25 10".
                    creditExpiry.setText(String.format("%s %s",
                            response.body().getResponse().getAhlanCredit().getAmount(),
                            response.body().getResponse().getAhlanCredit().getPointsToExpire()));
                    dataHTML = response.body().getResponse().getAhlanCreditCms();
                    // An empty list swaps in the no-data panel. A non-empty list only hides the
                    // panel and leaves the list's visibility as laid out.
                    if (response.body().getResponse().getTransactions().size() == 0) {
                        relativeNoData.setVisibility(View.VISIBLE);
                        recent_transaction_recycler_view.setVisibility(View.GONE);
                    } else {
                        relativeNoData.setVisibility(View.GONE);

                    }

                }

            }

            @Override
            public void onFailure(Call<RecentTransactionResponse> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                // A network or conversion failure is shown the same way as an empty transaction
                // list.
                relativeNoData.setVisibility(View.VISIBLE);
                recent_transaction_recycler_view.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
