/*
 * Loads the picked photos from the media store and shows them either as a collage or as a mixer.
 * In the collage, CollageView lays the photos into the cells of the frame chosen by tab, and a tap
 * on a cell opens a crop dialog for that cell. In the mixer, the photos become stickers in
 * stickerContainer. Both modes keep sourceBitmap as the base image and re-blur it through
 * seekProgress whenever it changes, always in the order showSource, fitToSize, onBitmapReady. The
 * composed collageLayout is captured on Done and written off the UI thread.
 */
package com.obbetra.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

import com.afollestad.materialdialogs.MaterialDialog;

import app.ads.AdHelper;
import app.ads.AppUtils;
import app.ads.collage.callback.CollageItemCallback;
import app.ads.collage.crop.CropImageView;
import app.ads.collage.grid.CollageCell;
import app.ads.collage.grid.CollageTemplate;
import app.ads.collage.sticker.StickerItem;
import app.ads.collage.sticker.StickerView;
import app.editor.listeners.CollageCropListener;
import app.editor.listeners.CollageDismissListener;
import app.editor.listeners.CollageItemListener;
import app.editor.listeners.CollageStickerListener;
import app.editor.listeners.PhotoCollageSeekBarListener;
import app.editor.listeners.PhotoCollageTabReselectListener;
import app.editor.listeners.PhotoCollageTabSelectListener;
import app.imaging.common.utils.ImageUtils;
import app.mask.shapes.HalfSplitMaskChain;
import app.mask.shapes.MaskImage;
import app.mask.shapes.MaskLayer;
import app.mask.shapes.ShapeMaskChain;

import com.obbetra.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Photo collage and photo mixer, opened by the picker with "photo_id_list" (MediaStore ids),
 * "photo_orientation_list" and "scrap_book". The collage lays the photos into the cells of a frame
 * picked from the tabs; a tap on a cell crops its photo. The mixer ("scrap_book" true) shows the
 * photos as stickers over a background from BackgroundActivity. Both show their source image (the
 * first photo or the chosen background) under everything, blurred by the seek bar, and Done saves
 * the composed image for ImageEditor2Activity.
 */
public class PhotoCollageMixerActivity extends AppCompatActivity implements View.OnClickListener {
    public Activity activity;
    public boolean scrapBook;
    /**
     * Decoded photos in picker order, minus any that failed to load; onCreate finishes the screen
     * when this is empty, so later code can index it with modulo and get(0).
     */
    public ArrayList<Bitmap> photos = new ArrayList<>();
    public Bitmap sourceBitmap;
    public Bitmap croppedBitmap;
    /**
     * One shared matrix handed to every cell's setImage.
     */
    public Matrix photoTransform = new Matrix();
    /**
     * Index of the cell whose crop dialog is open; the crop listener reads it after OK.
     */
    public int cellIndex;
    public int selectedFrame;
    /**
     * Last blur radius from the seek bar; onBitmapReady reapplies it to every new source image.
     */
    public int seekProgress;
    /**
     * Room the collage may take on screen; also the limit loadPhoto and prepareBitmap scale
     * against.
     */
    public int areaWidth, areaHeight;

