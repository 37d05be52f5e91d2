/*
 * Static helpers for the Robolectric job tests. idle and waitFor drive the main looper; waitFor
 * also moves the fake clock and sleeps, so work on real threads can finish. holderAt and relayout
 * get grid cells and views into place, and startNext follows the intent an activity started and
 * builds the next screen. The rest make, save and draw bitmaps and clear FileProvider's cached
 * roots.
 */
package com.obbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Small helpers the job tests share: running the main looper while work finishes on other threads
 * (image loads, the image server, the auto-cut worker), and following the screen an activity opens.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, with the clock moving on, until the condition holds or ten seconds
     * pass; returns whether it holds.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        // 500 rounds of 20 ms make up the ten seconds.
        for (int i = 0; i < 500; i++) {
            // The condition is checked after each idle, so work that is done on the first pass
            // returns at once.
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The fake clock moves on so delayed messages fall due, and the real sleep gives other
            // threads time, since the fake clock does not move them.
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller and gives up with false.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last run and check after the final sleep.
        idle();
        return condition.getAsBoolean();
    }

    /**
     * The holder at the position of a grid, scrolled into view (an ad slot may fill the first
     * screen); null until the grid has laid it out. Meant for waitFor conditions.
     */
    public static RecyclerView.ViewHolder holderAt(RecyclerView grid, int position) {
        // Scrolls only to a position the adapter has; a missing adapter or a list that is too
        // short leaves the grid as it is.
        if (grid.getAdapter() != null && grid.getAdapter().getItemCount() > position) {
            grid.scrollToPosition(position);
        }
        return grid.findViewHolderForAdapterPosition(position);
    }

    /** Lays the view out again at once, at its size, as the next frame would. */
    public static void relayout(View view) {
        // Measures with EXACTLY at the current width and height, then lays out at the current
        // bounds, so the size stays while the children are placed again.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** The next activity that the given one started: checks its class and starts it. */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        // Takes the intent off the queue, so a second call sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup carries the new activity through create, start and resume, with the intent it was
        // started with.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Makes FileProvider read its roots again: it keeps those of the first call for the process,
     * and the host gives every test new storage folders.
     */
    public static void forgetFileProviderRoots() throws Exception {
        // sCache is private and static, so it is read by reflection, with null as the instance.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A bitmap of the given size in one colour. */
    public static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Writes the bitmap as a PNG file. */
    public static void writePng(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** What the view draws, at its size. */
    public static Bitmap draw(View view) {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
