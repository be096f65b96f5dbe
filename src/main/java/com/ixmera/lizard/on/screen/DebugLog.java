/*
 * Sends messages to the Android info log under the tag Lizard, but only while the static enabled
 * flag, initially false, is set.
 */
package com.ixmera.lizard.on.screen;

import android.util.Log;

public class DebugLog {
    private static boolean enabled = false;

    public static final void log(String message) {
        if (enabled) {
            Log.i("Lizard", message);
        }
    }
}
