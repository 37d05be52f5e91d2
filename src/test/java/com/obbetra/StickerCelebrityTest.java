/*
 * Opens the sticker and celebrity pickers from their editors and waits for the grids to load
 * images served by the stub image server. It then picks a cell and hands the result back to the
 * editor. Each test records the editor's request intent with a peek, which leaves it queued for
 * startNext to build the picker screen. Picking must finish the screen with RESULT_OK and leave
 * the chosen image in a static field of AppUtils, which is compared with a reference image.
 * receiveResult then delivers the result, after which the editor must hold exactly one new view
 * under its main layout.
 */
package com.obbetra;

import static com.obbetra.BackgroundPickerTest.image;
import static com.obbetra.TestSupport.startNext;
import static com.obbetra.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.Activity.CelebrityActivity;
import com.obbetra.Activity.ImageEditor1Activity;
import com.obbetra.Activity.ImageEditor2Activity;
import com.obbetra.Activity.StickerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.AppUtils;
import app.data.CelebrityAdapter;
import app.data.StickerAdapter;
import stubs.server.ImageServer;

/** The sticker and celebrity screens: categories and grid from the data file, a pick handed back. */
@RunWith(RobolectricTestRunner.class)
public class StickerCelebrityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class, before any screen requests images.
        ImageServer.start();
    }

    @Test
    public void pickedStickerIsAddedToTheSecondEditor() {
        ImageEditor2Activity editor = Robolectric.buildActivity(ImageEditor2Activity.class).setup().get();
        editor.stickersButton.performClick();
        Intent request = shadowOf(editor).peekNextStartedActivityForResult().intent;
        StickerActivity screen = startNext(editor, StickerActivity.class);
        // Cell 2 is waited for because it is the one clicked; holderAt scrolls it into view.
        assertTrue(waitFor(() -> loaded(screen.recyclerView, 2)));
        assertEquals("Round Shapes", screen.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Angular", screen.tabLayout.getTabAt(1).getText().toString());
        // The first tab holds three items, read from the data file.
        assertEquals(3, screen.stickerAdapter.getItemCount());

        ((StickerAdapter.StickerHolder) screen.recyclerView.findViewHolderForAdapterPosition(2)).stickerContainer.performClick();
        assertTrue(waitFor(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The picked sticker lands in AppUtils.erasedBitmap, which is compared pixel by pixel with
        // the reference image.
        assertTrue(AppUtils.erasedBitmap.sameAs(image("sticker-magenta-circle.png")));

        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // Exactly one control item, attached directly to mainLayout.
        assertEquals(1, editor.controlItems.size());
        assertSame(editor.mainLayout, editor.controlItems.get(0).getParent());
    }

    @Test
    public void pickedCelebrityFromSecondTabIsAddedToTheEditor() throws Exception {
        // The cut-out is written before the editor is set up, so it is already in place when the
        // editor is created.
        BackgroundPickerTest.writeCutOut();
        ImageEditor1Activity editor = Robolectric.buildActivity(ImageEditor1Activity.class).setup().get();
        editor.celebrityButton.performClick();
        Intent request = shadowOf(editor).peekNextStartedActivityForResult().intent;
        CelebrityActivity screen = startNext(editor, CelebrityActivity.class);
        assertTrue(waitFor(() -> loaded(screen.recyclerView, 1)));
        assertEquals("Big Screen", screen.tabLayout.getTabAt(1).getText().toString());
        // Selecting tab 1 replaces the list. The wait checks the new contents, three items with
        // the coral ellipse second, so the first tab's cells cannot satisfy it.
        screen.tabLayout.getTabAt(1).select();
        assertTrue(waitFor(() -> screen.items.size() == 3 && screen.items.get(1).imageUrl.endsWith("coral-ellipse.png")
                && loaded(screen.recyclerView, 1)));

        ((CelebrityAdapter.CelebrityItemHolder) screen.recyclerView.findViewHolderForAdapterPosition(1)).layout.performClick();
        assertTrue(waitFor(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The celebrity pick goes to AppUtils.resultBitmap, not erasedBitmap.
        assertTrue(AppUtils.resultBitmap.sameAs(image("celebrity-coral-ellipse.png")));

        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(1, editor.stickerViews.size());
        assertSame(editor.mainLayout, editor.stickerViews.get(0).getParent());
    }

    /** Whether the grid cell at the position shows its image, loaded by Glide. */
    static boolean loaded(RecyclerView grid, int position) {
        // The holder is null until the grid lays the cell out, which makes loaded false, so
        // waitFor keeps polling.
        RecyclerView.ViewHolder holder = TestSupport.holderAt(grid, position);
        ImageView image = holder instanceof StickerAdapter.StickerHolder ? ((StickerAdapter.StickerHolder) holder).stickerImage
                : holder instanceof CelebrityAdapter.CelebrityItemHolder ? ((CelebrityAdapter.CelebrityItemHolder) holder).image : null;
        // Any other holder type, such as an ad slot, gives no image and counts as not loaded. Only
        // a BitmapDrawable counts as a loaded image.
        return image != null && image.getDrawable() instanceof BitmapDrawable;
    }
}
