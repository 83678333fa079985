/*
 * Stand-in for Toutiao's ad-attribution SDK (com.bytedance.applog), which is not served.
 * It sends nothing: each call it gets is written to android.util.Log under the tag AppLog.
 */
package com.bytedance.applog;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public final class AppLog {

    static final String TAG = "AppLog";

    private static IOaidObserver.Oaid oaid;
    private static IOaidObserver observer;

    public static void setEnableLog(boolean enable) {
        Log.d(TAG, "setEnableLog " + enable);
    }

    public static void init(Context context, InitConfig config) {
        Log.d(TAG, "init aid=" + config.aid + " channel=" + config.channel);
        // the device's ANDROID_ID stands in for the OAID
        oaid = new IOaidObserver.Oaid(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        if (observer != null) observer.onOaidLoaded(oaid);
    }

    public static void setOaidObserver(IOaidObserver oaidObserver) {
        observer = oaidObserver;
        if (oaid != null) observer.onOaidLoaded(oaid);
    }
}
