/*
 * Lists the signed-in user's saved payment cards and lets them be added or removed. The list is
 * fetched from the server on every resume, so coming back from the add-card screen shows the new
 * card. cardArrayList is the same list object the adapter was built with, and both callbacks
 * change it in place before telling the adapter. removeSavedCard takes the row position and the
 * card id. It drops the row locally only after the server reports success.
 */
package com.app.ahlan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.SavedCardAdapter;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.PaymentMethodsAndCard.Card;
import com.app.ahlan.Models.PaymentMethodsAndCard.ResponsePaymentCardsMethods;
import com.app.ahlan.Models.SavedCardResponse;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavedCardActivity extends LocalizationActivity {

    DDProgressBarDialog progressDialog;
    RecyclerView savedCardsRecycler;
    SavedCardAdapter savedCardAdapter;
    /**
     * Shared with the adapter, so it must be cleared and refilled, never replaced with a new list.
     */
    private ArrayList<Card> cardArrayList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_card);
        // Adding a card happens in another activity; the list here refreshes through onResume when
        // the user returns.
        findViewById(R.id.addPaymentCard).setOnClickListener(v->
                startActivity(new Intent(SavedCardActivity.this,AddSavedCardActivity.class)));

        savedCardsRecycler = findViewById(R.id.savedCardsRecycler);
        cardArrayList = new ArrayList<>();
        savedCardAdapter = new SavedCardAdapter(SavedCardActivity.this,cardArrayList);
        progressDialog = new DDProgressBarDialog(SavedCardActivity.this);

        findViewById(R.id.imageViewMenu).setOnClickListener(v-> onBackPressed());
        savedCardsRecycler.setLayoutManager(new LinearLayoutManager(this));
        savedCardsRecycler.setAdapter(savedCardAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate also picks up cards added or removed elsewhere
        // while this screen was paused.
        getPaymentMethods();
    }

    private void getPaymentMethods() {
        try {
            if (progressDialog != null) {
                try {
                    // A failure to show the dialog is only printed; the request is still sent.
                    progressDialog.show();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
            // The token builds the client, while the language code and user id are sent as the
            // request's arguments.
            LoginPrefManager loginPrefManager = new LoginPrefManager(SavedCardActivity.this);
            Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class)
                    .getPaymentMethodsCards(loginPrefManager.getStringValue("Lang_code"),
                            loginPrefManager.getStringValue("user_id")).enqueue(new Callback<ResponsePaymentCardsMethods>() {
                @Override
                public void onResponse(Call<ResponsePaymentCardsMethods> call, Response<ResponsePaymentCardsMethods> response) {
                    try {
                        // The dialog is dismissed only if it is showing and the activity is not
                        // finishing.
                        if (progressDialog != null && progressDialog.isShowing() && !SavedCardActivity.this.isFinishing()) {
                            progressDialog.dismiss();
                        }
                        // Clearing first makes a reload replace the rows instead of adding to
                        // them; a null body or card list leaves the screen empty.
                        cardArrayList.clear();
                        if (response.body() != null) {
                            if (response.body().getCards() != null) {
                                cardArrayList.addAll(response.body().getCards());
                            }
                        }
                        // The whole list may have changed, so the full data set is reported
                        // changed rather than single rows.
                        savedCardAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponsePaymentCardsMethods> call, Throwable t) {
                    // On failure the rows already shown stay as they were; the message is only
                    // printed.
                    if (progressDialog != null && progressDialog.isShowing() && !SavedCardActivity.this.isFinishing()) {
                        progressDialog.dismiss();
                    }
                    System.out.println(t.getMessage());
                }
            });
        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
        }
    }

    /**
     * item is used both as the index into cardArrayList and as the adapter position, so both must
     * refer to the same row.
     */
    public void removeSavedCard(final int item, String cardId) {
        try {
            if (progressDialog != null) {
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
            Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),
                    getApplicationContext()).create(APIService.class).removeCreditCard(cardId)
                    .enqueue(new Callback<SavedCardResponse>() {
                        @Override
                        public void onResponse(Call<SavedCardResponse> call, Response<SavedCardResponse> response) {
                            try {
                                if (progressDialog != null && progressDialog.isShowing() && !SavedCardActivity.this.isFinishing()) {
                                    progressDialog.dismiss();
                                }
                                if (response.body() != null) {
                                    // The server's message is shown as a toast whether or not the
                                    // removal succeeded.
                                    Toast.makeText(SavedCardActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                    if (response.body().getResponse().getHttpCode() == 200) {
                                        // The int argument picks the index overload of remove, and
                                        // notifyItemRemoved uses the same position so only that
                                        // row is removed from the view.
                                        cardArrayList.remove(item);
                                        savedCardAdapter.notifyItemRemoved(item);
                                    }
                                }
                            } catch (Exception e) {
                                // A null inner response object makes getResponse().getMessage()
                                // throw; the exception lands here, and no toast or removal
                                // happens.
                                System.out.println(e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<SavedCardResponse> call, Throwable t) {
                            // On a network failure the card stays in the list and no message is
                            // shown.
                            if (progressDialog != null && progressDialog.isShowing() && !SavedCardActivity.this.isFinishing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }
}
