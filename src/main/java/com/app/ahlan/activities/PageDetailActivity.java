/*
 * Shows a page in a WebView from the "link" extra, with a title taken from the "title" extra. When
 * the "isFromContent" extra is set, it fetches a content list instead and takes the title from the
 * entry whose id equals the "pageId" extra. A progress dialog covers the fetch and is dismissed on
 * response, failure or destroy.
 */
package com.app.ahlan.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.Models.home.AboutUsModel;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LocaleManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PageDetailActivity extends LocalizationActivity {

    Context context;
    WebView webView;
    TextView textViewTitle;
    public DDProgressBarDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_detail);
        context = PageDetailActivity.this;
        progressDialog = new DDProgressBarDialog(this);
        textViewTitle = findViewById(R.id.textViewTitle);
        webView = findViewById(R.id.webview);
        setMenu();
        // Either the fetch or the extra sets the title. The link is loaded in both cases.
        if (getIntent().getBooleanExtra("isFromContent", false))
            AboutUsApi();
        else
            textViewTitle.setText(getIntent().getStringExtra("title"));
        if (!TextUtils.isEmpty(getIntent().getStringExtra("link")))
            webView.loadUrl(getIntent().getStringExtra("link"));

        textViewTitle = findViewById(R.id.textViewTitle);

    }


    void setMenu() {
        findViewById(R.id.imageViewCart).setVisibility(View.INVISIBLE);
        // The menu icon acts as a back button and closes the screen.
        findViewById(R.id.imageViewMenu).setOnClickListener(view -> {
            finish();
        });
    }

    private void AboutUsApi() {
        APIService apiService = Webdata.aboutUsRetrofit().create(APIService.class);
        try {
            if (progressDialog != null) {
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
            // The language is sent as a number: 1 when the stored language is "en", and 2 for any
            // other.
            Call<List<AboutUsModel>> profileCall = apiService.getAboutUsList(LocaleManager.getLanguagePref(context).equals("en") ? 1 : 2);
            profileCall.enqueue(new Callback<List<AboutUsModel>>() {
                @Override
                public void onResponse(Call<List<AboutUsModel>> call, Response<List<AboutUsModel>> response) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing() && !PageDetailActivity.this.isFinishing()) {
                            progressDialog.dismiss();
                        }
                        if (response.body() != null) {
                            // The loop does not stop at a match, so if two entries share the id,
                            // the later one sets the title. With no "pageId" extra, the id
                            // compared is 0.
                            for (int i = 0; i < response.body().size(); i++) {
                                AboutUsModel content = response.body().get(i);
                                if (content.getId() == getIntent().getIntExtra("pageId", 0)) {
                                    textViewTitle.setText(content.getTitle());
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any error while reading the list is only logged. The title then stays as
                        // the layout left it.
                        Log.e("Exception", e.toString());
                    }
                }

                @Override
                public void onFailure(Call<List<AboutUsModel>> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing() && !PageDetailActivity.this.isFinishing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            if (progressDialog != null && progressDialog.isShowing() && !PageDetailActivity.this.isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog if the response has not arrived before the screen is destroyed.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

}
