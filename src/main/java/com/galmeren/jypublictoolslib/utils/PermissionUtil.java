/*
 * Tells whether the device runs API 23 or later, the level at which runtime permissions apply.
 */
package com.galmeren.jypublictoolslib.utils;

import android.os.Build;

public class PermissionUtil {

    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
