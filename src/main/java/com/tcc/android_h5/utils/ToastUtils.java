/*
 * Shows the given text in a short-duration platform Toast.
 */
package com.tcc.android_h5.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showCustomToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
