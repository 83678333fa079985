/*
 * Keeps the application context that init receives and answers the app's name, version and package
 * from it. Every getter reads that context, so init must run first.
 */
package com.galmeren.jypublictoolslib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 当前应用的信息
 */
public class AppInfo {

    private static Context mContext;

    public static void init(Context context) {
        // Stores the application context, so an Activity passed in is not held.
        mContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }

    public static String getAppName() {
        return mContext.getPackageManager().getApplicationLabel(mContext.getApplicationInfo()).toString();
    }

    public static int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package manager cannot find this package.
            return 0;
        }
    }

    public static String getAppPackage() {
        return mContext.getPackageName();
    }
}
