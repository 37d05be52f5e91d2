/*
 * Softens the edges of the cut-out bitmap taken from EraserActivity.resultBitmap and returns the
 * result to the caller. A seek bar from 0 to 15 picks a radius, and every non-zero value reruns
 * smoothenImage on the unchanged original. smoothenImage works on a worker thread behind a modal
 * progress dialog. It uses buildBlurMasks to make blurred shrunk and enlarged alpha masks. It cuts
 * EraserActivity.baseBitmap with both masks and shows the result when the dialog is dismissed.
 * Done waits for an interstitial, then publishes currentBitmap in AppUtils.smoothedBitmap and
 * finishes with RESULT_OK.
 */
package com.obbetra.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.imaging.common.utils.ImageUtils;
import app.ads.AdHelper;
import app.ads.AppUtils;

import com.obbetra.R;

public class SmootheningActivity  extends AppCompatActivity implements  View.OnClickListener{
    public Activity activity;
    public SeekBar seekBar;
    public ImageView doneImageView;
    public ImageView backgroundImageView;
    public ImageView mainImageView;
    /**
     * Static and shared by every instance; replaced by each finished smoothing or by the original
     * when the slider returns to 0.
     */
    public static Bitmap currentBitmap; // bitmap shown in the preview
    /**
     * Never changed after onCreate, so each slider change smooths from the unsmoothed image
     * instead of compounding earlier passes.
     */
    public static Bitmap originalBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smoothening);
        activity = this;
        AppUtils.setupToolbar(this, "Smoothening");

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        ImageUtils.dpToPx(this, 50);

        backgroundImageView = (ImageView) findViewById(R.id.tbg_img);
        mainImageView = (ImageView) findViewById(R.id.main_img);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        doneImageView =  (ImageView) findViewById(R.id.imgDone);

        doneImageView.setOnClickListener(this);

        backgroundImageView.setImageResource(R.drawable.ic_background);

        getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Both fields start as the same bitmap object from EraserActivity.
        currentBitmap = EraserActivity.resultBitmap;
        originalBitmap = EraserActivity.resultBitmap;
        mainImageView.setImageBitmap(currentBitmap);

        seekBar.setMax(15);
        // The progress is set before the listener is attached, so it fires no callback; the next
        // line runs the initial radius-2 pass explicitly.
        seekBar.setProgress(2);
        smoothenImage(currentBitmap, seekBar.getProgress());

        seekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar arg0) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
                        final int i = progress;
                        // Radius 0 skips processing and shows the original directly.
                        if(i==0){
                            currentBitmap = originalBitmap;
                            mainImageView.setImageBitmap(currentBitmap);
                        }else{
                            smoothenImage(originalBitmap, i);
                        }
                    }
                });

    }

    /**
     * Returns two masks the size of original: index 0 is its blurred alpha scaled down and
     * centred, and index 1 is it scaled up and centred. Each dimension must exceed 2 * radius, or
     * createScaledBitmap gets a non-positive size and throws.
     */
    public Bitmap[] buildBlurMasks(Bitmap original, int radius) {

        Bitmap bmp = Bitmap.createBitmap(original.getWidth(), original.getHeight(), original.getConfig());
        // extractAlpha keeps only the transparency, so drawing it with the default paint colour
        // paints an opaque shape with the cut-out's outline.
        Bitmap e_alpha = original.extractAlpha();
        Canvas cnvs = new Canvas();
        cnvs.setBitmap(bmp);

        Paint p = new Paint();
        p.setAntiAlias(true);
        // The NORMAL blur feathers the outline both inward and outward by radius pixels.
        p.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        cnvs.drawBitmap(e_alpha, 0.0f, 0.0f, p);

        // Index 0 holds the shrunk (inner) mask, index 1 the enlarged (outer) mask
        Bitmap[] resBmp=new Bitmap[2];

        Bitmap bmp_INNERBMP = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        // Shrinking by 2 * radius and drawing at (radius, radius) keeps the shape centred. For
        // example, 500x400 with radius 2 becomes 496x396, covering x 2..498 and y 2..398.
        Bitmap bmp_INNER = Bitmap.createScaledBitmap(bmp, bmp.getWidth()-(2*radius), bmp.getHeight()-(2*radius),true);
        Canvas cnvas = new Canvas();
        cnvas.setBitmap(bmp_INNERBMP);
        cnvas.drawBitmap(bmp_INNER, radius, radius, null);
        resBmp[0] = bmp_INNERBMP;
        Bitmap bmp_OUTERBMP = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        // Enlarging by 2 * radius and drawing at (-radius, -radius) also keeps it centred; the
        // overhang of radius pixels on each side falls outside the canvas and is clipped.
        Bitmap bmp_OUTER = Bitmap.createScaledBitmap(bmp, bmp.getWidth()+(2*radius), bmp.getHeight()+(2*radius),true);
        Canvas cnvas_out = new Canvas();
        cnvas_out.setBitmap(bmp_OUTERBMP);
        cnvas_out.drawBitmap(bmp_OUTER, -radius, -radius, null);
        resBmp[1] = bmp_OUTERBMP;


        return resBmp;
    }

    /**
     * The result arrives later through the dismiss listener, not as a return value; each call
     * opens its own non-cancelable dialog and thread.
     */
    public void smoothenImage(final Bitmap source, final int radius)
    {
       final ProgressDialog progress_bar =ProgressDialog.show(this, "","Processing image...", true);
        progress_bar.setCancelable(false);

        // The one-element array carries the worker thread's result to the dismiss listener; it
        // stays null if processing threw.
        final Bitmap[] resultAfterProcess = new Bitmap[1];

        new Thread(new Runnable(){
            @Override
            public void run() {
                try {

                    Bitmap no_bg_bmp = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());

                    // The pixels come from EraserActivity.baseBitmap scaled to the source size
                    // without filtering; the source itself only supplies the shape.
                    Bitmap bmap_bg = Bitmap.createScaledBitmap(EraserActivity.baseBitmap, source.getWidth(), source.getHeight(), false);


                    Bitmap resBitmap_INNER_OUTER[]=buildBlurMasks(source,radius);

                    Canvas drawCanvas = new Canvas();
                    drawCanvas.setBitmap(no_bg_bmp);
                    Paint Ppaint = new Paint();
                    Ppaint.setAntiAlias(true);
                    // The enlarged mask is drawn first as destination so the SRC_IN draw below
                    // keeps base-bitmap pixels only where the mask has alpha, weighted by it.
                    drawCanvas.drawBitmap(resBitmap_INNER_OUTER[1], 0.0f, 0.0f, Ppaint);
                    Ppaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    drawCanvas.drawBitmap(bmap_bg, 0.0f, 0.0f, Ppaint);


                    Bitmap no_fg_bmp = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
                    Canvas drawCanvas_inner = new Canvas();
                    drawCanvas_inner.setBitmap(no_fg_bmp);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    // Repeating SRC_IN with the shrunk mask intersects the two blurred shapes,
                    // giving the final feathered edge.
                    drawCanvas_inner.drawBitmap(resBitmap_INNER_OUTER[0], 0.0f, 0.0f, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    drawCanvas_inner.drawBitmap(no_bg_bmp, 0.0f, 0.0f, paint);


                    resultAfterProcess[0] = no_fg_bmp;
                } catch (Exception | OutOfMemoryError err) {
                    err.printStackTrace();
                }

                // Dismiss also runs after a caught error, so the dialog never stays on screen;
                // called off the main thread, it is posted there.
                progress_bar.dismiss();
            }

        }).start();



        // Attaching the listener after start() still works: the worker's dismiss is posted to the
        // main thread and runs only after this method has returned.
        progress_bar.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The dismiss listener runs on the main thread, so the view can be touched here.
                // A failed blur keeps the image shown, and Done hands that one back.
                if (resultAfterProcess[0] == null) {
                    Toast.makeText(activity, "Could not smooth the image", Toast.LENGTH_SHORT).show();
                    return;
                }
                currentBitmap = resultAfterProcess[0];
                mainImageView.setImageBitmap(currentBitmap);

            }

        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgDone:
                // This intent is only handed back as result data and carries no extras; the caller
                // reads the bitmap from AppUtils.smoothedBitmap.
                final Intent stickerActivityIntent = new Intent(activity, EraserActivity.class);

                // Publishing, setResult and finish all wait for the interstitial callback, so the
                // result is set only after the ad step ends.
                AdHelper.showInterstitial(activity, () -> {
                    AppUtils.smoothedBitmap = currentBitmap;
                    setResult(RESULT_OK, stickerActivityIntent);
                    finish();
                });

                break;
            default:
                // Clicks from other views are ignored.
                return;
        }
    }
}
