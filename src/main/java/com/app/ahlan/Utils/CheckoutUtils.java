/*
 * Shows a modal message dialog whose OK button both closes the dialog and finishes the calling
 * activity.
 */
package com.app.ahlan.Utils;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.ahlan.R;

public class CheckoutUtils {


    public static void showWarningDialog(AppCompatActivity activity, String warningMsg) {
        final Dialog offersDialog = new Dialog(activity);
        offersDialog.setContentView(R.layout.alert_dialog_message);
        TextView offerMessage = offersDialog.findViewById(R.id.offerMessage);
        TextView OK = offersDialog.findViewById(R.id.textViewOK);
        offersDialog.getWindow().getDecorView().setBackgroundResource(R.drawable.alert_background);
        offerMessage.setText(warningMsg);
        // Finishing here ends the caller's screen, so this dialog suits only errors that make that
        // screen unusable.
        OK.setOnClickListener(v -> {
            offersDialog.dismiss();
            activity.finish();
        });

        // Showing a dialog on an activity that is finishing can throw, so that case is skipped;
        // any other failure from show() is printed and the dialog simply does not appear.
        if (!activity.isFinishing()) try {
            offersDialog.show();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
}
