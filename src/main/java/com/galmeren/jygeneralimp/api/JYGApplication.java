/*
 * Runs once per process before any Activity. It stores the application context in AppInfo and
 * loads the asset configuration into LoadConfig.
 */
package com.galmeren.jygeneralimp.api;

import android.app.Application;

import com.galmeren.jypublictoolslib.config.LoadConfig;
import com.galmeren.jypublictoolslib.utils.AppInfo;

public class JYGApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInfo.init(this);
        LoadConfig.load(this);
    }
}
