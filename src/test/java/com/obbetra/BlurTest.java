/*
 * Checks the blur screen against the editor that opens it. Setup gives the editor a red-circle
 * background by answering its background request. BlurEffectActivity is then started from the
 * editor's blur button and driven through its seek bar and the Low, Medium and Hard presets.
 * Results travel through static AppUtils fields: photoBitmap holds the blurred bitmap and
 * blurProgress its value. The editor reads both when the result is handed back, and the next blur
 * screen starts from them.
 */
package com.obbetra;

import static com.obbetra.TestSupport.startNext;
import static com.obbetra.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.obbetra.Activity.BlurEffectActivity;
import com.obbetra.Activity.ImageEditor1Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ads.AppUtils;

/** The blur screen opened from the editor: slider, presets, and Done back into the editor. */
@RunWith(RobolectricTestRunner.class)
public class BlurTest {
    ImageEditor1Activity editor;
    Intent request;

    @Before
    public void openEditor() throws Exception {
        // Static state left by earlier tests is reset so that blur starts allowed, at zero, with
        // no stored photo.
        BackgroundPickerTest.writeCutOut();
        AppUtils.photoBitmap = null;
        AppUtils.blurProgress = 0;
        ImageEditor1Activity.isBlurAllowed = true;
        ImageEditor1Activity.lastScaledBitmap = null;
        editor = Robolectric.buildActivity(ImageEditor1Activity.class).setup().get();
        assertTrue(waitFor(() -> ImageEditor1Activity.lastScaledBitmap != null));
        // A background with a shape to blur comes back from the background screen.
        editor.backgroundButton.performClick();
        AppUtils.iconBitmap = BackgroundPickerTest.image("red-circle.png");
        AppUtils.backgroundBitmap = null;
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
    }

    BlurEffectActivity openBlur() {
        editor.blurButton.performClick();
        // Peeking keeps the intent queued for startNext and keeps it as the request to answer
        // later.
        request = shadowOf(editor).peekNextStartedActivityForResult().intent;
        return startNext(editor, BlurEffectActivity.class);
    }

    @Test
    public void sliderBlursOnReleaseAndDoneHandsThePhotoBack() {
        BlurEffectActivity blur = openBlur();
        // The cut-out layer shows the AppUtils.previewBitmap object itself.
        assertSame(AppUtils.previewBitmap, ((BitmapDrawable) blur.cutOutImage.getDrawable()).getBitmap());
        Bitmap before = shown(blur.backgroundImage);

        // Drags to 30% of the track; the blur is applied on release, so it already shows when drag
        // returns.
        drag(blur.blurSeekBar, 0.3f);
        assertTrue(blur.blurProgress > 0);
        Bitmap blurred = shown(blur.backgroundImage);
        assertFalse(blurred.sameAs(before));
        // It also differs from the editor's scaled photo, so the blur produced a new image.
        assertFalse(blurred.sameAs(ImageEditor1Activity.lastScaledBitmap));

        blur.doneButton.performClick();
        assertTrue(waitFor(blur::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(blur).getResultCode());
        assertEquals(blur.blurProgress, AppUtils.blurProgress);
        // Done stores the exact bitmap on show, and the editor then displays that same object.
        assertSame(blurred, AppUtils.photoBitmap);
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(blur).getResultIntent());
        assertSame(blurred, shown(editor.mainImage));
    }

    @Test
    public void presetsBlurMoreEachStep() {
        BlurEffectActivity blur = openBlur();
        blur.lowText.performClick();
        Bitmap low = shown(blur.backgroundImage);
        blur.mediumText.performClick();
        Bitmap medium = shown(blur.backgroundImage);
        blur.hardText.performClick();
        Bitmap hard = shown(blur.backgroundImage);
        // After the Hard preset the slider reads 50.
        assertEquals(50, blur.blurSeekBar.getProgress());
        assertFalse(low.sameAs(ImageEditor1Activity.lastScaledBitmap));
        // Each preset must change the image from the one before it.
        assertFalse(medium.sameAs(low));
        assertFalse(hard.sameAs(medium));

        blur.doneButton.performClick();
        assertTrue(waitFor(blur::isFinishing));
        assertEquals(50, AppUtils.blurProgress);
        assertSame(hard, AppUtils.photoBitmap);
    }

    @Test
    public void reopenedBlurKeepsItsValueAndZeroRestoresThePhoto() {
        BlurEffectActivity blur = openBlur();
        blur.hardText.performClick();
        Bitmap hard = shown(blur.backgroundImage);
        blur.doneButton.performClick();
        assertTrue(waitFor(blur::isFinishing));

        // Done without a change keeps the blur and its value.
        BlurEffectActivity again = openBlur();
        // The reopened screen starts from the stored value.
        assertEquals(50, again.blurSeekBar.getProgress());
        again.doneButton.performClick();
        assertTrue(waitFor(again::isFinishing));
        assertEquals(50, AppUtils.blurProgress);
        assertSame(hard, AppUtils.photoBitmap);

        // The slider released at 0 gives the unblurred photo back.
        BlurEffectActivity third = openBlur();
        drag(third.blurSeekBar, 0f);
        assertEquals(0, third.blurProgress);
        // At 0 the screen shows the editor's scaled photo object again, not a zero-radius blur of
        // it.
        assertSame(ImageEditor1Activity.lastScaledBitmap, shown(third.backgroundImage));
        third.doneButton.performClick();
        assertTrue(waitFor(third::isFinishing));
        assertEquals(0, AppUtils.blurProgress);
        assertSame(ImageEditor1Activity.lastScaledBitmap, AppUtils.photoBitmap);
    }

    @Test
    public void suggestedBackgroundRefusesBlurAndANormalEditorAllowsItAgain() {
        // An editor opened with isFromSuggest refuses blur with a toast and starts nothing.
        ImageEditor1Activity suggested = Robolectric.buildActivity(ImageEditor1Activity.class,
                new Intent().putExtra("isFromSuggest", true)).setup().get();
        suggested.blurButton.performClick();
        assertEquals("Blur not able to this background", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(suggested).getNextStartedActivityForResult());

        // A later editor without the extra starts the blur screen.
        ImageEditor1Activity normal = Robolectric.buildActivity(ImageEditor1Activity.class).setup().get();
        normal.blurButton.performClick();
        assertEquals(BlurEffectActivity.class.getName(), shadowOf(normal).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Presses the slider, drags it to the given fraction of its track and lets go. */
    static void drag(SeekBar bar, float fraction) {
        // Example: a 200-pixel bar with 10 pixels of padding on each side and fraction 0.3 gives x
        // = 10 + 0.3 * 180 = 64. The press lands at the bar's centre, then the touch moves to x
        // and lifts there, each event 10 ms after the last, so the bar sees a start, a change and
        // a stop.
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
    }
}
