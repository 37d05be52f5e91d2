/*
 * Walks the background picker flow between ImageEditor1Activity and BackgroundActivity under
 * Robolectric. The editor opens the picker for a result, and the picker fills its tabs and an
 * ad-led grid from the served data. A tapped cell loads its background and any overlay into static
 * AppUtils bitmaps and finishes. The editor then receives that result and updates its main and
 * overlay images. The image server is started once for the class, and each test opens a fresh
 * editor over a written cut-out. Loads are asynchronous, so cells are polled with loadedCell until
 * a bitmap shows.
 */
package com.obbetra;

import static com.obbetra.TestSupport.startNext;
import static com.obbetra.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.obbetra.Activity.BackgroundActivity;
import com.obbetra.Activity.ImageEditor1Activity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import app.ads.AppUtils;
import app.data.BackgroundAdapter;
import stubs.server.ImageServer;

/** The background screen: categories and grid from the data file, and a pick handed back. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPickerTest {
    /**
     * Built by openEditor before each test and reused when results are handed back to it.
     */
    ImageEditor1Activity editor;
    /**
     * The intent the editor started for a result, kept so that receiveResult matches the answer to
     * that request.
     */
    Intent request;

    @BeforeClass
    public static void server() throws Exception {
        ImageServer.start();
    }

    /** The editor shows the newest cut-out of the .CutOut folder: one is put there. */
    static void writeCutOut() throws Exception {
        // A 40x40 red PNG named 1000.png is written into the .CutOut folder.
        TestSupport.writePng(TestSupport.filled(40, 40, Color.RED), AppUtils.getAppFolderPath(".CutOut") + "1000.png");
    }

    @Before
    public void openEditor() throws Exception {
        writeCutOut();
        // Cleared first because the field is static: a value left by an earlier test would satisfy
        // the wait below before this editor has loaded anything.
        ImageEditor1Activity.lastScaledBitmap = null;
        editor = Robolectric.buildActivity(ImageEditor1Activity.class).setup().get();
        assertTrue(waitFor(() -> ImageEditor1Activity.lastScaledBitmap != null));
    }

    BackgroundActivity openBackgrounds() {
        editor.backgroundButton.performClick();
        // Peeking leaves the started intent in the queue instead of consuming it.
        request = shadowOf(editor).peekNextStartedActivityForResult().intent;
        return startNext(editor, BackgroundActivity.class);
    }

    @Test
    public void firstCategoryPickWithoutOverlayShowsInTheEditor() {
        BackgroundActivity screen = openBackgrounds();
        assertTrue(waitFor(() -> loadedCell(screen, 1) != null));
        assertEquals(2, screen.tabLayout.getTabCount());
        assertEquals("Plain Colors", screen.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Framed", screen.tabLayout.getTabAt(1).getText().toString());
        // An ad slot, then the category's two backgrounds.
        assertEquals(3, screen.adapter.getItemCount());
        assertEquals(screen.adapter.typeAd, screen.adapter.getItemViewType(0));
        // Colours are compared at pixel (5, 5), the same point color() reads from the served
        // image.
        assertEquals(color("bg-teal.png"), loadedCell(screen, 1).getPixel(5, 5));

        // A leftover overlay is set first, so the null check below proves that a pick without an
        // overlay clears it.
        AppUtils.backgroundBitmap = image("overlay-white-ring.png");
        holder(screen, 1).layout.performClick();
        // The other tab, chosen while the pick loads, refills the list: the pick stays teal.
        screen.tabLayout.getTabAt(1).select();
        assertTrue(waitFor(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(AppUtils.iconBitmap.sameAs(image("bg-teal.png")));
        assertNull(AppUtils.backgroundBitmap);

        // Hands the picker's own result intent back to the editor under the original request.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(color("bg-teal.png"), ImageEditor1Activity.lastScaledBitmap.getPixel(5, 5));
        assertSame(ImageEditor1Activity.lastScaledBitmap, ((BitmapDrawable) editor.mainImage.getDrawable()).getBitmap());
        assertEquals(View.GONE, editor.overlayImage.getVisibility());
        // The editor takes iconBitmap itself as its photo, the same object and not a copy.
        assertSame(AppUtils.iconBitmap, AppUtils.photoBitmap);
    }

    @Test
    public void secondTabPickWithOverlaySetsBoth() {
        BackgroundActivity screen = openBackgrounds();
        assertTrue(waitFor(() -> loadedCell(screen, 1) != null));
        screen.tabLayout.getTabAt(1).select();
        // Switching tabs reloads the list asynchronously, so the wait covers both the new item
        // count and the loaded cell.
        assertTrue(waitFor(() -> screen.items.size() == 3 && loadedCell(screen, 2) != null));
        assertEquals(color("bg-olive.png"), loadedCell(screen, 2).getPixel(5, 5));
        // A cell in this category shows its overlay image.
        assertEquals(View.VISIBLE, holder(screen, 2).overlayImage.getVisibility());

        holder(screen, 2).layout.performClick();
        assertTrue(waitFor(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(AppUtils.iconBitmap.sameAs(image("bg-olive.png")));
        assertTrue(AppUtils.backgroundBitmap.sameAs(image("overlay-black-frame.png")));

        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(View.VISIBLE, editor.overlayImage.getVisibility());
        assertTrue(editor.overlayImage.getDrawable() instanceof BitmapDrawable);

        // Blur is refused on the overlaid background, also after the background screen has shown
        // the plain colours again and was left without a pick.
        editor.blurButton.performClick();
        // No activity was started, so the blur screen did not open.
        assertNull(shadowOf(editor).getNextStartedActivity());
        // A second picker visit shows the first category again and is then cancelled; this must
        // not lift the blur refusal.
        BackgroundActivity again = openBackgrounds();
        assertTrue(waitFor(() -> loadedCell(again, 1) != null));
        shadowOf(editor).receiveResult(request, Activity.RESULT_CANCELED, null);
        editor.blurButton.performClick();
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Blur not able to this background", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collagePickIsSavedAndItsPathReturned() {
        Intent intent = new Intent(editor, BackgroundActivity.class).putExtra("isFromCollage", true);
        BackgroundActivity screen = Robolectric.buildActivity(BackgroundActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> loadedCell(screen, 2) != null));
        holder(screen, 2).layout.performClick();
        assertTrue(waitFor(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Opened with isFromCollage, the picker returns a file path in background_path, and that
        // file must decode to the picked image.
        String path = shadowOf(screen).getResultIntent().getStringExtra("background_path");
        assertTrue(BitmapFactory.decodeFile(path).sameAs(image("bg-pink.png")));
    }

    static Bitmap image(String name) {
        // Reads a served image straight from stubs/data/images, relative to the working directory,
        // as the expected value.
        return BitmapFactory.decodeFile("stubs/data/images/" + name);
    }

    static int color(String name) {
        return image(name).getPixel(5, 5);
    }

    static BackgroundAdapter.BackgroundItemHolder holder(BackgroundActivity screen, int position) {
        return (BackgroundAdapter.BackgroundItemHolder) TestSupport.holderAt(screen.recyclerView, position);
    }

    /** The background shown in the cell at the position once Glide has loaded it, else null. */
    static Bitmap loadedCell(BackgroundActivity screen, int position) {
        // Null while the row is not yet bound or is the ad row, which uses another holder type.
        if (!(TestSupport.holderAt(screen.recyclerView, position) instanceof BackgroundAdapter.BackgroundItemHolder)) {
            return null;
        }
        android.graphics.drawable.Drawable shown = holder(screen, position).backgroundImage.getDrawable();
        // Null until Glide has put a BitmapDrawable in place.
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
    }
}
