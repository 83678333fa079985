/*
 * Fetches the SDK configuration for a project from the server and reports each outcome through a
 * JYGCallback. config(context, projectid, callback) builds a sorted parameter map with a game
 * section, a params section holding the current time, and a signature made from both, then posts
 * it as JSON. On response code 0 the callback gets 0 and the response is passed to HandleConfig.
 * On any other code, a failed request or no connection, the callback gets 1 and the same call is
 * scheduled again one second later. A caller can therefore receive several failure callbacks
 * before a success.
 */
package com.tcc.android_h5.api;

import android.content.Context;
import android.os.Handler;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jygeneralimp.http.HandleConfig;
import com.galmeren.jypublictoolslib.config.HttpUrlConstants;
import com.galmeren.jypublictoolslib.config.LoadConfig;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.http.HttpRequestUtil;
import com.galmeren.jypublictoolslib.param.ParamHelper;
import com.galmeren.jypublictoolslib.utils.AppInfo;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

public class H5ConfigPresenterImp implements H5ConfigPresenter {
    private JYGCallback configCallback;
    private Context mContext;
    public H5ConfigPresenterImp(){
    }
    @Override
    public void config(Context context, JYGCallback mCallback) {

    }

    @Override
    public void config(Context context, String projectid, JYGCallback callback) {
        // Kept in fields because the retry Runnables read them when they run. A later config call
        // overwrites both, so from then on every retry uses the newest context and callback.
        this.configCallback = callback;
        this.mContext = context;
        // The SortedMap type makes keys iterate in sorted order at every level of the request.
        SortedMap<String, Object> param = ParamHelper.mapParam();

        SortedMap<String, String> gameMap = new TreeMap<>();
        gameMap.put("game_id", LoadConfig.JY_GAMEID);
        gameMap.put("game_name", AppInfo.getAppName());
        // Concatenating with an empty string turns the numeric version code into a String, because
        // gameMap holds only strings.
        gameMap.put("game_version", AppInfo.getVersionCode() + "");
        gameMap.put("projectid", projectid);

        param.put("game", gameMap);

        SortedMap<String, String> requestMap = new TreeMap<>();
        // The time is in milliseconds, so each attempt, including each retry, gets a new value and
        // a new sign.
        requestMap.put("time", System.currentTimeMillis() + "");
        param.put("params", requestMap);
        // createSign receives the map after game and params are added, so it sees both. A field
        // put after this line would not be seen by it.
        param.put("sign", ParamHelper.createSign("UTF-8", param));

        JYLogUtil.d("config Param: " + param);
        HttpRequestUtil.okPostJsonRequest(HttpUrlConstants.URL_SDK_CONFIG, param, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String response) throws Exception {
                JYLogUtil.d("config: " + response);
                // Code 0 is the only success path. Every other code takes the retry branch below.
                if (HandleResponse.handleCode(response) == 0)
                {
                    // The callback receives the raw response string and runs before HandleConfig
                    // gets the response.
                    configCallback.callback(0, response);
                    // config缓存
                    HandleConfig.handle(response);
                }
                else
                {
                    configCallback.callback(1, response);
                    // new Handler() binds to the Looper of the thread running this callback. That
                    // thread must have a Looper, or the constructor throws.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Re-runs the whole request from scratch with a fresh time and sign.
                            // This code sets no limit on the number of attempts.
                            config(mContext,projectid,configCallback);
                        }
                    },1000);
                }
            }

            @Override
            public void requestFailure(String ip, IOException e) {
                JYLogUtil.d("config: " + ip);
                // Transport failures pass an empty string, not a response body, so callers can't
                // run handleCode on it.
                configCallback.callback(1, "");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        config(mContext,projectid,configCallback);
                    }
                },1000);
            }

            @Override
            public void requestNoConnect(String urlHead, String url) {
                JYLogUtil.d("config: " + urlHead);
                configCallback.callback(1, "");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        config(mContext,projectid,configCallback);
                    }
                },1000);
            }
        });
    }
}
