/*
 * Converts a date string from one SimpleDateFormat pattern to another.
 */
package com.app.ahlan.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils
{

    public static String changeDateFormat(String inputFormat, String outFormat, String inputdDate)
    {
        try
        {
            // Parses with an English locale so English month and day names are read regardless of
            // device language, while the output below uses the device's default locale.
            Date date = new SimpleDateFormat(inputFormat, Locale.ENGLISH).parse(inputdDate);
            String Date = new SimpleDateFormat(outFormat, Locale.getDefault()).format(date);
            return Date;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Any failure, such as text that does not match inputFormat, yields an empty string
        // instead of an exception.
        return "";
    }

}
