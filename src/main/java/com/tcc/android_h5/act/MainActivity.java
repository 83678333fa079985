/*
 * Full-screen activity that shows a WebView of the URL in JYSDKConfig.iOS_return_url and forwards
 * each lifecycle callback to the StaPublic singleton. The back key opens an exit-confirmation
 * dialog. Confirming it tells StaPublic to exit and then ends the whole process.
 */
package com.tcc.android_h5.act;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.chaomaomao.R;
import com.galmeren.jygeneralimp.api.StaPublic;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.tcc.android_h5.dialog.ExitGameDialog;
import com.tcc.android_h5.x5WebView.X5WebView;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class MainActivity extends Activity{

    private X5WebView x5_webview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StaPublic is notified before the window and the content are set up.
        StaPublic.getInstance().onCreate(savedInstanceState);
        try {
            // Hardware acceleration is requested only from API 11 up, and any failure is ignored
            // so the activity still starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        //设置屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //隐藏状态栏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        x5_webview = findViewById(R.id.x5_webview);
        if(!JYSDKConfig.iOS_return_url.startsWith("https") && JYSDKConfig.iOS_return_url.startsWith("http")) {
            LogUtil.d("url "+JYSDKConfig.iOS_return_url);
            JYSDKConfig.iOS_return_url = "https"+JYSDKConfig.iOS_return_url.substring(4);
        }

        LogUtil.d("url "+JYSDKConfig.iOS_return_url);
        x5_webview.loadUrl(JYSDKConfig.iOS_return_url);
        // Passes the same URL and the WebView's user agent to the cache interceptor, after the
        // WebView has started loading.
        WebViewCacheInterceptorInst.getInstance().loadUrl(JYSDKConfig.iOS_return_url, x5_webview.getSettings().getUserAgentString());
    }

    /**
     * Left empty so the default handler cannot close the activity without the exit dialog.
     */
    @Override
    public void onBackPressed() {
        //返回键由onKeyDown处理
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Every back press is consumed by showing the dialog and returning true; other keys go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new ExitGameDialog.Builder(this).setTitle("退出游戏")
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            //在此结束自己的SDK
                            StaPublic.getInstance().exitSdk();

                            //结束整个游戏
                            finish();
                            // exitSdk and finish run first, because killing this process ends it
                            // at once and leaves no room for later cleanup.
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);

                        }
                    }).show();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // Each lifecycle override calls super first and then the matching StaPublic method.
        super.onStart();
        StaPublic.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StaPublic.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        StaPublic.getInstance().onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StaPublic.getInstance().onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        StaPublic.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StaPublic.getInstance().onDestroy();
    }
}
