/*
 * Shows the user's special offers in a list with three filter tabs, reloading them from the server
 * each time the screen resumes. init must run first: it builds both lists, the adapter, the
 * progress dialog and the tab listeners that getData and selectedOfferType rely on. getData copies
 * each fetched offer into a full base list. selectedOfferType then rebuilds the filtered list,
 * which the adapter shares, from that base list for the current tab. selectedIndex is the shared
 * state that keeps the chosen tab across refreshes.
 */
package com.app.ahlan.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.SpecialOffersAdapter;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.SpecialOffer.ResponseSpecialOffer;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpecialOffersActivity extends LocalizationActivity {

  /**
   * Unfiltered offers from the last successful fetch; every filter pass rebuilds the shown list
   * from here, so only a new 200 response with entries changes it.
   */
  ArrayList<ResponseSpecialOffer> arrayListBaseSpecialOffer;
  /**
   * The adapter holds this exact instance, so it is always cleared and refilled in place;
   * assigning a new list would leave the adapter showing stale data.
   */
  ArrayList<ResponseSpecialOffer> arrayListOffers;
  SpecialOffersAdapter specialOffersAdapter;
  Context context;
  DDProgressBarDialog progressDialog;
  RecyclerView recyclerViewOffers;
  TextView textViewOfferAll, textViewDineIn, textViewOrders;
  RelativeLayout relativeNoData, relativeLayoutOfferAll, relativeLayoutDineIn, relativeLayoutOrders;
  /**
   * Current tab value (0 all, 1 orders, 2 dine-in), reapplied after every response so a refresh
   * keeps the chosen filter.
   */
  public int selectedIndex = 0;
  public LoginPrefManager loginPrefManager;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_special_offers_list);
    context = getApplicationContext();
    loginPrefManager = new LoginPrefManager(context);
    init();
    setMenu();
  }

  public void setMenu() {
    ImageView imageViewBack = findViewById(R.id.imageViewBack);
    imageViewBack.setVisibility(View.VISIBLE);
    TextView menuTile = findViewById(R.id.menu_rest_title_txt);
    menuTile.setText(getResources().getString(R.string.SpecialOffers));
    imageViewBack.setOnClickListener(view -> finish());
  }

  @Override
  public void onResume() {
    super.onResume();

    // Fetching here rather than in onCreate reloads offers every time the screen comes back to the
    // foreground.
    getData();
  }

  public void init() {
    arrayListBaseSpecialOffer = new ArrayList<ResponseSpecialOffer>();
    arrayListOffers = new ArrayList<ResponseSpecialOffer>();
    relativeLayoutOfferAll = findViewById(R.id.relativeLayoutOfferAll);
    relativeLayoutDineIn = findViewById(R.id.relativeLayoutDineIn);
    relativeLayoutOrders = findViewById(R.id.relativeLayoutOrders);
    relativeNoData = findViewById(R.id.relativeNoData);
    ImageView imageViewBag = findViewById(R.id.imageViewBag);
    imageViewBag.setVisibility(View.INVISIBLE);
    textViewOfferAll = findViewById(R.id.textViewOfferAll);
    textViewDineIn = findViewById(R.id.textViewDineIn);
    textViewOrders = findViewById(R.id.textViewOrders);
    recyclerViewOffers = findViewById(R.id.recyclerViewOffers);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    recyclerViewOffers.setLayoutManager(layoutManager);
    // The adapter is given arrayListOffers itself, which is why later updates only need
    // notifyDataSetChanged.
    specialOffersAdapter = new SpecialOffersAdapter(SpecialOffersActivity.this, arrayListOffers);
    recyclerViewOffers.setAdapter(specialOffersAdapter);
    progressDialog = Webdata.getProgressBarDialog(SpecialOffersActivity.this);

    // Starting state matches selectedIndex 0: the all-offers tab is selected with white text, and
    // the other two tabs use the primary colour.
    relativeLayoutOfferAll.setSelected(true);
    textViewOfferAll.setTextColor(getResources().getColor(R.color.white_color, getTheme()));

    relativeLayoutOrders.setSelected(false);
    textViewOrders.setTextColor(getResources().getColor(R.color.colorPrimary, getTheme()));

    relativeLayoutDineIn.setSelected(false);
    textViewDineIn.setTextColor(getResources().getColor(R.color.colorPrimary, getTheme()));

    // Each tab handler deselects the other two tabs, highlights its own, then filters; the Orders
    // tab passes "1" and the Dine-in tab "2", matched against each offer's type.
    relativeLayoutOfferAll.setOnClickListener(v -> {
      relativeLayoutDineIn.setSelected(false);
      textViewDineIn.setTextColor(getResources().getColor(R.color.colorPrimary, getTheme()));

      relativeLayoutOrders.setSelected(false);
      textViewOrders.setTextColor(getResources().getColor(R.color.colorPrimary, getTheme()));

      relativeLayoutOfferAll.setSelected(true);
      textViewOfferAll.setTextColor(getResources().getColor(R.color.white_color, getTheme()));

      selectedIndex = 0;
      selectedOfferType("0");
    });

    relativeLayoutDineIn.setOnClickListener(v -> {
      relativeLayoutOfferAll.setSelected(false);
      textViewOfferAll.setTextColor(getResources().getColor(R.color.colorPrimary, getTheme()));

      relativeLayoutOrders.setSelected(false);
      textViewOrders.setTextColor(getResources().getColor(R.color.colorPrimary, getTheme()));

      relativeLayoutDineIn.setSelected(true);
      textViewDineIn.setTextColor(getResources().getColor(R.color.white_color, getTheme()));

      selectedIndex = 2;
      selectedOfferType("2");
    });

    relativeLayoutOrders.setOnClickListener(v -> {
      relativeLayoutOfferAll.setSelected(false);
      textViewOfferAll.setTextColor(getResources().getColor(R.color.colorPrimary, getTheme()));

      relativeLayoutDineIn.setSelected(false);
      textViewDineIn.setTextColor(getResources().getColor(R.color.colorPrimary, getTheme()));

      relativeLayoutOrders.setSelected(true);
      textViewOrders.setTextColor(getResources().getColor(R.color.white_color, getTheme()));

      selectedIndex = 1;
      selectedOfferType("1");
    });
  }

  private void getData() {

    // The isFinishing check avoids showing a dialog on a closing activity; if show still throws,
    // the message is printed and the fetch goes ahead.
    if (progressDialog != null && !isFinishing()) {
      try {
        progressDialog.show();
      } catch (Exception e) {
        System.out.println(e.getMessage());
      }
    }

    APIService service = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext()).create(APIService.class);
    Call<ResponseSpecialOffer[]> call = service.getSpecialOffer(loginPrefManager.getStringValue("Lang_code"), loginPrefManager.getStringValue("user_id"));
    call.enqueue(new Callback<ResponseSpecialOffer[]>() {
      public void onResponse(Call<ResponseSpecialOffer[]> call, Response<ResponseSpecialOffer[]> response) {
        try {

          // Dismissing first means the dialog closes even if the processing below throws.
          if (progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
          }

          // The lists are replaced only on a 200 with a non-empty array; an empty array keeps the
          // previously loaded offers. A 200 with a null body throws here, which the catch prints.
          if (response.code() == 200) {
            if (response.body().length > 0) {
              arrayListBaseSpecialOffer.clear();
              arrayListOffers.clear();
              for (ResponseSpecialOffer responseSpeOffer : response.body()) {
                arrayListBaseSpecialOffer.add(responseSpeOffer);
                arrayListOffers.add(responseSpeOffer);
              }
              specialOffersAdapter.notifyDataSetChanged();
            }
          }

          // Runs for every response, including non-200 codes, so the no-data panel and list match
          // the current tab. Example: with selectedIndex 2 and fetched types "1","2","2", two
          // offers are shown.
          selectedOfferType("" + selectedIndex);

        } catch (Exception e) {
          System.out.println(e.getMessage());
        }
      }

      // On failure both lists keep their earlier contents and only the dialog is closed.
      public void onFailure(Call<ResponseSpecialOffer[]> call, Throwable t) {
        if (progressDialog.isShowing() && !isFinishing()) {
          progressDialog.dismiss();
        }
        System.out.println(t.getMessage());
      }
    });
  }

  @Override
  protected void onDestroy() {
    // The dialog is dismissed before the activity is torn down, so it does not outlive its window.
    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    super.onDestroy();
  }

  /**
   * The tab value is parsed back into selectedIndex, so it must be a numeric string. "0" copies
   * the whole base list; any other value keeps offers whose type string equals it exactly.
   */
  public void selectedOfferType(String offerType) {
    selectedIndex = Integer.parseInt(offerType);
    arrayListOffers.clear();
    if (offerType.equals("0")) {
      arrayListOffers.addAll(arrayListBaseSpecialOffer);
    } else {
      for (ResponseSpecialOffer speOffer : arrayListBaseSpecialOffer) {
        if (speOffer.getType().equals(offerType)) {
          arrayListOffers.add(speOffer);
        }
      }
    }

    // The empty panel follows the filtered list, so it can appear even when the base list has
    // offers of other types.
    if (arrayListOffers.size() > 0) {
      relativeNoData.setVisibility(View.GONE);
    } else {
      relativeNoData.setVisibility(View.VISIBLE);
    }

    specialOffersAdapter.notifyDataSetChanged();
  }

}
