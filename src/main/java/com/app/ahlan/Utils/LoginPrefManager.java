/*
 * Keeps app settings and the signed-in user's session in one private SharedPreferences file, and
 * formats prices and numbers for display. Callers build an instance from a Context, then use
 * either the generic key-based getters and setters or the named wrappers, which read and write the
 * same store. Most accessors first check that the store was opened: with a null Context nothing is
 * written and reads fall back to empty strings or false. Logout runs through clearDataToken, which
 * empties the cart and then blanks the login keys. The currency formatters depend on side, symbol
 * and spacing values that this class reads but never writes by name.
 */
package com.app.ahlan.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.app.ahlan.DB.ProductRespository;
import com.app.ahlan.Models.subsription.my_subscription.MySubscriptionData;
import com.app.ahlan.R;
import com.app.ahlan.RequestModels.OutletDetails;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

public class LoginPrefManager {

    private static final String PREF_NAME = "AndroidOddappzFoodPref";
    private final Context _context;
    int PRIVATE_MODE = 0;
    /**
     * Public key names let other code reach the same values through getBooleanValue or
     * getStringValue.
     */
    public static String IS_SUBSCRIBED = "isSubscribed";
    private SharedPreferences pref;
    public static String ORDER_ID = "order_id";
    public static String IS_BENEFIT = "is_benefit";
    public static String IS_OAUTH_ENABLED = "oauth_enabled";
    public static String IS_FROM_NOTIFICATION = "isFromNotiifcation";
    public static String IS_LIST_SELECTED = "isListSelected";
    public static String isMenuClicked = "isMenuClicked";

    public LoginPrefManager(Context context) {
        this._context = context;

        // With a null Context, pref stays null and every guarded accessor turns into a no-op or
        // returns its default.
        if (this._context != null) {
            pref = this._context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            // Applies an edit with no changes, so no stored value is altered.
            pref.edit().apply();
        }
    }

