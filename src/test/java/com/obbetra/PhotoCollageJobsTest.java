/*
 * Exercises the album picker, the frame collage and the sticker mixer on three two-colour photos
 * placed in a media store before each test. setUp registers MediaStoreProvider under the media
 * authority and writes the PNGs under DCIM/Camera. It then inserts one row per photo, all in one
 * bucket, with rising date_modified and a 90-degree orientation for the first; tearDown closes the
 * provider's database. openAlbum opens the picker and its only album, and openCollage starts the
 * collage screen with ids and orientations as the picker hands them on. done taps Done and returns
 * the editor's bitmap, and pixel checks at fractions of the collage size show which photo and
 * which half landed where.
 */
package com.obbetra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.Activity.BackgroundActivity;
import com.obbetra.Activity.ImageEditor2Activity;
import com.obbetra.Activity.PhotoCollageMixerActivity;
import com.obbetra.Activity.SelectImageActivity;
import com.obbetra.Common.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ads.AppUtils;
import app.ads.EditorType;
import app.ads.collage.crop.CropImageView;
import app.ads.collage.sticker.StickerView;
import app.data.SelectImageAdapter;

/**
 * The photo collage and photo mixer: the album picker, the collage of frames and the mixer of
 * stickers, with three photos in the media store.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoCollageJobsTest {
    // each photo: left half one colour, right half another
    static final int[][] COLOURS = {{Color.RED, Color.YELLOW}, {Color.GREEN, Color.CYAN}, {Color.BLUE, Color.MAGENTA}};
    /**
     * Row ids returned by the inserts, in photo order; tests compare the picker's handed-on list
     * against them.
     */
    long[] ids = new long[3];
    /**
     * Kept so its database can be closed after each test, or earlier to make reads fail.
     */
    MediaStoreProvider mediaStore;


    @Before
    public void setUp() throws Exception {
        AppController.adUnitId = "test-interstitial";
        // Registered under MediaStore.AUTHORITY, so the app's queries on the external images URI
        // reach this provider.
        mediaStore = Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY).get();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        for (int i = 0; i < 3; i++) {
            File file = new File(dir, "photo" + i + ".png");
            TestSupport.writePng(twoColours(600, 400, COLOURS[i][0], COLOURS[i][1]), file.getPath());
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            // All three rows share bucket 7, so the picker shows them as one album named Camera.
            values.put("bucket_id", 7);
            values.put("bucket_display_name", "Camera");
            // the first photo was taken turned: it shows turned by 90 degrees
            values.put("orientation", i == 0 ? 90 : 0);
            // This gives date_modified values of 1000, 1001 and 1002, which makes photo2 the
            // newest and sets the order in which the picker lists and hands on the photos.
            values.put("date_modified", 1000 + i);
            // parseId reads back the row id that MediaStoreProvider.insert appended to the URI.
            ids[i] = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        }
    }

    @After
    public void tearDown() {
        mediaStore.db.close();
    }

    /**
     * Fills the whole bitmap with left, then clips to the right half and fills that with right;
     * for a width of 600 the split falls at x = 300.
     */
    static Bitmap twoColours(int width, int height, int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(left);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(right);
        return bitmap;
    }

    static View cellAt(RecyclerView recyclerView, int position) {
        // Throws a NullPointerException if that position is not laid out, which is why callers
        // wait for the holder first.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rMainPhoto);
    }

    /** Opens the picker as the dashboard's Photo Collage entry does, then its only album. */
    static SelectImageActivity openAlbum() {
        // editorType is static, so it is set here on every call instead of relying on an earlier
        // test.
        AppUtils.editorType = EditorType.PHOTO_COLLAGE;
        // Passing false here is what later makes the handed-on intent carry scrap_book false.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectImageActivity.class).putExtra(AppUtils.scrapBookExtra, false);
        SelectImageActivity activity = Robolectric.buildActivity(SelectImageActivity.class, intent).setup().get();
        RecyclerView recyclerView = activity.recyclerView;
        assertTrue(TestSupport.waitFor(() -> recyclerView.findViewHolderForAdapterPosition(0) != null));
        TextView albumName = recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textviewName);
        // One album, because every row shares one bucket.
        assertEquals(1, recyclerView.getAdapter().getItemCount());
        assertEquals("Camera", albumName.getText().toString());
        // Tapping the album cell replaces the grid's folders with that album's three photos.
        cellAt(recyclerView, 0).performClick();
        assertTrue(TestSupport.waitFor(() -> recyclerView.getAdapter().getItemCount() == 3
                && recyclerView.findViewHolderForAdapterPosition(2) != null));
        return activity;
    }

    @Test
    public void pickerPicksThreePhotosForTheCollage() {
        SelectImageActivity activity = openAlbum();
        RecyclerView recyclerView = activity.recyclerView;
        for (int i = 0; i < 3; i++) {
            cellAt(recyclerView, i).performClick();
        }
        TextView count = activity.findViewById(R.id.txtviewCount);
        assertEquals("(3/9)", count.getText().toString());

        LinearLayout selected = activity.findViewById(R.id.llSelected);
        // Child 1 of the selected strip is the second pick, photo1, since the grid lists newest
        // first: photo2, photo1, photo0.
        selected.getChildAt(1).findViewById(R.id.imageViewDelete).performClick();
        assertEquals("(2/9)", count.getText().toString());
        TextView badge = recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textviewSelectedImageCount);
        // The removed photo's badge is hidden because it has no picks left.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        cellAt(recyclerView, 1).performClick();
        assertEquals("(3/9)", count.getText().toString());
        assertEquals("1", badge.getText().toString());

        activity.findViewById(R.id.linearDone).performClick();
        assertTrue(TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoCollageMixerActivity.class.getName(), next.getComponent().getClassName());
        // newest first: photo2, photo1, photo0; photo1 removed and picked again goes last
        assertArrayEquals(new long[]{ids[2], ids[0], ids[1]}, next.getLongArrayExtra("photo_id_list"));
        // Orientations travel in the same order as the ids, so photo0, now second, carries its 90.
        assertArrayEquals(new int[]{0, 90, 0}, next.getIntArrayExtra("photo_orientation_list"));
        assertFalse(next.getBooleanExtra("scrap_book", true));
    }

    @Test
    public void pickerNeedsOnePhotoAndTakesNineAtMost() {
        SelectImageActivity activity = openAlbum();
        // With no pick, Done only warns and starts nothing.
        activity.findViewById(R.id.linearDone).performClick();
        assertEquals("Select at least one photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // one photo may be picked again and again, up to nine picks in all
        for (int i = 0; i < 10; i++) {
            cellAt(activity.recyclerView, 0).performClick();
        }
        // The tenth tap is refused: the list stays at nine picks and the toast names the limit.
        assertEquals(9, activity.selectedImageIds.size());
        assertEquals("(9/9)", ((TextView) activity.findViewById(R.id.txtviewCount)).getText().toString());
        assertEquals("You can select up to 9 photos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerOpensOnNoAlbumsWhenThePhotosCannotBeRead() {
        // With the provider's database closed, the picker's read fails; the test expects an empty
        // grid and a toast rather than a crash.
        mediaStore.db.close();
        AppUtils.editorType = EditorType.PHOTO_COLLAGE;
        SelectImageActivity activity = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
        assertEquals("Could not read the photos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumOpenedWhileFolderThumbnailsLoadShowsItsOwnPhotos() throws Exception {
        // Two older albums with black photos: three folders in the overview.
        for (int i = 0; i < 2; i++) {
            File file = new File(Environment.getExternalStorageDirectory(), "Other" + i + "/black.png");
            file.getParentFile().mkdirs();
            TestSupport.writePng(twoColours(600, 400, Color.BLACK, Color.BLACK), file.getPath());
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            // Buckets 8 and 9 keep these albums separate from Camera, and date_modified values of
            // 10 and 11 make them older, so Camera stays at position 0.
            values.put("bucket_id", 8 + i);
            values.put("bucket_display_name", "Other" + i);
            values.put("orientation", 0);
            values.put("date_modified", 10 + i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // Thumbnails load when the test runs them, so a decoded one can wait to be shown.
        List<Runnable> loads = new ArrayList<>();
        // From here on, each AsyncTask submitted is queued in loads instead of run, so the test
        // decides when thumbnails decode.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        AppUtils.editorType = EditorType.PHOTO_COLLAGE;
        SelectImageActivity activity = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        RecyclerView grid = activity.recyclerView;
        // Three folder cells: Camera plus the two other albums.
        assertEquals(3, grid.getAdapter().getItemCount());
        // Decodes the folder thumbnails now; with the paused looper, their results wait on the
        // main thread until it next runs.
        runAll(loads);
        // The camera album opens and is laid out before the folders' thumbnails are shown.
        cellAt(grid, 0).performClick();
        TestSupport.relayout(grid);
        // Decodes the photo thumbnails that the relayout queued.
        runAll(loads);
        // Now both sets of results are delivered, folder ones first, and each photo cell must
        // still end up with its own image.
        TestSupport.idle();
        for (int i = 0; i < 3; i++) {
            ImageView thumb = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imagviewImageThumb);
            assertFalse(thumb.getDrawable() instanceof SelectImageAdapter.AsyncDrawable);
            Bitmap shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
            // The centre pixel is a photo colour and never black, so no folder thumbnail landed in
            // a photo cell.
            assertNotEquals(Color.BLACK, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        }
    }

    static void runAll(List<Runnable> loads) {
        // Loops over a copy so that loads queued while running do not disturb the loop; clear then
        // drops everything queued so far.
        for (Runnable load : new ArrayList<>(loads)) {
            load.run();
        }
        loads.clear();
    }

    PhotoCollageMixerActivity openCollage(boolean scrapBook) {
        // as the picker hands them on: newest first
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCollageMixerActivity.class)
                .putExtra("photo_id_list", new long[]{ids[2], ids[0], ids[1]})
                .putExtra("photo_orientation_list", new int[]{0, 90, 0})
                .putExtra("scrap_book", scrapBook);
        PhotoCollageMixerActivity activity = Robolectric.buildActivity(PhotoCollageMixerActivity.class, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and meta state are 0, and the coordinates are in the view's own space because
        // the event goes straight to the view.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returned to the pool that obtain takes events from.
        event.recycle();
    }

    /** Done: the composed image goes to .Temp/Temp.png and ImageEditor2Activity opens on it. */
    static Bitmap done(PhotoCollageMixerActivity activity) {
        activity.findViewById(R.id.imgDone).performClick();
        assertTrue(TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        ImageEditor2Activity editor = TestSupport.startNext(activity, ImageEditor2Activity.class);
        assertNotNull(editor.originalBitmap);
        return editor.originalBitmap;
    }

    @Test
    public void collageLaysThePhotosIntoFramesAndCropsACell() {
        PhotoCollageMixerActivity activity = openCollage(false);
        View collage = activity.collageLayout;
        int w = collage.getWidth();
        int h = collage.getHeight();
        // first frame: left and right halves holding the first two photos, the second one turned
        Bitmap shown = TestSupport.draw(collage);
        // photo2 (blue, magenta) fills the left cell unturned: w/8 hits its left colour, and 3w/8
        // + 10, just past the cell's middle, hits its right colour.
        assertEquals(Color.BLUE, shown.getPixel(w / 8, h / 2));
        assertEquals(Color.MAGENTA, shown.getPixel(w * 3 / 8 + 10, h / 2));
        // In the right cell, photo0 turned by 90 puts red in the top half and yellow in the bottom
        // half.
        assertEquals(Color.RED, shown.getPixel(w * 5 / 8, h / 4));
        assertEquals(Color.YELLOW, shown.getPixel(w * 5 / 8, h * 3 / 4));

        // a crop of the left cell, its frame dragged to the photo's left edge: the cell is blue
        touch(collage, MotionEvent.ACTION_DOWN, w / 4f, h / 2f);
        touch(collage, MotionEvent.ACTION_UP, w / 4f, h / 2f);
        TestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        CropImageView crop = activity.cropImageView;
        // drawn once, as the screen shows it: this lays the photo into the crop view
        TestSupport.draw(dialog.getWindow().getDecorView());
        // A drag of the crop view's full width is further than the frame can move, so it stops at
        // the photo's left edge.
        float x = crop.getWidth() / 2f;
        float y = crop.getHeight() / 2f;
        touch(crop, MotionEvent.ACTION_DOWN, x, y);
        touch(crop, MotionEvent.ACTION_MOVE, x - crop.getWidth(), y);
        touch(crop, MotionEvent.ACTION_UP, x - crop.getWidth(), y);
        // The dialog is read by position: the crop view's parent holds a button row as its second
        // child, and OK is that row's second button.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) crop.getParent()).getChildAt(1);
        Button ok = (Button) buttons.getChildAt(1);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        TestSupport.idle();
        assertFalse(dialog.isShowing());
        shown = TestSupport.draw(collage);
        // The point that showed magenta before the crop now shows blue.
        assertEquals(Color.BLUE, shown.getPixel(w * 3 / 8 + 10, h / 2));

        // the second tab: top and bottom halves
        activity.tabLayout.getTabAt(1).select();
        shown = TestSupport.draw(collage);
        assertEquals(Color.RED, shown.getPixel(w / 8, h / 8));
        assertEquals(Color.MAGENTA, shown.getPixel(w * 7 / 8, h * 7 / 8));

        // the seek bar blurs the source image from the untouched one; zero restores it
        Bitmap source = activity.prepareBitmap(activity.sourceBitmap);
        SeekBar seekBar = activity.seekBar;
        seekBar.setProgress(0);
        // The test calls the stop-tracking callback itself, as a finished drag would, since
        // setProgress alone does not invoke it.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertTrue(source.sameAs(activity.collageView.bitmap));
        seekBar.setProgress(15);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        Bitmap blurred = activity.collageView.bitmap;
        assertFalse(source.sameAs(blurred));
        int edge = blurred.getWidth() / 2;
        assertEquals(source.getPixel(0, 0), blurred.getPixel(0, 0));
        assertTrue(blurred.getPixel(edge, 0) != source.getPixel(edge, 0));

        // The composed image keeps the collage's size and the colours of the top-and-bottom frame.
        Bitmap composed = done(activity);
        assertEquals(w, composed.getWidth());
        assertEquals(h, composed.getHeight());
        assertEquals(Color.RED, composed.getPixel(w / 8, h / 8));
        assertEquals(Color.MAGENTA, composed.getPixel(w * 7 / 8, h * 7 / 8));
    }

    @Test
    public void mixerMovesPhotoStickersOverAChosenBackground() throws Exception {
        // scrap_book true gives the mixer: no frame tabs, and one sticker per photo in intent
        // order (photo2, photo0, photo1).
        PhotoCollageMixerActivity activity = openCollage(true);
        assertEquals(View.GONE, activity.tabLayout.getVisibility());
        assertEquals(3, activity.stickerContainer.getChildCount());

        activity.findViewById(R.id.imgBackground).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackgroundActivity.class.getName(), asked.getComponent().getClassName());
        assertTrue(asked.getBooleanExtra("isFromCollage", false));
        // A uniform gray 500 x 500 image is returned as the picked background.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "background.png");
        TestSupport.writePng(twoColours(500, 500, Color.GRAY, Color.GRAY), file.getPath());
        // Delivers the picker's result directly, as if BackgroundActivity had finished with
        // background_path.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("background_path", file.getAbsolutePath()));
        TestSupport.idle();
        View collage = activity.collageLayout;
        int w = collage.getWidth();
        int h = collage.getHeight();
        // The square background makes the collage square.
        assertEquals(w, h);

        // the top sticker (the last photo) dragged towards the top-left corner uncovers the turned
        // photo's right edge below it: red above, yellow beneath
        StickerView top = (StickerView) activity.stickerContainer.getChildAt(2);
        // Read before the drag, so the point lies on the turned photo's edge where the top sticker
        // covers it now.
        float[] below = ((StickerView) activity.stickerContainer.getChildAt(1)).corners();
        int x = (int) below[4] - 5;
        int y = (int) (below[1] + below[5]) / 2;
        // The drag starts at the centre, where the top sticker lies, and moves it by a quarter of
        // the collage each way, so its green left half ends just left of (w/4, h/4).
        touch(collage, MotionEvent.ACTION_DOWN, w / 2f, h / 2f);
        touch(collage, MotionEvent.ACTION_MOVE, w / 4f, h / 4f);
        touch(collage, MotionEvent.ACTION_UP, w / 4f, h / 4f);
        Bitmap shown = TestSupport.draw(collage);
        assertEquals(Color.GREEN, shown.getPixel(w / 4 - 5, h / 4));
        assertEquals(Color.RED, shown.getPixel(x, y - 10));
        assertEquals(Color.YELLOW, shown.getPixel(x, y + 10));
        // The bottom-right corner shows the gray background uncovered.
        assertEquals(Color.GRAY, shown.getPixel(w - 5, h - 5));

        // a tap on the sticker below puts it in edit instead of the top one
        touch(collage, MotionEvent.ACTION_DOWN, x, y + 10);
        touch(collage, MotionEvent.ACTION_UP, x, y + 10);
        assertFalse(top.inEdit);
        assertTrue(activity.selectedSticker.inEdit);
        assertTrue(activity.selectedSticker != top);

        Bitmap composed = done(activity);
        assertEquals(w, composed.getWidth());
        // The composed image keeps the dragged sticker's place and the gray background in its
        // corner.
        assertEquals(Color.GREEN, composed.getPixel(w / 4 - 5, h / 4));
        assertEquals(Color.GRAY, composed.getPixel(w - 5, h - 5));
    }
}
