/*
 * Follows the launcher intent into SplashActivity and polls it until it finishes. It then builds
 * NextActivity from the very intent the splash started, so the second image shows the screen the
 * splash chose. Each screen's decor view is drawn into a bitmap of its own size.
 */
package com.ixmera.lizard.on.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, as the launcher does, and saves each screen it shows
 * as a PNG under target/. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        save(splash, "splash");
        // There is no time limit here, so the run waits as long as the splash does. Sleeping lets
        // the splash's own thread wait out its delay, and idle runs what that thread posts.
        while (!splash.isFinishing()) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        save(Robolectric.buildActivity(NextActivity.class, next).setup().get(), "control");
    }

    private static void save(Activity activity, String name) throws IOException {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Under the native graphics mode set on the class, this draw produces real pixels.
        screen.draw(new Canvas(bitmap));
        // FileOutputStream needs target/ to exist already. It overwrites any earlier PNG of the
        // same name.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen shown: " + file.getPath());
    }
}
