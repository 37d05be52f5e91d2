/*
 * Edits one photo and saves the result: onCreate decodes Temp.png from the app's .Temp folder into
 * mainImage, and the bottom buttons open the filter strip or the adjustment panel, flip the photo,
 * or start the sticker and text screens. Stickers and text come back through onActivityResult as
 * StickerView overlays, which are added to mainLayout and tracked in controlItems. The adjustment
 * tabs share state through indicator visibility: resetSeekBars and commitAdjustment check which
 * indicator is visible to learn the active tab. On done, mainLayout is drawn into resultBitmap and
 * ImageEditorSaveTask runs on a background thread behind a modal progress dialog.
 */
package com.obbetra.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.ads.AdHelper;
import app.ads.AppUtils;
import app.ads.collage.sticker.StickerView;
import app.data.EffectAdapter;
import app.editor.listeners.ImageEditorOverlayClick;
import app.editor.listeners.ImageEditorTextClick;
import app.editor.listeners.ImageEditorFilterClick;
import app.editor.listeners.ImageEditorSaveTask;
import app.editor.listeners.ImageEditorShareDismissListener;
import app.editor.listeners.ImageEditorSlideDownClick;
import app.editor.listeners.ImageEditorGlFilterListener;
import app.editor.listeners.ImageEditorSlideDownBottomClick;
import app.editor.listeners.EditorTabClickListener;
import app.editor.listeners.ImageEditorClickListener;
import app.editor.listeners.ColorAdjustSeekBarListener;
import app.editor.listeners.ColorSelectListener;
import app.editor.listeners.ImageEditor2LayerClickListener;
import app.editor.listeners.ImageEditor2OverlayClickListener;
import app.editor.listeners.ImageEditor2BottomClickListener;
import app.editor.model.EffectItem;
import app.util.common.helpers.PolygonSplitter;

