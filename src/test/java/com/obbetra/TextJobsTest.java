/*
 * Robolectric tests that drive TextActivity through its widgets and check the results by drawing
 * the preview TextView into a bitmap and by reading the sticker file the activity returns. The
 * first test runs every text option on one activity, so each step starts from the state the
 * earlier steps left behind. The second test starts ImageEditor2Activity and takes the intent it
 * launches for REQUEST_TEXT. It runs TextActivity on that intent and hands the result back to the
 * editor, which must then hold one StickerView overlay the size of the saved bitmap. findEditText
 * and pixels are helpers for the first test.
 */
package com.obbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obbetra.Activity.ImageEditor2Activity;
import com.obbetra.Activity.TextActivity;
import com.obbetra.Common.AppController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.ads.AppUtils;
import app.ads.collage.sticker.StickerView;

/** The text sticker screen and the overlay it hands to ImageEditor2Activity. */
@RunWith(RobolectricTestRunner.class)
public class TextJobsTest {

    @Before
    public void setUp() {
        // With non-empty ids, the InterstitialAd and AdLoader stubs deliver an ad for any load
        // started with them, instead of reporting an invalid request as they do for an empty id.
        AppController.adUnitId = "test-interstitial";
        AppController.nativeAdUnitId = "test-native";
    }

