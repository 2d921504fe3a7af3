/*
 * One day of delivery slots as parsed by Gson: the date string, display text for that date, a
 * week-day number and the list of slot strings. Every field is read-only after parsing.
 */
package com.app.ahlan.RequestModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AvailableSlots implements Serializable {

    @SerializedName("date")
    private String date;

    @SerializedName("date_text")
    private String dateText;

    @SerializedName("week_day")
    private int weekDay;

    /**
     * Null rather than empty when the key is absent, so callers check it before listing slots.
     */
    @SerializedName("slot")
    private ArrayList<String> slot;


    public String getDate() {
        return date;
    }

    public String getDateText() {
        return dateText;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public ArrayList<String> getSlot() {
        return slot;
    }
}
