/*
 * Parses a config response string and copies fields from its "data" object into the static
 * settings of JYSDKConfig and into the channel in LoadConfig. Each key is applied only when it is
 * present, so absent keys keep their current values. A body that isn't JSON, or that lacks "data",
 * changes nothing.
 */
package com.galmeren.jygeneralimp.http;

import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.config.LoadConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleConfig {

    /**
     * Keys are applied in order, so a JSONException from a later key, such as a non-numeric
     * "direction", skips the rest and leaves the earlier fields already updated.
     */
    public static void handle(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            if (json.has("data")) {
                JSONObject data = json.getJSONObject("data");

                if (data.has("h5_url")) {
                    JYSDKConfig.h5_url = data.getString("h5_url");
                }
                if(data.has("iOS_return_url")) {
                    JYSDKConfig.iOS_return_url = data.getString("iOS_return_url");
                }
                if (data.has("bind_phone")) {
                    JYSDKConfig.IS_BIND_PHONE = data.getInt("bind_phone");
                }
                if(data.has("real_name_auth")) {
                    JYSDKConfig.REAL_NAME_AUTH = data.getInt("real_name_auth");
                }
                if(data.has("anti_indulge")) {
                    JYSDKConfig.ANTI_INDULGENCE = data.getInt("anti_indulge");
                }
                if(data.has("direction")) {
                    JYSDKConfig.DIRECTION = data.getInt("direction");
                }
                if(data.has("quick_login")) {
                    JYSDKConfig.QUICK_LOGIN = data.getInt("quick_login");
                }
                if(data.has("customer_service")) {
                    JYSDKConfig.CUSTOMER_SERVICE = data.getString("customer_service");
                }
                if(data.has("user_moniter_show")) {
                    // The array is stored as its JSON text and is not parsed into items.
                    JYSDKConfig.FLOAT_MENUITEM_LIST = data.getJSONArray("user_moniter_show").toString();
                }
                // The channel is replaced only while it is still "0"; a login_switch of 2 is
                // stored as the string "2".
                if(LoadConfig.JY_CHANNEL.equals("0") &&
                        data.has("login_switch")) {
                    LoadConfig.JY_CHANNEL = data.getInt("login_switch")+"";//登录方式
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