    public RelativeLayout collageLayout;
    public RelativeLayout stickerContainer;
    public CollageView collageView;
    public CropImageView cropImageView;
    public TabLayout tabLayout;
    public SeekBar seekBar;
    public ImageView backgroundButton;
    public StickerView selectedSticker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_collage_mixer);
        activity = this;
        scrapBook = getIntent().getBooleanExtra("scrap_book", false);
        AppUtils.setupToolbar(activity, scrapBook ? "Photo Mixer" : "Photo Collage");

        // The collage takes the screen's width and the height left by the toolbar, the tabs and the
        // seek bar row.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        areaWidth = displayMetrics.widthPixels;
        areaHeight = displayMetrics.heightPixels - AppUtils.dpToPx(200);

        collageLayout = findViewById(R.id.rlCollage);
        stickerContainer = findViewById(R.id.rlSticker);
        tabLayout = findViewById(R.id.tabLayout);
        seekBar = findViewById(R.id.seekbarBlur);
        backgroundButton = findViewById(R.id.imgBackground);
        collageView = new CollageView(this);
        collageView.itemCallback = new CollageItemListener(this);
        // Index 0 puts the collage view beneath any child already in collageLayout.
        collageLayout.addView(collageView, 0, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The source image starts blurred by the seek bar's first value, so that the photos in
        // shaped cells stand out from it.
        seekProgress = seekBar.getProgress();
        seekBar.setOnSeekBarChangeListener(new PhotoCollageSeekBarListener(this));
        findViewById(R.id.imgDone).setOnClickListener(this);
        backgroundButton.setOnClickListener(this);

        long[] photoIds = getIntent().getLongArrayExtra("photo_id_list");
        int[] orientations = getIntent().getIntArrayExtra("photo_orientation_list");
        // A missing id list leaves photos empty, which leads to the toast and finish below;
        // orientations is read at the same index as each id.
        for (int i = 0; photoIds != null && i < photoIds.length; i++) {
            Bitmap photo = loadPhoto(photoIds[i], orientations[i]);
            if (photo != null) {
                photos.add(photo);
            }
        }
        if (photos.isEmpty()) {
            Toast.makeText(activity, getString(R.string.strloadFail), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (scrapBook) {
            tabLayout.setVisibility(View.GONE);
            for (Bitmap photo : photos) {
                addSticker(photo);
            }
        } else {
            backgroundButton.setVisibility(View.GONE);
            // One tab per frame, labelled from 1, so tab position i selects frames.get(i).
            for (int i = 0; i < collageView.frames.size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(String.valueOf(i + 1)));
            }
            tabLayout.addOnTabSelectedListener(new PhotoCollageTabSelectListener(this));
            tabLayout.addOnTabSelectedListener(new PhotoCollageTabReselectListener(this));
        }
        // The first photo that loaded is the starting base image in both modes.
        sourceBitmap = photos.get(0);
        showSource();
    }

    /**
     * Reads one photo from the media store by its id, halved in size while its longer side keeps
     * at least twice the collage width, and turns it upright by its orientation (90, 180 or 270).
     * Null if it can't be read.
     */
    public Bitmap loadPhoto(long id, int orientation) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Doubles the sample size while the halved longer side is still at least twice
            // areaWidth; with areaWidth 1080 a 9000-pixel side gives 4500 ≥ 2160 → 2, 2250 ≥ 2160
            // → 4, then 1125 stops, so it decodes at 2250.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= areaWidth * 2) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            // A failed decode comes back as null, and orientation 0 skips the rotation copy.
            if (bitmap == null || orientation == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            // Filtering smooths the rotated copy; the width and height swap for 90 and 270.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Scales an image down so that its longer side is at most the collage width; a smaller image
     * and null come back as they are.
     */
    public Bitmap prepareBitmap(Bitmap bitmap) {
        return bitmap == null ? null : ImageUtils.scaleToMaxSide(bitmap, areaWidth);
    }

    /**
     * Shows a copy of sourceBitmap, the collage area taking its proportions.
     */
    public void showSource() {
        // Works on a mutable, scaled copy so sourceBitmap stays as loaded, because
        // applyProgress(…, false) starts again from it. fitToSize must run before onBitmapReady,
        // because applyFrame reads the frameBounds that fitToSize sets.
        collageView.bitmap = prepareBitmap(sourceBitmap.copy(sourceBitmap.getConfig(), true));
        collageView.fitToSize(collageView.bitmap.getWidth(), collageView.bitmap.getHeight());
        // Lets onDraw start drawing.
        collageView.state = 1;
        onBitmapReady();
    }

    /**
     * A new image is shown: the chosen blur is applied to it again and, in the collage, the frame
     * and its masks are laid over it.
     */
    public void onBitmapReady() {
        // Progress 0 leaves the image sharp. The blur always starts from sourceBitmap, so repeated
        // calls never stack one blur on another.
        if (seekProgress > 0) {
            collageView.applyProgress(seekProgress, false);
        }
        if (!scrapBook) {
            // Passing frameBounds reuses a cached template of the same size, which keeps its
            // crops. A source of a new size builds new templates with fresh photos.
            collageView.applyFrame(collageView.frameBounds);
            collageView.applyMask(collageView.maskBounds);
        }
        collageView.invalidate();
    }

    /**
     * Keeps the screen in step with the frame tab at pos: that tab is the selected one, and the crop
     * target goes back to the first cell, which every frame has.
     */
    public static void selectTab(PhotoCollageMixerActivity activity, int pos) {
        // Resetting to 0 is safe after a frame change, because the old index may exceed the new
        // frame's cell count.
        activity.cellIndex = 0;
        TabLayout.Tab tab = activity.tabLayout.getTabAt(pos);
        // Avoids re-selecting a tab that is already selected, which would fire the tab listeners
        // again.
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }

    /**
     * Opens the crop dialog on the whole photo of the cell, with a crop frame of the cell's
     * proportions; OK puts the cropped part into the cell.
     */
    public void showCropDialog(int index) {
        cellIndex = index;
        CollageCell cell = collageView.templates.get(collageView.templateIndex).cells[index];
        cropImageView = new CropImageView(activity);
        // index % photos.size() picks the same photo applyFrame put in that cell; with 2 photos,
        // cell 3 shows photo 1. The ratio is a float width/height of the cell.
        cropImageView.setImageBitmap(photos.get(index % photos.size()), cell.bounds.width() / cell.bounds.height());
        new MaterialDialog.Builder(activity).customView(cropImageView, false)
                .positiveText(getString(android.R.string.ok)).onPositive(new CollageCropListener(this))
                .negativeText(getString(android.R.string.cancel)).onNegative(new CollageDismissListener(this))
                .show();
    }

    /**
     * Adds a photo as a sticker over the background; the new sticker is the one in edit.
     */
    public void addSticker(Bitmap bitmap) {
        StickerView stickerView = new StickerView(activity);
        stickerView.setImageBitmap(bitmap);
        // Each sticker gets its own MATCH_PARENT params, which its listener receives along with
        // the sticker item.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stickerView.setStickerListener(new CollageStickerListener(this, new StickerItem(stickerView), layoutParams));
        stickerContainer.addView(stickerView, layoutParams);
        // Only one sticker is in edit at a time: the previous one loses its handles.
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = stickerView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks are ignored.
        if (requestCode == AppUtils.REQUEST_BACKGROUND && resultCode == Activity.RESULT_OK) {
            // A background that cannot be decoded leaves the current source and blur in place.
            Bitmap background = BitmapFactory.decodeFile(data.getStringExtra("background_path"));
            if (background == null) {
                Toast.makeText(activity, getString(R.string.strloadFail), Toast.LENGTH_SHORT).show();
                return;
            }
            // The new background replaces the first photo as the blurred base, and showSource
            // resizes the area to its proportions.
            sourceBitmap = background;
            showSource();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgBackground) {
            Intent intent = new Intent(activity, BackgroundActivity.class);
            // Flags the request as coming from the collage screen.
            intent.putExtra("isFromCollage", true);
            startActivityForResult(intent, AppUtils.REQUEST_BACKGROUND);
        } else if (view.getId() == R.id.imgDone) {
            // As in ImageEditor1Activity: after the interstitial the composed image is written to
            // .Temp/Temp.png, and closing the progress dialog opens ImageEditor2Activity.
            AdHelper.showInterstitial(activity, new AdHelper.AdClosedListener() {
                @Override
                public void onClosed() {
                    final ProgressDialog ringProgressDialog = ProgressDialog.show(activity, "", "Processing image...", true);
                    ringProgressDialog.setCancelable(false);
                    // The sticker handles are hidden before the capture so they don't appear in
                    // the saved image.
                    if (selectedSticker != null) {
                        selectedSticker.setInEdit(false);
                    }
                    // The capture happens on the UI thread, at collageLayout's laid-out size; the
                    // worker thread only encodes and writes.
                    final Bitmap finalBitmap = Bitmap.createBitmap(collageLayout.getWidth(), collageLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    collageLayout.draw(new Canvas(finalBitmap));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                File file = new File(AppUtils.getAppFolderPath(".Temp") + "Temp.png");
                                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                    fileOutputStream.flush();
                                }
                                // Asks the media scanner to index the written file.
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            } catch (Exception e) {
                                System.out.println("EEE...111-->" + e.toString());
                            }
                            // Dismissal runs whether the write worked or not, so the next screen
                            // opens either way.
                            ringProgressDialog.dismiss();
                        }
                    }).start();

                    ringProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            startActivity(new Intent(activity, ImageEditor2Activity.class));
                        }
                    });
                }
            });
        }
    }

    /**
     * Draws the shown image and, in the collage, the cells of the active frame over it, in image
     * pixels scaled to the view. The frames come from the two mask chains, drawn on a FRAME_SIZE
     * square; a frame is laid into the image's bounds when it is first shown, and its cells keep
     * their photos and crops while the bounds stay the same.
     */
    public static class CollageView extends View {
        /**
         * Side of the square canvas the mask chains draw their layers on; CollageTemplate maps it
         * onto the image bounds.
         */
        public static final int FRAME_SIZE = 1000;

        public PhotoCollageMixerActivity activity;
        public CollageItemCallback itemCallback;
        public Bitmap bitmap;
        // 0 until an image is shown, then 1
        public int state = 0;
        /**
         * Half-split layers come first, then shape layers; the list index is the tab position.
         */
        public ArrayList<MaskLayer> frames = new ArrayList<>();
        public int frameIndex = 0;
        public RectF frameBounds = new RectF();
        public RectF maskBounds = new RectF();
        /**
         * One slot per frame, null until that frame is first shown, then cached for reuse.
         */
        public ArrayList<CollageTemplate> templates;
        /**
         * The template that onDraw and touches use; applyFrame sets it to frameIndex.
         */
        public int templateIndex = 0;
        /**
         * Smooths bitmaps when the canvas scale in onDraw stretches or shrinks them.
         */
        public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        public CollageView(PhotoCollageMixerActivity activity) {
            super(activity);
            this.activity = activity;
            frames.addAll(new HalfSplitMaskChain(FRAME_SIZE, FRAME_SIZE).layers);
            frames.addAll(new ShapeMaskChain(FRAME_SIZE, FRAME_SIZE).layers);
            // A null for each frame in a resizable copy, so set can fill a slot later.
            templates = new ArrayList<>(Collections.nCopies(frames.size(), (CollageTemplate) null));
        }

        /**
         * Takes a width x height image: the frame and its masks are laid over the whole image, and
         * the collage area gets the image's proportions within the room the screen leaves.
         */
        public void fitToSize(float width, float height) {
            frameBounds.set(0, 0, width, height);
            maskBounds.set(0, 0, width, height);
            // Fits the image into the area, keeping its shape. With an area of 1080 x 1500, an 800
            // x 1200 image gives min(1.35, 1.25) = 1.25, so 1000 x 1500.
            float scale = Math.min(activity.areaWidth / width, activity.areaHeight / height);
            ViewGroup.LayoutParams params = activity.collageLayout.getLayoutParams();
            params.width = Math.round(width * scale);
            params.height = Math.round(height * scale);
            activity.collageLayout.setLayoutParams(params);
        }

        /**
         * Blurs the image by progress: each pixel becomes the average of the pixels up to progress
         * away across and down. fromCurrent false starts from the untouched source image, true from
         * the image shown now.
         */
        public void applyProgress(int progress, boolean fromCurrent) {
            // prepareBitmap gives the source at display size, so the blur matches the image that
            // showSource shows.
            Bitmap base = fromCurrent ? bitmap : activity.prepareBitmap(activity.sourceBitmap);
            int width = base.getWidth();
            int height = base.getHeight();
            int[] pixels = new int[width * height];
            base.getPixels(pixels, 0, width, 0, 0, width, height);
            // Horizontal pass: each row is a line of width pixels, neighbours 1 apart, rows width
            // apart.
            blurLines(pixels, width, height, 1, width, progress);
            // Vertical pass over the row result: columns of height pixels, neighbours width apart,
            // columns 1 apart. Together the two passes give a square box average clipped at the
            // edges.
            blurLines(pixels, height, width, width, 1, progress);
            bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            invalidate();
        }

        /**
         * Averages every pixel with up to radius neighbours on each side along lines of length
         * pixels: a neighbour lies step entries away, the next line begins stride entries on. Near
         * the ends only the pixels that exist are averaged.
         */
        public static void blurLines(int[] pixels, int length, int lines, int step, int stride, int radius) {
            // Holds one line's results until the line is done, so averages are never taken from
            // pixels already changed.
            int[] out = new int[length];
            for (int line = 0; line < lines; line++) {
                int start = line * stride;
                int[] sum = new int[4];
                // Seeds the window for pixel 0 with pixels 0..radius, or the whole line if it is
                // shorter.
                for (int k = 0; k <= Math.min(radius, length - 1); k++) {
                    addPixel(sum, pixels[start + k * step], 1);
                }
                for (int i = 0; i < length; i++) {
                    // Size of the clipped window. With length 5 and radius 2, i = 0 gives 2 - 0 +
                    // 1 = 3, i = 1 gives 4, and i = 2 gives 5.
                    int count = Math.min(length - 1, i + radius) - Math.max(0, i - radius) + 1;
                    // sum holds alpha, red, green, blue in that order, matching Color.argb.
                    out[i] = Color.argb(sum[0] / count, sum[1] / count, sum[2] / count, sum[3] / count);
                    // Slides the window: drops the pixel leaving on the left and adds the one
                    // entering on the right, each only if it exists.
                    if (i - radius >= 0) {
                        addPixel(sum, pixels[start + (i - radius) * step], -1);
                    }
                    if (i + radius + 1 < length) {
                        addPixel(sum, pixels[start + (i + radius + 1) * step], 1);
                    }
                }
                for (int i = 0; i < length; i++) {
                    pixels[start + i * step] = out[i];
                }
            }
        }

        /**
         * Adds (sign 1) or removes (sign -1) a colour's channels from the running sums.
         */
        public static void addPixel(int[] sum, int color, int sign) {
            sum[0] += sign * Color.alpha(color);
            sum[1] += sign * Color.red(color);
            sum[2] += sign * Color.green(color);
            sum[3] += sign * Color.blue(color);
        }

        /**
         * Shows the frame at frameIndex in bounds, each cell filled with a photo in turn.
         */
        public void applyFrame(RectF bounds) {
            CollageTemplate template = templates.get(frameIndex);
            // Reuses the cached template only when it was built for exactly these bounds;
            // otherwise the photos are assigned anew and earlier crops are lost.
            if (template == null || !template.bounds.equals(bounds)) {
                template = new CollageTemplate(frames.get(frameIndex), FRAME_SIZE, bounds);
                for (int i = 0; i < template.cells.length; i++) {
                    // Photos repeat when the frame has more cells than photos; 3 photos in 5 cells
                    // give 0, 1, 2, 0, 1.
                    template.cells[i].setImage(activity.photos.get(i % activity.photos.size()), activity.photoTransform);
                }
                templates.set(frameIndex, template);
            }
            templateIndex = frameIndex;
            invalidate();
        }

        /**
         * Gives the shown frame's cells their shape masks: in mode 0 a mask spreads over bounds, in
         * mode 1 it fits into its cell, keeping its proportions.
         */
        public void applyMask(RectF bounds) {
            MaskLayer frame = frames.get(templateIndex);
            CollageCell[] cells = templates.get(templateIndex).cells;
            for (MaskImage maskImage : frame.images) {
                // Each mask is decoded again on every call.
                Bitmap mask = BitmapFactory.decodeResource(getResources(), maskImage.resId);
                RectF maskRect = new RectF(bounds);
                // In modes other than 1, the mask rectangle stays the full bounds.
                if (frame.mode == 1) {
                    RectF cellBounds = cells[maskImage.index].bounds;
                    // Fits the mask inside the cell, keeping its proportions. A 400 x 300 cell and
                    // a 200 x 200 mask give min(2, 1.5) = 1.5, so 300 x 300.
                    float scale = Math.min(cellBounds.width() / mask.getWidth(), cellBounds.height() / mask.getHeight());
                    maskRect.set(0, 0, mask.getWidth() * scale, mask.getHeight() * scale);
                    // Moves the fitted mask so its centre meets the cell's centre.
                    maskRect.offset(cellBounds.centerX() - maskRect.centerX(), cellBounds.centerY() - maskRect.centerY());
                }
                cells[maskImage.index].setMask(mask, maskRect);
            }
            invalidate();
        }

        public void refresh() {
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (state == 0 || bitmap == null) {
                return;
            }
            canvas.save();
            // After this scale, the image and the cells draw in image pixels whatever the view
            // size.
            canvas.scale((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            canvas.drawBitmap(bitmap, 0, 0, paint);
            // In the mixer no template is ever built, so only the image is drawn.
            CollageTemplate template = templates.get(templateIndex);
            if (template != null) {
                for (CollageCell cell : template.cells) {
                    cell.draw(canvas, paint);
                }
            }
            canvas.restore();
        }

        /**
         * A tap on a cell of the collage opens its crop dialog; where cells overlap, the one drawn
         * last is on top.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            CollageTemplate template = templates.get(templateIndex);
            if (template == null || bitmap == null) {
                // Not consuming the touch lets it pass on when there are no cells or no image.
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                // Maps view coordinates to image pixels, the space cells use. With a 1000-wide
                // view and a 1080-wide image, x 500 becomes 540.
                float x = event.getX() * bitmap.getWidth() / getWidth();
                float y = event.getY() * bitmap.getHeight() / getHeight();
                for (int i = template.cells.length - 1; i >= 0; i--) {
                    if (template.cells[i].contains(x, y)) {
                        activity.showCropDialog(i);
                        break;
                    }
                }
            }
            // Consuming ACTION_DOWN as well is what makes the ACTION_UP arrive here.
            return true;
        }
    }
}
