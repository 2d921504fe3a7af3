/*
 * Holds static lookup data filled once when the class loads. It has four string sets of dialling
 * codes, of which only US_CODES receives entries, and a fixed-order list of Arabic country names
 * read by index.
 */
package com.app.ahlan.CountrySpinner;

import java.util.ArrayList;
import java.util.TreeSet;

public class CountryCodes {

    protected static final TreeSet<String> CANADA_CODES;
    protected static final TreeSet<String> US_CODES;
    protected static final TreeSet<String> DO_CODES;
    protected static final TreeSet<String> PR_CODES;
    protected static final ArrayList<String> ARABIC_COUNTRY_NAME;

    static {
        CANADA_CODES = new TreeSet<>();
        US_CODES = new TreeSet<>();
        DO_CODES = new TreeSet<>();
        PR_CODES = new TreeSet<>();
        ARABIC_COUNTRY_NAME = new ArrayList<>();
        // TreeSet keeps the codes in string order, so iteration yields 965, 966, 968, 971, 973,
        // 974 whatever the insertion order.
        US_CODES.add("966");
        US_CODES.add("973");
        US_CODES.add("974");
        US_CODES.add("968");
        US_CODES.add("971");
        US_CODES.add("965");
        ARABIC_COUNTRY_NAME.add("البحرين");
        ARABIC_COUNTRY_NAME.add("المملكة العربية السعودية");
        ARABIC_COUNTRY_NAME.add("قطر");
        ARABIC_COUNTRY_NAME.add("عمان");
        ARABIC_COUNTRY_NAME.add("الإمارات العربية المتحدة");
        ARABIC_COUNTRY_NAME.add("الكويت");
    }

    /**
     * The getters return the shared static collections themselves, so a change made through one
     * caller is seen by every other caller.
     */
    public TreeSet<String> getCanadaCodes() {
        return CANADA_CODES;
    }

    public TreeSet<String> getUsCodes() {
        return US_CODES;
    }

    public TreeSet<String> getDoCodes() {
        return DO_CODES;
    }

    public TreeSet<String> getPrCodes() {
        return PR_CODES;
    }

    public String getArabicCountryName(int position) {
        return ARABIC_COUNTRY_NAME.get(position);
    }
}
