/*
 * Process-wide settings that load reads from the jy_config.properties asset, and JYGApplication
 * calls load at startup. Until then each field holds its declared default.
 */
package com.galmeren.jypublictoolslib.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * SDK配置，启动时从 assets/jy_config.properties 读取
 */
public class LoadConfig {

    public static String JY_SERVER_URL = "";

    public static String JY_GAMEID = "";

    public static String JY_CHANNEL = "0";

    public static String mAid = "";

    public static boolean isDebug = false;

    public static void load(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("jy_config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            // A missing or unreadable asset only prints the trace. The properties object stays
            // empty, and each field below then keeps or resets to its default.
            e.printStackTrace();
        }
        JY_SERVER_URL = properties.getProperty("JY_SERVER_URL", JY_SERVER_URL);
        JY_GAMEID = properties.getProperty("JY_GAMEID", JY_GAMEID);
        // Unlike the lines around it, a missing key resets the channel to "0" instead of keeping
        // its current value.
        JY_CHANNEL = properties.getProperty("JY_CHANNEL", "0");
        mAid = properties.getProperty("mAid", mAid);
        // parseBoolean gives false for a missing key and for any text other than true, ignoring
        // case.
        isDebug = Boolean.parseBoolean(properties.getProperty("isDebug"));
    }
}
