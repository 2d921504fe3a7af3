package com.app.ahlan.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.app.ahlan.Models.FireStoreData;
import com.app.ahlan.R;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small static helpers shared by the screens. Dates are "yyyy-MM-dd HH:mm:ss", parsed in English
 * like DateUtils.
 */
public class Utils {

    private static final String PREF_NAME = "AhlanUtilsPref";
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * A token refreshed less than this long ago is not refreshed again (see timeDifference).
     */
    private static final long TOKEN_REFRESH_INTERVAL_MS = 60 * 1000;

    /**
     * Stores one value in a preferences file of its own, so the saved sign-in used by biometric
     * login outlives LoginPrefManager's logout and clear.
     */
    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Returns "" for a key never written.
     */
    public static String get(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * The current device time in DATE_TIME_FORMAT, as stored for token_time.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /**
     * True when newTime is less than a minute after oldTime, i.e. the token was refreshed just
     * now and TokenAuthenticator must not refresh it again. A time that cannot be parsed, or an
     * oldTime later than newTime (the clock was set back), gives false, so a refresh is allowed.
     */
    public static boolean timeDifference(String oldTime, String newTime) {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH);
        try {
            long diff = formatter.parse(newTime).getTime() - formatter.parse(oldTime).getTime();
            return diff >= 0 && diff < TOKEN_REFRESH_INTERVAL_MS;
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /**
     * True when "date time" (a delivery slot) lies before now. An empty or unparsable value gives
     * false.
     */
    public static boolean checkIfTimePassed(String dateTime) {
        try {
            Date date = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH).parse(dateTime);
            return date != null && date.before(new Date());
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /**
     * "2024-05-12 14:30:00" becomes "12-05-2024 02:30 PM" (in the current locale's digits and
     * AM/PM). Returns "" if parsing fails, like DateUtils.changeDateFormat.
     */
    public static String parseDateToddMMyyyy(String dateTime) {
        return DateUtils.changeDateFormat(DATE_TIME_FORMAT, "dd-MM-yyyy hh:mm a", dateTime);
    }

    /**
     * Upper-cases the first letter of every space-separated word and leaves the other letters
     * alone, so "burger house KFC" becomes "Burger House KFC". Null gives "".
     */
    public static String capWordFirstLetter(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean wordStart = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            builder.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = c == ' ';
        }
        return builder.toString();
    }

    /**
     * Upper-cases only the first letter of the whole text: "free delivery" becomes "Free
     * delivery". Null gives "".
     */
    public static String capitilizeString(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * A short toast. It is posted through the activity when there is one, so callers on a
     * background thread are safe; the application context is enough for the toast itself.
     */
    public static void showToast(String message, Context context, Activity activity) {
        Context toastContext = context != null ? context : activity;
        if (toastContext == null) {
            return;
        }
        Runnable show = () -> Toast.makeText(toastContext, message, Toast.LENGTH_SHORT).show();
        if (activity != null) {
            activity.runOnUiThread(show);
        } else {
            show.run();
        }
    }

    /**
     * Tells the user the outlet is closed for now. The dialog is built on the activity, because
     * some callers pass the application context; OK only closes it.
     */
    public static void showPopUp(Context context, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.alert_dialog_message);
        TextView message = dialog.findViewById(R.id.offerMessage);
        TextView ok = dialog.findViewById(R.id.textViewOK);
        dialog.getWindow().getDecorView().setBackgroundResource(R.drawable.alert_background);
        message.setText(activity.getString(R.string.RestaurantIsClosed));
        ok.setOnClickListener(v -> dialog.dismiss());
        try {
            dialog.show();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Sends one Adjust event; the tokens come from AdjustToken.
     */
    public static void setAdjust(String eventToken) {
        Adjust.trackEvent(new AdjustEvent(eventToken));
    }

    /**
     * Records a failed request (URL, request body, response code, error). There is no Firestore
     * in this build, so the record is written to the error log as JSON.
     */
    public static void addToFirestore(FireStoreData fireStoreData, Context context) {
        Log.e("FireStoreData", new Gson().toJson(fireStoreData));
    }

    /**
     * For search boxes: drops emoji and other symbol characters as they are typed or pasted.
     */
    public static InputFilter[] getFilter() {
        InputFilter symbolFilter = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            boolean dropped = false;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                int type = Character.getType(c);
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    dropped = true;
                } else {
                    kept.append(c);
                }
            }
            // null keeps the input unchanged.
            return dropped ? kept.toString() : null;
        };
        return new InputFilter[]{symbolFilter};
    }
}
