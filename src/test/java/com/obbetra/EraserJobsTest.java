/*
 * Exercises EraserActivity on the figure left open by AutoCutTest.openEraser: red at the centre of
 * its bitmap, transparent at the corner. stroke turns an image point into a short gesture on
 * EraserView. It moves the finger down by the brush offset divided by zoomScale, because the brush
 * draws above the finger. Undo, redo, restore and zoom are checked through the view's bitmap,
 * history, historyIndex and buttons. Done is checked through the single PNG in .CutOut and the
 * editor it opens. Smoothing is checked through SmootheningActivity's static bitmaps and
 * AppUtils.smoothedBitmap, which return to the eraser as an activity result.
 */
package com.obbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.ads.AppUtils;
import app.editor.core.EraserView;

import com.obbetra.Activity.EraserActivity;
import com.obbetra.Activity.ImageEditor1Activity;
import com.obbetra.Activity.SmootheningActivity;
import com.obbetra.Common.AppController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Editing the auto-cut figure in the eraser: strokes, undo/redo, restore, zoom, Done and smoothing. */
@RunWith(RobolectricTestRunner.class)
public class EraserJobsTest {
    EraserActivity activity;
    int cx, cy;

    @Before
    public void setUp() throws Exception {
        AppController.adUnitId = "test-interstitial";
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        activity = AutoCutTest.openEraser();
        // Image coordinates of the bitmap's centre, where strokes are aimed and pixels are read.
        cx = activity.editView.bitmap.getWidth() / 2;
        cy = activity.editView.bitmap.getHeight() / 2;
    }

    /** A short stroke through (x, y) of the image; the brush sits the offset above the finger. */
    void stroke(float x, float y) {
        EraserView view = activity.editView;
        // The brush centre sits offset screen pixels above the finger, which is offset / zoomScale
        // image pixels. With zoomScale 2, the finger goes half the offset below y, which puts the
        // brush on y.
        float fingerY = y + view.offset / view.zoomScale;
        long down = SystemClock.uptimeMillis();
        // A 4 px sideways swipe: DOWN at x − 2, MOVE to x + 2, and UP at the same point.
        float[][] points = {{x - 2, fingerY}, {x + 2, fingerY}, {x + 2, fingerY}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(down, down + i * 10L, actions[i], points[i][0], points[i][1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        TestSupport.idle();
    }

    int centre() {
        return activity.editView.bitmap.getPixel(cx, cy);
    }

    @Test
    public void eraseUndoRedoAndRestore() {
        assertEquals(Color.RED, centre());
        activity.eraseButton.performClick();
        stroke(cx, cy);
        assertEquals(Color.TRANSPARENT, centre());
        // One stroke is enough to enable undo.
        assertTrue(activity.undoButton.isEnabled());

        activity.undoButton.performClick();
        // Undo may complete off the main thread, hence the wait. After undoing the only stroke,
        // undo is disabled and redo enabled.
        assertTrue(TestSupport.waitFor(() -> centre() == Color.RED && activity.redoButton.isEnabled()));
        assertFalse(activity.undoButton.isEnabled());
        activity.redoButton.performClick();
        assertTrue(TestSupport.waitFor(() -> centre() == Color.TRANSPARENT && !activity.redoButton.isEnabled()));

        activity.restoreButton.performClick();
        // MODE 4 is the value restore sets; a stroke in this mode paints the original red back.
        assertEquals(4, activity.editView.MODE);
        stroke(cx, cy);
        assertEquals(Color.RED, centre());
    }

    @Test
    public void aStrokeAfterUndoDropsTheUndoneStroke() {
        activity.eraseButton.performClick();
        stroke(cx, cy);
        activity.undoButton.performClick();
        assertTrue(TestSupport.waitFor(() -> centre() == Color.RED && activity.redoButton.isEnabled()));
        // A new stroke 50 px lower, after the undo, discards the undone stroke: redo is disabled,
        // history holds one entry and the centre stays red.
        stroke(cx, cy + 50);
        assertFalse(activity.redoButton.isEnabled());
        assertEquals(1, activity.editView.history.size());
        assertEquals(Color.RED, centre());
        assertEquals(Color.TRANSPARENT, activity.editView.bitmap.getPixel(cx, cy + 50));

        activity.undoButton.performClick();
        assertTrue(TestSupport.waitFor(() -> activity.editView.bitmap.getPixel(cx, cy + 50) == Color.RED));
        assertEquals(Color.RED, centre());
        // Undoing the only entry leaves historyIndex at −1, meaning no stroke is applied.
        assertEquals(-1, activity.editView.historyIndex);
    }

    @Test
    public void zoomLetsAPinchScaleTheLayout() {
        activity.zoomButton.performClick();
        long down = SystemClock.uptimeMillis();
        // First finger down, then a second finger 100 px apart, then a move to 200 px apart; the
        // span ratio 200 / 100 gives a scale of 2.
        pinch(down, MotionEvent.ACTION_DOWN, 1, 100);
        // POINTER_DOWN with pointer index 1 shifted into the action's index bits.
        pinch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100);
        pinch(down, MotionEvent.ACTION_MOVE, 2, 200);
        assertEquals(2f, activity.mainLayout.getScaleX(), 0.01f);
        assertEquals(2f, activity.mainLayout.getScaleY(), 0.01f);
        // The brush keeps its screen size on the zoomed image.
        activity.eraseButton.performClick();
        // The eraser takes the layout's scale as its zoomScale, which stroke divides by to keep
        // the brush's screen size.
        assertEquals(2f, activity.editView.zoomScale, 0.01f);
    }

    /** Two fingers on main_rel, on one line through its centre, the given distance apart. */
    void pinch(long down, int action, int fingers, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Fingers sit at x = 150 ∓ span / 2 on y = 150, so span 100 puts them at 100 and 200,
            // and span 200 at 50 and 250. With one finger, only the left point is built.
            coords[i].x = 150 + (i == 0 ? -span : span) / 2;
            coords[i].y = 150;
        }
        // After the pointer arrays come metaState, buttonState, xPrecision, yPrecision, deviceId,
        // edgeFlags, source and flags.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        activity.mainLayout.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void doneSavesTheCutOutAndOpensTheEditor() {
        activity.eraseButton.performClick();
        stroke(cx, cy);
        activity.doneButton.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(TestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null));

        String[] saved = new File(AppUtils.getAppFolderPath(".CutOut")).list();
        // The Done output is expected to be the only file in .CutOut.
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeFile(AppUtils.getAppFolderPath(".CutOut") + saved[0]);
        assertEquals(EraserActivity.imageWidth, png.getWidth());
        assertEquals(EraserActivity.imageHeight, png.getHeight());
        // The erased centre is fully transparent, 60 px below it is still red, and the corner is
        // transparent.
        assertEquals(0, Color.alpha(png.getPixel(png.getWidth() / 2, png.getHeight() / 2)));
        assertEquals(Color.RED, png.getPixel(png.getWidth() / 2, png.getHeight() / 2 + 60));
        assertEquals(0, Color.alpha(png.getPixel(2, 2)));
        ImageEditor1Activity editor = TestSupport.startNext(activity, ImageEditor1Activity.class);
        // The next editor is started from the recorded intent and loads a cut-out of the saved
        // width.
        assertEquals(png.getWidth(), editor.cutoutBitmap.getWidth());
    }

