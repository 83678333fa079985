/*
 * Reads the code and msg fields of a JSON reply, with fallbacks for text that is not such an
 * object.
 */
package com.galmeren.jypublictoolslib.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器的应答 {"code":0,"msg":"..."}
 */
public class HandleResponse {

    /**
     * Returns -1 for null, for non-JSON text and for a missing code; for {"code":3,"msg":"game
     * closed"} it returns 3.
     */
    public static int handleCode(String response) {
        try {
            return new JSONObject(response).getInt("code");
        } catch (JSONException | NullPointerException e) {
            return -1;
        }
    }

    public static String handleMessage(String response) {
        try {
            // optString gives "" when msg is absent.
            return new JSONObject(response).optString("msg");
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }
}
