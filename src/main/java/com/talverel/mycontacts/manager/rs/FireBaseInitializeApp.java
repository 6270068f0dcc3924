package com.talverel.mycontacts.manager.rs;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * The application class: it sets up FastSave, the store that keeps the ad-free purchase, and
 * answers the two questions the launch and start screens ask about the user.
 */
public class FireBaseInitializeApp extends Application {

    private static FireBaseInitializeApp application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        FastSave.init(getApplicationContext());
    }

    /**
     * True once the ad-free product has been bought, which StartActivity stores as REMOVE_ADS.
     */
    public static boolean IsAdPurchased() {
        return FastSave.getInstance().getBoolean("REMOVE_ADS", false);
    }

    /**
     * True when the app was installed from the Play Store.
     */
    public static boolean IsGooglePlayUser() {
        String installer = application.getPackageManager().getInstallerPackageName(application.getPackageName());
        return "com.android.vending".equals(installer);
    }
}
