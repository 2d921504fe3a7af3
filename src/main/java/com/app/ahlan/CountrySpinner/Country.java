/*
 * Parses one comma-separated line into a country entry. The entry holds a name, an ISO string, a
 * numeric dialling code, a "+"-prefixed code string, an optional priority and a flag string chosen
 * by code. The caller-supplied num is stored as given.
 */
package com.app.ahlan.CountrySpinner;

import android.content.Context;

public class Country {
    private final String mName;
    private final String mCountryISO;
    private final int mCountryCode;
    private final String mCountryCodeStr;
    private int mPriority;
    private final int mNum;
    private String mResId;

    public Country(Context context, String line, int num) {
        // At least three fields are needed; fewer throw ArrayIndexOutOfBoundsException, and a
        // non-numeric third or fourth field throws NumberFormatException. For "A,AA,965,2" the
        // code is 965, the code string is "+965" and the priority is 2.
        String[] split = line.split(",");

        this.mNum = num;
        this.mName = split[0];
        this.mCountryISO = split[1];
        this.mCountryCode = Integer.parseInt(split[2]);
        this.mCountryCodeStr = "+" + split[2];
        // Without a fourth field the priority stays at its default of 0.
        if (split.length > 3) {
            this.mPriority = Integer.parseInt(split[3]);
        }

        // Flag emoji for the supported dialling codes
        switch (mCountryCodeStr) {
            // Any code not listed in this switch leaves mResId null, and getResId then returns
            // null.
            case "+965":
                mResId = "\uD83C\uDDF0\uD83C\uDDFC";
                break;
            case "+966":
                mResId = "\uD83C\uDDF8\uD83C\uDDE6";
                break;
            case "+968":
                mResId = "\uD83C\uDDF4\uD83C\uDDF2";
                break;
            case "+971":
                mResId = "\uD83C\uDDE6\uD83C\uDDEA";
                break;
            case "+973":
                mResId = "\uD83C\uDDE7\uD83C\uDDED";
                break;
            case "+974":
                mResId = "\uD83C\uDDF6\uD83C\uDDE6";
                break;
        }
    }

    public String getName() {
        return mName;
    }

    public String getCountryISO() {
        return mCountryISO;
    }

    public int getCountryCode() {
        return mCountryCode;
    }

    public String getCountryCodeStr() {
        return mCountryCodeStr;
    }

    public int getPriority() {
        return mPriority;
    }

    public String getResId() {
        return mResId;
    }

    public int getNum() {
        return mNum;
    }
}
