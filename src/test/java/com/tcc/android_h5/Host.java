package com.tcc.android_h5;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.galmeren.general.base.IStatistics;
import com.galmeren.jygeneralimp.api.StaPublic;
import com.galmeren.jypublictoolslib.config.LoadConfig;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import sdkserver.SdkServer;

/** What the phone does around the app in tests and the start: its main loop and its permission prompt. */
public final class Host {

    /** The SDK server stand-in, where the settings the app loaded point. */
    public static HttpServer startServer() throws IOException {
        SdkServer.requests.clear();
        return SdkServer.start(LoadConfig.JY_SERVER_URL);
    }

    /** What was logged under the tag. */
    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Makes StaPublic anew, so that it holds fresh plug-ins, and adds one that records the names of
     * the calls that reach it.
     */
    public static List<String> recordPlugins() throws ReflectiveOperationException {
        Field instance = StaPublic.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field statistics = StaPublic.class.getDeclaredField("statistics");
        statistics.setAccessible(true);
        List<String> calls = new ArrayList<>();
        ((List<IStatistics>) statistics.get(StaPublic.getInstance())).add((IStatistics) Proxy.newProxyInstance(
                IStatistics.class.getClassLoader(), new Class<?>[]{IStatistics.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        return calls;
    }

    /** Runs the main loop, as the phone does, until the condition holds (the network answers on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The user answers the permission prompt that the activity raised; returns the permissions it asked for. */
    public static String[] answerPermissionPrompt(Activity activity, boolean grant) {
        ShadowActivity shadow = shadowOf(activity);
        Intent prompt = shadow.getNextStartedActivityForResult().intent;
        shadow.getNextStartedActivity(); // the same prompt, in the list of all started activities
        String[] names = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (grant) shadowOf(activity.getApplication()).grantPermissions(names);
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadow.receiveResult(prompt, Activity.RESULT_OK, answer);
        return names;
    }
}
