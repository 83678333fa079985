/*
 * Writes a debug-level message to logcat under the fixed tag JYLogUtil.
 */
package com.galmeren.jypublictoolslib.utils;

import android.util.Log;

public class JYLogUtil {

    public static void d(String msg) {
        Log.d("JYLogUtil", msg);
    }
}
