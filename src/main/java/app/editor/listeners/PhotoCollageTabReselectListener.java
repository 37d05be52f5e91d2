package app.editor.listeners;

import com.google.android.material.tabs.TabLayout;
import com.obbetra.Activity.PhotoCollageMixerActivity;

/**
 * Only c acts, forwarding the tab's d to selectTab; a and b do nothing.
 */
public class PhotoCollageTabReselectListener implements com.google.android.material.tabs.TabLayout.d_2 {
    private final PhotoCollageMixerActivity activity;

    public PhotoCollageTabReselectListener(PhotoCollageMixerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(TabLayout.g_2 tab) {
    }

    @Override
    public void b(TabLayout.g_2 tab) {
    }

    @Override
    public void c(TabLayout.g_2 tab) {
        int pos = tab.d;
        PhotoCollageMixerActivity.selectTab(activity, pos);
    }
}
