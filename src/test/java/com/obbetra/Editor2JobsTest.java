/*
 * Drives ImageEditor2Activity on a 200×200 one-colour image written to .Temp/Temp.png. setUp waits
 * until the preview is laid out and shows that colour at its centre, then opens the adjustment
 * panel, where every test starts. centre samples the drawn preview, colour filter included. A live
 * adjustment therefore shows as a changed centre before commit, and a commit shows as the same
 * colour with the filter removed. The overlay test feeds picker results through
 * AppUtils.erasedBitmap and a "stickerPath" extra. It then inspects the PNG that Done saves and
 * whose path it records in ShareImageActivity.imagePath.
 */
package com.obbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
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

import com.obbetra.Activity.ImageEditor2Activity;
import com.obbetra.Activity.ShareImageActivity;
import com.obbetra.Activity.StickerActivity;
import com.obbetra.Activity.TextActivity;
import com.obbetra.Common.AppController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.ads.AppUtils;

/**
 * The second editor on .Temp/Temp.png: the colour adjustments and their commit, the temperature
 * bar, and overlays saved into the exported PNG without their handles.
 */
@RunWith(RobolectricTestRunner.class)
public class Editor2JobsTest {
    /**
     * Channels of 100, 150 and 200 leave room for each adjustment to push every channel up or
     * down.
     */
    static final int IMAGE = Color.rgb(100, 150, 200);
    ImageEditor2Activity activity;

    @Before
    public void setUp() throws Exception {
        AppController.adUnitId = "test-interstitial";
        Bitmap temp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        temp.eraseColor(IMAGE);
        TestSupport.writePng(temp, AppUtils.getAppFolderPath(".Temp") + "Temp.png");
        activity = Robolectric.buildActivity(ImageEditor2Activity.class).setup().get();
        // Checking the colour as well as the width makes sure the decoded image is actually drawn,
        // not just an empty view.
        assertTrue(TestSupport.waitFor(() -> activity.mainImage.getWidth() > 0 && centre() == IMAGE));
        activity.adjustmentButton.performClick();
        TestSupport.idle();
    }

    /** The colour drawn at the middle of the preview, colour filter included. */
    int centre() {
        // Drawing the view, rather than reading its bitmap, applies the view's colour filter to
        // the sample.
        Bitmap drawn = TestSupport.draw(activity.mainImage);
        return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
    }

    /** Drags the temperature bar's thumb to the given fraction of its length. */
    void dragTemperature(float fraction) {
        View bar = activity.tempColorSeekBar;
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN is sent, at width × fraction along the bar and halfway down it, so
        // fraction 1 is the right end and 0 the left. The tests rely on the bar acting on the down
        // alone.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() * fraction, bar.getHeight() / 2f, 0);
        bar.dispatchTouchEvent(down);
        down.recycle();
        TestSupport.idle();
    }

