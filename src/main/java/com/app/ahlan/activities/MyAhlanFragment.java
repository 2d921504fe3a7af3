/*
 * Shows the signed-in customer's account screen: a greeting and contact details read from
 * LoginPrefManager, a cart badge, a credit balance fetched when the view is first built, and a
 * fixed eight-row menu whose row position decides which screen or dialog opens. onCreateView
 * builds the view once per fragment instance and caches it, while onResume refreshes the header
 * and rebuilds the menu on every return. Logging out and deleting the account run the same cleanup
 * (Facebook logout for that user type, cart cleared, stored login data cleared) but leave
 * differently: logout swaps in FragmentDashboard, deletion restarts ActivityDashboard in a fresh
 * task. The scan icon asks the server for a customer code and shows it in DineInPopUp.
 */
package com.app.ahlan.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ahlan.Adapters.MyAccountsAdapter;
import com.app.ahlan.BottomSheets.DineInPopUp;
import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.Models.AhlanCredit.AhlanCreditResponse;
import com.app.ahlan.Models.DeleteAccountResponse;
import com.app.ahlan.Models.ResponseUUID;
import com.app.ahlan.R;
import com.app.ahlan.RecyclerView.ProdListItemOffsetDecor;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.menu.ActivityDashboard;
import com.app.ahlan.menu.FragmentDashboard;
import com.app.ahlan.menu.FragmentDrawer;
import com.facebook.login.LoginManager;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.nikartm.support.ImageBadgeView;

/**
 * Registers itself with the adapter as its MyAccountsInterface, so row taps arrive in
 * SelectedAccountsMethod.
 */
public class MyAhlanFragment extends Fragment implements MyAccountsAdapter.MyAccountsInterface {
    private TextView my_accounts_name_txt_view,my_accounts_email_txt_view,textViewAccountCredit;
    private RecyclerView my_account_recycler_view;
    ArrayList<String> imgArr_name, imgArr_name_details;
    ArrayList<Integer> imgArr_res;
    ImageView imageViewMenu;
    Context context;
    public LoginPrefManager loginPrefManager;
    View rootView, view1;
    ImageBadgeView imageViewBag;
    LinearLayout llDelete;
    TextView header, textViewAhlanCredit;
    TextView customerName;
    ImageView imgScan;
    /**
     * Kept as a field so the No button's listener, set up after the dialog is created, can dismiss
     * this same instance.
     */
    private AlertDialog dialog;
    /**
     * Shared by deleteAccountCall and its callbacks; each delete request replaces it with a new
     * dialog before the call is enqueued.
     */
    private DDProgressBarDialog progressDialog;
    /**
     * Guards the one-time jump to the orders screen requested by the isForOrder argument; it
     * starts true and is cleared before the first jump, so later resumes of the same instance do
     * not reopen the orders list.
     */
    Boolean shouldGoToOrder = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view built earlier for this instance, so init, setMenu and the credit request
        // run only once; this also keeps init from adding a second item decoration to the recycler
        // view.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.activity_menu_my_accounts_layout, container, false);
        context = getActivity();
        loginPrefManager = new LoginPrefManager(context);
        init(); //initialised method
        setMenu();

        getData();
        // FragmentDrawer.adapter is static and may not exist yet; when it does, drawer row 1 is
        // marked selected and redrawn. onResume repeats this so the highlight comes back after
        // other screens change it.
        if (FragmentDrawer.adapter != null) {
            FragmentDrawer.adapter.lastSelectedIndex = 1;
            FragmentDrawer.adapter.notifyDataSetChanged();
        }

