package app.editor.listeners;

import android.view.View;

import com.obbetra.Activity.SelectImageActivity.AlbumClickListener;

public class ScrollToStartRunnable implements Runnable {
    final AlbumClickListener holder;

    public ScrollToStartRunnable(AlbumClickListener albumClickListener) {
        this.holder = albumClickListener;
    }

    @Override
    public void run() {
        // Scrolls thumbScroll fully to its right edge.
        holder.activity.thumbScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
