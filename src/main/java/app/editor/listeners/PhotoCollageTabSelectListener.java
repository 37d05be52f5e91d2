package app.editor.listeners;

import com.google.android.material.tabs.TabLayout;
import com.obbetra.Activity.PhotoCollageMixerActivity;

public class PhotoCollageTabSelectListener implements com.google.android.material.tabs.TabLayout.d_2 {
    private final PhotoCollageMixerActivity activity;

    @Override
    public void b(TabLayout.g_2 tab) {
    }

    @Override
    public void c(TabLayout.g_2 tab) {
        PhotoCollageMixerActivity mixerActivity = this.activity;
        int position = tab.d;
        // Recorded before wrapping, so selectedFrame may hold a position that frameIndex later
        // corrects.
        mixerActivity.selectedFrame = position;
        PhotoCollageMixerActivity.CollageView collageView = mixerActivity.collageView;
        collageView.frameIndex = position;
        // Wrap the index around the available frames
        if (collageView.frameIndex >= collageView.frames.size()) {
            // For example, with 4 frames, position 4 becomes 0 and -1 becomes 3.
            collageView.frameIndex = 0;
        }
        if (collageView.frameIndex < 0) {
            collageView.frameIndex = collageView.frames.size() - 1;
        }
        // The frame is applied first, then the mask, each with its stored bounds.
        collageView.applyFrame(collageView.frameBounds);
        collageView.applyMask(collageView.maskBounds);
    }

    public PhotoCollageTabSelectListener(PhotoCollageMixerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(TabLayout.g_2 tab) {
    }
}