        return rootView;
    }


    public void setMenu() {

        imageViewMenu = rootView.findViewById(R.id.imageViewMenu);
        // openDrawer is a static call on ActivityDashboard, so the menu icon needs no reference to
        // the host activity.
        imageViewMenu.setOnClickListener(view -> {
            ActivityDashboard.openDrawer();

        });

    }

    /*initialised method*/
    public void init() {
        my_accounts_name_txt_view = rootView.findViewById(R.id.my_accounts_name_txt_view);
        my_accounts_email_txt_view = rootView.findViewById(R.id.my_accounts_email_txt_view);
        textViewAccountCredit = rootView.findViewById(R.id.textViewAccountCredit);
        my_account_recycler_view = rootView.findViewById(R.id.my_account_recycler_view);
        imageViewBag = rootView.findViewById(R.id.imageViewBag);
        llDelete = rootView.findViewById(R.id.llDelete);
        header = rootView.findViewById(R.id.header);
        customerName = rootView.findViewById(R.id.customerName);
        imgScan = rootView.findViewById(R.id.imgScan);
        view1 = rootView.findViewById(R.id.view1);
        textViewAhlanCredit = rootView.findViewById(R.id.textViewAhlanCredit);

        my_account_recycler_view.setHasFixedSize(true);
        my_account_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        my_account_recycler_view.addItemDecoration(new ProdListItemOffsetDecor(context, R.dimen.prod_list_item_row_line_height));

        view1.setOnClickListener(view -> movetoAhlanCredit());

        // A non-empty user_token counts as signed in: signed-in users get the server-issued code
        // through getUserUUID, others go to the login options screen.
        imgScan.setOnClickListener(view ->
        {
            if (!TextUtils.isEmpty(loginPrefManager.getStringValue("user_token"))) {
                getUserUUID();
            } else {
                startActivity(new Intent(getContext(), LoginOptionActivity.class));
            }
        });
        llDelete.setOnClickListener(view -> showDeleteAccount());

        imageViewBag.setOnClickListener(view -> startActivity(new Intent(getContext(), CartActivity.class)));

    }

    private void openMap() {

        Dexter.withContext(getContext()).
                withPermission(Manifest.permission.ACCESS_FINE_LOCATION).
                withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                        startActivity(new Intent(getContext(), DineInActivity.class));
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                        startActivity(new Intent(getContext(), DineInActivity.class));
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                        startActivity(new Intent(getContext(), DineInActivity.class));

                    }
                }).
                check();
    }

    private void movetoAhlanCredit() {

        // The null check comes first so isEmpty is never called on a null value; signed-out users
        // go to login, and the drawer is closed only if ActivityDashboard has created it.
        if (loginPrefManager.getStringValue("user_token") != null &&
                !loginPrefManager.getStringValue("user_token").isEmpty()) {
            startActivity(new Intent(context, RecentTransactionsActivity.class));
        } else {
            startActivity(new Intent(getContext(), LoginOptionActivity.class));
            if (ActivityDashboard.drawer != null) {
                ActivityDashboard.closeDrawer();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (FragmentDrawer.adapter != null) {
            FragmentDrawer.adapter.lastSelectedIndex = 1;
            FragmentDrawer.adapter.notifyDataSetChanged();
        }

        /*update User Login Method*/
        updateUserLoginMethod();
        // The menu is rebuilt on every resume, so its labels are re-read from string resources
        // each time the screen comes back.
        CreateMyAccountsAdapter();

        // Example: opened with isForOrder true, the first resume clears shouldGoToOrder and starts
        // MyOrdersListActivity; when the user returns, onResume runs again but the flag is false,
        // so the user stays here.
        if (getArguments() != null && getArguments().getBoolean("isForOrder") && shouldGoToOrder) {
            shouldGoToOrder = false;
            startActivity(new Intent(context, MyOrdersListActivity.class));
        }

    }

    private void updateUserLoginMethod() {
        // Only a signed-in user (non-empty user_token) gets the greeting, name, email, cart badge
        // and header; otherwise those views keep their layout defaults.
        if (!TextUtils.isEmpty(loginPrefManager.getStringValue("user_token"))) {
            if (loginPrefManager.getStringValue("user_token") != null &&
                    !loginPrefManager.getStringValue("user_token").isEmpty()) {
                customerName.setText(String.format("%s, %s", getString(R.string.hello), loginPrefManager.getStringValue("user_first_name")));
            }
            // Builds the full name as first name, a space, then last name, e.g. "A" and "B" give
            // "A B"; concat is called on the first name, so a null first name would throw here.
            my_accounts_name_txt_view.setText(loginPrefManager.getStringValue("user_first_name")
                    .concat(" ").concat(loginPrefManager.getStringValue("user_last_name")));
            my_accounts_email_txt_view.setText(loginPrefManager.getStringValue("user_email"));

            ProductRespository productRespository = new ProductRespository();
            // The badge shows the cart count from ProductRespository, read fresh on each resume.
            imageViewBag.setBadgeValue(productRespository.getCartCount());
            imageViewBag.setVisibility(View.VISIBLE);
            header.setVisibility(View.VISIBLE);
        }

    }

    /*created My Account Adapter  method*/
    private void CreateMyAccountsAdapter() {
        // The three lists are parallel: index i of the icon, title and detail lists together make
        // row i, and SelectedAccountsMethod maps the same index to an action, so adding or moving
        // a row means changing all four places.
        imgArr_name = new ArrayList<>();
        imgArr_name_details = new ArrayList<>();
        imgArr_res = new ArrayList<>();
        imgArr_res.add(R.drawable.receipt_n);
        imgArr_res.add(R.drawable.bell_n);
        imgArr_res.add(R.drawable.user_n);
        imgArr_res.add(R.drawable.receipt_n);
        imgArr_res.add(R.drawable.journal_text_fill);
        imgArr_res.add(R.drawable.bank_card);
        imgArr_res.add(R.drawable.lock_n);
        imgArr_res.add(R.drawable.logout_n);

        imgArr_name.add(getString(R.string.menu_account_my_orders));
        imgArr_name.add(getString(R.string.notification_history));
        imgArr_name.add(getString(R.string.menu_account_account_info));
        imgArr_name.add(getString(R.string.menu_account_saved_addresses));
        imgArr_name.add(getString(R.string.menu_account_ahlan_credit));
        imgArr_name.add(getString(R.string.saved_cards));
        imgArr_name.add(getString(R.string.changePassword));
        imgArr_name.add(getString(R.string.logout));

        imgArr_name_details.add(getString(R.string.menu_account_my_orders_details));
        imgArr_name_details.add(getString(R.string.view_your_notification_history));
        imgArr_name_details.add(getString(R.string.menu_account_account_info_details));
        imgArr_name_details.add(getString(R.string.menu_account_saved_addresses_details));
        imgArr_name_details.add(getString(R.string.menu_account_recent_transaction_details));
        imgArr_name_details.add(getString(R.string.add_payment_method));
        imgArr_name_details.add(getString(R.string.menu_account_change_password_details));
        // The logout row has no detail line, so its entry is an empty string that keeps all three
        // lists at eight entries.
        imgArr_name_details.add("");
        MyAccountsAdapter adapter = new MyAccountsAdapter(context, imgArr_res, imgArr_name, imgArr_name_details);
        // Registers this fragment as the row-tap listener before the adapter is attached to the
        // list.
        adapter.MyAccountsInterfaceMethod(this);
        my_account_recycler_view.setAdapter(adapter);
    }


    @Override
    public void SelectedAccountsMethod(int position) {

        // Positions follow the order of the lists built in CreateMyAccountsAdapter, e.g. a tap on
        // the sixth row (position 5) opens SavedCardActivity.
        switch (position) {
            case 0:
                startActivity(new Intent(context, MyOrdersListActivity.class));
                break;

            case 1:
                startActivity(new Intent(context, NotificationsActivity.class));
                break;

            case 2:
                MyProfileCallMethod();
                break;

            case 3:
                // Addresses open only when a user_id is stored; isEmpty here is called directly on
                // the stored value.
                if (!loginPrefManager.getStringValue("user_id").isEmpty()) {
                    MyAddressCallMethod();
                }
                break;

            case 4:
                startActivity(new Intent(context, RecentTransactionsActivity.class));
                break;

            case 5:
                startActivity(new Intent(context, SavedCardActivity.class));
                break;

            case 6:
                startActivity(new Intent(context, ChangePasswordActivity.class));
                break;

            case 7:
                LogoutDialog();
                break;
        }

    }

    /*My address Call Method for Address list activity*/
    private void MyAddressCallMethod() {
        startActivity(new Intent(context, MyAddressListActivity.class));
    }


    /*my profile call method*/
    public void MyProfileCallMethod() {
        // Does nothing when no token is stored, so a signed-out tap on the account-info row has no
        // effect.
        if (loginPrefManager.getStringValue("user_token") != null &&
                !loginPrefManager.getStringValue("user_token").isEmpty()) {
            startActivity(new Intent(context, NewProfileActivity.class));
        }
    }


    public void getData() {
        try {
            // A local LoginPrefManager built from getContext() shadows the field; the "" + prefix
            // turns a null user_id into the text null.
            LoginPrefManager loginPrefManager = new LoginPrefManager(getContext());

            Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getContext()).create(APIService.class).getAhlanCredit(loginPrefManager.getStringValue("Lang_code"), "" + loginPrefManager.getStringValue("user_id")).enqueue(new Callback<AhlanCreditResponse>() {
                @Override
                public void onResponse(Call<AhlanCreditResponse> call, Response<AhlanCreditResponse> response) {
                    try {


                        // Only a body whose nested httpCode is 200 updates the views; any other
                        // code, a failed call or an exception leaves the balance text as it was.
                        // The same balance fills both views, the second prefixed with BHD, e.g. a
                        // balance of 5.000 shows as BHD 5.000.
                        if (response.body() != null) {
                            if (response.body().getResponse().getHttpCode() == 200) {
                                textViewAccountCredit.setText(response.body().getResponse().getAhlanCredit().getBalance());
                                textViewAhlanCredit.setText(String.format("BHD %s", response.body().getResponse().getAhlanCredit().getBalance()));
                            }
                        }
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onFailure(Call<AhlanCreditResponse> call, Throwable t) {
                }
            });
        } catch (Exception e) {

            System.out.println(e.getMessage());
        }
    }

    /*logout confirmation dialog*/
    private void LogoutDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), 5);
        builder.setTitle("" + getString(R.string.logout));
        builder.setMessage("" + getString(R.string.exit_dialog));
        builder.setNegativeButton("" + getString(R.string.cancel_btn_txt),
                (dialog, which) -> dialog.dismiss());

        // On confirm: the Facebook session is closed only for that user_type, then the cart and
        // stored login data are cleared, other screens are told through the local updateView
        // broadcast, and the dashboard fragment is swapped in.
        builder.setPositiveButton("" + getString(R.string.ok_btn_txt), (dialog, which) -> {
            if (loginPrefManager.getStringValue("user_type").equals(getString(R.string.user_type_fb))) {
                LoginManager.getInstance().logOut();
            }
            new ProductRespository().ClearCart(getContext());
            loginPrefManager.LogOutClearDataMethod();
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("updateView"));
            dialog.dismiss();

            FragmentDashboard fragmentDashboard = new FragmentDashboard();
            FragmentManager fragmentManager = getParentFragmentManager();
            FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
            fragTransaction.replace(R.id.container, fragmentDashboard);
            // commitAllowingStateLoss lets the swap go through even after the host's state has
            // been saved, where commit would throw.
            fragTransaction.commitAllowingStateLoss();
        });
        // The dialog is shown only while the host activity exists and is not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            builder.show();
        }

    }

    private void showDeleteAccount() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        View alertView = getLayoutInflater().inflate(R.layout.dialog_delete_account, null);

        dialog = alertDialog.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Not cancelable, so the dialog closes only through its own buttons or when the screen
            // is left.
            dialog.setCancelable(false);
            dialog.setView(alertView);
            try {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dialog.show();
                }
            } catch (Exception ex) {
                System.out.println(ex.getMessage());
            }
        }

        TextView btnYes = dialog.findViewById(R.id.btnYes);
        TextView btnNo = dialog.findViewById(R.id.btnNo);

        // Yes does not dismiss the dialog; on success the dashboard is restarted, on failure a
        // toast appears and the dialog stays open.
        btnYes.setOnClickListener(view -> {
            deleteAccountCall();
        });
        btnNo.setOnClickListener(view -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    private void deleteAccountCall() {
        progressDialog = new DDProgressBarDialog(context);
        progressDialog.show();

        Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), context).create(APIService.class).deleteAccount().enqueue(new Callback<DeleteAccountResponse>() {
            @Override
            public void onResponse(Call<DeleteAccountResponse> call, Response<DeleteAccountResponse> response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Any successful HTTP response counts as deleted without reading the body; the
                // toast is shown before local data is cleared and the dashboard restarted.
                if (response.isSuccessful()) {
                    if (context != null && getActivity() != null)
                        Utils.showToast(getString(R.string.account_deleted), context, getActivity());
                    deleteAndMoveToHome();
                } else {
                    // Without an attached activity, a plain Toast on the stored context is used
                    // instead of Utils.showToast.
                    if (getActivity() != null && context != null)
                        Utils.showToast("Cannot delete account now, try again later", context, getActivity());
                    else
                        Toast.makeText(context, "Cannot delete account now, try again later", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<DeleteAccountResponse> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (getActivity() != null && context != null)
                    Utils.showToast("Cannot delete account now, try again later", context, getActivity());
                else
                    Toast.makeText(context, "Cannot delete account now, try again later", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void deleteAndMoveToHome() {

        // Same cleanup as the logout confirmation, but without the updateView broadcast.
        if (loginPrefManager.getStringValue("user_type").equals(context.getString(R.string.user_type_fb))) {
            LoginManager.getInstance().logOut();
        }
        new ProductRespository().ClearCart(context);
        loginPrefManager.LogOutClearDataMethod();

        Intent intent = new Intent(context, ActivityDashboard.class);
        // NEW_TASK together with CLEAR_TASK discards the current task's activities, so Back cannot
        // return to the deleted account's screens; CLEAR_TASK only takes effect alongside
        // NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private void getUserUUID() {
        // A local progress dialog is made per request and captured by the callbacks, so each scan
        // dismisses its own dialog.
        DDProgressBarDialog progressDialog = new DDProgressBarDialog(getContext());
        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                progressDialog.show();
            } catch (Exception ex) {
                System.out.println(ex.getMessage());
            }
        }
        Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"), getContext()).create(APIService.class).getCustomerUUID(loginPrefManager.getStringValue("Lang_code"), loginPrefManager.getStringValue("user_id")).enqueue(new Callback<ResponseUUID>() {
            @Override
            public void onResponse(Call<ResponseUUID> call, Response<ResponseUUID> response) {
                if (progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing())
                    progressDialog.dismiss();
                // The popup appears only for an HTTP 200 with a non-empty code; any other outcome
                // just closes the progress dialog.
                if (response.body() != null && response.code() == 200
                        && !TextUtils.isEmpty(response.body().getCode())) {
                    // isAdded is checked because getParentFragmentManager throws when the fragment
                    // is detached, which can happen while the request is in flight; any exception
                    // from showing the popup is swallowed.
                    if (isAdded() && getActivity() != null && !getActivity().isFinishing())
                        try {
                            DineInPopUp dineInPopUp = new DineInPopUp(response.body().getCode(), false);
                            dineInPopUp.show(getParentFragmentManager(), getTag());
                        } catch (Exception ignored) {
                        }
                }
            }

            @Override
            public void onFailure(Call<ResponseUUID> call, Throwable t) {
                if (progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing())
                    progressDialog.dismiss();
            }
        });
    }

}
