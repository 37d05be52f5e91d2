/*
 * Checks the automatic background removal of a photo end to end under Robolectric. A PNG with a
 * red rectangle on white is written and then handed to EraserActivity, or picked through
 * ImageEditor1Activity's gallery flow. The resulting bitmap or saved file must keep the red figure
 * while its white surround turns transparent. The helpers writeFigure, assertFigureOnTransparent
 * and openEraser are static so other tests can reuse them. The cut runs off the main thread, so
 * results are awaited with TestSupport.waitFor rather than read straight after the action.
 */
package com.obbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import app.ads.AppUtils;

import com.obbetra.Activity.EraserActivity;
import com.obbetra.Activity.ImageEditor1Activity;
import com.obbetra.Activity.ImageSelectorActivity;
import com.obbetra.Common.AppController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

/** The auto-cut of a photo: in the eraser a second after it opens, and the editor's gallery import. */
@RunWith(RobolectricTestRunner.class)
public class AutoCutTest {

    /**
     * Every test needs an interstitial unit id set, and the simulated clock moved past the
     * throttle window, before any activity starts.
     */
    @Before
    public void setUp() {
        AppController.adUnitId = "test-interstitial";
        // The engine's availability check is throttled for 3 s after the clock's start.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
    }

    /** A red figure in the middle of a 200x300 white photo, written as a PNG. */
    static File writeFigure(File file) throws Exception {
        // The figure spans x 50 to 150 and y 75 to 225. That is 100 by 150 = 15000 of the 60000
        // pixels, exactly a quarter, and the centre (100, 150) lies inside it.
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(50, 75, 150, 225);
        canvas.drawColor(Color.RED);
        TestSupport.writePng(photo, file.getPath());
        return file;
    }

