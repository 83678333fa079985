/*
 * Contract for requesting configuration, with or without a project id, and reporting the result
 * through a JYGCallback.
 */
package com.tcc.android_h5.api;

import android.content.Context;

import com.galmeren.general.callback.JYGCallback;

public interface H5ConfigPresenter {

    void config(Context context, JYGCallback mCallback);

    void config(Context context, String projectid, JYGCallback callback);
}
