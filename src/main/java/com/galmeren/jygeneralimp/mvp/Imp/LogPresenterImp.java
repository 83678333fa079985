/*
 * Sends a signed log record to the SDK log endpoint and reports the outcome through a JYGCallback
 * on the main thread. The parameters start from ParamHelper's common set and then gain the log
 * type and, optionally, a nested user map. They are signed last and posted as JSON through
 * HttpRequestUtil.
 */
package com.galmeren.jygeneralimp.mvp.Imp;

import android.content.Context;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jypublictoolslib.bean.UserData;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 日志上报
 */
public class LogPresenterImp {

    public void sendLog(Context context, String type, JYGCallback<String> callback) {
        // Sends the same request without a user section.
        sendLog(context, type, null, callback);
    }

    public void sendLog(Context context, String type, UserData userData, final JYGCallback<String> callback) {
        SortedMap<String, Object> param = ParamHelper.mapParam();
        param.put("type", type);
        if (userData != null) {
            SortedMap<String, String> userMap = new TreeMap<>();
            userMap.put("user_id", userData.getUser_id());
            userMap.put("user_name", userData.getUser_name());
            userMap.put("nick_name", userData.getNick_name());
            userMap.put("mobile_phone", userData.getMobile_phone());
            param.put("user", userMap);
        }
        // Signing must follow every other put, because createSign covers only the entries present
        // when it runs. It skips the sign key itself, and the nested user map enters the signed
        // text in its toString form, such as {mobile_phone=..., nick_name=...}.
        param.put("sign", ParamHelper.createSign("UTF-8", param));

        JYLogUtil.d("log Param: " + param);
        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_LOG, param, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String response) {
                JYLogUtil.d("log " + type + ": " + response);
                // State 0 only means that a reply body arrived; the body's own code is not checked
                // here. Failure and no network both give state 1 with an empty message, and
                // callback must not be null.
                callback.callback(0, response);
            }

            @Override
            public void requestFailure(String url, IOException e) {
                JYLogUtil.d("log " + type + " failed: " + url);
                callback.callback(1, "");
            }

            @Override
            public void requestNoConnect(String urlHead, String url) {
                JYLogUtil.d("log " + type + " no network: " + url);
                callback.callback(1, "");
            }
        });
    }
}
