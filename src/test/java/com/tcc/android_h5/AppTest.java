/*
 * Robolectric tests drive the app from application start through the splash screen to the main
 * screen and its exit dialog. Before each test, Host.startServer clears SdkServer.requests and
 * starts a local HTTP server at LoadConfig.JY_SERVER_URL, so the app's network calls are recorded
 * there and sentLog can search them; after each test the server is stopped. Host.recordPlugins
 * resets StaPublic and adds a proxy that records the plug-in calls reaching it, so it must run
 * before the app code whose calls a test counts. Host.waitFor and explicit main-looper idling move
 * queued and timed work forward, since the tests assert on progress-bar steps, started activities
 * and toasts.
 */
package com.tcc.android_h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.chaomaomao.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.config.LoadConfig;
import com.galmeren.jypublictoolslib.permissions.Permission;
import com.sun.net.httpserver.HttpServer;
import com.tcc.android_h5.act.MainActivity;
import com.tcc.android_h5.act.SplashActivity;
import com.tcc.android_h5.app.H5Application;
import com.tcc.android_h5.dialog.ExitGameDialog;
import com.tcc.android_h5.x5WebView.X5WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test; clearing the shared request list here keeps one test's requests
        // out of the next test's checks.
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        // Stops at once, so the next test's server can bind the same address.
        server.stop(0);
    }

    /**
     * Matches only log calls: the path must start with /v1/api/log/ and the record must hold
     * "type":"<type>" exactly. For example, sentLog("active") needs "type":"active" somewhere in a
     * /v1/api/log/ request.
     */
    private boolean sentLog(String type) {
        return SdkServer.requests.stream().anyMatch(r -> r.startsWith("/v1/api/log/") && r.contains("\"type\":\"" + type + "\""));
    }

    @Test
    public void appStartLoadsSettingsAndInitsEveryPlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof H5Application);
        // Called before onCreate so the recording proxy is already in StaPublic's list when the
        // app initialises its plug-ins.
        List<String> calls = Host.recordPlugins();
        // Setting a channel other than "0" first means the "0" asserted below can only come from
        // onCreate overwriting it.
        LoadConfig.JY_CHANNEL = "2";
        // Robolectric already ran onCreate once before the test began, so this second call is the
        // only one the recorder sees; that is why exactly one initOnApplication is expected.
        app.onCreate();
        assertEquals("http://127.0.0.1:18080", LoadConfig.JY_SERVER_URL);
        assertEquals("200001", LoadConfig.mAid);
        assertEquals("0", LoadConfig.JY_CHANNEL);
        assertEquals(List.of("initOnApplication"), calls);
    }

    @Test
    public void splashAsksForPermissionsAndActivatesWhenGranted() {
        // setup() takes the activity through create, start and resume, so the permission prompt
        // has been raised by the time get() returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The prompt asks for the first phone-state permission and then the first two storage
        // permissions, in that order.
        assertEquals(Arrays.asList(Permission.Group.PHONE_STATE[0], Permission.Group.STORAGE[0], Permission.Group.STORAGE[1]),
                Arrays.asList(Host.answerPermissionPrompt(splash, true)));
        NumberProgressBar bar = splash.findViewById(R.id.number_progress_bar);
        Host.waitFor(() -> bar.getProgress() == 10);
        // Each 150 ms of main-looper time moves the bar up by 10, from 20 to 100, which is nine
        // steps; MainActivity must not start at any of them.
        for (int progress = 20; progress <= 100; progress += 10) {
            assertNull(shadowOf(splash).peekNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            assertEquals(progress, bar.getProgress());
        }
        // One further 150 ms step after the bar reaches 100 starts MainActivity and finishes the
        // splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(sentLog("active"));
    }

    @Test
    public void splashGoesOnWhenPermissionsAreRefused() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Refusing does not stop the flow; waitFor fails the test if the "active" log is not sent
        // within 10 seconds.
        Host.answerPermissionPrompt(splash, false);
        Host.waitFor(() -> sentLog("active"));
    }

    @Test
    public void splashWithPermissionsAsksNothingAndIgnoresBack() {
        // With both groups already granted there is no prompt, which the null checked below
        // confirms.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
        // Back is consumed (true) during the splash and does not finish the activity.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        Host.waitFor(() -> sentLog("active"));
    }

    @Test
    public void splashWithoutNetworkShowsToastAndCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.answerPermissionPrompt(splash, true);
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        // Two more seconds of looper time; by then the splash has closed without starting
        // anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        // Nothing reached the server, so the "active" log is not sent either when there is no
        // network.
        assertTrue(SdkServer.requests.isEmpty());
    }

    @Test
    public void mainScreenLoadsGameUrlOverHttps() {
        JYSDKConfig.iOS_return_url = "http://127.0.0.1:18080/index.html";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        X5WebView web = main.findViewById(R.id.x5_webview);
        assertEquals("https://127.0.0.1:18080/index.html", shadowOf((WebView) web.getView()).getLastLoadedUrl());
        int flags = main.getWindow().getAttributes().flags;
        // Masking with the two flags checks that both are set, whatever other flags the window
        // has.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
    }

    @Test
    public void lifecycleReachesEveryPlugin() throws Exception {
        List<String> calls = Host.recordPlugins();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        controller.create().start().resume().pause().stop().restart().destroy();
        // restart() runs onRestart and then onStart again, which is why onStart appears twice.
        assertEquals(List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart", "onDestroy"), calls);
    }

    @Test
    public void backOpensExitDialogThatCancelDismisses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back is consumed and shows an ExitGameDialog, which is then the latest dialog
        // Robolectric saw.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ExitGameDialog dialog = (ExitGameDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's views come from the com.galmeren.res R class, not the app's own R.
        assertEquals("退出游戏", ((TextView) dialog.findViewById(com.galmeren.res.R.id.tv_exit_title)).getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(com.galmeren.res.R.id.bt_exit_2)).getText().toString());
        TextView cancel = dialog.findViewById(com.galmeren.res.R.id.bt_exit_1);
        assertEquals("取消", cancel.getText().toString());
        // bt_exit_1 is the cancel button; clicking it must dismiss the dialog.
        cancel.performClick();
        assertFalse(dialog.isShowing());
    }
}
