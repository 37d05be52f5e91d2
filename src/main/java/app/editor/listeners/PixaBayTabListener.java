package app.editor.listeners;

import com.google.android.material.tabs.TabLayout;
import com.obbetra.Activity.PixaBayActivity;
import com.obbetra.R;

import app.ads.AppUtils;

public class PixaBayTabListener implements com.google.android.material.tabs.TabLayout.d_2 {
    final PixaBayActivity activity;

    public PixaBayTabListener(PixaBayActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the Trending tab reacts here, reopening the keyword dialog.
     */
    @Override  // com.google.android.material.tabs.TabLayout.d_2
    public void a(TabLayout.g_2 tab) {
        // Tabs are matched by their b text, so the label must stay exactly "Trending".
        if (tab.b.toString().equals("Trending")) {
            PixaBayActivity pixaBayActivity = this.activity;
            AppUtils.showDialog(pixaBayActivity.activity, R.layout.dialog_keyword, true, new PixaBayKeywordDialogCallback(pixaBayActivity));
        }
    }

    @Override  // com.google.android.material.tabs.TabLayout.d_2
    public void b(TabLayout.g_2 tab) {
    }

    @Override  // com.google.android.material.tabs.TabLayout.d_2
    public void c(TabLayout.g_2 tab) {
        if (tab.b.toString().equals("Trending")) {
            PixaBayActivity pixaBayActivity = this.activity;
            AppUtils.showDialog(pixaBayActivity.activity, R.layout.dialog_keyword, true, new PixaBayKeywordDialogCallback(pixaBayActivity));
            return;
        }
        // Any other tab's label is used directly as the search query.
        this.activity.searchImages(tab.b.toString());
    }
}
