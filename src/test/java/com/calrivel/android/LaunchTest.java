/*
 * Checks launch routing. The phone and TV launch intents each open their own splash activity,
 * which after 3 s starts LoginActivity when logged out and MainActivity when logged in. The phone
 * launch also stores the device's language as the session language when none is set, and keeps a
 * language that was already chosen.
 */
package com.calrivel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.calrivel.android.base.App;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();

    /** Where the splash that the launch intent opens routes to after 3 s, and not before. */
    private String route(Intent launch) throws Exception {
        Activity splash = AppRun.open(launch);
        // At 2.9 s nothing may have started yet; afterSplash then idles 3 s more and takes the
        // intent that was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        return AppRun.afterSplash(splash).getComponent().getClassName();
    }

    @Test
    public void phoneLaunchSeedsLanguageAndRoutesByLogin() throws Exception {
        Intent launch = pm.getLaunchIntentForPackage("com.calrivel.android");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), route(launch));
        assertEquals(Locale.getDefault().getLanguage(), App.sm.getLanguage());

        // The session persists between routes within one test, so logging in here changes only
        // where the same launch intent goes next.
        App.sm.setLogin(true);
        App.sm.setLanguage("fr");
        assertEquals(MainActivity.class.getName(), route(launch));
        assertEquals("fr", App.sm.getLanguage());
    }

    @Test
    public void tvLaunchRoutesByLogin() throws Exception {
        Intent launch = pm.getLeanbackLaunchIntentForPackage("com.calrivel.android");
        assertEquals(SplashTVActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), route(launch));

        App.sm.setLogin(true);
        assertEquals(MainActivity.class.getName(), route(launch));
    }
}
