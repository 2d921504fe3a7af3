/*
 * Base activity that clears the notification tray each time the screen starts, and shows a
 * blocking "no network" dialog while the device is offline. onResume rebuilds the dialog and then
 * calls callNetWorkValidation, which shows or hides it depending on the current connectivity. The
 * dialog's OK button closes it only once connectivity is back; otherwise it shows an offline
 * toast. onDestroy dismisses a dialog that is still showing before the activity goes away.
 */
package com.app.ahlan.activities;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.ahlan.R;
import com.app.ahlan.Utils.NetworkStatus;

import java.util.Objects;

public class BaseClassActivity extends AppCompatActivity implements DialogInterface.OnDismissListener {

    /**
     * Holds the current network alert; it is rebuilt on every resume and read by the validation
     * check and by onDestroy.
     */
    private Dialog networkAlertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();
        //to clear all notifications from Notifications Tray when handling push messages.
        resetBadgeCounterOfPushMessages();
    }

    //Reset the Notification number of push message, we reset the counter.
    private void resetBadgeCounterOfPushMessages() {
        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The cancel only runs on Android 6.0 (API 23) and later, and only if the system service
        // lookup returned a manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && nMgr != null) {
            nMgr.cancelAll();//to clear all notifications from Notifications Tray when handling push messages.
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the previous resume's dialog first, so a stale alert is not left on screen when
        // the field is replaced.
        if (networkAlertDialog != null && networkAlertDialog.isShowing()) {
            networkAlertDialog.dismiss();
        }
        networkAlertDialog=new Dialog(getApplicationContext());
        networkAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // This dialog is bound to the activity and uses the app's dialog theme; the transparent
        // window background lets the layout's own background show.
        networkAlertDialog = new Dialog(BaseClassActivity.this, R.style.DialogTheme);
        Objects.requireNonNull(networkAlertDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        networkAlertDialog.setContentView(R.layout.dialog_network_alert);
        Button button_ok = networkAlertDialog.findViewById(R.id.buttonOk);
        if (button_ok!=null){
            // Pressing OK while still offline keeps the dialog open and shows the offline toast.
            button_ok.setOnClickListener(v -> {
                if (NetworkStatus.getConnectivityStatusBoolean(getApplicationContext())){
                    networkAlertDialog.dismiss();
                } else{
                    Toast.makeText(BaseClassActivity.this, getString(R.string.YouSeemOffline), Toast.LENGTH_SHORT).show();
                }


            });
        }
        // Checks connectivity right after the dialog is built, so an offline device sees the alert
        // as soon as the screen resumes.
        callNetWorkValidation();
    }

    public void callNetWorkValidation() {
        // Shows or hides the network alert depending on the current connectivity.
        if (getApplicationContext()!=null){
            try {
                if (NetworkStatus.getConnectivityStatusBoolean(getApplicationContext())){
                    // Dismisses or shows only while the activity is not finishing, so the dialog
                    // is never shown on a screen that is closing.
                    if (!isFinishing() && networkAlertDialog!=null && networkAlertDialog.isShowing()){
                        networkAlertDialog.dismiss();
                    }
                }else{
                    if (!isFinishing() && networkAlertDialog!=null){
                        try {
                            networkAlertDialog.show();
                        }catch (Exception e){
                            System.out.println(e.getMessage());
                        }

                    }

                }
            }catch(Exception e){
                System.out.println(e.getMessage());
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing before the activity is destroyed, which avoids
        // Android's leaked-window error.
        if(networkAlertDialog != null && networkAlertDialog.isShowing()){
            networkAlertDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
