/*
 * Clicks each control on a fresh control screen and checks what reaches SaveValue and the service.
 * It then opens a second screen to see the stored values restored, and unchecks the lizard box
 * there to stop the service.
 */
package com.ixmera.lizard.on.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void controlsStartAndStopTheLizardAndWriteEachSetting() {
        NextActivity activity = Robolectric.setupActivity(NextActivity.class);
        CheckBox lizard = (CheckBox) activity.findViewById(R.id.lizard);
        // The defaults are lizard off, sound on and icon off, so one click each flips them to on,
        // off and on.
        assertFalse(lizard.isChecked());
        lizard.performClick();
        assertEquals(LizardService.class.getName(),
                shadowOf(application).getNextStartedService().getComponent().getClassName());
        ((CheckBox) activity.findViewById(R.id.sound)).performClick();
        ((CheckBox) activity.findViewById(R.id.icon)).performClick();
        ((SeekBar) activity.findViewById(R.id.size)).setProgress(50);

        // A new SaveValue reads the same stored preferences, so these asserts see what the
        // listeners wrote.
        SaveValue saveValue = new SaveValue(application);
        assertTrue(saveValue.isServiceRunning());
        assertFalse(saveValue.getPlaySound());
        assertTrue(saveValue.getShowIcon());
        assertEquals(50, saveValue.getSnakeSize());

        // The screen opened from the notification shows what was saved.
        MainActivity reopened = Robolectric.setupActivity(MainActivity.class);
        assertTrue(((CheckBox) reopened.findViewById(R.id.lizard)).isChecked());
        assertFalse(((CheckBox) reopened.findViewById(R.id.sound)).isChecked());
        assertTrue(((CheckBox) reopened.findViewById(R.id.icon)).isChecked());
        assertEquals(50, ((SeekBar) reopened.findViewById(R.id.size)).getProgress());

        ((CheckBox) reopened.findViewById(R.id.lizard)).performClick();
        // Unchecking the restored box calls stopService and writes the running flag back to false.
        // The earlier SaveValue instance sees that change.
        assertEquals(LizardService.class.getName(),
                shadowOf(application).getNextStoppedService().getComponent().getClassName());
        assertFalse(saveValue.isServiceRunning());
    }
}
