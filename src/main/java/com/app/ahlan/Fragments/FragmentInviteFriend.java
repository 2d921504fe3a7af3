/*
 * Shows the signed-in user's invite code and referral texts fetched from the server, and lets the
 * user copy or share that code. onCreateView inflates the layout, binds the views, wires the menu,
 * copy and share clicks, then starts the request. The asynchronous response fills those same
 * TextViews, so the views must be bound before inviteFriendApi runs. The token, user id and
 * language code all come from LoginPrefManager. Copy and share both read userCode's current text,
 * so before a successful response they use whatever text the layout gives it.
 */
package com.app.ahlan.Fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.Models.invitefriend.InviteFriendBody;
import com.app.ahlan.Models.invitefriend.InviteFriendResponse;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.menu.ActivityDashboard;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentInviteFriend extends Fragment {

    TextView userCode;
    /**
     * Source of the stored "user_token", "user_id" and "Lang_code" values used to build the
     * request.
     */
    public LoginPrefManager loginPrefManager;
    private View rootView;
    Context context;
    Button shareMyInvite;
    TextView referLabel, urPersonalNum, earn_1, earn_2;
    DDProgressBarDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_invite_friend, container, false);
        // The activity is kept so the click handlers and the Retrofit callback can reach system
        // services and show toasts after onCreateView has returned.
        context = getActivity();
        loginPrefManager = new LoginPrefManager(getContext());
        setMenu();

        // Created before inviteFriendApi so that method can show it; the callbacks later dismiss
        // it.
        progressDialog = new DDProgressBarDialog(getContext());
        referLabel = (TextView) rootView.findViewById(R.id.referLabel);
        shareMyInvite = (Button) rootView.findViewById(R.id.shareMyInvite);
        urPersonalNum = (TextView) rootView.findViewById(R.id.urPersonalNum);
        earn_1 = (TextView) rootView.findViewById(R.id.earn_1);
        earn_2 = (TextView) rootView.findViewById(R.id.earn_2);
        userCode = (TextView) rootView.findViewById(R.id.userCode);

        // Tapping the code copies its current text to the clipboard, under the copy_txt label, and
        // confirms with a toast.
        userCode.setOnClickListener(view -> {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
// Create a plain text ClipData
            ClipData clipData = ClipData.newPlainText(getString(R.string.copy_txt), userCode.getText().toString());
// Set the ClipData to the Clipboard
            clipboardManager.setPrimaryClip(clipData);

            Toast.makeText(context, getString(R.string.invite_number_copied), Toast.LENGTH_SHORT).show();
        });


        shareMyInvite.setOnClickListener(view -> {
            shareInviteCode(context);
        });

        // Runs on every view creation, so returning to this screen fetches the code again.
        inviteFriendApi();

        return rootView;
    }

    /**
     * Builds a plain-text send intent whose body is the share_invite_code string filled with the
     * current code, and lets the user pick a target app from a chooser.
     */
    public void shareInviteCode(Context context) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "HomeX Customer Bahrain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_invite_code, userCode.getText().toString()));

            // NEW_TASK allows the chooser to start even when the given context is not an activity.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.choose_one)));
        } catch (Exception e) {
            // Any failure, such as no app able to handle the intent, is only logged and the screen
            // stays as it is.
            Log.v("erteryte", "d   " + e.toString());
        }
    }

    //Menu Click listener
    void setMenu() {
        // The toolbar menu icon opens the dashboard's drawer through a static call on
        // ActivityDashboard.
        ImageView imageViewMenu = (ImageView) rootView.findViewById(R.id.imageViewMenu);
        imageViewMenu.setOnClickListener(view -> {
            ActivityDashboard.openDrawer();

        });
    }

    /**
     * Sends the invite request asynchronously; the progress dialog stays up until either callback
     * dismisses it.
     */
    private void inviteFriendApi() {
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
            // The Retrofit client is built with the stored user token and the APIService interface
            // is created from it.
            APIService service = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getContext()).create(APIService.class);
            Call<InviteFriendResponse> stringCallWorkTimings = service.inviteFriends(loginPrefManager.getStringValue("user_id"), loginPrefManager.getStringValue("Lang_code"));
            stringCallWorkTimings.enqueue(new Callback<InviteFriendResponse>() {
                @Override
                public void onResponse(Call<InviteFriendResponse> call, Response<InviteFriendResponse> response) {
                    try {
                        // The dismiss is skipped once the activity is gone or finishing, because
                        // dismissing then could touch a window that no longer exists.
                        if (progressDialog != null && progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                            progressDialog.dismiss();
                        }
                        // A null body leaves the screen unchanged apart from the dismissed dialog.
                        if (response.body() != null) {
                            InviteFriendBody inviteBody = response.body().getResponse();
                            // httpCode 200 fills the code and all four referral texts from the
                            // same details object and makes the code visible.
                            if (response.body() != null && inviteBody.getHttpCode() == 200) {
                                userCode.setText(inviteBody.getDetails().getInviteNumber());
                                userCode.setVisibility(View.VISIBLE);
                                referLabel.setText(inviteBody.getDetails().getReferFriendTxt());
                                earn_1.setText(inviteBody.getDetails().getBodyTxt());
                                earn_2.setText(inviteBody.getDetails().getFooterTxt());
                                urPersonalNum.setText(inviteBody.getDetails().getPersonalNumberTxt());
                            } else if (response.body() != null && inviteBody.getHttpCode() == 400) {
                                Toast.makeText(context, inviteBody.getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<InviteFriendResponse> call, Throwable t) {
                    // A network failure only dismisses the dialog, so the texts keep their layout
                    // values.
                    if (progressDialog != null && progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                        progressDialog.dismiss();
                    }

                }
            });
        } catch (Exception e) {
            Log.e("addresListRequestMethod", "Exception :" + e.getMessage());
        }
    }

    /**
     * The empty body writes nothing to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

}
