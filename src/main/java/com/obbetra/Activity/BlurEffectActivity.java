/*
 * Shows the current photo resized to the screen, with a blur slider and three preset labels, and
 * returns a blurred result to the editor. onCreate takes AppUtils.photoBitmap, or
 * ImageEditor1Activity.lastScaledBitmap when that is null, fades in a resized copy, and runs a
 * BlurEffectImageTask for AppUtils.previewBitmap. The slider and labels get listener objects built
 * on this activity. blur produces a blurred bitmap and keeps it in resultBitmap. When done is
 * tapped and the interstitial closes, blurProgress and, if present, resultBitmap are written back
 * to AppUtils before the activity finishes.
 */
package com.obbetra.Activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdHelper;
import app.ads.AppUtils;
import app.imaging.common.utils.ImageUtils;
import app.editor.listeners.BlurEffectImageTask;
import app.editor.listeners.BlurPreset10ClickListener;
import app.editor.listeners.BlurPreset25ClickListener;
import app.editor.listeners.BlurPreset50ClickListener;
import app.editor.listeners.BlurSeekBarListener;

import com.obbetra.R;

import java.lang.reflect.Array;

public class BlurEffectActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity activity;
    public ImageView doneButton;
    public RelativeLayout mainLayout;
    public ImageView backgroundImage;
    public RelativeLayout cutOutLayout;
    public ImageView cutOutImage;
    public SeekBar blurSeekBar;
    public TextView lowText, mediumText, hardText;

    /**
     * Holds the photo resized in onCreate for backgroundImage; blur writes its output to
     * resultBitmap instead.
     */
    public Bitmap blurredBitmap;
    /**
     * Set only by a blur call that completes. While it is null, done leaves AppUtils.photoBitmap
     * unchanged.
     */
    public Bitmap resultBitmap;
    public int screenWidth;
    public int previewHeight;

    public Intent resultIntent;
    public int mrValue = 0;
    /**
     * Working slider value, seeded from AppUtils.blurProgress in onCreate. It is copied back to
     * AppUtils only in the done callback, so leaving any other way keeps the old shared value.
     */
    public int blurProgress = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur_effect);

        activity = this;

        AppUtils.setupToolbar(activity, "Blur Effect");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // The preview box is the full screen width by the screen height minus 105 dp, as converted
        // by ImageUtils.dpToPx; resizeBitmap fits the photo to that box.
        previewHeight = height - ImageUtils.dpToPx(activity, 105);

        doneButton = (ImageView) findViewById(R.id.imgDone);
        mainLayout = (RelativeLayout) findViewById(R.id.rlMain);
        backgroundImage = (ImageView) findViewById(R.id.imgBackground);
        cutOutLayout = (RelativeLayout) findViewById(R.id.rlCutOut);
        cutOutImage = (ImageView) findViewById(R.id.imgCutOut);
        blurSeekBar = (SeekBar) findViewById(R.id.sbBlur);
        lowText = (TextView) findViewById(R.id.tvLow);
        mediumText = (TextView) findViewById(R.id.tvMedium);
        hardText = (TextView) findViewById(R.id.tvHard);

        if (AppUtils.photoBitmap == null) {
            // Falls back to the editor's last scaled bitmap so the screen still has a photo when
            // none was shared.
            AppUtils.photoBitmap = ImageEditor1Activity.lastScaledBitmap;
        }

        Bitmap bitmap = AppUtils.photoBitmap;
        try {
            // The same photo is also published as AppUtils.iconBitmap.
            AppUtils.iconBitmap = bitmap;
            backgroundImage.setVisibility(View.VISIBLE);
            blurredBitmap = ImageUtils.resizeBitmap(bitmap, screenWidth, previewHeight);

            if (blurredBitmap != null)
                backgroundImage.setImageBitmap(blurredBitmap);

            ObjectAnimator.ofFloat(backgroundImage, "alpha", new float[]{0.0f, 1.0f})
                    .setDuration(300)
                    .start();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }

        // previewBitmap is read once and captured by the task. Because onCreate already runs on
        // the UI thread, runOnUiThread runs the task at once instead of queueing it.
        final Bitmap previewBitmap = AppUtils.previewBitmap;
        runOnUiThread(new BlurEffectImageTask(this, previewBitmap));

        // All three preset labels start with the same box background and white text.
        lowText.setBackground(getResources().getDrawable(R.drawable.ic_box_theme));
        lowText.setTextColor(getResources().getColor(R.color.white));
        mediumText.setBackground(getResources().getDrawable(R.drawable.ic_box_theme));
        mediumText.setTextColor(getResources().getColor(R.color.white));
        hardText.setBackground(getResources().getDrawable(R.drawable.ic_box_theme));
        hardText.setTextColor(getResources().getColor(R.color.white));

        // The slider starts from the shared AppUtils.blurProgress, and its range is 0..100.
        blurSeekBar.setProgress(AppUtils.blurProgress);
        blurProgress = AppUtils.blurProgress;
        blurSeekBar.setMax(100);
        blurSeekBar.setOnSeekBarChangeListener(new BlurSeekBarListener(this));

        lowText.setOnClickListener(new BlurPreset10ClickListener(this));
        mediumText.setOnClickListener(new BlurPreset25ClickListener(this));
        hardText.setOnClickListener(new BlurPreset50ClickListener(this));

        doneButton.setOnClickListener(this);
    }

    // Stack blur: a horizontal pass over rows, then a vertical pass over columns.
    public Bitmap blur(Bitmap bitmap, float scale, int radius) {
        // Scales the bitmap by scale without filtering, then blurs a mutable copy so that
        // setPixels can write into it. For example, a 1080x1920 bitmap at scale 0.5 becomes
        // 540x960, or 518400 pixels, and that is the length of each per-pixel array below. A
        // radius below 1 returns null before any pixel work, and any exception is logged and also
        // yields null.
        try {
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(((float) bitmap.getWidth()) * scale), Math.round(((float) bitmap.getHeight()) * scale), false);
            Bitmap copy = createScaledBitmap.copy(createScaledBitmap.getConfig(), true);
            if (radius < 1) {
                return null;
            }
            int width = copy.getWidth();
            int height = copy.getHeight();
            int i = width * height;
            int[] iArr = new int[i];
            Log.e("pix", width + " " + height + " " + i);
            copy.getPixels(iArr, 0, width, 0, 0, width, height);
            int i2 = width - 1;
            int i3 = height - 1;
            // The window is 2r+1 pixels wide, one slot per pixel in the ring iArr7; radius 2 gives
            // 5 slots.
            int i4 = (radius + radius) + 1;
            // iArr2, iArr3 and iArr4 hold each pixel's red, green and blue after the horizontal
            // pass. iArr5 caches where the entering pixel sits; it is sized for the longer side
            // because both passes reuse it.
            int[] iArr2 = new int[i];
            int[] iArr3 = new int[i];
            int[] iArr4 = new int[i];
            int[] iArr5 = new int[Math.max(width, height)];
            // i6 is (r+1) squared, the total of the triangular weights 1..r+1..1; for radius 2 the
            // weights 1,2,3,2,1 add to 9. iArr6 turns a weighted sum into an average by dividing
            // by that total. Its 256*i6 entries cover every sum of 8-bit values: 255*9 = 2295 is
            // below 2304.
            int i5 = (i4 + 1) >> 1;
            int i6 = i5 * i5;
            int i7 = i6 * 256;
            int[] iArr6 = new int[i7];
            for (int i8 = 0; i8 < i7; i8++) {
                iArr6[i8] = i8 / i6;
            }
            // Holds one r,g,b triple per window slot as a ring buffer, so the pixel leaving the
            // window can be subtracted without reading the image again.
            int[][] iArr7 = (int[][]) Array.newInstance(Integer.TYPE, i4, 3);
            int i9 = radius + 1;
            int i10 = 0;
            int i11 = 0;
            int i12 = 0;
            // Horizontal pass: i10 walks every pixel in row order, and i11 is the index where the
            // current row starts.
            while (i12 < height) {
                int i14 = 0;
                int i15 = 0;
                int i16 = 0;
                int i17 = 0;
                int i18 = 0;
                int i19 = 0;
                int i20 = 0;
                int i21 = 0;
                int i22 = 0;
                // Primes the window around x = 0. Offsets left of the row clamp to column 0, so
                // the edge pixel repeats; with radius 2 the first window reads columns 0,0,0,1,2.
                // Weighted sums go to i21, i20 and i22. The left half plus the centre goes to i17,
                // i16 and i19, and the right half to i15, i14 and i18.
                for (int i23 = -radius; i23 <= radius; i23++) {
                    int i24 = iArr[i10 + Math.min(i2, Math.max(i23, 0))];
                    int[] iArr8 = iArr7[i23 + radius];
                    // The masks take bits 16-23, 8-15 and 0-7 of the ARGB int, which are the red,
                    // green and blue bytes.
                    iArr8[0] = (i24 & 16711680) >> 16;
                    iArr8[1] = (i24 & 65280) >> 8;
                    int i25 = i24 & 255;
                    iArr8[2] = i25;
                    int abs = i9 - Math.abs(i23);
                    i21 += iArr8[0] * abs;
                    i20 += iArr8[1] * abs;
                    i22 += iArr8[2] * abs;
                    if (i23 > 0) {
                        i15 += iArr8[0];
                        i14 += iArr8[1];
                        i18 += iArr8[2];
                    } else {
                        i17 += iArr8[0];
                        i16 += iArr8[1];
                        i19 += iArr8[2];
                    }
                }
                int i26 = i21;
                int i27 = radius;
                int i28 = 0;
                // Each step writes the averaged colour, then slides the window one pixel right. It
                // drops the left half's total, reuses the leaving pixel's slot for the entering
                // pixel, adds the right half's total, and moves the new centre from the right half
                // to the left.
                while (i28 < width) {
                    iArr2[i10] = iArr6[i26];
                    iArr3[i10] = iArr6[i20];
                    iArr4[i10] = iArr6[i22];
                    i26 -= i17;
                    i20 -= i16;
                    i22 -= i19;
                    int[] iArr9 = iArr7[((i27 - radius) + i4) % i4];
                    i17 -= iArr9[0];
                    i16 -= iArr9[1];
                    i19 -= iArr9[2];
                    // The entering column indices are the same for every row, so they are filled
                    // on row 0 only. They clamp at the last column, so the right edge repeats.
                    if (i12 == 0) {
                        iArr5[i28] = Math.min(i28 + radius + 1, i2);
                    }
                    int i29 = iArr[i11 + iArr5[i28]];
                    iArr9[0] = (i29 & 16711680) >> 16;
                    iArr9[1] = (i29 & 65280) >> 8;
                    int i30 = i29 & 255;
                    iArr9[2] = i30;
                    i15 += iArr9[0];
                    i14 += iArr9[1];
                    i18 += iArr9[2];
                    i26 += i15;
                    i20 += i14;
                    i22 += i18;
                    i27 = (i27 + 1) % i4;
                    int[] iArr10 = iArr7[i27 % i4];
                    i17 += iArr10[0];
                    i16 += iArr10[1];
                    i19 += iArr10[2];
                    i15 -= iArr10[0];
                    i14 -= iArr10[1];
                    i18 -= iArr10[2];
                    i10++;
                    i28++;
                }
                i11 += width;
                i12++;
            }
            // Vertical pass: works column by column over the channel arrays from the horizontal
            // pass, with the same sliding scheme running down the rows.
            for (int i31 = 0; i31 < width; i31++) {
                int i32 = -radius;
                int i33 = i32 * width;
                int i34 = 0;
                int i35 = 0;
                int i36 = 0;
                int i37 = 0;
                int i38 = 0;
                int i39 = 0;
                int i40 = 0;
                int i41 = 0;
                int i42 = 0;
                // i33 is a row offset that starts above the image. Math.max clamps it to row 0,
                // and it stops advancing at the last row, so an image shorter than the window
                // repeats its bottom row.
                while (i32 <= radius) {
                    int i43 = Math.max(0, i33) + i31;
                    int[] iArr11 = iArr7[i32 + radius];
                    iArr11[0] = iArr2[i43];
                    iArr11[1] = iArr3[i43];
                    iArr11[2] = iArr4[i43];
                    int abs2 = i9 - Math.abs(i32);
                    i40 += iArr2[i43] * abs2;
                    i39 += iArr3[i43] * abs2;
                    i42 += iArr4[i43] * abs2;
                    if (i32 > 0) {
                        i34 += iArr11[0];
                        i35 += iArr11[1];
                        i36 += iArr11[2];
                    } else {
                        i38 += iArr11[0];
                        i37 += iArr11[1];
                        i41 += iArr11[2];
                    }
                    if (i32 < i3) {
                        i33 += width;
                    }
                    i32++;
                }
                int i44 = i40;
                int i45 = i31;
                int i46 = radius;
                int i47 = 0;
                while (i47 < height) {
                    // Writes back into iArr, keeping each pixel's original alpha byte and
                    // replacing only the colour bytes.
                    iArr[i45] = (iArr[i45] & 0xff000000) | (iArr6[i44] << 16) | (iArr6[i39] << 8) | iArr6[i42];
                    i44 -= i38;
                    i39 -= i37;
                    i42 -= i41;
                    int[] iArr12 = iArr7[((i46 - radius) + i4) % i4];
                    i38 -= iArr12[0];
                    i37 -= iArr12[1];
                    i41 -= iArr12[2];
                    // The entering row offsets, min(y + r + 1, last row) times width, are filled
                    // on column 0 and reused for every other column. They overwrite the column
                    // indices that the horizontal pass left in iArr5.
                    if (i31 == 0) {
                        iArr5[i47] = Math.min(i47 + i9, i3) * width;
                    }
                    int i48 = i31 + iArr5[i47];
                    iArr12[0] = iArr2[i48];
                    iArr12[1] = iArr3[i48];
                    iArr12[2] = iArr4[i48];
                    i34 += iArr12[0];
                    i35 += iArr12[1];
                    i36 += iArr12[2];
                    i44 += i34;
                    i39 += i35;
                    i42 += i36;
                    i46 = (i46 + 1) % i4;
                    int[] iArr13 = iArr7[i46];
                    i38 += iArr13[0];
                    i37 += iArr13[1];
                    i41 += iArr13[2];
                    i34 -= iArr13[0];
                    i35 -= iArr13[1];
                    i36 -= iArr13[2];
                    i45 += width;
                    i47++;
                }
            }
            Log.e("pix", width + " " + height + " " + i);
            // The result is kept in resultBitmap as well as returned, so the done handler can pick
            // it up.
            copy.setPixels(iArr, 0, width, 0, 0, width, height);
            resultBitmap = copy;
            return copy;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgDone) {
            AdHelper.showInterstitial(activity, new AdHelper.AdClosedListener() {
                @Override
                public void onClosed() {
                    // Shared state is updated only after the ad closes, just before the result is
                    // set.
                    AppUtils.blurProgress = blurProgress;

                    if (resultBitmap != null)
                        AppUtils.photoBitmap = resultBitmap;

                    // The result intent carries no extras; the blurred image reaches the caller
                    // through AppUtils.photoBitmap.
                    resultIntent = new Intent(activity, ImageEditor1Activity.class);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            });
        }
    }
}
