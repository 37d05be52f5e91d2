/*
 * Covers the screens that work with saved images: the share screen's actions, My Creation's list
 * with its ad slots and its tap into sharing, and the cut-out picker's round trip into the first
 * editor. setUp resets static state that tests share: file-provider roots, ad unit ids, and the
 * preview bitmap the cut-out picker leaves behind. png writes small one-colour files into the app
 * folders, and shows checks the colour an ImageView displays at pixel (1, 1).
 */
package com.obbetra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.Activity.CutOutActivity;
import com.obbetra.Activity.DashboardActivity;
import com.obbetra.Activity.ImageEditor1Activity;
import com.obbetra.Activity.MyCreationActivity;
import com.obbetra.Activity.ShareImageActivity;
import com.obbetra.Common.AppController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.ads.AppUtils;
import app.data.CreationAdapter;

/** Saved work: the share screen, My Creation and the cut-out picker. */
@RunWith(RobolectricTestRunner.class)
public class SavedWorkTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.forgetFileProviderRoots();
        AppController.adUnitId = "test-interstitial";
        AppController.nativeAdUnitId = "test-native";
        // The cut-out picker hands its choice over in this static, so it is cleared to keep one
        // test's pick out of the next.
        AppUtils.previewBitmap = null;
    }

    /** Writes a 40 x 60 PNG of one colour into the app folder and returns its path. */
    static String png(String folder, String name, int color) throws Exception {
        File file = new File(AppUtils.getAppFolderPath(folder) + name);
        TestSupport.writePng(TestSupport.filled(40, 60, color), file.getPath());
        return file.getAbsolutePath();
    }

    static boolean shows(ImageView view, int color) {
        // Returns false for a non-bitmap drawable or no drawable at all, instead of throwing.
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1) == color;
    }

    @Test
    public void shareImageShowsTheSavedImageAndOffersItsActions() throws Exception {
        String saved = png("Image", "20240101_120000.png", Color.RED);
        // The share screen reads its image path from this static, so it must be set before the
        // activity is built.
        ShareImageActivity.imagePath = saved;
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> shows(share.photoImageView, Color.RED)));
        // The review request fails without a Play Store: nothing is launched, the screen goes on.
        assertNull(shadowOf(share).getNextStartedActivity());

        share.homeImageView.performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly CLEAR_TOP, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());

        share.sharePhotoButton.performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream is a FileProvider URI under the com.obbetra.contentprovider authority, not a
        // raw file path, and read permission is granted on it.
        assertEquals(FileProvider.getUriForFile(share, "com.obbetra.contentprovider", new File(saved)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The share text must end with a store id query for this package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + share.getPackageName()));

        share.moreAppButton.performClick();
        Intent more = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(share.getString(R.string.strMoreApp), more.getDataString());
        share.rateUsButton.performClick();
        assertEquals("market://details?id=" + share.getPackageName(),
                shadowOf(share).getNextStartedActivity().getDataString());

        // Delete removes the file, shows a toast and returns to the dashboard.
        share.deleteButton.performClick();
        assertFalse(new File(saved).exists());
        assertEquals("File Delete Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCreationListsNewestFirstAndOpensTheTappedImage() throws Exception {
        String[] paths = new String[6];
        for (int i = 0; i < 6; i++) {
            // Six files whose names sort in creation order; only the sixth is blue, so the newest
            // can be recognised.
            paths[i] = png("Image", "2024010" + (i + 1) + "_120000.png", i == 5 ? Color.BLUE : Color.GREEN);
        }
        MyCreationActivity creation = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // Newest first, with a null ad slot before every four images: the slots sit at positions 0
        // and 5.
        assertArrayEquals(new String[]{null, paths[5], paths[4], paths[3], paths[2], null, paths[1], paths[0]},
                creation.imagePaths.toArray());
        RecyclerView list = creation.recyclerView;
        TestSupport.idle();
        // The first cell is an ad slot, filled with a native ad.
        CreationAdapter.CreationAdHolder ad = (CreationAdapter.CreationAdHolder) list.findViewHolderForAdapterPosition(0);
        assertTrue(TestSupport.waitFor(() -> ad.adLayout.getChildCount() == 1));
        // The native ad fills the small test screen: scroll the newest image into view.
        list.scrollToPosition(1);
        assertTrue(TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null));
        CreationAdapter.CreationItemHolder newest = (CreationAdapter.CreationItemHolder) list.findViewHolderForAdapterPosition(1);
        assertTrue(TestSupport.waitFor(() -> shows(newest.image, Color.BLUE)));

        // The tap itself starts nothing; the share screen is started only once pending main-thread
        // work runs.
        newest.layout.performClick();
        assertNull(shadowOf(creation).getNextStartedActivity());
        TestSupport.idle();
        ShareImageActivity share = TestSupport.startNext(creation, ShareImageActivity.class);
        // The tapped image's path reaches the share screen through the
        // ShareImageActivity.imagePath static.
        assertEquals(paths[5], ShareImageActivity.imagePath);
        assertTrue(TestSupport.waitFor(() -> shows(share.photoImageView, Color.BLUE)));
    }

    @Test
    public void cutOutHandsThePickedImageBackToTheEditor() throws Exception {
        // Two cut-outs, and the green one has the smaller number in its name.
        png(".CutOut", "1700000000000.png", Color.GREEN);
        png(".CutOut", "1700000009999.png", Color.MAGENTA);
        ImageEditor1Activity editor = Robolectric.buildActivity(ImageEditor1Activity.class).setup().get();
        editor.cutOutButton.performClick();
        // The editor starts the picker for a result under REQUEST_CUT_OUT.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(AppUtils.REQUEST_CUT_OUT, pick.requestCode);
        Intent open = pick.intent;
        // The picker is built from the very intent the editor started, so its result can be
        // matched back to that request.
        CutOutActivity cutOut = Robolectric.buildActivity(CutOutActivity.class, open).setup().get();
        TestSupport.idle();
        // Newest first: the older (green) one is second.
        RecyclerView.ViewHolder second = cutOut.recyclerView.findViewHolderForAdapterPosition(1);
        ((app.data.CutOutAdapter.CutOutHolder) second).image.performClick();
        TestSupport.idle();
        // Picking finishes the picker with RESULT_OK and leaves the picked image, decoded, in
        // previewBitmap.
        assertTrue(cutOut.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cutOut).getResultCode());
        assertEquals(Color.GREEN, AppUtils.previewBitmap.getPixel(1, 1));

        // Replaying the result under the editor's own request makes the editor show the picked
        // image.
        shadowOf(editor).receiveResult(open, Activity.RESULT_OK, shadowOf(cutOut).getResultIntent());
        TestSupport.idle();
        assertTrue(shows(editor.cutoutImage, Color.GREEN));
    }

    @Test
    public void myCreationPutsAnAdSlotBeforeEveryFourImages() throws Exception {
        MyCreationActivity empty = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // With no saved images the list is empty, not a lone ad slot.
        assertEquals(0, empty.imagePaths.size());

        // Four images get one ad slot, before them, and none after them.
        String[] paths = new String[4];
        for (int i = 0; i < 4; i++) {
            paths[i] = png("Image", "2024010" + (i + 1) + "_120000.png", Color.GREEN);
        }
        MyCreationActivity four = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertArrayEquals(new String[]{null, paths[3], paths[2], paths[1], paths[0]}, four.imagePaths.toArray());
        // An ad slot takes the whole row of two.
        assertEquals(2, four.gridLayoutManager.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, four.gridLayoutManager.getSpanSizeLookup().getSpanSize(1));
    }

    @Test
    public void deletingAnAlreadyMissingImageStillGoesHome() {
        // A path to a file that was never written.
        ShareImageActivity.imagePath = new File(AppUtils.getAppFolderPath("Image"), "gone.png").getPath();
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class).setup().get();
        share.deleteButton.performClick();
        // The toast and the trip home happen whether or not the file existed.
        assertEquals("File Delete Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cutOutResultBranches() throws Exception {
        // An empty cut-out folder gives an empty grid.
        CutOutActivity none = Robolectric.buildActivity(CutOutActivity.class).setup().get();
        assertEquals(0, none.recyclerView.getAdapter().getItemCount());

        png(".CutOut", "1700000000000.png", Color.GREEN);
        ImageEditor1Activity editor = Robolectric.buildActivity(ImageEditor1Activity.class).setup().get();
        TestSupport.idle();
        // The reference is kept to prove that a cancelled pick leaves the very same bitmap object
        // in place.
        Bitmap shown = editor.cutoutBitmap;
        // Backing out of the picker keeps the cut-out.
        editor.onActivityResult(AppUtils.REQUEST_CUT_OUT, Activity.RESULT_CANCELED, null);
        TestSupport.idle();
        assertSame(shown, editor.cutoutBitmap);
        // A picked file that doesn't decode ends the editor with a message.
        AppUtils.previewBitmap = null;
        editor.onActivityResult(AppUtils.REQUEST_CUT_OUT, Activity.RESULT_OK, new Intent());
        TestSupport.idle();
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }
}
