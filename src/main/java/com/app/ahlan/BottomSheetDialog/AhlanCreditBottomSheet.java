package com.app.ahlan.BottomSheetDialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.ahlan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Sheet explaining Ahlan credit: shows the CMS HTML that the credit screens receive from the
 * server. The HTML is kept in the arguments, so a recreated sheet still shows it.
 */
public class AhlanCreditBottomSheet extends BottomSheetDialogFragment {
    private static final String KEY_HTML = "html";

    /**
     * The sheet takes its context from the host it is shown in, so activity is not kept.
     */
    public static AhlanCreditBottomSheet getInstance(Activity activity, String html) {
        AhlanCreditBottomSheet sheet = new AhlanCreditBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_HTML, html);
        sheet.setArguments(bundle);
        return sheet;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottomsheet_ahlan_credit, container, false);
        WebView webViewCredit = v.findViewById(R.id.webViewAhlanCredit);
        ImageView imageViewClose = v.findViewById(R.id.imageViewCloseCredit);
        String html = getArguments() != null ? getArguments().getString(KEY_HTML, "") : "";
        // An empty text (the credit data not loaded yet) leaves the page blank.
        webViewCredit.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "UTF-8", null);
        imageViewClose.setOnClickListener(view -> dismissAllowingStateLoss());
        return v;
    }
}
