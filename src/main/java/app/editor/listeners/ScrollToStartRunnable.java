/*
 * A Runnable kept by an AlbumClickListener so the scroll can run later, after the selected images
 * row has been laid out.
 */
package app.editor.listeners;

import android.view.View;

import com.obbetra.Activity.AlbumClickListener;

public class ScrollToStartRunnable implements Runnable {
    final AlbumClickListener holder;

    public ScrollToStartRunnable(AlbumClickListener albumClickListener) {
        this.holder = albumClickListener;
    }

    @Override
    public void run() {
        // Scrolls selectedScrollView fully to its right edge.
        holder.selectImageActivity.selectedScrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
