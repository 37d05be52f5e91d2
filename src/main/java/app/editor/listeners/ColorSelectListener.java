/*
 * Applies the temperature tint from the color bar, but only while the temperature indicator is
 * visible. The chosen color's channels become per-channel scale factors in a ColorMatrix set on
 * mainImage, replacing any earlier filter.
 */
package app.editor.listeners;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;

import com.obbetra.Activity.ImageEditor2Activity;
import com.obbetra.Common.ColorSeekBar;

public class ColorSelectListener implements ColorSeekBar.OnColorChangeListener {
    private final ImageEditor2Activity activity;

    public ColorSelectListener(ImageEditor2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int position, int id, int color) {
        if (activity.tempIndicator.getVisibility() == View.VISIBLE) {
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            // Tints the image by scaling each channel with the chosen color
            ColorMatrix matrix = new ColorMatrix();
            // Example: color (255, 128, 0) keeps red at full, scales green by about 0.5 and
            // removes blue entirely; alpha is left unchanged.
            matrix.set(new float[]{red / 255.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, green / 255.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, blue / 255.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
            activity.mainImage.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
    }
}
