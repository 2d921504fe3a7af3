/*
 * Builds the navigation drawer menu for the dashboard screen and handles taps on it. onCreateView
 * inflates the layout, binds a MenuListAdapter to arrayListData and fills that list with
 * updateView, which reads the login preferences. It then registers a local broadcast receiver for
 * the "updateView" action that refills the list, and onDestroy unregisters that receiver.
 * DrawerItemClickListener matches the tapped entry's displayed text against English and Arabic
 * labels. Depending on the match it replaces the fragment in R.id.container, starts an activity,
 * opens a dialog, or sends a guest to the login screen. Signed-in users who switch language go
 * through the backend call in setAppLanguage before the locale changes.
 */
package com.app.ahlan.menu;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.DotsProgressBar.DDProgressBarDialog;
import com.app.ahlan.Fragments.ChatNowFragment;
import com.app.ahlan.Fragments.FragmentAboutApp;
import com.app.ahlan.Fragments.FragmentInviteFriend;
import com.app.ahlan.Fragments.FragmentSetting;
import com.app.ahlan.Fragments.SpecialOffersFragment;
import com.app.ahlan.Models.EstimatedTime.GetTimeEstimatedResponse;
import com.app.ahlan.R;
import com.app.ahlan.Utils.LocaleManager;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.activities.LoginOptionActivity;
import com.app.ahlan.activities.MyAhlanFragment;
import com.app.ahlan.activities.NotificationsActivity;
import com.app.ahlan.activities.RecentTransactionsActivity;
import com.facebook.login.LoginManager;
import com.google.android.material.navigation.NavigationView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("ALL")
public class FragmentDrawer extends Fragment implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so other classes reach it without a reference to this fragment. Each onCreateView
     * replaces it, so it always points at the adapter of the most recently created drawer view.
     */
    public static MenuListAdapter adapter;
    RelativeLayout linearAccountInfo;
    TextView textViewUserName, textViewLogout;
    ListView mDrawerList;
    ConstraintLayout layoutHeader;
    /**
     * The one list the adapter was built over. updateView clears and refills this same instance
     * and then notifies the adapter, so it must not be swapped for a new list after onCreateView.
     */
    ArrayList<Menu> arrayListData;
    public LoginPrefManager loginPrefManager;
    BroadcastReceiver updateMenu;
    /**
     * The host activity, set in onCreateView. It is null until then, and most click paths and
     * updateView depend on it.
     */
    Context context;
    View rootView;
    /**
     * Static mirror of whether updateView added the invite entry on its last run, so other classes
     * can read it.
     */
    public static boolean inviteFriends;
    /**
     * setAppLanguage shows and dismisses this only when it is non-null.
     */
    public DDProgressBarDialog progressDialog;
    /**
     * Read once from the resources in onCreateView. It is not refreshed later, so it reflects the
     * language in effect when the view was built.
     */
    private Locale currentLang;

    public FragmentDrawer() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the menu-clicked flag and closes the shared drawer each time the fragment resumes,
        // the same steps most menu taps perform.
        loginPrefManager.setBooleanValue(LoginPrefManager.isMenuClicked, true);
        if (ActivityDashboard.drawer != null) {
            ActivityDashboard.closeDrawer();
        }
    }

    public void goToHome() {
        // commitAllowingStateLoss lets the swap go through even after the host's state has been
        // saved, for example from a dialog callback. The cost is that the change can be lost if
        // the activity is later restored.
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        Fragment fragment = new FragmentDashboard();
        ft.replace(R.id.container, fragment);
        ft.commitAllowingStateLoss();
    }

    public void updateView() {
        // Empties the list in place before refilling, so repeated calls from the receiver or the
        // logout path do not duplicate entries.
        if (arrayListData != null) {
            arrayListData.clear();
        }
        // getString and resources need an attached fragment, so nothing is rebuilt while detached,
        // and the list stays empty in that state.
        if (isAdded()) {
            arrayListData.add(new Menu(getString(R.string.Home), ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_home, null)));
            arrayListData.add(new Menu(getString(R.string.myAhlan), ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_acc, null)));
            arrayListData.add(new Menu(getString(R.string.Notifications), ResourcesCompat.getDrawable(context.getResources(), R.drawable.bell, null)));
            arrayListData.add(new Menu(getString(R.string.ahlanCredit), ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_ahna_credit_icon, null)));

            // The invite entry appears only when the stored status equals "ON", ignoring case.
            // With the logout entry also optional, the list holds 10, 11 or 12 entries: 10 fixed,
            // plus invite when the status is on, plus logout when signed in.
            if(loginPrefManager.getStringValue("inviteFriendStatus").equalsIgnoreCase("ON")){
                arrayListData.add(new Menu(getString(R.string.inviteFriends), ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_invite_friend, null)));
                inviteFriends = true;
            }else{
                inviteFriends = false;
            }

            arrayListData.add(new Menu(getString(R.string.Offers), ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_offer, null)));
            arrayListData.add(new Menu(getString(R.string.Call_Us), ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_call_us, null)));
            arrayListData.add(new Menu(getString(R.string.chat_now), ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_chat_now, null)));
            arrayListData.add(new Menu(getString(R.string.About_App), ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_about_us, null)));
            arrayListData.add(new Menu(getString(R.string.switchLanguage), ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_switch_lang, null)));
            arrayListData.add(new Menu(getString(R.string.settings), ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_settings, null)));

            Log.d("tfdsfsaytd ", " : " + loginPrefManager.getStringValue("user_id"));

            // Signed-in here means a non-empty user_id, whereas the click handlers gate on
            // user_token, so the two checks can disagree if only one of them is stored.
            if (loginPrefManager.getStringValue("user_id") != null &&
                    !loginPrefManager.getStringValue("user_id").isEmpty()) {
                arrayListData.add(new Menu(getString(R.string.logout), ResourcesCompat.getDrawable(getResources(), R.drawable.ic_logout, null)));
                textViewUserName.setText(loginPrefManager.getStringValue("user_first_name") + " " + loginPrefManager.getStringValue("user_last_name"));
                textViewLogout.setText(loginPrefManager.getStringValue("user_email"));
                // The second header line falls back to the mobile number when the stored email is
                // the empty string.
                if (loginPrefManager.getStringValue("user_email").equals("")) {
                    textViewLogout.setText(loginPrefManager.getStringValue("user_mobile"));
                }
            } else {
                // Guest header: the two lines show the sign-in prompt strings instead of user
                // data.
                textViewLogout.setText(context.getResources().getString(R.string.signIn));
                textViewUserName.setText(context.getResources().getString(R.string.alreadyHaveAccount));
            }

            // Entries are added without notification, so this single refresh publishes the whole
            // rebuilt list.
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Only logs and returns false, so a NavigationView item is never marked selected through this
     * path. Drawer taps arrive through DrawerItemClickListener on the ListView instead.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Log.e("Hello", "d");
        return false;
    }

    /**
     * Routes a tap on a drawer row. Most branches end at the shared tail, which commits a fragment
     * if one was chosen and then closes the drawer. Guest redirects, the language dialog and
     * logout return early and skip that tail.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Moves the highlight before the switch, so even entries that only open a dialog or
            // the login screen become the selected row.
            adapter.lastSelectedIndex = position;
            adapter.notifyDataSetChanged();
            Fragment fragment;
            FragmentTransaction ft = getParentFragmentManager().beginTransaction();

            // Menu entries are matched by their displayed (English or Arabic) text
            String selectedMenu = arrayListData.get(position).getText();
            // Exact string match. A label with no case here falls to default and opens
            // FragmentDashboard; Home, for example, works this way. Any change to a translated
            // label silently sends that entry to the dashboard too.
            switch (selectedMenu) {
                case "Call Us": // اتصل بنا
                case "اتصل بنا":
                    // No fragment is swapped for a phone call, so the shared tail only closes the
                    // drawer.
                    fragment = null;
                    // Shows a snackbar on rootView when the permission is denied, with a button
                    // that opens the app's system settings.
                    SnackbarOnDeniedPermissionListener sb=SnackbarOnDeniedPermissionListener.Builder.with(rootView,"Phone Call access is needed to perform call")
                            .withOpenSettingsButton("Settings")
                            .build();
                    PermissionListener dialogPermissionListener=new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            // ACTION_CALL dials without user confirmation and requires CALL_PHONE,
                            // which is why it runs only from the granted callback.
                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:+10000000000"));
                            context.startActivity(callIntent);
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            // Only a permanent denial adds a toast. A plain denial is reported by
                            // the snackbar listener alone.
                            if (response.isPermanentlyDenied()) {
                                if(context!=null) {
                                    Toast.makeText(context,context.getString(R.string.call_enable),Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // Continues the request with no custom rationale, so the system
                            // permission dialog is shown again.
                            token.continuePermissionRequest();
                        }
                    };
                    // Forwards each Dexter callback to both the snackbar listener and the listener
                    // above.
                    CompositePermissionListener multiPermissionListener =new CompositePermissionListener(sb,dialogPermissionListener);
                    loginPrefManager.setBooleanValue(LoginPrefManager.isMenuClicked, true);
                    if (ActivityDashboard.drawer != null) {
                        ActivityDashboard.closeDrawer();
                    }

                    // The check is asynchronous. The switch breaks right away, and the call starts
                    // later from the callback if the permission is granted.
                    Dexter.withContext(context).withPermission(Manifest.permission.CALL_PHONE).withListener(multiPermissionListener).check();

                    break;
                case "My Ahlan":
                case "معلوماتك":
                    loginPrefManager.setBooleanValue(LoginPrefManager.isMenuClicked, true);
                    // Pages that need an account are gated on a non-empty user_token. Guests get
                    // the login screen instead.
                    if (loginPrefManager.getStringValue("user_token") != null &&
                            !loginPrefManager.getStringValue("user_token").isEmpty()) {
                        fragment = new MyAhlanFragment();
                    } else {

                        if (ActivityDashboard.drawer != null) {
                            ActivityDashboard.closeDrawer();
                        }
                        // The login activity starts 260 ms after the drawer is told to close. The
                        // return skips the shared tail, so no transaction is committed.
                        new Handler().postDelayed(() -> {
                            Intent i = new Intent(getContext(), LoginOptionActivity.class);
                            startActivity(i);
                        }, 260);
                        return;
                    }
                    break;

                case "Ahlan Credit":
                case "أهلاً كريدت":
                    // Unlike most other entries, this branch does not set the menu-clicked flag
                    // before starting its activity.
                    if (loginPrefManager.getStringValue("user_token") != null &&
                            !loginPrefManager.getStringValue("user_token").isEmpty()) {
                        fragment = null;
                        startActivity(new Intent(context,RecentTransactionsActivity.class));
                    } else {

                        if (ActivityDashboard.drawer != null) {
                            ActivityDashboard.closeDrawer();
                        }
                        new Handler().postDelayed(() -> {
                            Intent i = new Intent(getContext(), LoginOptionActivity.class);
                            startActivity(i);
                        }, 260);
                        return;
                    }
                    break;

                case "Invite Friends":
                case "دعوة الأصدقاء":
                    // Same guest redirect as the other gated entries: close the drawer, open login
                    // after 260 ms, return.
                    if (loginPrefManager.getStringValue("user_token") != null &&
                            !loginPrefManager.getStringValue("user_token").isEmpty()) {
                        fragment = new FragmentInviteFriend();
                    } else {

                        if (ActivityDashboard.drawer != null) {
                            ActivityDashboard.closeDrawer();
                        }
                        new Handler().postDelayed(() -> {
                            Intent i = new Intent(getContext(), LoginOptionActivity.class);
                            startActivity(i);
                        }, 260);
                        return;
                    }
                    break;

                case "Offers": // العروض
                case "العروض":
                    loginPrefManager.setBooleanValue(LoginPrefManager.isMenuClicked, true);
                    if (loginPrefManager.getStringValue("user_token") != null &&
                            !loginPrefManager.getStringValue("user_token").isEmpty()) {


                        fragment = new SpecialOffersFragment();
                    } else {

                        if (ActivityDashboard.drawer != null) {
                            ActivityDashboard.closeDrawer();
                        }
                        new Handler().postDelayed(() -> {
                            Intent i = new Intent(getContext(), LoginOptionActivity.class);
                            startActivity(i);
                        }, 260);

                        return;
                    }
                    break;
                case "Notifications": // الإشعارات
                case "الإشعارات":
                    loginPrefManager.setBooleanValue(LoginPrefManager.isMenuClicked, true);
                    if (loginPrefManager.getStringValue("user_token") != null &&
                            !loginPrefManager.getStringValue("user_token").isEmpty()) {
                        // Notifications open as a separate activity, so no fragment is committed
                        // for this entry.
                        fragment = null;
                        startActivity(new Intent(context, NotificationsActivity.class));
                    } else {

                        if (ActivityDashboard.drawer != null) {
                            ActivityDashboard.closeDrawer();
                        }
                        new Handler().postDelayed(() -> {
                            Intent i = new Intent(getContext(), LoginOptionActivity.class);
                            startActivity(i);
                        }, 260);
                        return;
                    }
                    break;

                case "About Us": // عن التطبيق
                case "عن التطبيق":
                    loginPrefManager.setBooleanValue(LoginPrefManager.isMenuClicked, true);
                    fragment = new FragmentAboutApp();
                    break;

                // The switch-language entry is matched by two bilingual label strings, either
                // order of which opens the dialog.
                case "\ufe97\ufed0\ufef4\ufef4\ufeae \ufe8d\ufedf\ufee0\ufed0\ufe94 / Switch Language": // تغيير اللغة
                case "Switch Language / \ufe97\ufed0\ufef4\ufef4\ufeae \ufe8d\ufedf\ufee0\ufed0\ufe94":

                    // Shows the two language choices, with the current language in the primary
                    // colour and the other in dark gray.
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.change_lang_dialog);

                    TextView arabicTextView = dialog.findViewById(R.id.arabicBtn);
                    TextView englishTextView = dialog.findViewById(R.id.englishBtn);
                    boolean isEnglish = false;
                    if (currentLang.getLanguage().equals("en")) {
                        englishTextView.setTextColor(context.getColor(R.color.colorPrimary));
                        arabicTextView.setTextColor(context.getColor(R.color.colorDarkGray));
                        isEnglish = true;
                    } else {
                        arabicTextView.setTextColor(context.getColor(R.color.colorPrimary));
                        englishTextView.setTextColor(context.getColor(R.color.colorDarkGray));
                    }
                    // Captured copy, because the click lambdas below may only read effectively
                    // final locals.
                    boolean finalIsEnglish = isEnglish;
                    // Tapping the language already in use only dismisses; otherwise a logged-in
                    // user's choice goes to the backend first (the locale switches on its 200),
                    // and a guest's locale is switched at once.
                    englishTextView.setOnClickListener(v -> {
                        if (finalIsEnglish) {
                            dialog.dismiss();
                            return;
                        }
                        // When the activity is missing or finishing, setAppLanguage still runs,
                        // but for a guest it does nothing because it returns early on an empty
                        // user_id.
                        if(getActivity() != null && !getActivity().isFinishing()) {
                            if (TextUtils.isEmpty(loginPrefManager.getStringValue("user_id"))) {
                                LocaleManager.changeLanguage(requireContext());
                            } else {
                                setAppLanguage(true);
                            }
                        }else{
                            setAppLanguage(true);
                        }
                    });
                    arabicTextView.setOnClickListener(v -> {
                        if (!finalIsEnglish) {
                            dialog.dismiss();
                            return;
                        }
                        if(getActivity() != null && !getActivity().isFinishing()) {
                            if (TextUtils.isEmpty(loginPrefManager.getStringValue("user_id"))) {
                                LocaleManager.changeLanguage(requireContext());
                            } else {
                                setAppLanguage(true);
                            }
                        }else{
                            setAppLanguage(true);
                        }
                    });

                    // Shown only while attached. Any exception from show is printed and then
                    // ignored.
                    try {
                        if (isAdded()) {
                            dialog.show();
                        }
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }

                    // Returns without closing the drawer or committing, so the dialog opens over
                    // the still-open drawer.
                    return;
                case "Settings": // الضبط
                case "الضبط":
                    loginPrefManager.setBooleanValue(LoginPrefManager.isMenuClicked, true);
                    fragment = new FragmentSetting();
                    break;
                case "Log Out": // خروج
                case "الخروج":
                    // The logout dialog closes the drawer and navigates home itself once
                    // confirmed, so the shared tail is skipped.
                    LogoutDialog();
                    return;
                case "Chat Now": // تواصل معنا
                case "تواصل معنا":
                    loginPrefManager.setBooleanValue(LoginPrefManager.isMenuClicked, true);
                    fragment = new ChatNowFragment();
                    break;
                default:
                    fragment = new FragmentDashboard();
                    break;
            }
            // A second notify after the switch. The transaction runs only for branches that chose
            // a fragment; branches that started an activity left it null.
            adapter.notifyDataSetChanged();
            if (fragment != null) {
                ft.replace(R.id.container, fragment);
                ft.commitAllowingStateLoss();
            }
            if (ActivityDashboard.drawer != null) {
                ActivityDashboard.closeDrawer();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setAppLanguageMain, so the menu stops reacting to
        // "updateView" broadcasts once the fragment is destroyed.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateMenu);
    }

    /**
     * Confirms logout and then clears local session state by user_type. All three known types
     * clear the cart and stored login data, and the Facebook type also logs out of the Facebook
     * SDK. Any other type clears nothing, but the dialog is still dismissed, the drawer closed and
     * home shown.
     */
    private void LogoutDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext(), 5);
        dialog.setTitle(getString(R.string.logout));
        dialog.setMessage(getString(R.string.exit_dialog));

        dialog.setNegativeButton(getString(R.string.cancel_btn_txt), (dialog1, which) -> dialog1.dismiss());

        dialog.setPositiveButton(getString(R.string.ok_btn_txt), (dialog1, which) -> {

            if (loginPrefManager.getStringValue("user_type").equals(getString(R.string.user_type_normal))) {
                new ProductRespository().ClearCart(getContext());
                loginPrefManager.LogOutClearDataMethod();
                // Rebuilding after the clear turns the header into the guest version and drops the
                // logout entry, since user_id is now empty.
                updateView();

            } else if (loginPrefManager.getStringValue("user_type").equals(getString(R.string.user_type_fb))) {
                LoginManager.getInstance().logOut();
                new ProductRespository().ClearCart(getContext());
                loginPrefManager.LogOutClearDataMethod();
                updateView();
            } else if (loginPrefManager.getStringValue("user_type").equals(getString(R.string.user_type_google))) {
                new ProductRespository().ClearCart(getContext());
                loginPrefManager.LogOutClearDataMethod();
                updateView();
            }

            dialog1.dismiss();

            if (ActivityDashboard.drawer != null) {
                ActivityDashboard.closeDrawer();
            }

            // Runs for every confirmation, whatever the user_type, so the user always lands on the
            // dashboard.
            goToHome();
        });
        try {
            dialog.show();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Opens a wa.me link restricted to the com.whatsapp package. If that app is absent,
     * startActivity throws; the exception is caught, its trace printed and a toast shown.
     */
    public void openWhatsApp() {
        try {
            String formattedNumber = "10000000000";
            Uri uri = Uri.parse("https://wa.me/" + formattedNumber);
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);

            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(context, "Whatsapp Not installed", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Instance state is deliberately not saved
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the framework adds the returned view to its
        // container.
        rootView = inflater.inflate(R.layout.drawer, container, false);

        // Order matters: context, preferences and currentLang must be set before the adapter is
        // built and before updateView and setAppLanguage read them.
        context = getActivity();
        loginPrefManager = new LoginPrefManager(getContext());
        currentLang = LocaleManager.getLocale(context.getResources());
        arrayListData = new ArrayList<>();
        layoutHeader = rootView.findViewById(R.id.layoutHeader);
        mDrawerList = rootView.findViewById(R.id.nav_view);
        textViewUserName = rootView.findViewById(R.id.textViewUserName);
        textViewLogout = rootView.findViewById(R.id.textViewLogout);
        linearAccountInfo = rootView.findViewById(R.id.linearAccountInfo);

        adapter = new MenuListAdapter(context, arrayListData);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        // Tapping the account header opens MyAhlanFragment for a user with a token, or the login
        // screen 260 ms later for a guest. In both cases the drawer is closed at once.
        linearAccountInfo.setOnClickListener(v -> {
            FragmentTransaction ft = getParentFragmentManager().beginTransaction();
            MyAhlanFragment fragment = null;
            if (loginPrefManager.getStringValue("user_token") != null &&
                    !loginPrefManager.getStringValue("user_token").isEmpty()) {
                fragment = new MyAhlanFragment();
            } else {
                new Handler().postDelayed(() -> {
                    Intent i = new Intent(getContext(), LoginOptionActivity.class);
                    startActivity(i);
                }, 260);
            }
            if (fragment != null) {
                ft.replace(R.id.container, fragment);
                ft.commitAllowingStateLoss();
            }
            if (ActivityDashboard.drawer != null) {
                ActivityDashboard.closeDrawer();
            }
        });
        Log.v("oauth enabled ", " is " + loginPrefManager.getIsOauthEnabled());
        // When the OAuth flag is false, the stored session and cart are wiped once and the flag is
        // set to true, so later views skip this until something resets it.
        if (!loginPrefManager.getIsOauthEnabled()) {
            new ProductRespository().ClearCart(getContext());
            loginPrefManager.LogOutClearDataMethod();
            loginPrefManager.setIsOauthEnabled(true);
        }
        // Runs after the possible wipe, so the header and entries reflect the cleared state.
        updateView();
        setAppLanguageMain();
        return rootView;
    }

    /**
     * Registers a receiver that rebuilds the menu when any local broadcast with the "updateView"
     * action arrives. Each call creates a new receiver and overwrites the field, and onDestroy
     * unregisters only the last one.
     */
    public void setAppLanguageMain() {
        updateMenu = new BroadcastReceiver() {

            @Override
            public void onReceive(Context contxt, Intent intent) {
                updateView();
            }
        };

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateMenu,
                new IntentFilter("updateView"));
    }

    /**
     * Does nothing for a guest. Otherwise it sends "2" when currentLang is "en" and "1" for any
     * other language, along with user_id, authenticated by user_token. For example, with
     * currentLang "ar" it sends "1". The locale changes only when the response body reports code
     * 200 and the activity is still alive. A body with any other code shows its message as a
     * toast, and a failure is only logged.
     */
    public void setAppLanguage(boolean b) {
        if (!TextUtils.isEmpty(loginPrefManager.getStringValue("user_id"))) {
            if (progressDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                progressDialog.show();
            }
            APIService service = Webdata.getRetrofit(loginPrefManager.getStringValue("user_token"),getContext()).create(APIService.class);
            Call<GetTimeEstimatedResponse> call = service.sendAppLanguageToBackEnd(currentLang.getLanguage().equals("en") ? "2" : "1",
                    loginPrefManager.getStringValue("user_id"));
            call.enqueue(new Callback<GetTimeEstimatedResponse>() {
                @Override
                public void onResponse(Call<GetTimeEstimatedResponse> call,
                                       Response<GetTimeEstimatedResponse> response) {
                    if (progressDialog != null && getActivity() !=null  && !getActivity().isFinishing()) {
                        progressDialog.dismiss();
                    }

                    // With b false, the response is consumed only to dismiss the progress dialog,
                    // and the locale is left unchanged.
                    if (!b)
                        return;
                    // The 200 checked here is the code inside the response body, not the HTTP
                    // status, so a successful transport with a non-200 body code shows the message
                    // instead.
                    if (response.body() != null && response.body().getResponse() != null && response.body().getResponse().getHttpCode() == 200) {
                        if(getActivity() != null && !getActivity().isFinishing()) {
                            LocaleManager.changeLanguage(requireContext());
                        }
                    } else if (response.body() != null && response.body().getResponse() != null) {
                        Toast.makeText(getContext(), "" + response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<GetTimeEstimatedResponse> call, Throwable t) {
                    // A network failure only logs and dismisses the progress dialog, so the
                    // language stays unchanged with no user-visible message.
                    Log.e("StoreVenderInfo ", "onFailure" + t.getMessage());

                    if (progressDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                        progressDialog.dismiss();
                    }


                }
            });
        }
    }


}