    /** The figure is kept and the white background is gone (its edge may blend in a little). */
    static void assertFigureOnTransparent(Bitmap image) {
        // The centre pixel must stay pure red, so the cut may not eat into the figure.
        assertEquals(Color.RED, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
        int transparent = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int pixel = image.getPixel(x, y);
                // White has green 255 and red has green 0. Every opaque pixel must have green
                // below 230, which lets a blended edge pass but fails on background that was kept.
                assertTrue("background kept: " + Integer.toHexString(pixel), Color.alpha(pixel) == 0 || Color.green(pixel) < 230);
                if (Color.alpha(pixel) == 0) transparent++;
            }
        }
        // For the 200x300 photo the bound is more than 60000 / 4 = 15000 transparent pixels, which
        // is a third of its 45000 background pixels.
        assertTrue(transparent > image.getWidth() * image.getHeight() / 4);
    }

    /** Opens the eraser on the figure as ImageSelectorActivity does and waits for the auto-cut. */
    static EraserActivity openEraser() throws Exception {
        File photo = writeFigure(new File(Environment.getExternalStorageDirectory(), "photo.png"));
        // The photo is passed as a file URI string under "output", the same extra the camera test
        // below checks on the eraser intent.
        Intent intent = new Intent().putExtra("output", Uri.fromFile(photo).toString());
        EraserActivity activity = Robolectric.buildActivity(EraserActivity.class, intent).setup().get();
        // The test treats a non-null editView as the sign that loading and the cut have ended.
        assertTrue("no image loaded", TestSupport.waitFor(() -> activity.editView != null));
        return activity;
    }

    @Test
    public void eraserCutsThePhotoIntoAnEditableFigure() throws Exception {
        EraserActivity activity = openEraser();
        assertEquals(activity.mainLayout, activity.editView.getParent());
        assertFigureOnTransparent(activity.editView.getFinalBitmap());
        // The static baseBitmap must hold the cut figure as well, not just the view's copy.
        assertFigureOnTransparent(EraserActivity.baseBitmap);
    }

    @Test
    public void eraserMadeAgainBeforeTheCutGoesOn() throws Exception {
        File photo = writeFigure(new File(Environment.getExternalStorageDirectory(), "photo.png"));
        Intent intent = new Intent().putExtra("output", Uri.fromFile(photo).toString());
        ActivityController<EraserActivity> controller = Robolectric.buildActivity(EraserActivity.class, intent).setup();
        // Turned before the image has loaded.
        controller.recreate();
        // controller.get() now returns the new instance, and the load the old instance began must
        // still end in a cut figure on this one.
        EraserActivity activity = controller.get();
        assertTrue("no image loaded", TestSupport.waitFor(() -> activity.editView != null));
        assertFigureOnTransparent(activity.editView.getFinalBitmap());
    }

    @Test
    public void cameraPhotoReachesTheEraserAfterTheSelectorIsMadeAgain() {
        // A resolvable camera activity is registered so that the IMAGE_CAPTURE intent the selector
        // sends finds a handler.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("android.media.action.IMAGE_CAPTURE"), camera);
        ActivityController<ImageSelectorActivity> controller = Robolectric.buildActivity(ImageSelectorActivity.class).setup();
        controller.get().cameraButton.performClick();
        // The URI is read from the first instance before it is recreated; the recreated selector
        // must hand this same URI to the eraser.
        Uri photo = controller.get().cameraImageUri;
        Intent capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // Turned while the camera app is open.
        controller.recreate();
        ImageSelectorActivity selector = controller.get();
        // The camera result reaches the new instance with an empty data intent, so the photo
        // location does not come from the result.
        shadowOf(selector).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Intent eraser = shadowOf(selector).getNextStartedActivity();
        assertEquals(EraserActivity.class.getName(), eraser.getComponent().getClassName());
        assertEquals(photo.toString(), eraser.getStringExtra("output"));
    }

    @Test
    public void galleryImportSavesAndShowsTheCutOut() throws Exception {
        // 1000.png is written first so the folder holds one file; the import counts as finished
        // when a second file appears.
        File cutOuts = new File(AppUtils.getAppFolderPath(".CutOut"));
        writeFigure(new File(cutOuts, "1000.png"));
        ImageEditor1Activity activity = Robolectric.buildActivity(ImageEditor1Activity.class).setup().get();
        // Registers MediaStoreProvider under the MediaStore authority, so the insert below returns
        // a content URI whose _data column names the picked file.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put("_data", writeFigure(new File(Environment.getExternalStorageDirectory(), "picked.png")).getPath());
        Uri picked = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        activity.galleryButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The gallery button starts a chooser, and its result is answered with the inserted URI.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(TestSupport.waitFor(() -> cutOuts.list().length == 2));

        // Takes whichever listed name is not 1000.png, because File.list gives no fixed order.
        File saved = new File(cutOuts, cutOuts.list()[0].equals("1000.png") ? cutOuts.list()[1] : cutOuts.list()[0]);
        assertTrue(saved.getName().endsWith(".png"));
        assertFigureOnTransparent(BitmapFactory.decodeFile(saved.getPath()));
        // Both written photos are 200 pixels wide, so a different width means cutoutBitmap no
        // longer holds either of them as written.
        assertTrue(TestSupport.waitFor(() -> activity.cutoutBitmap != null && activity.cutoutBitmap.getWidth() != 200));
        Bitmap shown = ((BitmapDrawable) activity.cutoutImage.getDrawable()).getBitmap();
        assertFigureOnTransparent(shown);
    }

    @Test
    public void galleryImportOfAPickThatCannotBeReadSavesNothing() throws Exception {
        File cutOuts = new File(AppUtils.getAppFolderPath(".CutOut"));
        writeFigure(new File(cutOuts, "1000.png"));
        ImageEditor1Activity activity = Robolectric.buildActivity(ImageEditor1Activity.class).setup().get();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        // The picked photo's file is gone.
        ContentValues row = new ContentValues();
        // The row names a path that was never written, so the pick cannot be decoded.
        row.put("_data", new File(Environment.getExternalStorageDirectory(), "gone.png").getPath());
        Uri picked = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        activity.galleryButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        TestSupport.idle();
        // The failed import must still close the progress dialog and leave only the pre-written
        // file.
        assertFalse(AppUtils.progressDialog.isShowing());
        assertEquals(1, cutOuts.list().length);
    }
}
