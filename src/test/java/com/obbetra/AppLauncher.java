/*
 * Runs the app the way a device launcher would, so the screen can be looked at. The launcher
 * activity is found by querying the package manager for the MAIN/LAUNCHER intent of this package
 * and built with that intent. It is then stepped through simulated time and drawn into a bitmap
 * that is written out as a PNG. The image server runs only for the length of the run and is
 * stopped in a finally block, even when the launch throws.
 */
package com.obbetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.ImageServer;

/**
 * The start command (README): does the host's part and no more. It starts the stand-in server,
 * launches the launcher activity named in the manifest, lets it run for a few seconds, saves a PNG
 * of the screen under target/ and prints which activity shows. Not one of the suite's tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        ImageServer.start();
        try {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            // Takes the first matching activity; get(0) throws if the manifest declares none.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
            main.setClassName(pkg, launcher.activityInfo.name);
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
            // Thirty rounds of 100 ms move the simulated clock on by 3 s, and each round idles the
            // main looper so delayed posts fire. The 20 ms real sleep gives background threads
            // time to deliver their results.
            for (int i = 0; i < 30; i++) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(100));
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; a zero width or height would make
            // createBitmap throw.
            Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(png));
            File out = new File("target/screen.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                png.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Showing: " + activity.getClass().getName() + " (screen saved to " + out + ")");
        } finally {
            ImageServer.stop();
        }
    }
}
