/*
 * Checks that SplashActivity always ends at NextActivity in three cases. The cases are online with
 * no ad loaded, offline, and a splash left by back or recreated during its wait. nextScreen does
 * the waiting for each test by letting real time pass while idling the main looper.
 */
package com.ixmera.lizard.on.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The splash waits 5 s of real time on its own thread, then posts to the main looper. */
    private Intent nextScreen(SplashActivity activity) throws InterruptedException {
        // The limit is three times the splash's wait, so a splash that never moves on fails the
        // assert below instead of hanging the run.
        long limit = System.currentTimeMillis() + 15000;
        while (!activity.isFinishing() && System.currentTimeMillis() < limit) {
            // The sleep lets the splash's thread reach its post, and idle then runs that post on
            // the main looper.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void onlineWithNoAdGoesToTheControlScreen() throws InterruptedException {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        // Robolectric's default connectivity counts as online, yet no ad loads, so the splash goes
        // straight on.
        assertTrue(activity.isNetworkAvailable());
        assertEquals(NextActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void backOrRotationDuringTheWaitLeavesOneControlScreenAtMost() throws InterruptedException {
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed during the wait and the activity is torn down, so its pending post must
        // open nothing.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        ActivityController<SplashActivity> rotated = Robolectric.buildActivity(SplashActivity.class).setup();
        // recreate destroys this instance and makes a new one, and rotated.get() then returns the
        // new one.
        rotated.recreate();
        // Only the recreated splash moves on: the one left by back and the one before the rotation open nothing.
        assertEquals(NextActivity.class.getName(), nextScreen(rotated.get()).getComponent().getClassName());
        // Nothing further was started, so exactly one control screen opens from this splash.
        assertNull(shadowOf(rotated.get()).getNextStartedActivity());
    }

    @Test
    public void offlineGoesToTheControlScreen() throws InterruptedException {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No Wi-Fi radio at all, and mobile data disconnected.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, false));
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        // No network counts as connected here, and the splash still moves on to the same screen.
        assertFalse(activity.isNetworkAvailable());
        assertEquals(NextActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }
}
