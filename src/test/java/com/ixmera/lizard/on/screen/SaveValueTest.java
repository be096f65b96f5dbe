/*
 * Checks SaveValue's defaults on a fresh application. It then checks that every value set through
 * one instance is read back by a second one, so the values live in shared preferences rather than
 * in the object.
 */
package com.ixmera.lizard.on.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveValueTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsThenValuesKeptAcrossInstances() {
        SaveValue first = new SaveValue(application);
        assertFalse(first.getShowIcon());
        assertTrue(first.getPlaySound());
        // The size defaults to 2, and the width and height default to 360 and 640 until others are
        // saved.
        assertEquals(2, first.getSnakeSize());
        assertEquals(360, first.getWidth());
        assertEquals(640, first.getHeight());
        assertFalse(first.isServiceRunning());

        first.setShowIcon(true);
        first.setPlaySound(false);
        first.setSnakeSize(7);
        first.saveWidth(1080);
        first.saveHeight(1920);
        first.setServiceRunning(true);

        SaveValue second = new SaveValue(application);
        assertTrue(second.getShowIcon());
        assertFalse(second.getPlaySound());
        assertEquals(7, second.getSnakeSize());
        assertEquals(1080, second.getWidth());
        assertEquals(1920, second.getHeight());
        assertTrue(second.isServiceRunning());
        // Reading the preferences directly pins the running flag to the private "MyPref" file and
        // the "serviceisrunning" key.
        assertTrue(application.getSharedPreferences("MyPref", 0).getBoolean("serviceisrunning", false));
    }
}
