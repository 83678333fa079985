/*
 * Stand-in for Toutiao's ad-attribution SDK (com.bytedance.applog): the settings AppLog.init takes.
 */
package com.bytedance.applog;

public class InitConfig {

    final String aid;
    final String channel;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    /**
     * Only logs the value, whereas the library's InitConfig keeps it for AppLog.init to use;
     * setEnablePlay below does the same.
     */
    public void setUriConfig(int uriConfig) {
        android.util.Log.d(AppLog.TAG, "setUriConfig " + uriConfig);
    }

    public void setEnablePlay(boolean enablePlay) {
        android.util.Log.d(AppLog.TAG, "setEnablePlay " + enablePlay);
    }
}
