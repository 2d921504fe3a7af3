package com.app.ahlan.AppControler;

import android.app.Application;

/**
 * The app's Application (android:name in the manifest). It keeps the running instance so that
 * classes built without a Context, such as the cart store, can reach the application context.
 */
public class AppController extends Application {

    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * @return the running application; set before any activity, service or receiver starts
     */
    public static AppController getInstance() {
        return instance;
    }
}
