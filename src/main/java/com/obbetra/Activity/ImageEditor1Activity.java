/*
 * Runs a photo editor screen that stacks a background, an optional overlay, a draggable cutout and
 * celebrity stickers inside one RelativeLayout, then saves that layout as a PNG and opens the next
 * editor. Buttons start other screens for a result, and onActivityResult reads what they produced
 * from static fields of AppUtils (iconBitmap, backgroundBitmap, photoBitmap, previewBitmap,
 * resultBitmap) and applies it to the views. onCreate must run first: it computes the image area
 * that every resize uses and shows the first cutout found on disk. The static bitmaps and the
 * isBlurAllowed flag here outlive any one instance of the screen.
 */
package com.obbetra.Activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;

import app.ads.AdHelper;
import app.ads.AppUtils;
import app.ads.EditorType;
import app.ads.ImageTouchListener;
import app.ads.collage.sticker.StickerView;
import app.autocut.AutoCutter;
import app.config.storage.files.ImageFileLoader;
import app.imaging.common.utils.ImageUtils;
import app.editor.listeners.ImageEditorTarget;
import app.editor.listeners.ImageSaveCallback;

import com.obbetra.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ImageEditor1Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, like lastScaledBitmap, and set by showMainAndOverlay to the resized main bitmap each
     * time a background is shown.
     */
    public static Bitmap scaledBitmap;
    public static Bitmap lastScaledBitmap;
    public static boolean isBlurAllowed = true;//if false not able to blur effect
    public Activity activity;
    /**
     * Holds the same bitmap as cutoutBitmap after setCutoutBitmap, and the flip button replaces
     * both with mirrored copies.
     */
    public Bitmap mainBitmap;
    public ImageView mainImage, overlayImage, cutoutImage;
    public RelativeLayout mainLayout;
    public ImageView doneButton,galleryButton,cutOutButton,celebrityButton,flipButton,backgroundButton,blurButton;
    public LinearLayout celebrityLayout;
    /**
     * Holds the intent for whichever button was pressed last; onClick starts it with the matching
     * request code.
     */
    public Intent pendingIntent;
    /**
     * Target size for every resize, set once in onCreate from the display metrics.
     */
    public int imageWidth, imageHeight;
    public Bitmap cutoutBitmap;
    /**
     * Every sticker added from the celebrity picker, kept so hideStickerControls can switch off
     * their edit handles.
     */
    public ArrayList<StickerView> stickerViews = new ArrayList<>();


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new background also replaces photoBitmap, so a later blur (REQUEST_BLUR) starts from that
        // background.
        if (resultCode == Activity.RESULT_OK && requestCode == AppUtils.REQUEST_BACKGROUND) {
            showMainAndOverlay(AppUtils.iconBitmap, AppUtils.backgroundBitmap);
            AppUtils.photoBitmap = AppUtils.iconBitmap;
            AppUtils.blurProgress = 0;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == AppUtils.REQUEST_BLUR) {
            mainImage.setImageBitmap(AppUtils.photoBitmap);
        }

        if (resultCode == Activity.RESULT_OK && requestCode == AppUtils.REQUEST_CUT_OUT) {
            // The cutout screen hands back its result through AppUtils.previewBitmap, not through
            // the intent.
            setCutoutBitmap(AppUtils.previewBitmap);
        }
        // Here the picked image's Uri is read from the intent; the progress dialog appears before
        // AutoCutter starts, and ImageSaveCallback receives the result.
        if (Activity.RESULT_OK == resultCode && requestCode == AppUtils.REQUEST_GALLERY_CUT) {
            Uri selectedUri = data.getData();
            AppUtils.showProgressDialog(activity);
            AutoCutter.Builder mAutoCutter = new AutoCutter.Builder(this);
            mAutoCutter.imageUri = selectedUri;
            mAutoCutter.imageViewBackgroundColor = 0;
            // The cut image is requested at 1024 x 1024 with a zero background colour.
            mAutoCutter.setTargetSize(1024, 1024);
            mAutoCutter.callback = new ImageSaveCallback(this);
            mAutoCutter.build();
        }
        // A picked celebrity is resized to the image area and becomes a new StickerView; adding it
        // to both the list and mainLayout lets it be drawn, captured and deselected with the
        // others.
        if (resultCode == Activity.RESULT_OK && requestCode == AppUtils.REQUEST_CELEBRITY) {
            Bitmap selectedCelebrityBitmap = AppUtils.resultBitmap;
            selectedCelebrityBitmap = ImageUtils.resizeBitmap(selectedCelebrityBitmap, imageWidth, imageHeight);
            StickerView stickerView = new StickerView(activity);
            stickerView.setImageBitmap(selectedCelebrityBitmap);
            stickerViews.add(stickerView);
            mainLayout.addView(stickerView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor1);
        activity = ImageEditor1Activity.this;
        AppUtils.setupToolbar(ImageEditor1Activity.this, "Editor");

        /* Set Image Width and Height Start*/
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // For a 1080x1920 display where dpToPx(105) gives 315 px, the image area is 1080 x
        // 1605. That space is left below the toolbar for other views.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        imageWidth = displayMetrics.widthPixels;
        imageHeight = (height - ImageUtils.dpToPx(ImageEditor1Activity.this, 105));
        /* Set Image Width and Height End*/
        mainImage = findViewById(R.id.imgMain);
        overlayImage = findViewById(R.id.imgOverlay);
        cutoutImage = findViewById(R.id.cutout_img);
        mainLayout = findViewById(R.id.main_rel);
        /* Find All Buttons Start*/
        doneButton = findViewById(R.id.imgDone);
        galleryButton = findViewById(R.id.imgGallery);
        cutOutButton = findViewById(R.id.imgCutOut);
        celebrityButton = findViewById(R.id.imgCelebrity);
        flipButton = findViewById(R.id.imgFlipPhoto);
        backgroundButton = findViewById(R.id.imgBackground);
        blurButton = findViewById(R.id.imgBlurEffect);
        /* Find All Buttons End*/

        celebrityLayout = findViewById(R.id.llCelebrity);
        // ActionTouchListener always returns false, so touches on the main image are not consumed
        // there.
        mainImage.setOnTouchListener(new ActionTouchListener());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, 1, false);
        linearLayoutManager.setOrientation(0);

        // Returning false leaves the touch unconsumed, so any touch on the layout clears sticker
        // editing handles without stopping other handling of the event.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideStickerControls();
                return false;
            }
        });

        // The celebrity button row is shown only in the PHOTO_WITH_CELEBRITY editor type.
        if (AppUtils.editorType == EditorType.PHOTO_WITH_CELEBRITY) {
            celebrityLayout.setVisibility(View.VISIBLE);
        } else {
            celebrityLayout.setVisibility(View.GONE);
        }


        /* On Click Listers */
        doneButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        cutOutButton.setOnClickListener(this);
        celebrityButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        blurButton.setOnClickListener(this);
        // isBlurAllowed is static: the suggested background refuses blur, and a normal session,
        // on the default background, allows it again.
        if (getIntent().hasExtra("isFromSuggest")) {
            isBlurAllowed = false;
            showMainAndOverlay(AppUtils.iconBitmap, AppUtils.backgroundBitmap);
        } else {
            isBlurAllowed = true;
            // ImageEditorTarget receives the default background bitmap from Glide.
            Glide.with(activity).asBitmap().load(R.drawable.ic_default_background).into(new ImageEditorTarget(this));
        }

        // The .CutOut folder must hold at least one image: get(0) throws on an empty list. The
        // first path is decoded once for the on-screen cutout and again for
        // AppUtils.previewBitmap.
        ArrayList<String> filePathCutOut = ImageFileLoader.loadImagePaths(new File(AppUtils.getAppFolderPath(".CutOut")));
        setCutoutBitmap(BitmapFactory.decodeFile(filePathCutOut.get(0)));
        AppUtils.previewBitmap=BitmapFactory.decodeFile(filePathCutOut.get(0));
    }

    /**
     * Renders the layout and all its children (background, overlay, cutout, stickers) into a new
     * ARGB_8888 bitmap of the layout's current size, e.g. 1080 x 1605 px. If the layout has not
     * been measured, a zero width or height makes createBitmap throw; the exception is printed and
     * null is returned.
     */
    public Bitmap captureLayout(RelativeLayout rel) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(rel.getWidth(),
                    rel.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            rel.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            System.out.println("EEE...222-->" + e.toString());
        } finally {
            rel.destroyDrawingCache();
        }
        return null;
    }


    /**
     * Runs on the UI thread through runOnUiThread, so callers on any thread can use it. A null
     * image shows an error toast and closes the screen. Otherwise the view is sized to the
     * bitmap's pixel dimensions and given a touch listener that allows rotate, move and scaling
     * down to 0.1, where a tap clears sticker handles.
     */
    public void setCutoutBitmap(final Bitmap image) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    cutoutBitmap = image;
                    mainBitmap = image;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cutoutBitmap != null) {
                    cutoutImage.setImageBitmap(cutoutBitmap);
                    cutoutImage.getLayoutParams().width = cutoutBitmap.getWidth();
                    cutoutImage.getLayoutParams().height = cutoutBitmap.getHeight();
                    ImageTouchListener touchListener = new ImageTouchListener();
                    touchListener.isRotateEnabled = true;
                    touchListener.isTranslateEnabled = true;
                    touchListener.minimumScale = 0.1f;
                    touchListener.tapCallback = new ImageTouchListener.TapCallback() {
                        @Override
                        public void onTap(View v) {
                            hideStickerControls();
                        }

                        @Override
                        public void onLongPress(View v) {
                        }
                    };
                    cutoutImage.setOnTouchListener(touchListener);

                } else {
                    Toast.makeText(activity, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * Each bitmap is resized to imageWidth x imageHeight before it is shown. With no overlay, only
     * the main view stays visible; with one, both views fill the layout, the overlay drawn over
     * the main image.
     */
    public void showMainAndOverlay(Bitmap mainBitmap, Bitmap overlayBitmap) {

        try {
            if (overlayBitmap == null) {
                mainImage.setVisibility(View.VISIBLE);
                overlayImage.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mainImage.setLayoutParams(layoutParams);
                Bitmap resizedBitmap = ImageUtils.resizeBitmap(mainBitmap, imageWidth, imageHeight);
                lastScaledBitmap = resizedBitmap;
                scaledBitmap = resizedBitmap;
                if (resizedBitmap != null) {
                    mainImage.setImageBitmap(resizedBitmap);

                }
            } else {
                mainImage.setVisibility(View.VISIBLE);
                overlayImage.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mainImage.setLayoutParams(layoutParams);
                overlayImage.setLayoutParams(layoutParams);

                // This reassigns the parameter, which hides the field of the same name, so the
                // mainBitmap field is left unchanged.
                mainBitmap = ImageUtils.resizeBitmap(mainBitmap, imageWidth, imageHeight);
                lastScaledBitmap = mainBitmap;
                scaledBitmap = mainBitmap;

                if (mainBitmap != null) {
                    mainImage.setImageBitmap(mainBitmap);
                }
                overlayBitmap = ImageUtils.resizeBitmap(overlayBitmap, imageWidth, imageHeight);
                if (overlayBitmap != null) {
                    overlayImage.setImageBitmap(overlayBitmap);
                }


            }

            // Both views fade in from transparent to opaque over 300 ms, including the overlay
            // view when it is GONE.
            ObjectAnimator mainAlphaAnimator = ObjectAnimator.ofFloat(mainImage, "alpha", 0f, 1f);
            mainAlphaAnimator.setDuration(300);
            mainAlphaAnimator.start();


            ObjectAnimator overlayAlphaAnimator = ObjectAnimator.ofFloat(overlayImage, "alpha", 0f, 1f);
            overlayAlphaAnimator.setDuration(300);
            overlayAlphaAnimator.start();


        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears edit mode on each sticker; any exception from a sticker is swallowed and stops the
     * loop.
     */
    public void hideStickerControls() {
        try {
            for (int i = 0; i < stickerViews.size(); i++) {
                stickerViews.get(i).setInEdit(false);
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onClick(View v) {
        // Cases that break fall through to the startActivityForResult at the end with
        // pendingIntent and this code; cases that return handle everything themselves.
        int RequestCode = 0;
        switch (v.getId()) {
            case R.id.imgDone:


                // All of the saving runs only after the interstitial reports it was closed.
                AdHelper.showInterstitial(activity, new AdHelper.AdClosedListener() {
                    @Override
                    public void onClosed() {
                        final ProgressDialog ringProgressDialog = ProgressDialog.show(activity, "", "Processing image...", true);
                        ringProgressDialog.setCancelable(false);
                        // Handles are hidden before the capture so they don't appear in the saved
                        // image; both touch the views, so they run here on the UI thread.
                        hideStickerControls();
                        final Bitmap finalBitmap = captureLayout(mainLayout);
                        // The PNG is written off the UI thread to Temp.png in the .Temp folder,
                        // and the media scanner is told about it. The dialog is dismissed whether
                        // or not the write succeeded, and dismissing it opens
                        // ImageEditor2Activity.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    File file = new File(AppUtils.getAppFolderPath(".Temp") + "Temp.png");
                                    if (!file.exists()) {
                                        file.createNewFile();
                                    }
                                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                                        // Quality 100 is ignored for PNG, which is lossless.
                                        finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                        fileOutputStream.flush();
                                    }
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

                                } catch (Exception e) {
                                    System.out.println("EEE...111-->" + e.toString());
                                }
                                ringProgressDialog.dismiss();
                            }
                        }).start();

                        ringProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Intent i = new Intent(activity, ImageEditor2Activity.class);
                                startActivity(i);
                            }
                        });
                    }
                });

                return;

            case R.id.imgGallery:

                pendingIntent = new Intent();
                pendingIntent.setType("image/*");
                pendingIntent.setAction(Intent.ACTION_PICK);
                // The result comes back as REQUEST_GALLERY_CUT and goes to AutoCutter in
                // onActivityResult.
                startActivityForResult(Intent.createChooser(pendingIntent, "Select Picture Using"), AppUtils.REQUEST_GALLERY_CUT);

                return;

            case R.id.imgCutOut:
                pendingIntent = new Intent(activity, CutOutActivity.class);
                RequestCode = AppUtils.REQUEST_CUT_OUT;

                break;
            case R.id.imgCelebrity:
                pendingIntent = new Intent(activity, CelebrityActivity.class);
                RequestCode = AppUtils.REQUEST_CELEBRITY;

                break;

            case R.id.imgFlipPhoto:
                Matrix matrix = new Matrix();
                // A horizontal mirror: for an 800 px wide bitmap, the pixel at x = 0 ends up at x
                // = 799. The vertical axis is unchanged.
                matrix.preScale(-1.0f, 1.0f);
                mainBitmap = Bitmap.createBitmap(mainBitmap, 0, 0, mainBitmap.getWidth(), mainBitmap.getHeight(), matrix, true);
                cutoutBitmap = Bitmap.createBitmap(cutoutBitmap, 0, 0, cutoutBitmap.getWidth(), cutoutBitmap.getHeight(), matrix, true);
                // mainBitmap and cutoutBitmap start as the same image and are mirrored together,
                // so showing mainBitmap shows the flipped cutout.
                cutoutImage.setImageBitmap(mainBitmap);
                return;

            case R.id.imgBackground:
                pendingIntent = new Intent(activity, BackgroundActivity.class);
                RequestCode = AppUtils.REQUEST_BACKGROUND;
                break;

            case R.id.imgBlurEffect:
                // Blur opens only when the session did not start from a suggested background;
                // otherwise a toast is shown and nothing starts.
                if (isBlurAllowed) {
                    pendingIntent = new Intent(activity, BlurEffectActivity.class);
                    RequestCode = AppUtils.REQUEST_BLUR;
                    break;
                } else {
                    Toast.makeText(activity, "Blur not able to this background", Toast.LENGTH_SHORT).show();
                    return;

                }

            default:
                return;
        }
        startActivityForResult(pendingIntent, RequestCode);
    }


    /**
     * Ignores the event and returns false, leaving each touch unconsumed.
     */
    public class ActionTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            event.getAction();
            return false;
        }
    }

}