import com.obbetra.Common.ColorSeekBar;
import com.obbetra.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImageEditor2Activity extends AppCompatActivity implements View.OnClickListener {
    public Activity activity;
    public ImageView doneButton;
    public RelativeLayout mainLayout;
    public ImageView mainImage;

    public ImageView effectsButton;
    public ImageView stickersButton;
    public ImageView textButton;
    public ImageView adjustmentButton;
    /**
     * Decoded from Temp.png in onCreate; it is null if that file can't be decoded.
     */
    public Bitmap originalBitmap;
    /**
     * Snapshot of mainLayout taken when done is pressed, with the photo and every overlay
     * flattened into one ARGB_8888 bitmap.
     */
    public Bitmap resultBitmap;
    public Intent nextIntent;
    public ImageView flipButton;
    public LinearLayout effectLayout;
    public LinearLayout adjustmentLayout;
    public RecyclerView effectRecycler;

    public HorizontalScrollView adjustScrollView;
    public ImageView brightnessIcon;
    public ImageView cancelButton;
    public ImageView closeAdjustmentButton;
    public ImageView contrastIcon;
    public ImageView exposureIcon;
    public ImageView hueIcon;
    public ImageView saturationIcon;
    public ImageView saveEffectButton;
    public SeekBar adjustSeekBar;
    public ColorSeekBar tempColorSeekBar;
    public TextView tempColorLabel;
    public ImageView tempIcon;
    public LinearLayout brightnessLayout;
    public LinearLayout contrastLayout;
    public LinearLayout saturationLayout;
    public LinearLayout exposureLayout;
    public LinearLayout hueLayout;
    public LinearLayout tempLayout;
    public View brightnessIndicator;
    public View contrastIndicator;
    public View saturationIndicator;
    public View exposureIndicator;
    public View hueIndicator;
    public View tempIndicator;
    public LinearLayout adjustSeekBarLayout;
    public LinearLayout bottomColorView;
    /**
     * Holds every overlay added in onActivityResult; hideControlItems walks this list to take each
     * one out of edit mode.
     */
    public ArrayList<StickerView> controlItems = new ArrayList();
    /**
     * Filled once in onCreate with twenty thumbnail and lookup pairs, then handed to the effect
     * adapter.
     */
    public ArrayList<EffectItem> filterItems = new ArrayList<>();

    @Override
    public void onClick(View v) {
        // Only the two panel buttons assign layout and fall through to setMenuVisibility after the
        // switch; every other case does its work and returns, so layout is read only after it has
        // been assigned.
        LinearLayout layout;
        switch (v.getId()) {
            case R.id.imgAdjustment:
                layout = adjustmentLayout;
                break;
            case R.id.imgDone:
                // The snapshot and save run only after the interstitial closes, inside its
                // callback.
                AdHelper.showInterstitial(activity, new AdHelper.AdClosedListener() {
                    @Override
                    public void onClosed() {
                        // Overlays are taken out of edit mode first so that their edit state is
                        // not drawn into the snapshot.
                        hideControlItems();
                        RelativeLayout linearLayout = mainLayout;
                        try {
                            // Drawing the layout into a bitmap of its own size captures the photo
                            // and every overlay view, including any color filter still set on
                            // mainImage.
                            Bitmap returnedBitmap = Bitmap.createBitmap(linearLayout.getWidth(), linearLayout.getHeight(), Bitmap.Config.ARGB_8888);
                            linearLayout.draw(new Canvas(returnedBitmap));
                            resultBitmap = returnedBitmap;
                        } finally {
                            linearLayout.destroyDrawingCache();
                        }
                        final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Processing image...", true);
                        // The dialog can't be cancelled, so it stays until it is dismissed by
                        // code; that dismissal then runs the share dismiss listener.
                        progressDialog.setCancelable(false);
                        Thread thread = new Thread(new ImageEditorSaveTask(ImageEditor2Activity.this, progressDialog));
                        thread.start();
                        progressDialog.setOnDismissListener(new ImageEditorShareDismissListener(ImageEditor2Activity.this));
                    }
                });
                return;
            case R.id.imgEffects:
                layout = effectLayout;
                break;
            case R.id.imgFlipPhoto:
                // The current drawable is cast to BitmapDrawable, so this path needs mainImage to
                // hold a bitmap-backed drawable.
                Bitmap bitmap = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
                ImageView imageView = mainImage;
                Matrix matrix = new Matrix();
                // A -1 x scale mirrors left to right, and createBitmap with this matrix keeps the
                // size, so a 400x300 photo stays 400x300, only mirrored.
                matrix.preScale(-1.0f, 1.0f);
                // Only mainImage's bitmap is replaced; overlays and any color filter set on the
                // view stay as they are.
                imageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
                return;
            case R.id.imgStickers:
                nextIntent = new Intent(activity, StickerActivity.class);
                // The result arrives in onActivityResult under REQUEST_STICKER.
                startActivityForResult(nextIntent, AppUtils.REQUEST_STICKER);
                return;
            case R.id.imgText:
                nextIntent = new Intent(activity, TextActivity.class);
                startActivityForResult(nextIntent, AppUtils.REQUEST_TEXT);
                return;
            default:
                return;
        }
        setMenuVisibility(layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor2);
        activity = this;
        AppUtils.setupToolbar(ImageEditor2Activity.this, "Image Editor");
        doneButton = findViewById(R.id.imgDone);
        mainLayout = findViewById(R.id.rlMain);
        mainImage = findViewById(R.id.imgMain);
        effectsButton = findViewById(R.id.imgEffects);
        stickersButton = findViewById(R.id.imgStickers);
        textButton = findViewById(R.id.imgText);
        adjustmentButton = findViewById(R.id.imgAdjustment);
        flipButton = findViewById(R.id.imgFlipPhoto);
        effectLayout = findViewById(R.id.llEffectData);
        adjustmentLayout = findViewById(R.id.llAdjustmentData);
        effectRecycler = findViewById(R.id.rvEffect);

        doneButton.setOnClickListener(this);
        effectsButton.setOnClickListener(this);
        stickersButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        adjustmentButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);

        // The folder path and the file name are joined by plain concatenation, so the file is
        // found only if that path ends with a separator.
        originalBitmap = BitmapFactory.decodeFile(AppUtils.getAppFolderPath(".Temp")+"Temp.png");
        // Shows the temporary bitmap in the main image, with a loading animation as thumbnail
        RequestManager requestManager = Glide.with(activity);
        RequestBuilder requestBuilder = requestManager.asDrawable();
        requestBuilder.load(originalBitmap);
        // Disk caching of all variants and the launcher icon as placeholder are merged into the
        // request's options.
        RequestBuilder optionsBuilder = requestBuilder.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_launcher));
        optionsBuilder.thumbnail(Glide.with(activity)
                .load(R.drawable.ic_loading_gif));
        optionsBuilder.into(mainImage);

        // Any touch on the photo deselects overlays; returning false lets the ImageView's own
        // touch handling run as well.
        mainImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideControlItems();
                return false;
            }
        });

        findViewById(R.id.imgCloseEffect).setOnClickListener(new ImageEditorSlideDownClick(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        effectRecycler.setLayoutManager(linearLayoutManager);
        // The list is cleared before filling, so it holds exactly the entries added below.
        filterItems.clear();
        // The first entry passes 0 as its lookup, while every later one pairs a thumbnail with the
        // lookup drawable of the same number.
        PolygonSplitter.addEffect(R.drawable.filter_0, 0, filterItems);
        PolygonSplitter.addEffect(R.drawable.filter_1, R.drawable.lookup1, filterItems);
        PolygonSplitter.addEffect(R.drawable.filter_2, R.drawable.lookup2, filterItems);
        PolygonSplitter.addEffect(R.drawable.filter_3, R.drawable.lookup3, filterItems);
        PolygonSplitter.addEffect(R.drawable.filter_4, R.drawable.lookup4, filterItems);
        PolygonSplitter.addEffect(R.drawable.filter_5, R.drawable.lookup5, filterItems);
        PolygonSplitter.addEffect(R.drawable.filter_6, R.drawable.lookup6, filterItems);
        PolygonSplitter.addEffect(R.drawable.filter_7, R.drawable.lookup7, filterItems);
        PolygonSplitter.addEffect(R.drawable.filter_8, R.drawable.lookup8, filterItems);
        PolygonSplitter.addEffect(R.drawable.filter_9, R.drawable.lookup9, filterItems);
        PolygonSplitter.addEffect(R.drawable.filter_10, R.drawable.lookup10, filterItems);
        PolygonSplitter.addEffect(R.drawable.filter_11, R.drawable.lookup11, filterItems);
        PolygonSplitter.addEffect(R.drawable.filter_12, R.drawable.lookup12, filterItems);
        PolygonSplitter.addEffect(R.drawable.filter_13, R.drawable.lookup13, filterItems);
        PolygonSplitter.addEffect(R.drawable.filter_14, R.drawable.lookup14, filterItems);
        PolygonSplitter.addEffect(R.drawable.filter_15, R.drawable.lookup15, filterItems);
        PolygonSplitter.addEffect(R.drawable.filter_16, R.drawable.lookup16, filterItems);
        PolygonSplitter.addEffect(R.drawable.filter_17, R.drawable.lookup17, filterItems);
        PolygonSplitter.addEffect(R.drawable.filter_18, R.drawable.lookup18, filterItems);
        // The last pair is built as an EffectItem directly rather than through addEffect; the list
        // ends with twenty entries, filter_0 to filter_19.
        filterItems.add(new EffectItem(R.drawable.filter_19,R.drawable.lookup19));
        // Taps in the effect strip go to ImageEditorGlFilterListener, which is given this
        // activity.
        EffectAdapter effectAdapter = new EffectAdapter(activity, filterItems,new ImageEditorGlFilterListener(ImageEditor2Activity.this));
        effectRecycler.setAdapter(effectAdapter);

        closeAdjustmentButton = findViewById(R.id.imgCloseAdjustment);
        adjustScrollView = findViewById(R.id.horizontal_scroll_view);
        brightnessIcon = findViewById(R.id.img_brightness);
        contrastIcon = findViewById(R.id.img_contrast);
        saturationIcon = findViewById(R.id.img_saturation);
        exposureIcon = findViewById(R.id.img_exposure);
        hueIcon = findViewById(R.id.img_hue);
        tempIcon = findViewById(R.id.img_temp);
        cancelButton = findViewById(R.id.img_cancel);
        saveEffectButton = findViewById(R.id.img_saveEffect);
        adjustSeekBar = findViewById(R.id.seekbar_adjust);
        tempColorSeekBar = findViewById(R.id.seekbar_adjustTemp);
        tempColorLabel = findViewById(R.id.tvTempColor);
        brightnessLayout = findViewById(R.id.ll_img_brightness);
        contrastLayout = findViewById(R.id.ll_img_contrast);
        saturationLayout = findViewById(R.id.ll_img_saturation);
        exposureLayout = findViewById(R.id.ll_img_exposure);
        hueLayout = findViewById(R.id.ll_img_hue);
        tempLayout = findViewById(R.id.ll_img_temp);
        brightnessIndicator = findViewById(R.id.indicator_brightness);
        contrastIndicator = findViewById(R.id.indicator_contrast);
        saturationIndicator = findViewById(R.id.indicator_saturation);
        exposureIndicator = findViewById(R.id.indicator_exposure);
        hueIndicator = findViewById(R.id.indicator_hue);
        tempIndicator = findViewById(R.id.indicator_temp);
        adjustSeekBarLayout = findViewById(R.id.ll_adjustSeekbar);
        bottomColorView = findViewById(R.id.bottom_view_color);

        // Each adjustment control gets its own listener object built around this activity, and
        // each of the six tab layouts below is wired to one listener.
        closeAdjustmentButton.setOnClickListener(new ImageEditorSlideDownBottomClick(this));
        cancelButton.setOnClickListener(new EditorTabClickListener(this));
        saveEffectButton.setOnClickListener(new ImageEditorClickListener(this));
        adjustSeekBar.setOnSeekBarChangeListener(new ColorAdjustSeekBarListener(this));
        // The temperature tab reports through ColorSeekBar's color callback instead of a plain
        // seek bar listener.
        tempColorSeekBar.setOnColorChangeListener(new ColorSelectListener(this));
        brightnessLayout.setOnClickListener(new ImageEditor2LayerClickListener(this));
        contrastLayout.setOnClickListener(new ImageEditor2OverlayClickListener(this));
        saturationLayout.setOnClickListener(new ImageEditor2BottomClickListener(this));
        exposureLayout.setOnClickListener(new ImageEditorOverlayClick(this));
        hueLayout.setOnClickListener(new ImageEditorTextClick(this));
        tempLayout.setOnClickListener(new ImageEditorFilterClick(this));
    }



    /**
     * Renders the view through its drawing cache and copies the result, because
     * destroyDrawingCache releases the cache bitmap right afterwards. The copy shows what the view
     * draws, so a color filter on the ImageView is baked in. Any exception, such as a null cache
     * for a view of zero size, makes it return null.
     */
    public static Bitmap getViewBitmap(ImageView mImageView) {
        try {
            mImageView.setDrawingCacheEnabled(true);
            mImageView.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(mImageView.getDrawingCache());
            mImageView.destroyDrawingCache();
            mImageView.setDrawingCacheEnabled(false);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the bitmap as a PNG into the app's Image folder under a timestamp name and records
     * the path in ShareImageActivity.imagePath.
     */
    public void saveBitmap(Bitmap bitmap) {
        String path = AppUtils.getAppFolderPath("Image");
        File dir = new File(path);
        // The folder is created on first use; if it neither exists nor can be made, the code falls
        // through to the log and toast below, and imagePath keeps its previous value.
        if (dir.exists() || dir.mkdirs()) {
            // The timestamp has one-second resolution, so two saves within the same second map to
            // one name, and the second write replaces the first file.
            File file = new File(dir.getPath() + File.separator + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png");
            ShareImageActivity.imagePath = file.toString();
            try {
                ShareImageActivity.imagePath = file.toString();
                if (!file.exists()) {
                    file.createNewFile();
                }
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                }
                // The media scan broadcast lets the gallery and other media apps list the new
                // file.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                return;
            } catch (Exception e) {
                // After any write failure, imagePath is null rather than the path of a partial or
                // missing file.
                ShareImageActivity.imagePath = null;
                e.printStackTrace();
                return;
            }
        }
        Log.d("", "Can't create directory to save image.");
        Toast.makeText(getApplicationContext(), "Can't create directory to save image.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts the active tab's control back at its neutral middle: 100 out of 200 for the five slider
     * tabs, and position 50 for temperature. If no indicator is visible, nothing changes.
     */
    public void resetSeekBars() {
        if (brightnessIndicator.getVisibility() == View.VISIBLE || contrastIndicator.getVisibility() == View.VISIBLE || saturationIndicator.getVisibility() == View.VISIBLE || exposureIndicator.getVisibility() == View.VISIBLE
                || hueIndicator.getVisibility() == View.VISIBLE) {
            adjustSeekBar.setMax(200);
            adjustSeekBar.setProgress(100);
        } else if (tempIndicator.getVisibility() == View.VISIBLE) {
            tempColorSeekBar.setColorBarPosition(50);
        }
    }

    /**
     * Takes each overlay out of edit mode; the first exception ends the loop, so any overlays
     * after it keep their state.
     */
    public void hideControlItems() {
        for (int i = 0; i < controlItems.size(); i++) {
            try {
                controlItems.get(i).setInEdit(false);
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the tab row's layout fixed. Other methods treat a visible
     * indicator as the active tab, so after this call no tab counts as active.
     */
    public void hideIndicators() {
        brightnessIndicator.setVisibility(View.INVISIBLE);
        contrastIndicator.setVisibility(View.INVISIBLE);
        exposureIndicator.setVisibility(View.INVISIBLE);
        hueIndicator.setVisibility(View.INVISIBLE);
        saturationIndicator.setVisibility(View.INVISIBLE);
        tempIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Bakes the current adjustment into the photo. When the color panel is open and some tab is
     * active, the filtered rendering is captured, the view's filter is removed and the capture
     * becomes the new bitmap, so the effect is not applied twice.
     */
    public void commitAdjustment() {
        if (bottomColorView.getVisibility() == View.VISIBLE && (brightnessIndicator.getVisibility() == View.VISIBLE
                || contrastIndicator.getVisibility() == View.VISIBLE || saturationIndicator.getVisibility() == View.VISIBLE
                || exposureIndicator.getVisibility() == View.VISIBLE || hueIndicator.getVisibility() == View.VISIBLE
                || tempIndicator.getVisibility() == View.VISIBLE)) {
            Bitmap viewBitmap = getViewBitmap(mainImage);
            mainImage.setColorFilter(null);
            mainImage.setImageBitmap(viewBitmap);
            adjustSeekBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == AppUtils.REQUEST_TEXT && resultCode == Activity.RESULT_OK) {
            // TextActivity returns a file path under stickerPath, and Glide decodes it
            // asynchronously while the progress dialog is showing.
            final String stringExtra = intent.getStringExtra("stickerPath");
            AppUtils.showProgressDialog(activity);
            RequestBuilder<Bitmap> bitmapRequest = Glide.with(activity).asBitmap();
            bitmapRequest.load(stringExtra);
            // Glide calls onResourceReady on the main thread once decoding is done; it dismisses
            // the dialog and adds the bitmap as a new overlay.
            bitmapRequest.into(new CustomTarget() {
                @Override
                public void onLoadCleared(Drawable drawable) {
                }

                @Override
                public void onResourceReady(Object obj, Transition transition) {
                    Bitmap bitmap = (Bitmap) obj;
                    AppUtils.dismissProgressDialog();
                    StickerView overlayImageView = new StickerView(activity);
                    overlayImageView.setImageBitmap(bitmap);
                    // Adding the overlay to controlItems as well as to mainLayout lets
                    // hideControlItems reach it later.
                    controlItems.add(overlayImageView);
                    mainLayout.addView(overlayImageView);
                }
            });
        }
        if (requestCode == AppUtils.REQUEST_STICKER && resultCode == Activity.RESULT_OK) {
            StickerView overlayImageView = new StickerView(activity);
            // The sticker screen hands its bitmap over through AppUtils.erasedBitmap, not through
            // the result intent.
            overlayImageView.setImageBitmap(AppUtils.erasedBitmap);
            controlItems.add(overlayImageView);
            mainLayout.addView(overlayImageView);
        }
    }

    /**
     * Shows the given panel and hides the other one; if view is neither effectLayout nor
     * adjustmentLayout, both panels are hidden.
     */
    public void setMenuVisibility(View view) {
        View[] menuViews = {effectLayout,adjustmentLayout};
        int length = menuViews.length;
        for (int i = 0; i < length; i++) {
            if (menuViews[i] == view) {
                menuViews[i].setVisibility(View.VISIBLE);
            } else {
                menuViews[i].setVisibility(View.GONE);
            }
        }
        Animation animationSlideUp = AnimationUtils.loadAnimation(activity, R.anim.slide_up);
        view.startAnimation(animationSlideUp);
    }

    /**
     * Plays the slide-down first and sets the view GONE only when the animation ends, so the panel
     * stays visible while it animates out.
     */
    public void slideDownAnimation(final View view) {
        Animation animSlideDown = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
        view.startAnimation(animSlideDown);
        animSlideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }
}
