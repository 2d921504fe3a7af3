/*
 * Static helpers that open a URL in another app, replace the whole task with the maintenance
 * screen, and count the whole days between two timestamp strings.
 */
package com.app.ahlan.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.app.ahlan.activities.MaintenanceActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ServerUtility {
    public static void openUrl(Context context, String url) {
        // Any failure to start the view intent, such as no app that can handle the URI, is printed
        // and swallowed.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url)));
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }

    public static void redirectMaintenance(Context context, String failureMessage) {
        Intent i = new Intent(context, MaintenanceActivity.class);
        i.putExtra("maintenanceText", failureMessage);
        // NEW_TASK lets a non-Activity Context start the screen. CLEAR_TASK then empties the task,
        // so the maintenance screen is the only one left.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    public static String getDifference(String oldDate, String newDate){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",  Locale.ENGLISH);
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = formatter.parse(oldDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat formatter1 =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            d2 = formatter1.parse(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Either string not matching "yyyy-MM-dd HH:mm:ss" yields "".
        if(d1 == null){
            return "";
        }else if(d2 == null){
            return "";
        }

        //in milliseconds
        long diff = d2.getTime() - d1.getTime();

        // Integer division truncates toward zero: a 36-hour gap gives "1", and newDate 36 hours
        // before oldDate gives "-1".
        long diffDays = diff / (24 * 60 * 60 * 1000) ;

        return String.valueOf(diffDays);
    }
}
