/*
 * Robolectric tests covering the SDK's configuration fetch and parsing, its retry after a failed
 * fetch, plugin start-up and OAID filling, reply-code parsing, and AES encryption. The network
 * tests run against an HttpServer from Host.startServer and inspect the request text that
 * SdkServer records. Callbacks append their state to a list that Host.waitFor polls.
 */
package com.galmeren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.galmeren.jygeneralimp.api.StaPublic;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jygeneralimp.http.HandleConfig;
import com.galmeren.jypublictoolslib.config.LoadConfig;
import com.galmeren.jypublictoolslib.http.HandleResponse;
import com.galmeren.jypublictoolslib.utils.AesEncryptionUtil;
import com.galmeren.jypublictoolslib.utils.device.MiitHelper;
import com.sun.net.httpserver.HttpServer;
import com.tcc.android_h5.Host;
import com.tcc.android_h5.api.H5ConfigPresenterImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void h5ConfigFillsSdkConfig() throws Exception {
        HttpServer server = Host.startServer();
        List<Integer> states = new ArrayList<>();
        // Project id "14" must reach the server inside the game block checked below.
        new H5ConfigPresenterImp().config(app, "14", (state, msg) -> states.add(state));
        Host.waitFor(() -> !states.isEmpty());
        server.stop(0);
        // Expects exactly one callback, with state 0.
        assertEquals(List.of(0), states);
        String sent = SdkServer.requests.get(0);
        // The first recorded request must be the config path followed by a space. Its body must
        // hold the game object, including the project id, and a sign field.
        assertTrue(sent, sent.startsWith("/v1/api/config ") && sent.contains("\"game\":{\"game_id\":\"1001\",\"game_name\":\"H5 Game\","
                + "\"game_version\":\"1\",\"projectid\":\"14\"}") && sent.contains("\"sign\":\""));
        assertEquals(LoadConfig.JY_SERVER_URL + "/index.html", JYSDKConfig.iOS_return_url);
        assertEquals(LoadConfig.JY_SERVER_URL + "/index.html", JYSDKConfig.h5_url);
        assertEquals(List.of(1, 1, 1, 1, 2), List.of(JYSDKConfig.IS_BIND_PHONE, JYSDKConfig.REAL_NAME_AUTH,
                JYSDKConfig.ANTI_INDULGENCE, JYSDKConfig.DIRECTION, JYSDKConfig.QUICK_LOGIN));
        assertEquals("QQ 10001", JYSDKConfig.CUSTOMER_SERVICE);
        assertEquals("[\"account\",\"service\"]", JYSDKConfig.FLOAT_MENUITEM_LIST);
        assertEquals("2", LoadConfig.JY_CHANNEL);
    }

    @Test
    public void loginSwitchReplacesOnlyUnsetChannel() {
        LoadConfig.JY_CHANNEL = "5";
        // A reply carrying login_switch 2 must leave a channel already set to "5" as it is.
        HandleConfig.handle("{\"code\":0,\"data\":{\"login_switch\":2}}");
        assertEquals("5", LoadConfig.JY_CHANNEL);
    }

    @Test
    public void configWhoseDataIsNoObjectIsDropped() {
        JYSDKConfig.CUSTOMER_SERVICE = "kept";
        // A data value that is a string rather than an object must leave the field set just before
        // it untouched.
        HandleConfig.handle("{\"code\":0,\"data\":\"closed\"}");
        assertEquals("kept", JYSDKConfig.CUSTOMER_SERVICE);
    }

    @Test
    public void failedConfigIsSentAgainASecondLater() throws Exception {
        List<Integer> states = new ArrayList<>();
        // No server is running yet, so this first attempt must report state 1.
        new H5ConfigPresenterImp().config(app, "14", (state, msg) -> states.add(state));
        Host.waitFor(() -> !states.isEmpty());
        assertEquals(List.of(1), states);
        HttpServer server = Host.startServer();
        // idleFor runs the main-looper tasks due within one second. The test expects one of them
        // to resend the request, which now reaches the server and reports 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.waitFor(() -> states.size() == 2);
        server.stop(0);
        assertEquals(List.of(1, 0), states);
        assertTrue(SdkServer.requests.get(0).contains("\"projectid\":\"14\""));
    }

    @Test
    public void toutiaoStartsOnceAndFillsEmptyOaid() throws Exception {
        Host.recordPlugins();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        MiitHelper.mOaid = "";
        // With an empty OAID, initialising the plugins must fill it from ANDROID_ID. A second call
        // must keep a non-empty value and must not log a second init line.
        StaPublic.getInstance().initMediaPluginlib(app);
        assertEquals("a1b2c3", MiitHelper.mOaid);
        MiitHelper.mOaid = "kept";
        StaPublic.getInstance().initMediaPluginlib(app);
        assertEquals("kept", MiitHelper.mOaid);
        assertEquals(1, Host.logs("AppLog").stream().filter(m -> m.equals("init aid=200001 channel=mChannel")).count());
    }

    @Test
    public void unreadableAnswersHaveNonZeroCode() {
        // Empty, null, HTML and code-less JSON answers must all map to a non-zero code, which
        // HandleResponse returns as -1.
        for (String answer : new String[]{"", null, "<html>502</html>", "{\"msg\":\"no code\"}"}) {
            assertNotEquals(answer, 0, HandleResponse.handleCode(answer));
        }
        assertEquals(3, HandleResponse.handleCode("{\"code\":3,\"msg\":\"game closed\"}"));
        assertEquals("game closed", HandleResponse.handleMessage("{\"code\":3,\"msg\":\"game closed\"}"));
    }

    @Test
    public void aesRoundTripsAndRefusesGarbage() {
        String secret = AesEncryptionUtil.encrypt("账号 u42");
        // The Base64-decoded ciphertext length must be a multiple of 16, the AES block size in
        // bytes.
        assertEquals(0, android.util.Base64.decode(secret, android.util.Base64.DEFAULT).length % 16);
        assertEquals("账号 u42", AesEncryptionUtil.decrypt(secret));
        // Arbitrary Base64 input must decrypt to null.
        assertNull(AesEncryptionUtil.decrypt("bm90IGFlcw=="));
    }
}
