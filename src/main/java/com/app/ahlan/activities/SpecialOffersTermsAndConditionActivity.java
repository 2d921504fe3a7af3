/*
 * Shows an offer's terms-and-conditions text, passed in the "offerCondition" intent extra, under a
 * close button that finishes the screen.
 */
package com.app.ahlan.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.Webdata;

public class SpecialOffersTermsAndConditionActivity extends LocalizationActivity {

  DDProgressBarDialog progressDialog;
  Context context;
  TextView textViewTC;
  String offerCondition;
  public LoginPrefManager loginPrefManager;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_special_offers_terma_and_condition);
    context = getApplicationContext();
    loginPrefManager = new LoginPrefManager(context);
    // Without extras offerCondition stays null and the text view is simply set empty; reading it
    // must happen before init, which displays it.
    if (getIntent().getExtras() != null) {
      offerCondition = getIntent().getExtras().getString("offerCondition");
    }
    init();
    setMenu();
  }

  public void setMenu() {
    ImageView imageViewClose = findViewById(R.id.imageViewClose);
    imageViewClose.setVisibility(View.VISIBLE);
    TextView menuTile = findViewById(R.id.menu_rest_title_txt);
    menuTile.setText(getResources().getString(R.string.TermsAndCondition));
    imageViewClose.setOnClickListener(view -> finish());
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  public void init() {
    textViewTC = findViewById(R.id.textViewTC);
    progressDialog = Webdata.getProgressBarDialog(SpecialOffersTermsAndConditionActivity.this);
    textViewTC.setText(offerCondition);

  }

}
