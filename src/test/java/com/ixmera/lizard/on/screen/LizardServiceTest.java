/*
 * Runs LizardService under Robolectric in two tests. The first checks that starting it puts one
 * overlay holding a FieldSurfaceView into the window manager, and that destroying it removes that
 * overlay. The second checks that the service's once-a-second poll applies the stored sound, size
 * and icon settings to the view and the notification. Each test ends by destroying the service and
 * idling every looper, so the removal runs.
 */
package com.ixmera.lizard.on.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LizardServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Overlays are added and removed on the service's own HandlerThread. */
    private static void idleAll() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    /**
     * Reads the views currently added to the window manager through Robolectric's shadow; this is
     * how the tests count overlays.
     */
    private List<View> overlays() {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(manager)).getViews();
    }

    @Test
    public void startAddsOneOverlayAndDestroyRemovesIt() {
        ServiceController<LizardService> controller = Robolectric.buildService(LizardService.class).create().startCommand(0, 1);
        idleAll();
        // A second start command on the same service must not add a second overlay, so the count
        // below is still 1.
        controller.startCommand(0, 2);
        idleAll();
        assertEquals(1, overlays().size());
        RelativeLayout overlay = (RelativeLayout) overlays().get(0);
        assertTrue(overlay.findViewById(R.id.view_Scan) instanceof FieldSurfaceView);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        // The overlay is a system overlay that never takes key focus.
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, params.type);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);

        controller.destroy();
        idleAll();
        assertEquals(0, overlays().size());
    }

    @Test
    public void pollFollowsTheSettings() throws Exception {
        SaveValue saveValue = new SaveValue(context);
        // Sound is off before the service starts, so the view begins without a SoundPool.
        saveValue.setPlaySound(false);
        ServiceController<LizardService> controller = Robolectric.buildService(LizardService.class).create().startCommand(0, 1);
        idleAll();
        FieldSurfaceView view = controller.get().fieldSurfaceView;
        assertNull(view.soundPool);
        Field lizardSize = FieldSurfaceView.class.getDeclaredField("lizardSize");
        lizardSize.setAccessible(true);
        // The stored size defaults to 2 and comes out as 1.02, and 50 below becomes 1.5. Both fit
        // 1 + size / 100.
        assertEquals(1.02f, lizardSize.getFloat(view), 0.0001f);

        saveValue.setShowIcon(true);
        saveValue.setPlaySound(true);
        saveValue.setSnakeSize(50);
        // One second of looper time is one poll, which picks up all three changes at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(view.soundPool);
        assertEquals(1.5f, lizardSize.getFloat(view), 0.0001f);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ongoing icon is posted under notification id 12. Tapping it opens MainActivity, not
        // NextActivity.
        Notification notification = shadowOf(manager).getNotification(12);
        assertNotNull(notification);
        assertEquals("Lizard on Screen", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Snake Screen Saver Active", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        saveValue.setShowIcon(false);
        SoundPool pool = view.soundPool;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Turning the icon off cancels that notification on the next poll.
        assertNull(shadowOf(manager).getNotification(12));
        // Sound still on: the next poll keeps the same pool instead of building another.
        assertSame(pool, view.soundPool);
        controller.destroy();
        idleAll();
    }
}
