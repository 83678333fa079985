/*
 * Launch screen that asks for phone-state and storage permissions and then starts, in turn, an
 * "active" log, a config fetch and media-plugin initialization. The log response decides what
 * happens next: success animates a progress bar to 100 and opens MainActivity, while failure shows
 * the server message and closes. A successful config response is written into JYSDKConfig through
 * HandleConfig, where MainActivity reads it.
 */
package com.tcc.android_h5.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.chaomaomao.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jygeneralimp.api.StaPublic;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jygeneralimp.http.HandleConfig;
import com.galmeren.jygeneralimp.mvp.Imp.LogPresenterImp;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.permissions.JyPermissions;
import com.galmeren.jypublictoolslib.permissions.OnPermission;
import com.galmeren.jypublictoolslib.permissions.Permission;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.PermissionUtil;
import com.tcc.android_h5.api.H5ConfigPresenterImp;
import com.tcc.android_h5.utils.ToastUtils;

import java.util.List;

public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds between progress steps.
     */
    private long delayMillis = 150;
    private NumberProgressBar numberProgressBar;
    private Runnable mRunnable;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Activity 栈复用 单一任务模式,用于解决切换到后台后，点icon进入Launcher Activity两次的问题
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);

        numberProgressBar = findViewById(R.id.number_progress_bar);
        requestPermission(this);
        mHandler = new Handler();

    }


    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing removes the splash from the back stack, so back in MainActivity cannot return
        // here.
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed while the splash runs, so the user cannot leave during init.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 方法描述 请求权限
     */
    private void requestPermission(Activity activity) {
        // If isOverMarshmallow is false, no runtime request is made and init starts at once.
        if (PermissionUtil.isOverMarshmallow()) {
            boolean hasPermission = JyPermissions.isHasPermission(activity, Permission.Group.PHONE_STATE);
            boolean hasStoragePermission = JyPermissions.isHasPermission(activity, Permission.Group.STORAGE);
            // Both groups must already be granted for the request to be skipped.
            if (hasPermission & hasStoragePermission) {
                doInit(SplashActivity.this);
            } else {
                JyPermissions.with(activity)
                        .permission(
                                Permission.Group.PHONE_STATE,
                                Permission.Group.STORAGE)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> permissions, boolean isAllGranted) {
                                // Only a full grant starts init from this callback.
                                if (isAllGranted) {
                                    doInit(SplashActivity.this);
                                }
                            }

                            @Override
                            public void noPermission(List<String> permissions, boolean quick) {
                                // Init still runs after a denial, so the app continues without
                                // these permissions.
                                doInit(SplashActivity.this);
                            }
                        });
            }
        } else {
            doInit(SplashActivity.this);
        }
    }

    /**
     * 方法描述 初始化数据
     */
    private void doInit(Context mContext) {
        //激活
        new LogPresenterImp().sendLog(mContext, "active", new JYGCallback<String>() {
            @Override
            public void callback(int state, String msg) {

                int code = HandleResponse.handleCode(msg);
                String message = HandleResponse.handleMessage(msg);

                // Only code 0 starts the progress run; any other code shows the server message and
                // closes the splash.
                if (code == 0) {
                    mRunnable = new Runnable() {

                        public void run() {

                            // Each step adds 10 and reposts itself after delayMillis. Starting
                            // from 0, ten steps of 150 ms reach 100 after about 1.5 s, and the run
                            // then stops and opens MainActivity.
                            if (numberProgressBar.getProgress() != 100) {
                                numberProgressBar.setProgress(numberProgressBar.getProgress() + 10);
                                mHandler.postDelayed(this, delayMillis);
                            } else {
                                mHandler.removeCallbacks(mRunnable);
                                //页面跳转
                                startMainActivity();
                            }
                        }
                    };
                    mHandler.post(mRunnable);

                } else {
                    ToastUtils.showCustomToast(SplashActivity.this, message);
                    finish();
                }
            }
        });

        // Nothing in this code orders this callback relative to the log callback, so MainActivity
        // reads whatever JYSDKConfig holds when it is created.
        new H5ConfigPresenterImp().config(mContext,"14", new JYGCallback<String>() {
            @Override
            public void callback(int state, String msg) {
                int code = HandleResponse.handleCode(msg);

                // A non-zero code leaves JYSDKConfig at its current values.
                if (code == 0) {
                    HandleConfig.handle(msg);
                    LogUtil.d("url "+JYSDKConfig.iOS_return_url);
                }
            }
        });

        // Called after both requests are issued; it does not use their results.
        StaPublic.getInstance().initMediaPluginlib(mContext);
    }

}
