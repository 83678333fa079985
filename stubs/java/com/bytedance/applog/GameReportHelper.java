/*
 * Stand-in for Toutiao's ad-attribution SDK (com.bytedance.applog): game events, written to
 * android.util.Log under the tag AppLog instead of being reported.
 */
package com.bytedance.applog;

import android.util.Log;

public final class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.d(AppLog.TAG, "register method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        Log.d(AppLog.TAG, "purchase type=" + type + " name=" + name + " id=" + id + " num=" + num + " channel=" + channel
                + " currency=" + currency + " success=" + isSuccess + " amount=" + amount);
    }
}
