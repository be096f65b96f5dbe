/*
 * Drives FieldSurfaceView by hand through its surface callbacks. Each step moves the main looper's
 * clock and draws into a 64×64 bitmap, then the test reads which frame, frame width, mirroring and
 * sound the view picked. start begins each test and destroySurface ends it.
 */
package com.ixmera.lizard.on.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

/** The app's classes are instrumented so that their System.currentTimeMillis follows the looper's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ixmera.lizard.on.screen")
public class FieldSurfaceViewTest {
    private final FieldSurfaceView view = new FieldSurfaceView(RuntimeEnvironment.getApplication());
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));

    /** Creates the surface as the system would, then moves the clock on and draws one pass. */
    private void start(boolean sound, int width, int height) {
        view.setLizardSize(2);
        view.setSound(sound);
        view.surfaceCreated(view.getHolder());
        // The surface size picks the frame set. The asserts show 200-pixel-wide frames for
        // 1920×1080 and 100-pixel-wide frames for 704×800.
        view.surfaceChanged(view.getHolder(), 0, width, height);
    }

    private void drawAfter(long millis) {
        // idleFor runs posted work and also moves the time the view reads, since the class comment
        // says the view's clock follows the looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        view.draw(canvas);
    }

    private boolean played() {
        ShadowSoundPool pool = shadowOf(view.soundPool);
        return pool.wasResourcePlayed(R.raw.sound1) || pool.wasResourcePlayed(R.raw.sound2);
    }

    @After
    public void destroySurface() {
        view.surfaceDestroyed(view.getHolder());
    }

    @Test
    public void drawsFramesAfterTenSecondsAndMirrorsEachLoop() {
        start(true, 1920, 1080);
        // Traced: at 9999 ms nothing is loaded, and at 10000 ms frame 0 appears. 5100 ms later the
        // frame is 51; at 5200 ms it is 52 and a sound first plays. 31400 ms after frame 0 the
        // loop restarts at frame 0, now mirrored.
        drawAfter(9999);
        assertNull(view.bitmap);
        drawAfter(1);
        assertEquals(0, view.imageNumber);
        assertEquals(200, view.bitmap.getWidth());
        assertFalse(view.mirrored);
        drawAfter(5100);
        assertEquals(51, view.imageNumber);
        assertFalse(played());
        drawAfter(100);
        assertEquals(52, view.imageNumber);
        assertTrue(played());
        drawAfter(31400 - 5200);
        assertEquals(0, view.imageNumber);
        assertTrue(view.mirrored);
    }

    @Test
    public void smallSurfacesUseTheLowSetAndSoundOffPlaysNothing() {
        start(false, 704, 800);
        drawAfter(10000);
        drawAfter(5200);
        assertEquals(52, view.imageNumber);
        assertEquals(100, view.bitmap.getWidth());
        assertFalse(view.landscape);
        // With sound off no SoundPool is built at all.
        assertNull(view.soundPool);
    }
}
