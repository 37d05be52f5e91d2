/*
 * Turns the shared adjustment slider into a live color filter on mainImage. The slider rests at
 * 100, and progress minus 100 becomes a signed value. The adjustment is chosen by the first
 * visible indicator, checked in this order: brightness, contrast, saturation, exposure, hue. If
 * none is visible, nothing happens. Each call builds a new ColorMatrix from identity and sets it
 * as the filter, so adjustments replace one another rather than stack. At the resting position the
 * matrix stays identity and the image looks unchanged.
 */
package app.editor.listeners;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import app.ads.ColorMath;

import com.obbetra.Activity.ImageEditor2Activity;

public class ColorAdjustSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final ImageEditor2Activity activity;

    public ColorAdjustSeekBarListener(ImageEditor2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (activity.brightnessIndicator.getVisibility() == View.VISIBLE) {
            // Progress 150 gives 50 and progress 30 gives -70; progress 100 gives 0 either way.
            int value = (progress == 100) ? 0 : progress - 100;
            ColorMatrix matrix = new ColorMatrix();
            float brightness = ColorMath.clamp(value, 100.0F);
            // Zero leaves the identity matrix, so the filter has no visible effect.
            if (brightness != 0.0F) {
                // Adds the same offset to every color channel
                float[] values = {
                        1.0F, 0.0F, 0.0F, 0.0F, brightness,
                        0.0F, 1.0F, 0.0F, 0.0F, brightness,
                        0.0F, 0.0F, 1.0F, 0.0F, brightness,
                        0.0F, 0.0F, 0.0F, 1.0F, 0.0F,
                        0.0F, 0.0F, 0.0F, 0.0F, 1.0F};
                // The fifth column is an offset in 0 to 255 channel units. A brightness of 50 adds
                // 50 to red, green and blue.
                matrix.postConcat(new ColorMatrix(values));
            }
            activity.mainImage.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
        else if (activity.contrastIndicator.getVisibility() == View.VISIBLE) {
            int value = (progress == 100) ? 0 : progress - 100;
            ColorMatrix matrix = new ColorMatrix();
            float contrast = (int) ColorMath.clamp(value, 90.0F);
            if (contrast != 0.0F) {
                // Negative values scale linearly, positive ones are looked up (and interpolated) in the table
                float delta;
                if (contrast < 0.0F) {
                    // Example: contrast -50 gives delta -0.5.
                    delta = contrast / 100.0F;
                } else {
                    float fraction = contrast % 1.0F;
                    if (fraction == 0.0F) {
                        delta = (float) ColorMath.contrastTable[(int) contrast];
                    } else {
                        int index = (int) contrast;
                        float lower = (1.0F - fraction) * (float) ColorMath.contrastTable[index];
                        delta = (float) ColorMath.contrastTable[index + 1] * fraction + lower;
                    }
                }
                // level/255 equals 1 + delta and offset equals -127.5 × delta, so mid-gray 127.5
                // maps to itself. For delta -0.5: scale 0.5, offset 63.75, and a channel of 255
                // drops to 191.25.
                float level = delta * 255.0F + 255.0F;
                float scale = level / 255.0F;
                float offset = (255.0F - level) * 0.5F;
                float[] values = {
                        scale, 0.0F, 0.0F, 0.0F, offset,
                        0.0F, scale, 0.0F, 0.0F, offset,
                        0.0F, 0.0F, scale, 0.0F, offset,
                        0.0F, 0.0F, 0.0F, 1.0F, 0.0F,
                        0.0F, 0.0F, 0.0F, 0.0F, 1.0F};
                matrix.postConcat(new ColorMatrix(values));
            }
            activity.mainImage.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
        else if (activity.saturationIndicator.getVisibility() == View.VISIBLE) {
            int value = (progress == 100) ? 0 : progress - 100;
            ColorMatrix matrix = new ColorMatrix();
            float saturation = ColorMath.clamp(value, 100.0F);
            if (saturation != 0.0F) {
                // Luminance-weighted saturation matrix
                float amount = (saturation > 0.0F ? saturation * 3.0F : saturation) / 100.0F + 1.0F;
                float inverse = 1.0F - amount;
                // The three weights sum to 1, so gray pixels keep their value at any amount.
                float red = 0.3086F * inverse;
                float green = 0.6094F * inverse;
                float blue = inverse * 0.082F;
                float[] values = {
                        red + amount, green, blue, 0.0F, 0.0F,
                        red, green + amount, blue, 0.0F, 0.0F,
                        red, green, blue + amount, 0.0F, 0.0F,
                        0.0F, 0.0F, 0.0F, 1.0F, 0.0F,
                        0.0F, 0.0F, 0.0F, 0.0F, 1.0F};
                matrix.postConcat(new ColorMatrix(values));
            }
            activity.mainImage.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
        else if (activity.exposureIndicator.getVisibility() == View.VISIBLE) {
            int value = (progress == 100) ? 0 : progress - 100;
            float exposure = value;
            ColorMatrix matrix = new ColorMatrix();
            Log.v("asd", "value: " + exposure);
            // The shift of 100 means neutral slider position 100 (value 0) scales channels by 1.
            // Value -100 scales them by 0.
            float shifted = exposure + 100.0F;
            Log.v("asd", "value: " + shifted);
            if (exposure != 0.0F) {
                // Scales the color channels
                float scale = shifted / 100.0F;
                float[] values = {
                        scale, 0.0F, 0.0F, 0.0F, 0.0F,
                        0.0F, scale, 0.0F, 0.0F, 0.0F,
                        0.0F, 0.0F, scale, 0.0F, 0.0F,
                        0.0F, 0.0F, 0.0F, 1.0F, 0.0F};
                matrix.postConcat(new ColorMatrix(values));
            }
            activity.mainImage.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
        else if (activity.hueIndicator.getVisibility() == View.VISIBLE) {
            int value = (progress == 100) ? 0 : progress - 100;
            ColorMatrix matrix = new ColorMatrix();
            // Example: value 60 gives a rotation of π/2 (90°), and value -120 gives -π.
            float angle = ColorMath.clamp(value, 120.0F) / 120.0F * 3.1415927F;
            if (angle != 0.0F) {
                // Hue rotation by the given angle in radians
                double radians = angle;
                float cos = (float) Math.cos(radians);
                float sin = (float) Math.sin(radians);
                float greenBase = cos * -0.715F + 0.715F;
                float blueBase = -0.072F * cos + 0.072F;
                float redBase = -0.213F * cos + 0.213F;
                float[] values = {
                        sin * -0.213F + (0.787F * cos + 0.213F), -0.715F * sin + greenBase, sin * 0.928F + blueBase, 0.0F, 0.0F,
                        0.143F * sin + redBase, 0.14F * sin + (0.28500003F * cos + 0.715F), -0.283F * sin + blueBase, 0.0F, 0.0F,
                        -0.787F * sin + redBase, 0.715F * sin + greenBase, sin * 0.072F + (cos * 0.928F + 0.072F), 0.0F, 0.0F,
                        0.0F, 0.0F, 0.0F, 1.0F, 0.0F,
                        0.0F, 0.0F, 0.0F, 0.0F, 1.0F};
                matrix.postConcat(new ColorMatrix(values));
            }
            activity.mainImage.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Not used
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Not used
    }
}
