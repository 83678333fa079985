/*
 * Resolves the launcher Activity through the package manager instead of naming a class, so it
 * follows whatever the manifest declares. After answering the permission prompt, it polls the main
 * looper in 150 ms steps and prints each change of the progress bar, until a toast appears or
 * another Activity is started. A toast ends the run; otherwise that Activity is built and the last
 * URL its WebView loaded is printed.
 */
package com.tcc.android_h5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.chaomaomao.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.tcc.android_h5.x5WebView.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * The start: plays the phone's part. With the SDK server stand-in up, it opens the app from its
 * launcher entry under Robolectric, grants the permission prompt as a user would, and prints what
 * each screen shows. Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName());
        Host.startServer(); // where the settings the application loaded point
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("[start] " + launcher.getSimpleName() + " asks for " + Arrays.toString(Host.answerPermissionPrompt(splash, true)));

        NumberProgressBar progress = splash.findViewById(R.id.number_progress_bar);
        // A one-element array lets the lambda update the last printed value, and -1 makes sure the
        // first reading always prints.
        int[] shown = {-1};
        Host.waitFor(() -> {
            if (progress.getProgress() != shown[0]) System.out.println("[start] progress " + (shown[0] = progress.getProgress()));
            // Checked before the looper is advanced, so a toast shown during the previous step
            // ends the wait at once.
            if (ShadowToast.getLatestToast() != null) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            // peek leaves the intent queued, so getNextStartedActivity below can take it.
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("[start] toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> main = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, next).setup().get();
        // X5WebView.getView is cast to the platform WebView so that Robolectric's shadow can
        // report the last loaded URL.
        WebView page = (WebView) ((X5WebView) activity.findViewById(R.id.x5_webview)).getView();
        System.out.println("[start] " + main.getSimpleName() + " WebView loads " + shadowOf(page).getLastLoadedUrl());
    }
}
