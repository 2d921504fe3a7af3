package com.app.ahlan.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;

/**
 * A payment gateway page in a WebView. It is opened with "url" and "orderId" to pay what is still
 * due on a tracked order (PaymentMethodSheet), or with "urlDebit", "benefit" and "subscriptionID"
 * to pay a subscription (SubscriptionCheckOutActivity, SubscriptionPaymentMethodSheet). As in
 * ProceedToPayment, the gateway's redirect decides the outcome: a URL whose path contains "success"
 * is a payment made, one containing "failure" or "failed" is not. After a payment the result screen
 * opens in a cleared task; after a refusal it opens on top, so that Try again goes back to the
 * screen that started the payment. The order id, benefit flag and subscription id are not needed
 * here.
 */
public class WebViewActivity extends LocalizationActivity {

    WebView webView;
    private String url = "";
    /**
     * Set once a result screen has been opened, since a redirect can be reported more than once.
     */
    private boolean resultShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.textViewTitle)).setText(getString(R.string.payment));
        findViewById(R.id.imageViewBack).setOnClickListener(v -> finish());

        if (getIntent().hasExtra("urlDebit")) {
            url = getIntent().getStringExtra("urlDebit");
        } else if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                checkPaymentResult(pageUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Pages with certificate errors are never loaded
                handler.cancel();
            }
        });

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Opens the result screen for a gateway redirect; other pages are left to load.
     */
    public void checkPaymentResult(String pageUrl) {
        if (pageUrl == null || resultShown) {
            return;
        }
        // Only the path counts: a query can carry other addresses, such as a return address.
        String path = Uri.parse(pageUrl).getPath();
        if (path != null && path.contains("success")) {
            showResult(true);
        } else if (path != null && (path.contains("failure") || path.contains("failed"))) {
            showResult(false);
        }
    }

    private void showResult(boolean isSuccess) {
        resultShown = true;
        Intent intent = new Intent(this, SubscriptionSuccessActivity.class);
        intent.putExtra("isSuccess", isSuccess);
        if (isSuccess) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
