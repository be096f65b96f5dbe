/*
 * Binds three checkboxes and a seek bar to one SaveValue. Each control gets its stored value first
 * and only then a listener that writes every later change back. Only the lizard box does more: it
 * starts or stops LizardService before it records the running flag.
 */
package com.ixmera.lizard.on.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

/**
 * The control screen: starts and stops the lizard and edits the settings that LizardService
 * reads once a second. Each control shows the saved value when the screen opens.
 */
public class MainActivity extends AppCompatActivity {

    private SaveValue saveValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        saveValue = new SaveValue(this);

        CheckBox lizard = (CheckBox) findViewById(R.id.lizard);
        // The stored state is applied before the listener is attached, so restoring it does not
        // start or stop the service again.
        lizard.setChecked(saveValue.isServiceRunning());
        lizard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                Intent intent = new Intent(MainActivity.this, LizardService.class);
                if (checked) {
                    startService(intent);
                } else {
                    stopService(intent);
                }
                // This records the flag that later openings of the screen show. It is not a check
                // of whether the service is really alive.
                saveValue.setServiceRunning(checked);
            }
        });

        CheckBox sound = (CheckBox) findViewById(R.id.sound);
        sound.setChecked(saveValue.getPlaySound());
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                saveValue.setPlaySound(checked);
            }
        });

        CheckBox icon = (CheckBox) findViewById(R.id.icon);
        icon.setChecked(saveValue.getShowIcon());
        icon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                saveValue.setShowIcon(checked);
            }
        });

        SeekBar size = (SeekBar) findViewById(R.id.size);
        // As with the checkboxes, the stored size is set before any listener exists, so it is not
        // written straight back.
        size.setProgress(saveValue.getSnakeSize());
        size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This writes on every change, whether or not the user made it. A setProgress call
                // from code is saved too, and a drag stores values along the way.
                saveValue.setSnakeSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
