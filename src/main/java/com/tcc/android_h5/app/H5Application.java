/*
 * Application entry point that prepares the X5 web engine and a shared WebView resource cache
 * before the SDK is initialised. onCreate passes two TBS settings to QbSdk, then starts X5
 * initialisation with a callback that only prints whether the X5 core loaded. It then configures
 * the global WebViewCacheInterceptorInst, which X5WebView's client asks for every resource.
 * Finally it hands the application to StaPublic.
 */
package com.tcc.android_h5.app;

import android.os.AsyncTask;

import com.galmeren.jygeneralimp.api.JYGApplication;
import com.galmeren.jygeneralimp.api.StaPublic;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.HashMap;

import ren.yale.android.cachewebviewlib.ResourceInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class H5Application extends JYGApplication {
    @Override
    public void onCreate() {
        // The base JYGApplication setup runs first, before any engine or cache work here.
        super.onCreate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        // The settings are passed before initX5Environment below, which is the call that loads the
        // core.
        QbSdk.initTbsSettings(map);
//        init X5 WebView
       QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
           @Override
           public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成的回调，为true表示x5內核加载成功，
                // 否则表示x5內核加载失败，会自动切换到系统內核。
                System.out.println(" onViewInitFinished=============" + isX5Core);
            }
            @Override
            public void onCoreInitFinished() {
                System.out.println(" onCoreInitFinished=============");
            }
        };
        QbSdk.initX5Environment(getApplicationContext(),  preInitCallback);
        initCacheWebView();
        StaPublic.getInstance().initOnApplication(this);
    }

    /**
     * Configures the singleton cache. Files go under getCacheDir()/cache_path_name with a limit of
     * 100*1024*1024 = 104,857,600 bytes, and network fetches time out after 20 seconds to connect
     * or read.
     */
    private void initCacheWebView() {
        //define Builder
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(this);
        //base settings
        builder.setCachePath(new File(getCacheDir(), "cache_path_name"))
                .setCacheSize(100*1024 * 1024)
                .setConnectTimeoutSecond(20)
                .setReadTimeoutSecond(20);
        //extensions
        CacheExtensionConfig config = new CacheExtensionConfig();
        // Adding json lets JSON responses be cached alongside the other extensions this config
        // accepts.
        config.addExtension("json");
        builder.setCacheExtensionConfig(config);
        //interceptor
        builder.setResourceInterceptor(new ResourceInterceptor() {
            @Override
            public boolean interceptor(String url) {
                //intercept every request
                return true;
            }
        });
        //init and inject to WebView
        WebViewCacheInterceptorInst
                .getInstance()
                .init(builder);
    }

    private class InitAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... voids) {
            initCacheWebView();
            return null;
        }


    }
}
