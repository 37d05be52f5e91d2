/*
 * Drives ImageEditor1Activity under Robolectric in celebrity mode. setUp writes an 80×80
 * one-colour PNG into .CutOut, builds the activity and waits until the icon bitmap is set and
 * main_rel has a width. The tests then send gestures through touch, which dispatches DOWN, MOVE
 * and UP events to mainLayout. They check the results by reading pixels with count or
 * TestSupport.draw. AppUtils fields are static and shared with the activity, so setUp assigns them
 * before building, and the celebrity result reaches the activity through AppUtils.resultBitmap
 * rather than the intent.
 */
package com.obbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obbetra.Activity.CelebrityActivity;
import com.obbetra.Activity.ImageEditor1Activity;
import com.obbetra.Activity.ImageEditor2Activity;
import com.obbetra.Common.AppController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.ads.AppUtils;
import app.ads.EditorType;
import app.ads.collage.sticker.StickerView;

/**
 * The cut-out editor: dragging the cut-out, adding a celebrity sticker whose handles hide on a tap
 * elsewhere, and Done writing .Temp/Temp.png for the second editor.
 */
@RunWith(RobolectricTestRunner.class)
public class Editor1JobsTest {
    /**
     * A colour distinct from the blue handles and the yellow celebrity, so exact pixel matches
     * tell the layers apart.
     */
    static final int CUTOUT = Color.rgb(20, 160, 60);
    ImageEditor1Activity activity;

    @Before
    public void setUp() throws Exception {
        // The activity reads these static fields as it is built, so they must be assigned before
        // buildActivity.
        AppUtils.editorType = EditorType.PHOTO_WITH_CELEBRITY;
        AppController.adUnitId = "test-interstitial";
        // Cleared so that the waitFor below can only succeed once this run has set it again.
        AppUtils.iconBitmap = null;
        TestSupport.writePng(TestSupport.filled(80, 80, CUTOUT), AppUtils.getAppFolderPath(".CutOut") + "cut.png");
        activity = Robolectric.buildActivity(ImageEditor1Activity.class).setup().get();
        // Both conditions are needed: the tests read child positions and the width of main_rel,
        // which stay zero until layout.
        assertTrue(TestSupport.waitFor(() -> AppUtils.iconBitmap != null && activity.mainLayout.getWidth() > 0));
    }

    /** Sends a gesture through main_rel, as the screen would: each point in main_rel's frame. */
    void touch(float... xy) {
        // One down time for every event marks them as a single gesture; each event is stamped 10
        // ms per array index later, so with a step of 2 the times are 0, 20, 40 and so on.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // Each pair of floats is a point: the first pair is DOWN, the last pair is UP and any
            // pair between is MOVE, so touch(5, 5, 5, 5) sends only DOWN then UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 10L, action, xy[i], xy[i + 1], 0);
            activity.mainLayout.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs posted main-looper work so the effect of the gesture is in place before the
        // assertions read it.
        TestSupport.idle();
    }

    /**
     * Counts only exact matches over the whole bitmap, so blended edge pixels are ignored;
     * Editor2JobsTest reuses it.
     */
    static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void dragMovesTheCutOut() {
        View cut = activity.cutoutImage;
        // The finger lands 40 px inside the cut-out; the repeated last point becomes the UP, so
        // the view's translation equals the total finger move of (45, 30).
        float x = cut.getLeft() + 40, y = cut.getTop() + 40;
        touch(x, y, x + 15, y + 10, x + 45, y + 30, x + 45, y + 30);
        assertEquals(45, cut.getTranslationX(), 0.5);
        assertEquals(30, cut.getTranslationY(), 0.5);
        // Probes at the layout position plus the translation plus 70 on each axis, a point
        // expected to fall inside the moved cut-out, so the drawn layout must show the cut-out
        // colour there.
        assertEquals(CUTOUT, TestSupport.draw(activity.mainLayout).getPixel(cut.getLeft() + 45 + 70, cut.getTop() + 30 + 70));
    }

    @Test
    public void celebrityPickAddsStickerWhoseHandlesHideOnATapElsewhere() {
        // The celebrity panel shows because editorType was set to PHOTO_WITH_CELEBRITY.
        assertEquals(View.VISIBLE, activity.celebrityLayout.getVisibility());
        activity.celebrityButton.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CelebrityActivity.class.getName(), pick.getComponent().getClassName());
        Bitmap celebrity = Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888);
        celebrity.eraseColor(Color.rgb(240, 200, 10));
        // The picked image travels in a static field, so it must be in place before receiveResult
        // delivers the empty result intent.
        AppUtils.resultBitmap = celebrity;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
        TestSupport.idle();

        // One result adds exactly one StickerView, placed directly inside main_rel.
        assertEquals(1, activity.stickerViews.size());
        StickerView sticker = activity.stickerViews.get(0);
        assertEquals(activity.mainLayout, sticker.getParent());
        // A newly added sticker is selected and draws its handles in pure blue.
        assertTrue("handles drawn", count(TestSupport.draw(activity.mainLayout), Color.BLUE) > 0);

        // A tap at (5, 5), away from the sticker, deselects it: no blue is left, but the yellow
        // sticker still draws.
        touch(5, 5, 5, 5);
        assertEquals(0, count(TestSupport.draw(activity.mainLayout), Color.BLUE));
        assertTrue(count(TestSupport.draw(activity.mainLayout), Color.rgb(240, 200, 10)) > 0);
    }

    @Test
    public void doneWritesTempPngAndOpensTheSecondEditor() {
        // Sizes and the probe point are read before Done, then compared with the saved file.
        int width = activity.mainLayout.getWidth(), height = activity.mainLayout.getHeight();
        View cut = activity.cutoutImage;
        int cx = cut.getLeft() + 40, cy = cut.getTop() + 40;
        activity.doneButton.performClick();
        // Saving may finish off the main thread, so the test waits until a started activity is
        // recorded.
        assertTrue(TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));

        File temp = new File(AppUtils.getAppFolderPath(".Temp") + "Temp.png");
        Bitmap saved = BitmapFactory.decodeFile(temp.getPath());
        assertNotNull(saved);
        // Temp.png has main_rel's full size, with the cut-out at its on-screen coordinates and
        // another colour at corner (2, 2).
        assertEquals(width, saved.getWidth());
        assertEquals(height, saved.getHeight());
        assertEquals(CUTOUT, saved.getPixel(cx, cy));
        assertNotEquals(CUTOUT, saved.getPixel(2, 2));
        ImageEditor2Activity next = TestSupport.startNext(activity, ImageEditor2Activity.class);
        // The second editor, started from the recorded intent, loads an image of the same width.
        assertEquals(width, next.originalBitmap.getWidth());
    }
}
