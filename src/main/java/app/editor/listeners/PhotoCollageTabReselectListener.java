/*
 * Links the collage screen's TabLayout to PhotoCollageMixerActivity.selectTab, a static method
 * that receives the activity along with the tab position.
 */
package app.editor.listeners;

import com.google.android.material.tabs.TabLayout;
import com.obbetra.Activity.PhotoCollageMixerActivity;

/**
 * Only onTabSelected acts, forwarding the tab's position to selectTab; the others do nothing.
 */
public class PhotoCollageTabReselectListener implements com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
    private final PhotoCollageMixerActivity activity;

    public PhotoCollageTabReselectListener(PhotoCollageMixerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int pos = tab.getPosition();
        // TabLayout positions are zero-based, so the first tab passes 0.
        PhotoCollageMixerActivity.selectTab(activity, pos);
    }
}
