/*
 * Stores the display width in pixels in a static field, which other code can read without holding
 * an activity.
 */
package app.editor.ads.theme.display;

import android.app.Activity;

/**
 * Keeps the screen width that the picker's square cells divide by the span count.
 */
public class ThemeApplier {
    public static int screenWidth;

    /**
     * Reads the width of the activity's display. It may run before setContentView.
     */
    public static void apply(Activity activity) {
        // Reads the current orientation's width; the value stays until the next apply call.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }
}
