/*
 * Applies the collage effect strength when the user releases the seek bar. A positive value is
 * passed to the collage view. Zero reloads a fresh mutable copy of the source bitmap, fits the
 * view to its size and reports the bitmap ready. If preparing that copy fails, a load-failure
 * toast is shown.
 */
package app.editor.listeners;

import android.graphics.Bitmap;
import android.widget.SeekBar;
import android.widget.Toast;

import app.util.common.helpers.PolygonSplitter;

import com.obbetra.Activity.PhotoCollageMixerActivity;
import com.obbetra.R;

public class PhotoCollageSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final PhotoCollageMixerActivity activity;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public PhotoCollageSeekBarListener(PhotoCollageMixerActivity activity) {
        this.activity = activity;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        PhotoCollageMixerActivity mixerActivity = this.activity;
        // The progress is stored before the null check, so seekProgress stays current even when no
        // source bitmap is loaded yet.
        mixerActivity.seekProgress = seekBar.getProgress();
        if (mixerActivity.sourceBitmap == null) {
            return;
        }
        int progress = this.activity.seekProgress;
        // Any value above zero goes to applyProgress; only zero takes the reset path below.
        if (progress > 0) {
            this.activity.collageView.applyProgress(progress, false);
            return;
        }
        // Progress at zero: reload the untouched source bitmap
        PhotoCollageMixerActivity.CollageView collageView = this.activity.collageView;
        PhotoCollageMixerActivity owner = collageView.activity;
        Bitmap bitmap = owner.sourceBitmap;
        // A mutable copy is prepared so that later edits never touch sourceBitmap itself.
        collageView.bitmap = owner.prepareBitmap(bitmap == null ? null : bitmap.copy(bitmap.getConfig(), true));
        if (collageView.bitmap != null) {
            Bitmap loaded = collageView.bitmap;
            if (loaded != null && !loaded.isRecycled()) {
                Bitmap current = collageView.bitmap;
                if (current != null) {
                    // The view is sized to the reloaded bitmap, for example fitToSize(800f, 600f)
                    // for an 800x600 image.
                    collageView.fitToSize((float) current.getWidth(), (float) collageView.bitmap.getHeight());
                }
                collageView.postInvalidate();
                collageView.state = 1;
            }
            // onBitmapReady is called whenever prepareBitmap returned a bitmap, even if the
            // recycled check above skipped the redraw.
            collageView.activity.onBitmapReady();
            return;
        }
        // Reached only when prepareBitmap returned null; the toast text is the load-failure string
        // appended to the builder.
        StringBuilder append = PolygonSplitter.buildName("");
        PhotoCollageMixerActivity context = collageView.activity;
        Toast.makeText(context, append.append(context.getString(R.string.strloadFail)).toString(), Toast.LENGTH_SHORT).show();
    }
}