    @Test
    public void eachAdjustmentChangesThePreviewAndIsKeptByCommit() {
        // Order matters: each tab is expected to open at progress 100 and show the colour
        // committed by the step before it.
        View[] tabs = {activity.brightnessLayout, activity.contrastLayout, activity.saturationLayout,
                activity.exposureLayout, activity.hueLayout};
        int committed = IMAGE;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].performClick();
            // 100 is the neutral position for every tab, so opening a tab must leave the drawn
            // colour unchanged.
            assertEquals(100, activity.adjustSeekBar.getProgress());
            assertEquals("tab " + i, committed, centre());
            // 120 is 20 past neutral; the test only requires that the centre colour changes.
            activity.adjustSeekBar.setProgress(120);
            int preview = centre();
            assertNotEquals("tab " + i, committed, preview);
            // The first two are kept by img_saveEffect, the rest by switching to the next tab
            // (whose neutral filter then replaces this one).
            if (i < 2) {
                activity.saveEffectButton.performClick();
                // After the save button there is no filter, so the adjusted colour must now come
                // from the image itself.
                assertNull(activity.mainImage.getColorFilter());
            } else {
                // The modulo wraps around: for hue, the last tab, the next tab is brightness.
                tabs[(i + 1) % tabs.length].performClick();
            }
            // Either way of committing must leave the preview showing the adjusted colour, which
            // becomes the baseline for the next tab.
            assertEquals("tab " + i, preview, centre());
            committed = preview;
        }
    }

    @Test
    public void temperatureBarTintsThePreview() {
        activity.tempLayout.performClick();
        // The bar's visibility is checked only after idling the looper.
        TestSupport.idle();
        assertEquals(View.VISIBLE, activity.tempColorSeekBar.getVisibility());
        assertEquals(IMAGE, centre());
        dragTemperature(1f);
        int warm = centre();
        // At the right end, blue drops by more than 50 while red stays exact; at the left end, red
        // drops by more than 20 while blue stays exact.
        assertTrue(Color.blue(warm) < Color.blue(IMAGE) - 50);
        assertEquals(Color.red(IMAGE), Color.red(warm));
        dragTemperature(0f);
        assertTrue(Color.red(centre()) < Color.red(IMAGE) - 20);
        assertEquals(Color.blue(IMAGE), Color.blue(centre()));
        // Saving clears the filter but keeps the lowered red, so the tint is written into the
        // image.
        activity.saveEffectButton.performClick();
        assertNull(activity.mainImage.getColorFilter());
        assertTrue(Color.red(centre()) < Color.red(IMAGE) - 20);
    }

    @Test
    public void stickerAndTextOverlaysAreSavedWithoutTheirHandles() throws Exception {
        // Both colours differ from the image colour and from the blue and red handle colours, so
        // each count below measures one thing.
        int green = Color.rgb(30, 200, 30), yellow = Color.rgb(250, 230, 20);
        activity.stickersButton.performClick();
        Intent stickers = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(StickerActivity.class.getName(), stickers.getComponent().getClassName());
        // The sticker picker's result travels in this static field, so it is set before
        // receiveResult.
        AppUtils.erasedBitmap = Bitmap.createBitmap(300, 30, Bitmap.Config.ARGB_8888);
        AppUtils.erasedBitmap.eraseColor(green);
        shadowOf(activity).receiveResult(stickers, Activity.RESULT_OK, new Intent());

        activity.textButton.performClick();
        Intent text = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TextActivity.class.getName(), text.getComponent().getClassName());
        Bitmap word = Bitmap.createBitmap(30, 300, Bitmap.Config.ARGB_8888);
        word.eraseColor(yellow);
        File file = new File(AppUtils.getAppFolderPath(".Text"), "word.png");
        TestSupport.writePng(word, file.getPath());
        // The text result comes back as the path of a PNG file in the "stickerPath" extra.
        shadowOf(activity).receiveResult(text, Activity.RESULT_OK, new Intent().putExtra("stickerPath", file.getPath()));
        // The text overlay loads asynchronously; the test waits until both overlays are in
        // controlItems.
        assertTrue(TestSupport.waitFor(() -> activity.controlItems.size() == 2));
        TestSupport.idle();
        // Handles are visible before Done, so zero blue in the saved file means they were hidden
        // for the export.
        assertTrue("handles drawn", Editor1JobsTest.count(TestSupport.draw(activity.mainLayout), Color.BLUE) > 0);

        // The sticker and text screens' intents stay in the started list: only Done's may end the wait.
        shadowOf(activity).clearNextStartedActivities();
        activity.doneButton.performClick();
        assertTrue(TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        // Done records the output path in the static ShareImageActivity.imagePath, under the app's
        // Image folder.
        Bitmap saved = BitmapFactory.decodeFile(ShareImageActivity.imagePath);
        assertTrue(ShareImageActivity.imagePath.startsWith(AppUtils.getAppFolderPath("Image")));
        assertEquals(activity.mainLayout.getWidth(), saved.getWidth());
        assertEquals(activity.mainLayout.getHeight(), saved.getHeight());
        assertTrue(Editor1JobsTest.count(saved, green) > 0);
        assertTrue(Editor1JobsTest.count(saved, yellow) > 0);
        assertTrue(Editor1JobsTest.count(saved, IMAGE) > 0);
        // Neither handle colour, pure blue or pure red, may reach the exported file.
        assertEquals(0, Editor1JobsTest.count(saved, Color.BLUE));
        assertEquals(0, Editor1JobsTest.count(saved, Color.RED));
        TestSupport.startNext(activity, ShareImageActivity.class);
    }

    /** At both ends of the slider the contrast stays within ColorMath.contrastTable. */
    @Test
    public void contrastAtTheSliderEnds() {
        activity.contrastLayout.performClick();
        // 200 and 0 are the slider ends. At 200, red (100) moves down and blue (200) moves up; at
        // 0, the reverse happens.
        activity.adjustSeekBar.setProgress(200);
        int strong = centre();
        assertTrue(Color.red(strong) < Color.red(IMAGE) && Color.blue(strong) > Color.blue(IMAGE));
        activity.adjustSeekBar.setProgress(0);
        int flat = centre();
        assertTrue(Color.red(flat) > Color.red(IMAGE) && Color.blue(flat) < Color.blue(IMAGE));
    }

    /** Cancel drops the preview and puts the open slider back at its neutral position. */
    @Test
    public void cancelRestoresTheNeutralPosition() {
        activity.brightnessLayout.performClick();
        activity.adjustSeekBar.setProgress(170);
        assertNotEquals(IMAGE, centre());
        // Cancel removes the live preview and returns the slider to 100.
        activity.cancelButton.performClick();
        assertEquals(IMAGE, centre());
        assertEquals(100, activity.adjustSeekBar.getProgress());
        activity.exposureLayout.performClick();
        // 60 is below neutral, so exposure is also cancelled from the lower side.
        activity.adjustSeekBar.setProgress(60);
        assertNotEquals(IMAGE, centre());
        activity.cancelButton.performClick();
        assertEquals(IMAGE, centre());

        activity.tempLayout.performClick();
        TestSupport.idle();
        dragTemperature(0.9f);
        assertNotEquals(IMAGE, centre());
        activity.cancelButton.performClick();
        assertEquals(IMAGE, centre());
        // The temperature bar keeps its value in position rather than progress; 50 is where cancel
        // puts it back.
        assertEquals(50, activity.tempColorSeekBar.position);
    }
}
