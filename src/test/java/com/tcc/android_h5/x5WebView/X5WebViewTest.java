/*
 * Robolectric tests cover the game WebView on MainActivity: its JavaScript bridge, its web and
 * chrome clients, and the accounts kept in the tcc_userInfo preferences. setUp starts the local
 * server and points JYSDKConfig.iOS_return_url at its index page before building the activity,
 * which loads that page during setup; it then takes the X5WebView and the bridge object registered
 * on the underlying system WebView as H5SdkJSNative. Bridge tests check log lines under the tags
 * LogUtil and AppLog, and the requests recorded in SdkServer.requests. The client tests call
 * shouldOverrideUrlLoading, shouldInterceptRequest, onPageFinished and onJsAlert directly.
 */
package com.tcc.android_h5.x5WebView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.chaomaomao.R;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.config.LoadConfig;
import com.sun.net.httpserver.HttpServer;
import com.tcc.android_h5.Host;
import com.tcc.android_h5.act.MainActivity;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class X5WebViewTest {

    private HttpServer server;
    private MainActivity main;
    private X5WebView web;
    private X5WebView.JSInterface js;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        // Must be set before the activity is built, because MainActivity loads this URL while it
        // is being set up.
        JYSDKConfig.iOS_return_url = LoadConfig.JY_SERVER_URL + "/index.html";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = main.findViewById(R.id.x5_webview);
        // Taken by the name the page script uses; it is null if the activity registered no
        // interface under that name.
        js = (X5WebView.JSInterface) shadowOf(system()).getJavascriptInterface("H5SdkJSNative");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The casts in these tests assume that getView returns the platform WebView under Robolectric.
     */
    private WebView system() {
        return (WebView) web.getView();
    }

    private SharedPreferences prefs() {
        return main.getSharedPreferences("tcc_userInfo", Context.MODE_PRIVATE);
    }

    /**
     * Unlike AppTest.sentLog, any request path matches; the record must hold the type and the
     * given fragment.
     */
    private boolean sentLog(String type, String part) {
        return SdkServer.requests.stream().anyMatch(r -> r.contains("\"type\":\"" + type + "\"") && r.contains(part));
    }

    @Test
    public void onRegisterReportsLogsAndSavesAccountPicture() {
        js.onRegister("{\"user_id\":\"42\",\"user_name\":\"u42\",\"nick_name\":\"Nick\",\"mobile_phone\":\"13800000000\","
                + "\"user_params\":{\"username\":\"u42\",\"password\":\"pw\"}}");
        // The bridge suffixes the account id with the package name: user_id 42 becomes
        // 42_com.chaomaomao.
        assertTrue(Host.logs("LogUtil").contains("setRegisterWithAccountID: accountId===>42_com.chaomaomao"));
        // The AppLog class writes each reported registration under the tag AppLog, so a
        // registration is checked there.
        assertTrue(Host.logs("AppLog").contains("register method=官方sdk success=true"));
        // media_register is sent off the main thread, so the test waits for its success line
        // rather than asserting straight away.
        Host.waitFor(() -> Host.logs("LogUtil").contains("===== media_register success"));
        assertTrue(sentLog("media_register", "\"user_id\":\"42_com.chaomaomao\",\"user_name\":\"u42\""));
        // The bridge saves a picture of the account to the public Pictures folder, named after
        // user_name; a non-zero length means a file was written.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "account_u42.png");
        assertTrue(picture.length() > 0);
    }

    @Test
    public void onPaySuccessReportsPurchaseInYuan() {
        js.onPaySuccess("{\"params\":{\"cp_order_sn\":\"o1\",\"access_token\":\"t\",\"product_id\":\"p1\",\"product_name\":\"Gems\","
                + "\"product_desc\":\"d\",\"product_price\":600},\"role\":{\"role_id\":\"r\",\"role_name\":\"n\",\"role_level\":\"3\","
                + "\"role_server_id\":\"s\",\"role_server_name\":\"S1\"}}");
        // product_price 600 is reported as amount=6, so the price is divided by 100 to give yuan;
        // num is 1, and type and currency are empty.
        assertTrue(Host.logs("AppLog").contains(
                "purchase type= name=Gems id=p1 num=1 channel=官方sdk currency= success=true amount=6"));
        Host.waitFor(() -> Host.logs("LogUtil").contains("===== media_purchase success"));
        // game_id 1001 is not in the JSON passed in, so the bridge adds it from elsewhere.
        assertTrue(sentLog("media_purchase", "\"game_id\":\"1001\""));
    }

    @Test
    public void roleEventsAreLogged() {
        js.onCreateRole("c");
        js.onEnterGame("e");
        js.onRoleLevelUp("l");
        assertTrue(Host.logs("LogUtil").containsAll(List.of("====================onCreateRole str==========c",
                "====================onEnterGame str==========e", "====================onRoleLevelUp str==========l")));
    }

    @Test
    public void getAccoutListHandsSavedAccountsToGamePageOnly() throws Exception {
        // Both values are stored as Base64 of JSON text, the form the bridge decodes.
        prefs().edit().putString("userInfo", Base64.encodeToString("{\"id\":1}".getBytes(), Base64.DEFAULT))
                .putString("accountList", Base64.encodeToString("[{\"id\":1}]".getBytes(), Base64.DEFAULT)).commit();
        // Run on a thread of its own, as page script calls are; the page is only updated once the
        // main looper runs.
        Thread bridge = new Thread(js::getAccoutList); // page script reaches the bridge on a thread of its own
        bridge.start();
        bridge.join();
        // Nothing has loaded yet: the bridge posts its call to the main thread, so the page URL is
        // unchanged until the looper idles.
        assertEquals("https://127.0.0.1:18080/index.html", shadowOf(system()).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        // Both decoded values are joined into one JSON object and passed, escaped, as the string
        // argument of getAccoutList_android.
        assertEquals("javascript:getAccoutList_android(\"{\\\"userInfo\\\":{\\\"id\\\":1},\\\"accountList\\\":[{\\\"id\\\":1}]}\")",
                shadowOf(system()).getLastLoadedUrl());
        // With a page from another host loaded, the bridge call leaves the last loaded URL as it
        // was.
        web.loadUrl("https://other.example/page.html");
        js.getAccoutList();
        assertEquals("https://other.example/page.html", shadowOf(system()).getLastLoadedUrl());
    }

    @Test
    public void removeAccountListEmptiesUserInfo() {
        prefs().edit().putString("userInfo", Base64.encodeToString("{\"id\":1}".getBytes(), Base64.DEFAULT)).commit();
        js.removeAccountList();
        // Removal stores Base64 of "{}", not an empty or missing value.
        assertEquals("{}", new String(Base64.decode(prefs().getString("userInfo", null), Base64.DEFAULT)));
    }

    @Test
    public void pageFinishedSavesLocalStorageAccounts() {
        // Fakes the page's localStorage reads: a script naming 'userInfo' gets a JSON-quoted
        // object and any other script gets a JSON-quoted list, and each is handed to the callback
        // at once.
        X5WebView page = new X5WebView(main) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                callback.onReceiveValue(script.contains("'userInfo'") ? "\"{\\\"id\\\":2}\"" : "\"[{\\\"id\\\":2}]\"");
            }
        };
        page.getWebViewClient().onPageFinished(page, "https://127.0.0.1/index.html");
        // The app unquotes the script result before storing it: "{\"id\":2}" becomes {"id":2} and
        // is saved as Base64.
        assertEquals("{\"id\":2}", new String(Base64.decode(prefs().getString("userInfo", null), Base64.DEFAULT)));
        assertEquals("[{\"id\":2}]", new String(Base64.decode(prefs().getString("accountList", null), Base64.DEFAULT)));
    }

    @Test
    public void paymentLinksOpenOutsideAppsOrToastWhenMissing() {
        // With this set, starting an activity that nothing can handle fails, so the missing-app
        // branch with its toast runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebViewClient client = shadowOf(system()).getWebViewClient();
        // The weixin and alipays schemes are taken over (true) and each gets its own toast when no
        // app can open it.
        assertTrue(client.shouldOverrideUrlLoading(system(), "weixin://wap/pay?prepayid=1"));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(client.shouldOverrideUrlLoading(system(), "alipays://platformapi/startApp?appId=1"));
        assertEquals("未安装支付宝", ShadowToast.getTextOfLatestToast());
        // Ordinary https links return false, so the WebView loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(system(), "https://127.0.0.1/next.html"));
    }

    /**
     * A minimal GET request: getUrl, getMethod and getRequestHeaders answer as given, and every
     * other method, all of them boolean, answers false.
     */
    private static WebResourceRequest get(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> switch (method.getName()) {
                    case "getUrl" -> Uri.parse(url);
                    case "getMethod" -> "GET";
                    case "getRequestHeaders" -> Map.of("Accept", "*/*");
                    default -> false;
                });
    }

    @Test
    public void resourcesAreCachedAndServedWhenServerIsGone() throws Exception {
        WebViewClient client = shadowOf(system()).getWebViewClient();
        String image = LoadConfig.JY_SERVER_URL + "/logo.png";
        WebResourceResponse first = client.shouldInterceptRequest(system(), get(image));
        assertEquals("image/png", first.getMimeType());
        byte[] bytes = first.getData().readAllBytes();
        // The server saw the path with the WebView's user agent, so the agent passed on page load
        // reaches the resource fetch.
        assertTrue(SdkServer.requests.contains("/logo.png " + web.getSettings().getUserAgentString()));
        // A URL with no file extension is not intercepted, so the WebView fetches it itself.
        assertNull(client.shouldInterceptRequest(system(), get(LoadConfig.JY_SERVER_URL + "/v1/api/config")));
        // With the server gone, the later answers can only come from the OkHttp disk cache filled
        // by the first request.
        server.stop(0);
        assertArrayEquals(bytes, client.shouldInterceptRequest(system(), get(image)).getData().readAllBytes());
        // The URL-only overload gives the same cached bytes.
        assertArrayEquals(bytes, client.shouldInterceptRequest(system(), image).getData().readAllBytes());
        // A resource that was never cached fails to fetch with the server down and gives null.
        assertNull(client.shouldInterceptRequest(system(), LoadConfig.JY_SERVER_URL + "/other.png"));
    }

    @Test
    public void jsAlertShowsDialogWhoseOkConfirms() {
        // An array so the anonymous JsResult can set the flag.
        boolean[] confirmed = {false};
        JsResult result = new JsResult() {
            public void cancel() {
            }

            public void confirm() {
                confirmed[0] = true;
            }
        };
        // True means the app shows the alert itself instead of the WebView doing so.
        assertTrue(web.getWebChromeClient().onJsAlert(web, "https://127.0.0.1/", "hello", result));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("hello", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's effect is only seen after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
    }
}
