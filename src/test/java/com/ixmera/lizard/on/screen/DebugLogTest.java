/*
 * Checks that DebugLog writes nothing by default. It then turns DebugLog's private static enabled
 * flag on through reflection and checks that one message appears at INFO level under the tag
 * "Lizard".
 */
package com.ixmera.lizard.on.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {

    @Test
    public void logsUnderLizardOnlyWhileEnabled() throws Exception {
        DebugLog.log("hidden");
        assertTrue(ShadowLog.getLogsForTag("Lizard").isEmpty());

        Field enabled = DebugLog.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        DebugLog.log("shown");
        // The flag is switched back off before the asserts, so other tests keep the default
        // silence.
        enabled.set(null, false);
        assertEquals(1, ShadowLog.getLogsForTag("Lizard").size());
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("Lizard").get(0).type);
        assertEquals("shown", ShadowLog.getLogsForTag("Lizard").get(0).msg);
    }
}