    @Test
    public void smoothingComesBackIntoTheEraser() {
        activity.smoothButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppUtils.REQUEST_SMOOTHEN, request.requestCode);
        SmootheningActivity smoothening = Robolectric.buildActivity(SmootheningActivity.class, request.intent).setup().get();
        Bitmap hard = SmootheningActivity.originalBitmap;
        // Scans right along the middle row from x = 0 to the first fully opaque pixel; x is 2 px
        // inside that hard edge. The loop needs an opaque pixel in that row to end.
        int y = hard.getHeight() / 2, edge = 0;
        while (Color.alpha(hard.getPixel(edge, y)) < 255) edge++;
        final int x = edge + 2;
        assertEquals(255, Color.alpha(hard.getPixel(x, y)));

        // The smoothening screen first replaces the original with its own result asynchronously.
        // That result is captured, then moving the slider to 10 must produce another one.
        assertTrue(TestSupport.waitFor(() -> SmootheningActivity.currentBitmap != hard));
        Bitmap light = SmootheningActivity.currentBitmap;
        smoothening.seekBar.setProgress(10);
        assertTrue(TestSupport.waitFor(() -> SmootheningActivity.currentBitmap != light));
        int soft = Color.alpha(SmootheningActivity.currentBitmap.getPixel(x, y));
        // A point that was at alpha 255 dropping below 200 shows that the edge was blurred.
        assertTrue("edge not smoothed: " + soft, soft < 200);

        smoothening.doneImageView.performClick();
        assertTrue(TestSupport.waitFor(smoothening::isFinishing));
        // Done hands back the very bitmap on screen, by identity, through AppUtils.smoothedBitmap.
        assertSame(SmootheningActivity.currentBitmap, AppUtils.smoothedBitmap);
        EraserView before = activity.editView;
        assertEquals(Activity.RESULT_OK, shadowOf(smoothening).getResultCode());
        // The result is delivered to the eraser by hand with the smoothening screen's own result
        // intent. The eraser then builds a new EraserView, so the test waits for the reference to
        // change.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(smoothening).getResultIntent());
        assertTrue(TestSupport.waitFor(() -> activity.editView != before));
        // The editor now holds the smoothed figure: its edge is soft where it was hard.
        int reloaded = Color.alpha(EraserActivity.baseBitmap.getPixel(x, y));
        assertTrue("not reloaded: " + reloaded, reloaded > 0 && reloaded < 200);
        // The middle of the row stays pure red: only the edge softened.
        assertEquals(Color.RED, EraserActivity.baseBitmap.getPixel(hard.getWidth() / 2, y));
    }

    @Test
    public void smoothingThatFailsKeepsTheCutOut() {
        // Twice the blur radius wide: the shrunk mask has no size, so the blur can't be made.
        Bitmap tiny = TestSupport.filled(4, 4, Color.RED);
        // The smoothening screen takes its input from this static field, so it is set before the
        // activity is built.
        EraserActivity.resultBitmap = tiny;
        SmootheningActivity smoothening = Robolectric.buildActivity(SmootheningActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Could not smooth the image", ShadowToast.getTextOfLatestToast());
        // After the failure, the preview still shows the same bitmap object that was passed in.
        assertSame(tiny, ((BitmapDrawable) smoothening.mainImageView.getDrawable()).getBitmap());
        smoothening.doneImageView.performClick();
        assertTrue(TestSupport.waitFor(smoothening::isFinishing));
        // Done returns the untouched input, so the eraser keeps its cut-out.
        assertSame(tiny, AppUtils.smoothedBitmap);
    }
}
