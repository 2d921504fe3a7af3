/*
 * Hosts a remote chat page in an AdvancedWebView on a screen with a drawer menu. onCreateView
 * inflates the layout and finds the views, then shows a spinner and makes the whole activity
 * window ignore touches. onViewCreated registers this fragment as the web view's listener and
 * loads the chat URL, and onPageStarted hides the spinner and restores touch input. The resume,
 * pause, destroy and activity-result callbacks are passed on to the web view, and the resume and
 * creation steps also write the highlighted row into the shared static FragmentDrawer adapter.
 */
package com.app.ahlan.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.R;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.menu.ActivityDashboard;
import com.app.ahlan.menu.FragmentDrawer;
import com.wang.avi.AVLoadingIndicatorView;

import im.delight.android.webview.AdvancedWebView;

public class ChatNowFragment extends Fragment implements AdvancedWebView.Listener {


    private Context context;


    View rootView;
    private ImageView imageViewMenu;
    private TextView textViewTitle;

    private DDProgressBarDialog progressDialog;

    AVLoadingIndicatorView progress_bar;

    AdvancedWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_chat_now, container, false);

        context = getActivity();

        initializeViews();

        // Touches stay blocked until onPageStarted or onDestroy calls endProgress.
        startProgress();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The row index depends on FragmentDrawer.inviteFriends. onResume later writes 7 or 6 over
        // this 8 or 7, and since onResume runs after onViewCreated, its values are the ones left
        // in place.
        if (FragmentDrawer.adapter != null) {
            if (FragmentDrawer.inviteFriends) {
                FragmentDrawer.adapter.lastSelectedIndex = 8;
            } else {
                FragmentDrawer.adapter.lastSelectedIndex = 7;
            }

            FragmentDrawer.adapter.notifyDataSetChanged();
        }

        // The listener is set before loadUrl so that the first page load already reports to this
        // fragment.
        webView.setListener(getActivity(), this);

        // With this setting, http resources requested by the https chat page are not loaded.
        webView.setMixedContentAllowed(false);

        webView.loadUrl("https://chat.socialintents.com/c/Ahlan");

        webView.getSettings();


    }


    @Override
    public void onResume() {
        super.onResume();

        webView.onResume();


        if (FragmentDrawer.adapter != null) {
            if (FragmentDrawer.inviteFriends) {
                FragmentDrawer.adapter.lastSelectedIndex = 7;
            } else {
                FragmentDrawer.adapter.lastSelectedIndex = 6;
            }

            FragmentDrawer.adapter.notifyDataSetChanged();

        }
    }

    private void initializeViews() {
        imageViewMenu = (ImageView) rootView.findViewById(R.id.imageViewMenu);

        textViewTitle = (TextView) rootView.findViewById(R.id.menu_rest_title_txt);

        progress_bar = (AVLoadingIndicatorView) rootView.findViewById(R.id.progress_bar);
        webView = (AdvancedWebView) rootView.findViewById(R.id.webView);


        textViewTitle.setText(getResources().getString(R.string.chat_now));

        imageViewMenu.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu, context.getTheme()));
        imageViewMenu.setVisibility(View.VISIBLE);
        imageViewMenu.setOnClickListener(v -> openAppDrawer());

        progressDialog = Webdata.getProgressBarDialog(context);


    }


    /**
     * Setting FLAG_NOT_TOUCHABLE with itself as the mask turns on only that flag, so every touch
     * on the activity window is ignored. The null check covers a fragment that is no longer
     * attached.
     */
    private void startProgress() {

        progress_bar.setVisibility(View.VISIBLE);
        if (getActivity() != null)
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


    }

    /**
     * Clearing a flag that is already off changes nothing, so both onPageStarted and onDestroy may
     * call this.
     */
    private void endProgress() {

        progress_bar.setVisibility(View.GONE);
        if (getActivity() != null)
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


    }

    /**
     * Opens the drawer through the dashboard's static method and then hides the soft keyboard.
     * getCurrentFocus is null when no view has focus, and in that case there is nothing to hide.
     */
    private void openAppDrawer() {

        ActivityDashboard.openDrawer();


        if (getActivity() != null) {

            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        }
    }




    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // Input is unblocked as soon as loading begins, not when it finishes, so the user can
        // touch the screen while the page is still loading.
        endProgress();
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
    }

    @Override
    public void onExternalPageRequest(String url) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results of activities that the web view started are passed to it here so it can complete
        // them.
        webView.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    public void onPause() {
        webView.onPause();
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Touches are restored here in case the page never started loading before the fragment was
        // destroyed.
        endProgress();
        webView.onDestroy();
        super.onDestroy();
    }

}
