/*
 * Switches the collage frame when a tab is selected. The tab position is stored both as the
 * activity's selectedFrame and as the collage view's frameIndex. The view's index is then wrapped
 * into the frames list, and the frame and mask are applied for that index.
 */
package app.editor.listeners;

import com.google.android.material.tabs.TabLayout;
import com.obbetra.Activity.PhotoCollageMixerActivity;

public class PhotoCollageTabSelectListener implements com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
    private final PhotoCollageMixerActivity activity;

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        PhotoCollageMixerActivity mixerActivity = this.activity;
        int position = tab.getPosition();
        mixerActivity.selectedFrame = position;
        PhotoCollageMixerActivity.CollageView collageView = mixerActivity.collageView;
        collageView.frameIndex = position;
        // Wrap the index around the available frames
        if (collageView.frameIndex >= collageView.frames.size()) {
            collageView.frameIndex = 0;
        }
        if (collageView.frameIndex < 0) {
            collageView.frameIndex = collageView.frames.size() - 1;
        }
        // The frame is applied before the mask, each from the view's own stored bounds.
        collageView.applyFrame(collageView.frameBounds);
        collageView.applyMask(collageView.maskBounds);
    }

    public PhotoCollageTabSelectListener(PhotoCollageMixerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