    /**
     * Depth-first search of the view tree that returns the first EditText in child order, or null
     * when there is none.
     */
    static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // For a view that is not a ViewGroup the loop condition is false at once, so leaves end
        // the recursion without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The preview's opaque pixels: how many have the colour, how many another one. */
    static int[] pixels(TextView view, int color) {
        // The bitmap takes the view's current size, so the view must already be laid out; a zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] counts = new int[2];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // Only fully opaque pixels count, so the transparent background and partly
                // transparent anti-aliased edges are left out; an exact match goes to counts[0]
                // and any other opaque colour to counts[1].
                if (Color.alpha(p) == 255) {
                    counts[p == color ? 0 : 1]++;
                }
            }
        }
        return counts;
    }

    @Test
    public void textOptionsChangeThePreview() {
        TextActivity text = Robolectric.buildActivity(TextActivity.class).setup().get();
        // Clicking the preview opens text.dialog with an EditText, and the positive button applies
        // the typed text; the check waits for TestSupport.idle.
        text.textView.performClick();
        findEditText(text.dialog.getWindow().getDecorView()).setText("Happy day");
        text.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("Happy day", text.textView.getText().toString());

        // Four narrow glyphs are measured before and after choosing font item 1, and the widths
        // must differ by more than 1 pixel, so the chosen typeface must change the width of "i".
        float serifWidth = text.textView.getPaint().measureText("iiii");
        text.fontButton.performClick();
        text.fontGallery.performItemClick(null, 1, 1);
        assertNotEquals(serifWidth, text.textView.getPaint().measureText("iiii"), 1f);

        // Colour item 2 must be exactly #F44336: the preview needs over 50 opaque pixels of that
        // colour and no opaque pixel of any other colour.
        int red = Color.parseColor("#F44336");
        text.textColorButton.performClick();
        text.colorGallery.performItemClick(null, 2, 2);
        int[] single = pixels(text.textView, red);
        assertTrue(single[0] > 50);
        assertEquals(0, single[1]);
        // Gradient: the second colour is taken in multi mode and shown once the box is ticked (the
        // blend starts textSize pixels below the text's top: at this density, in the descenders).
        text.multiColorButton.performClick();
        text.colorGallery.performItemClick(null, 6, 6);
        // In multi mode, picking item 6 alone must not change the preview: there are still no
        // opaque pixels other than red.
        assertEquals(0, pixels(text.textView, red)[1]);
        text.colorCheckBox.performClick();
        int[] gradient = pixels(text.textView, red);
        // Both counts above zero means red stays at the top while the blend brings other colours
        // in lower down.
        assertTrue(gradient[0] > 0 && gradient[1] > 0);

        text.textStyleButton.performClick();
        // The expected values fix the mapping from progress to pixels: progress 75 gives an offset
        // of 5 on both axes, and progress 20 gives a radius of 4.
        text.shadwoXYSeekBar.setProgress(75);
        text.shadowRadiosSeekBar.setProgress(20);
        assertEquals(5f, text.textView.getShadowDx(), 0f);
        assertEquals(5f, text.textView.getShadowDy(), 0f);
        assertEquals(4f, text.textView.getShadowRadius(), 0f);
        assertEquals(Color.parseColor("#9E9E9E"), text.textView.getShadowColor());
        // Progress 40 gives alpha 0.4, so opacity is the progress out of 100.
        text.opacitySeekBar.setProgress(40);
        assertEquals(0.4f, text.textView.getAlpha(), 0.001f);
        text.fontButton.performClick();
        text.sizeSeekBar.setProgress(50);
        // The text size in pixels divided by scaledDensity gives sp, so size progress 50 must mean
        // 50 sp.
        assertEquals(50f, text.textView.getTextSize() / text.getResources().getDisplayMetrics().scaledDensity, 0.01f);

        text.textStyleButton.performClick();
        // boldFontButton must leave an androidx AlertDialog in text.dialog, or the cast throws;
        // list item 1 picks bold and item 0 picks normal.
        text.boldFontButton.performClick();
        ((androidx.appcompat.app.AlertDialog) text.dialog).getListView().performItemClick(null, 1, 1);
        assertEquals(Typeface.BOLD, text.textView.getTypeface().getStyle());
        // text.dialog is cleared after a pick, so the list has to be opened again before the next
        // style change.
        assertNull(text.dialog);
        text.textStyleButton.performClick();
        text.boldFontButton.performClick();
        ((androidx.appcompat.app.AlertDialog) text.dialog).getListView().performItemClick(null, 0, 0);
        assertEquals(Typeface.NORMAL, text.textView.getTypeface().getStyle());
    }

    @Test
    public void doneSavesTheTextAsAStickerForTheEditor() throws Exception {
        // A 60 by 60 yellow PNG is written to Temp.png in the .Temp folder before the editor is
        // set up, so the file exists when the editor starts.
        TestSupport.writePng(TestSupport.filled(60, 60, Color.YELLOW), AppUtils.getAppFolderPath(".Temp") + "Temp.png");
        ImageEditor2Activity editor = Robolectric.buildActivity(ImageEditor2Activity.class).setup().get();
        editor.textButton.performClick();
        // The same intent the editor launched builds TextActivity, so the text screen gets
        // whatever extras the editor put in it.
        ShadowActivity.IntentForResult textScreen = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(AppUtils.REQUEST_TEXT, textScreen.requestCode);
        Intent open = textScreen.intent;
        TextActivity text = Robolectric.buildActivity(TextActivity.class, open).setup().get();
        // Done is pressed with the default text, and it must finish with RESULT_OK and a
        // stickerPath extra inside the .Sticker folder.
        text.imgDone.performClick();
        TestSupport.idle();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        File sticker = new File(shadowOf(text).getResultIntent().getStringExtra("stickerPath"));
        assertEquals(new File(AppUtils.getAppFolderPath(".Sticker")), sticker.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(sticker.getPath());
        // More than 10 pixels with any alpha along the middle row show that text was drawn into
        // the saved sticker.
        int drawn = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            drawn += Color.alpha(saved.getPixel(x, saved.getHeight() / 2)) > 0 ? 1 : 0;
        }
        assertTrue("the text is in the sticker", drawn > 10);

        // The result goes back with the original intent; the overlay arrives asynchronously, so
        // the test waits until controlItems holds exactly one item.
        shadowOf(editor).receiveResult(open, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        assertTrue(TestSupport.waitFor(() -> editor.controlItems.size() == 1));
        StickerView overlay = editor.controlItems.get(0);
        assertSame(editor.mainLayout, overlay.getParent());
        // The overlay's bitmap must match the saved file's size, so any scaling between the file
        // and the overlay fails these checks.
        assertEquals(saved.getWidth(), overlay.bitmap.getWidth());
        assertEquals(saved.getHeight(), overlay.bitmap.getHeight());
    }
}
