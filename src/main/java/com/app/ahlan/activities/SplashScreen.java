/*
 * Launch screen that plays an intro GIF and resets per-launch preference flags, then after a delay
 * loads general settings from the server. Those settings are languages, default language, currency
 * and offline status, all stored in LoginPrefManager. Once that request finishes, goToDashboard
 * either shows a two-slide intro pager or calls moveNext. On first run, moveNext waits for the
 * intro's Done button. moveNext picks the language screen or the dashboard and clears the task.
 * The FCM token is fetched separately and saved whenever it arrives.
 */
package com.app.ahlan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.ahlan.DB.Product;
import com.app.ahlan.LocalizationActivity.LocalizationActivity;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.Currency;
import com.app.ahlan.RequestModels.Datum;
import com.app.ahlan.RequestModels.Language;
import com.app.ahlan.Utils.LocaleManager;
import com.app.ahlan.Utils.LoginPrefManager;
import com.app.ahlan.Utils.Utils;
import com.app.ahlan.WebService.APIService;
import com.app.ahlan.WebService.Webdata;
import com.app.ahlan.menu.ActivityDashboard;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends LocalizationActivity {
  RelativeLayout relativeDone;
  RelativeLayout relativeIntro;
  ImageView intro;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash_screen);

    // These flags and ids are reset on every cold start, so each launch begins with the same
    // popup, GPS and deep-link state.
    loginPrefManager.setBooleanValue("isPopUpShown", false);
    loginPrefManager.setStringValue("popUrl", "");
    loginPrefManager.setBooleanValue("checkForGps", true);
    loginPrefManager.setBooleanValue("isFromStory", false);
    Log.v("dataIs", ":" + loginPrefManager.getStringValue("device_token"));
    String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    loginPrefManager.setStringValue("device_id", android_id);
    loginPrefManager.setBooleanValue("isUpdate", false);
    loginPrefManager.setBooleanValue("isStoryDeeplink", false);
    loginPrefManager.setStringValue("storyDeeplinkId","");
    relativeDone = findViewById(R.id.relativeDone);
    relativeIntro = findViewById(R.id.relativeIntro);
    // setIntro must run before addBottomDots(0), which reads layouts and dotsLayout.
    setIntro();
    addBottomDots(0);
    MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
    if (viewPager != null) {
      viewPager.setAdapter(myViewPagerAdapter);
      viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
    }

    // Done marks the intro as seen, so goToDashboard skips straight to moveNext on later launches.
    relativeDone.setOnClickListener(v -> {
      relativeIntro.setVisibility(View.GONE);
      loginPrefManager.setBooleanValue("isIntro", true);
      moveNext();
    });
    // The token arrives asynchronously and independently of navigation; on failure the previously
    // stored device_token is kept.
    FirebaseMessaging.getInstance().getToken()
        .addOnCompleteListener(new OnCompleteListener<String>() {
          @Override
          public void onComplete(@NonNull Task<String> task) {
            if (!task.isSuccessful()) {
              return;
            }
            // Get new FCM registration token
            String token = task.getResult();
            LoginPrefManager loginPrefManager = new LoginPrefManager(getApplicationContext());
            loginPrefManager.setStringValue("device_token", token);
          }
        });
    intro = findViewById(R.id.intro);

    Glide.with(getApplicationContext()).asGif().load(R.drawable.ahlan_intro).into(intro);

    // The settings request starts only after 2800 ms, and navigation waits for its response or
    // failure, so the splash lasts at least that long.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        GeneralSettingsReq();
      }
    }, 2800);

    Utils.put(this, "My Key", "My keys value");
  }

  private void makeVideoFullScreen(VideoView videoView) {
    // First, make video fullscreen
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    DisplayMetrics displaymetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    android.widget.RelativeLayout.LayoutParams params = new
        android.widget.RelativeLayout.LayoutParams(displaymetrics.widthPixels,
        displaymetrics.heightPixels);
    params.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT, -1);
    videoView.setLayoutParams(params);

    // Second, toggle fullscreen when tapped on video
    videoView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleFullScreen();
      }
    });
  }

  /**
   * Only the exact SYSTEM_UI_FLAG_VISIBLE value switches to fullscreen; any other flag combination
   * is reset to visible.
   */
  private void toggleFullScreen() {
    View decorView = getWindow().getDecorView();
    if (decorView.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_VISIBLE) {
      decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    } else {
      decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
  }

  /**
   * On first run the GIF is hidden and the intro pager shown, and navigation then waits for Done;
   * otherwise the pager stays hidden and moveNext runs at once.
   */
  private void goToDashboard() {
    if (!loginPrefManager.getBooleanValue("isIntro")) {
      if (intro != null) {
        intro.setVisibility(View.GONE);
      }

      relativeIntro.setVisibility(View.VISIBLE);
    } else {
      relativeIntro.setVisibility(View.GONE);
      moveNext();
    }
  }

  private void moveNext() {
    // Fixed default country and city ids and names are stored only when both the city and location
    // ids are empty.
    if (loginPrefManager.getCityID().isEmpty() && loginPrefManager.getLocID().isEmpty()) {
      loginPrefManager.setCountryIDandName("63", "Bahrain");
      loginPrefManager.setCityIDandName("73", "Bahrain");
    }

    Intent intent;
    // The language screen comes first until a language has been chosen; after that the splash goes
    // straight to the dashboard.
    if (!loginPrefManager.getBooleanValue("isLanguageSelected")) {
      intent = new Intent(this, LanguageSelectionActivity.class);
    } else {
      intent = new Intent(this, ActivityDashboard.class);
    }
    // Clearing the task means Back from the next screen does not return to the splash.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    finish();
  }

  private LinearLayout dotsLayout;
  private int[] layouts;
  private ViewPager viewPager;

  private void addBottomDots(int currentPage) {
    // One dot per slide layout; dotsLayout is emptied first so repeated page changes do not pile
    // up dots.
    TextView[] dots = new TextView[layouts.length];

    int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
    int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

    dotsLayout.removeAllViews();
    for (int i = 0; i < dots.length; i++) {
      dots[i] = new TextView(this);
      dots[i].setText(Html.fromHtml("&#8226;"));
      dots[i].setTextSize(35);
      // Both colour arrays are indexed by the current page, so each needs at least layouts.length
      // entries. Example: on page 1 every dot gets colorsInactive[1], then dot 1 gets
      // colorsActive[1].
      dots[i].setTextColor(colorsInactive[currentPage]);
      dotsLayout.addView(dots[i]);
    }

    if (dots.length > 0) dots[currentPage].setTextColor(colorsActive[currentPage]);
  }

  ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

    @Override
    public void onPageSelected(int position) {
      addBottomDots(position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
  };

  /**
   * View pager adapter
   */
  public class MyViewPagerAdapter extends PagerAdapter {

    /**
     * Slides are inflated on demand and added to the container. The returned view is the key that
     * isViewFromObject compares and destroyItem removes.
     */
    public Object instantiateItem(ViewGroup container, int position) {
      LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

      View view = layoutInflater.inflate(layouts[position], container, false);
      container.addView(view);

      return view;
    }

    public int getCount() {
      return layouts.length;
    }

    public boolean isViewFromObject(View view, Object obj) {
      return view == obj;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
      View view = (View) object;
      container.removeView(view);
    }
  }

  public void setIntro() {
    viewPager = findViewById(R.id.view_pager);
    dotsLayout = findViewById(R.id.layoutDots);
    // layouts of all welcome sliders
    layouts = new int[]{
        R.layout.welcome_slide1,
        R.layout.welcome_slide2
    };
  }


  /**
   * Stores server settings, then always ends in goToDashboard except when a response has a null
   * body or an inner code other than 200.
   */
  private void GeneralSettingsReq() {
    final APIService apiService = Webdata
        .getRetrofit(loginPrefManager.getStringValue("user_token"), getApplicationContext())
        .create(APIService.class);
    Call<Language> call = apiService.getLanguage();
    call.enqueue(new Callback<Language>() {

      @Override
      public void onResponse(Call<Language> call, Response<Language> response) {
        try {

          // For a response, goToDashboard() is reached from this branch when the body is non-null
          // with an inner code of 200, or from the catch below when processing throws.
          if (response.body() != null && response.body().getResponse().getHttpCode() == 200) {
            loginPrefManager.setStringValue("Off_Status", response.body().getResponse().getSettOffMod().getActiveStatus() + "");
            loginPrefManager.setStringValue("currency_side", response.body().getResponse().getGeneralSettings().getCurrencySide() + "");
            List<Datum> datumList = response.body().getResponse().getData();

            // Names and ids are stored by position: entry 0 as en and entry 1 as ar. A one-entry
            // list leaves the ar keys unchanged.
            for (int i = 0; i < datumList.size(); i++) {
              if (i == 0) {
                loginPrefManager.setStringValue("en_Name", datumList.get(i).getName());
                loginPrefManager.setStringValue("en_Id", datumList.get(i).getId());
              } else if (i == 1) {
                loginPrefManager.setStringValue("ar_Name", datumList.get(i).getName());
                loginPrefManager.setStringValue("ar_Id", datumList.get(i).getId());
              }
              // The locale switch and Lang_code write only happen while no default-language marker
              // is stored; after that, later launches just set the marker to "true".
              if (datumList.get(i).getId().equals(response.body().getResponse().getGeneralSettings().getDefaultLanguage())) {
                if (loginPrefManager.getDefaultLang().isEmpty()) {  // default language from admin Applied once in each install
                  LocaleManager.setNewLocale(SplashScreen.this, datumList.get(i).getLanguageCode());
                  loginPrefManager.setStringValue("Lang_code", datumList.get(i).getId() + "");
                  loginPrefManager.setDefaultLang("false");
                } else {
                  loginPrefManager.setDefaultLang("true");
                }
              }
            }

            List<Currency> currencyList = response.body().getResponse().getCurrencyList();
            for (int i = 0; i < currencyList.size(); i++) {
              // The first currency whose id equals the default currency wins. If none matches, the
              // earlier stored symbol, name and code stay in place.
              if (currencyList.get(i).getId() == response.body().getResponse().getGeneralSettings().getDefaultCurrency()) {
                loginPrefManager.setStringValue("currency_symbol", currencyList.get(i).getCurrencySymbol().trim());
                loginPrefManager.setStringValue("currency_name", currencyList.get(i).getCurrencyName());
                loginPrefManager.setStringValue("currency_code", currencyList.get(i).getCurrencyCode());
                break;
              }
            }
            // A missing space setting counts as true; otherwise any non-zero value means true, so
            // 0 gives false and 1 gives true.
            if (response.body().getResponse().getGeneralSettings().getCurSymbolSpace() == null) {
              loginPrefManager.setBooleanValue("cur_symbol_space", true);
            } else
              loginPrefManager.setBooleanValue("cur_symbol_space", response.body().getResponse().getGeneralSettings().getCurSymbolSpace() != 0);
            goToDashboard();
          }
        } catch (Exception e) {
          // An exception here is logged, and the splash still moves on.
          Log.e(Product.TAG, " General Settings Exception Error " + e.getMessage());
          goToDashboard();
        }
      }

      @Override
      public void onFailure(Call<Language> call, Throwable t) {
        // A network failure still moves on, using whatever settings were stored before.
        Log.e(Product.TAG, " General Settings Failure " + t.getMessage());
        goToDashboard();
      }
    });


  }


  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so while the benefit flag stays set the payment screen is launched
    // again on top of the splash.
    if (loginPrefManager.isBenefit()) {
      Intent intent = new Intent(getApplicationContext(), BenefitPaymentActivity.class);
      intent.putExtra("toLaunch", true);
      startActivity(intent);
    }
  }
}
