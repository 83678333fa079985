/*
 * Posts a parameter map as a JSON body through one shared OkHttp client and delivers each outcome
 * to a DataCallBack on the main thread. A connectivity check comes first and, if there is no
 * network, goes straight to requestNoConnect. Otherwise the call is queued, and OkHttp's
 * background callback passes the failure or the read body to the main looper through a Handler.
 */
package com.galmeren.jypublictoolslib.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.galmeren.jypublictoolslib.utils.AppInfo;
import com.galmeren.jypublictoolslib.utils.JYLogUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.util.SortedMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求，回调在主线程
 */
public class HttpRequestUtil {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Every request uses this one client, so OkHttp pools their connections; connecting and
     * reading each give up after 15 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public interface DataCallBack {
        /**
         * May throw; okPostJsonRequest catches and logs the exception so that the main thread
         * keeps running.
         */
        void requestSuccess(String response) throws Exception;

        void requestFailure(String url, IOException e);

        void requestNoConnect(String urlHead, String url);
    }

    public static void okPostJsonRequest(final String url, SortedMap<String, Object> params, final DataCallBack callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if (!isConnected()) {
            HttpUrl httpUrl = HttpUrl.get(url);
            // Built from the parsed URL, so the port appears even when the URL leaves it out, for
            // example 443 for an https URL.
            final String urlHead = httpUrl.scheme() + "://" + httpUrl.host() + ":" + httpUrl.port();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.requestNoConnect(urlHead, url);
                }
            });
            return;
        }
        // JSONObject wraps nested maps, so a map value such as LogPresenterImp's user map becomes
        // a nested JSON object.
        RequestBody body = RequestBody.create(JSON, new JSONObject(params).toString());
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.requestFailure(url, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's thread whatever the HTTP status, so an error page
                // also reaches requestSuccess. Closing the response releases it before the hop to
                // the main thread.
                final String result = response.body().string();
                response.close();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callBack.requestSuccess(result);
                        } catch (Exception e) {
                            JYLogUtil.d("requestSuccess: " + e);
                        }
                    }
                });
            }
        });
    }

    private static boolean isConnected() {
        // Needs AppInfo.init to have run, because the system service comes from the context stored
        // there.
        ConnectivityManager manager = (ConnectivityManager) AppInfo.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
