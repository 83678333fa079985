/*
 * Looks up a view id resource by name in the app's own package; getIdentifier returns 0 when no
 * such id exists.
 */
package com.galmeren.jypublictoolslib.utils;

import android.content.Context;

public class ResourcesUtil {

    public static int getIdId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