    /**
     * Logs every stored key at error level.
     */
    public void getAll(){


        Map<String, ?> allEntries = pref.getAll();

        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
        Log.e("map values", entry.getKey());

    }
    }

    public void setStringValue(String jsonKey, String jsonValue) {
        if (pref != null) {
            pref.edit().putString(jsonKey, jsonValue).apply();
        }
    }

    /**
     * "Lang_code" is always routed through getLanguage, so an unset language reads as "1" rather
     * than the "" that every other key defaults to.
     */
    public String getStringValue(String jsonKey) {
        if (jsonKey.equals("Lang_code")) {
            return getLanguage();
        }
        if (pref != null) {
            return pref.getString(jsonKey, "");
        }
        return "";
    }

    /**
     * Falls back to "1" when the key was never written, but to "" when the store could not be
     * opened.
     */
    public String getLanguage() {
        if (pref != null) {
            return pref.getString("Lang_code", "1");
        }
        return "";
    }

    public void setBooleanValue(String jsonKey, boolean jsonValue) {
        if (pref != null) {
            pref.edit().putBoolean(jsonKey, jsonValue).apply();
        }
    }

    public Boolean getBooleanValue(String jsonKey) {
        if (pref != null) {
            return pref.getBoolean(jsonKey, false);
        }
        return false;
    }

    public void remove(String jsonKey) {
        if (pref != null) {
            pref.edit().remove(jsonKey).apply();
        }
    }

    /**
     * Uses commit rather than apply, so the write happens synchronously and its success is
     * returned. Every key is removed, including language, location, outlet and subscription data.
     */
    public boolean clear() {
        if (pref != null) {
            return pref.edit().clear().commit();
        }
        return false;
    }

    /**
     * Reads the same key as getBooleanValue(IS_OAUTH_ENABLED) and is false when the key is unset.
     */
    public boolean getIsOauthEnabled() {
        if (pref != null) {
            return getBooleanValue(IS_OAUTH_ENABLED);
        }
        return false;
    }

    public void setIsOauthEnabled(boolean value) {
        if (pref != null) {
            pref.edit().putBoolean(IS_OAUTH_ENABLED, value).apply();
        }
    }

    public boolean isBenefit() {
        if (pref != null) {
            return getBooleanValue(IS_BENEFIT);
        }
        return false;
    }

    public void setIsBenefit(boolean ischeck) {
        if (pref != null) {
            pref.edit().putBoolean(IS_BENEFIT, ischeck).apply();
        }
    }

    public String getOrderID() {
        if (pref != null) {
            return getStringValue(ORDER_ID);
        }
        return "";
    }

    public void setOrderId(String value) {
        if (pref != null) {
            pref.edit().putString(ORDER_ID, value).apply();
        }
    }

    /**
     * Reads the flag under the isMenuClicked key, which can only be written through the generic
     * setBooleanValue.
     */
    public boolean isMenuClicked() {
        if (pref != null) {
            return getBooleanValue(isMenuClicked);
        }
        return false;
    }


    public String getDefaultLang() {
        if (pref != null) {
            return pref.getString("default_lang", "");
        }
        return "";
    }

    public void setDefaultLang(String default_lang) {
        if (pref != null) {
            pref.edit().putString("default_lang", default_lang).apply();
        }
    }

    public void setTokenTime(String tokentime) {
        if (pref != null) {
            pref.edit().putString("token_time", tokentime).apply();
        }
    }


    public String getTokenTime() {
        if (pref != null) {
            return pref.getString("token_time", "");
        }
        return "";
    }

    public void setGiftCheckout(boolean isGiftCheckout) {
        if (pref != null) {
            pref.edit().putBoolean("isGiftCheckout", isGiftCheckout).apply();
        }
    }

    public boolean isGiftCheckout() {
        if (pref != null) {
            return pref.getBoolean("isGiftCheckout", false);
        }
        return false;
    }

    /**
     * The ID and the name go in separate edits under the "Pic_Country_" keys. Only the ID has a
     * named getter.
     */
    public void setCountryIDandName(String countryID, String countryName) {
        if (pref != null) {
            pref.edit().putString("Pic_Country_Id", countryID).apply();
            pref.edit().putString("Pic_Country_Name", countryName).apply();
        }
    }

    public String getCountryID() {
        if (pref != null) {
            return pref.getString("Pic_Country_Id", "");
        }
        return "";
    }

    public void setCityIDandName(String cityId, String cityName) {
        if (pref != null) {


            pref.edit().putString("Pic_City_Id", cityId).apply();
            pref.edit().putString("Pic_City_Name", cityName).apply();

        }
    }

    public String getCityID() {
        if (pref != null) {
            return pref.getString("Pic_City_Id", "");
        }
        return "";
    }
    public String getCityName() {
        if (pref != null) {
            return pref.getString("Pic_City_Name", "");
        }
        return "";
    }
    public void setLocIDandName(String locId, String locname) {
        if (pref != null) {


            pref.edit().putString("Pic_loc_id", locId).apply();
            pref.edit().putString("Pic_loc_name", locname).apply();

        }
    }
    public String getLocID() {
        if (pref != null) {
            return pref.getString("Pic_loc_id", "");
        }
        return "";
    }
    public String getLocName() {
        if (pref != null) {
            return pref.getString("Pic_loc_name", "");
        }
        return "";
    }

    public String getCurrencySide() {
        if (pref != null) {
            return pref.getString("currency_side", "");
        }
        return "";
    }

    public String getCurrencySymbole() {
        if (pref != null) {
            return pref.getString("currency_symbol", "");
        }
        return "";
    }

    /**
     * Overwrites the login and user keys with "" instead of removing them. The getters default to
     * "", so both forms read the same. Language, location, outlet and subscription values are left
     * in place.
     */
    public void LogOutClearDataMethod() {
        if (pref != null) {
            pref.edit().putString("login_email", "").apply();
            pref.edit().putString("login_password", "").apply();
            pref.edit().putString("user_id", "").apply();
            pref.edit().putString("user_token", "").apply();
            pref.edit().putString("temp_user_id", "").apply();
            pref.edit().putString("refresh_token", "").apply();
            pref.edit().putString("user_mobile", "").apply();
            pref.edit().putString("user_email", "").apply();
            pref.edit().putString("user_name", "").apply();
            pref.edit().putString("user_social_title", "").apply();
            pref.edit().putString("user_first_name", "").apply();
            pref.edit().putString("user_last_name", "").apply();
            pref.edit().putString("user_image", "").apply();
            pref.edit().putString("user_type", "").apply();
            pref.edit().putString("login_type", "").apply();
        }
    }

    /**
     * Opens the store from the given Context if the constructor had none, so the blanking below
     * can still run. The cart is cleared before the login data is blanked.
     */
    public void clearDataToken(Context context) {

        if (pref == null)
            pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
               ProductRespository productRespository=new ProductRespository();
               productRespository.ClearCart(context);
        LogOutClearDataMethod();
    }

    /**
     * An unset key counts as true, so a space is used unless false was stored. The result is false
     * only when the store is missing.
     */
    private boolean getAmountSpace() {
        if (pref != null) {
            return pref.getBoolean("cur_symbol_space", true);
        }
        return false;
    }

    /**
     * Chooses one of four templates. A currency side of "1" passes the symbol first to the right_
     * templates; any other side, including an unset "", passes the value first. The spacing flag
     * picks the _space variants. For example, side "1", symbol "X", value "5.000" and spacing on
     * give right_amount_space filled with ("X", "5.000"). The result is parsed as HTML.
     */
    public Spanned getFormatCurrencyValue(String Value) {

        if (getAmountSpace()) {
            if (getCurrencySide().equals("1")) {
                return Html.fromHtml(String.format(_context.getString(R.string.right_amount_space), "" + getCurrencySymbole(), "" + Value));
            } else {
                return Html.fromHtml(String.format(_context.getString(R.string.amount_space), "" + Value, "" + getCurrencySymbole()));
            }
        } else {
            if (getCurrencySide().equals("1")) {
                return Html.fromHtml(String.format(_context.getString(R.string.right_amount), "" + getCurrencySymbole(), "" + Value));
            } else {
                return Html.fromHtml(String.format(_context.getString(R.string.amount), "" + Value, "" + getCurrencySymbole()));
            }
        }
    }

    /**
     * One template is chosen for each spacing setting, whatever the side. Only the argument order
     * follows the side: with "1" the symbol fills the first placeholder, otherwise the value does.
     */
    public Spanned getFormatCurrencyValueClosed(String Value) {

        if (getAmountSpace()) {
            if (getCurrencySide().equals("1")) {
                return Html.fromHtml(String.format(_context.getString(R.string.closed_amount_space), "" + getCurrencySymbole(), "" + Value));
            } else {
                return Html.fromHtml(String.format(_context.getString(R.string.closed_amount_space), "" + Value, "" + getCurrencySymbole()));
            }
        } else {
            if (getCurrencySide().equals("1")) {
                return Html.fromHtml(String.format(_context.getString(R.string.closed_amount), "" + getCurrencySymbole(), "" + Value));
            } else {
                return Html.fromHtml(String.format(_context.getString(R.string.closed_amount), "" + Value, "" + getCurrencySymbole()));
            }
        }
    }

    /**
     * Always shows one decimal: 4 becomes "4.0". Locale.ENGLISH keeps '.' as the separator and
     * ASCII digits whatever the device locale is.
     */
    public String getDecimalRattingValue(Integer value) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        decimalFormat.applyPattern("0.0");
        return (decimalFormat.format(value));

    }

    /**
     * "##0.000" gives exactly three decimals, at least one integer digit and no grouping: 2.5f
     * becomes "2.500" and 1234.5f becomes "1234.500".
     */
    public String GetEngDecimalFormatValues(float Value) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        decimalFormat.applyPattern("##0.000");

        return (decimalFormat.format(Value));

    }

    /**
     * Double overload with the same pattern and locale, so 0.04 gives "0.040".
     */
    public String GetEngDecimalFormatValues(double Value) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        decimalFormat.applyPattern("##0.000");

        return (decimalFormat.format(Value));

    }

    /**
     * Same lookup as getBooleanValue, but returns a primitive boolean.
     */
    public boolean getPrefBooleanValue(String key) {
        if (pref != null) {
            return pref.getBoolean(key, false);
        }
        return false;
    }

    public void setIsFromNotification(boolean isfromNotification){
        if(pref != null) {
            pref.edit().putBoolean(IS_FROM_NOTIFICATION, isfromNotification).apply();
        }
    }

    public boolean isFromNotification(){
        if(pref != null){
            return pref.getBoolean(IS_FROM_NOTIFICATION,false);
        }
        return false;
    }

    public boolean isListSelected(){
        if(pref != null){
            return pref.getBoolean(IS_LIST_SELECTED,false);
        }
        return false;
    }

    public void setIsListSelected(boolean listSelected){
        if(pref != null){
            pref.edit().putBoolean(IS_LIST_SELECTED, listSelected).apply();
        }
    }

    public void setIfSubscribed(boolean isSubscribed){
        if(pref != null){
            pref.edit().putBoolean(IS_SUBSCRIBED,isSubscribed).apply();
        }
    }

    public boolean isSubScribed(){
        if(pref != null){
            return pref.getBoolean(IS_SUBSCRIBED,false);
        }
        return false;
    }

    /**
     * Stores the object as Gson JSON under "OutletDetails", replacing any earlier value.
     */
    public void setOutletDetails(OutletDetails outletDetails) {
        if(pref != null) {
            Gson gson = new Gson();
            String json = gson.toJson(outletDetails);
            pref.edit().putString("OutletDetails", json).apply();
        }
    }

    /**
     * When nothing was stored, Gson gets the "" default and returns null, so callers receive null.
     */
    public OutletDetails getOutletDetails(){
        Gson gson = new Gson();
        return gson.fromJson(pref.getString("OutletDetails", ""), OutletDetails.class);
    }

    /**
     * Serialized as JSON under "mySubscriptionData", replacing any earlier value.
     */
    public void setSubscriptionItem(MySubscriptionData outletDetails) {
        if(pref != null) {
            Gson gson = new Gson();
            String json = gson.toJson(outletDetails);
            pref.edit().putString("mySubscriptionData", json).apply();
        }
    }

    /**
     * Returns null when nothing was stored, because Gson returns null for the "" default.
     */
    public MySubscriptionData getSubscriptionData(){
        Gson gson = new Gson();
        return gson.fromJson(pref.getString("mySubscriptionData", ""), MySubscriptionData.class);
    }
}
