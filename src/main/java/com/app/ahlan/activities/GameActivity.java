package com.app.ahlan.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.home.GamePopUp;
import com.app.ahlan.R;

/**
 * The contest game: the web page of the "gamePopUp" extra (the homepage's game banner), titled
 * with the contest title. "source" tells where the banner was tapped: "1" the dashboard, "2"
 * order tracking.
 */
public class GameActivity extends LocalizationActivity {

    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        findViewById(R.id.imageViewBack).setOnClickListener(v -> finish());
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links inside the game stay in this screen.
        webView.setWebViewClient(new WebViewClient());

        GamePopUp gamePopUp = (GamePopUp) getIntent().getSerializableExtra("gamePopUp");
        if (gamePopUp != null) {
            ((TextView) findViewById(R.id.textViewTitle)).setText(gamePopUp.getTitle());
            if (!TextUtils.isEmpty(gamePopUp.getGameWebUrl())) {
                webView.loadUrl(gamePopUp.getGameWebUrl());
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
