/*
 * Drives image searches from the tab bar: selecting a tab searches for its label, while selecting
 * or reselecting the "Trending" tab opens the keyword dialog instead. Reselecting any other tab
 * does nothing.
 */
package app.editor.listeners;

import com.google.android.material.tabs.TabLayout;
import com.obbetra.Activity.PixaBayActivity;
import com.obbetra.R;

import app.ads.AppUtils;

public class PixaBayTabListener implements com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
    final PixaBayActivity activity;

    public PixaBayTabListener(PixaBayActivity activity) {
        this.activity = activity;
    }

    @Override  // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void onTabReselected(TabLayout.Tab tab) {
        // Tabs are matched by their text, so the label must stay exactly "Trending".
        if (tab.getText().toString().equals("Trending")) {
            PixaBayActivity pixaBayActivity = this.activity;
            // The dialog's contents are filled in by PixaBayKeywordDialogCallback once it is
            // shown.
            AppUtils.showCustomDialog(pixaBayActivity.activity, R.layout.dialog_keyword, true, new PixaBayKeywordDialogCallback(pixaBayActivity));
        }
    }

    @Override  // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override  // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getText().toString().equals("Trending")) {
            PixaBayActivity pixaBayActivity = this.activity;
            AppUtils.showCustomDialog(pixaBayActivity.activity, R.layout.dialog_keyword, true, new PixaBayKeywordDialogCallback(pixaBayActivity));
            // Returning here keeps "Trending" from also being searched as a literal term.
            return;
        }
        this.activity.searchImages(tab.getText().toString());
    }
}
