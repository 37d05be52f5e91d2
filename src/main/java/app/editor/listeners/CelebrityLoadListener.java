/*
 * Builds the category tabs from loaded data and fetches the celebrities of the selected category.
 * Each loaded child adds a tab. When loading ends, a selection listener is registered that clears
 * the items and refetches into a new CelebrityDataListener. Finally the first tab's category is
 * fetched directly.
 */
package app.editor.listeners;

import com.google.android.material.tabs.TabLayout;
import com.obbetra.Activity.CelebrityActivity;

import app.ads.AppUtils;

import com.google.firebase.database.DataSnapshot;

public class CelebrityLoadListener implements AppUtils.DataLoadListener {
    private final CelebrityActivity activity;

    public CelebrityLoadListener(CelebrityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLoaded(DataSnapshot child) {
        // Only the "%20" sequence is turned into a space; other percent escapes stay as they are.
        String category = child.child("name").getValue().toString().replaceAll("%20", " ");
        TabLayout.Tab tab = activity.tabLayout.newTab();
        tab.setText(category);
        activity.tabLayout.addTab(tab);
    }

    @Override
    public void onSuccess() {
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String selectedCategory = tab.getText().toString();
                // Items are cleared before every fetch because CelebrityDataListener only appends
                // to the list. The shown grid is told, so no layout pass reads the emptied list.
                activity.items.clear();
                if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
                AppUtils.fetchCutMeData(activity.activity, "Celebrity", selectedCategory,
                        new CelebrityDataListener(activity));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Not used
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Not used
            }
        };
        // The tabs were added before this listener existed, so selecting the first tab never
        // reached it. That is why the initial fetch below is explicit.
        activity.tabLayout.addOnTabSelectedListener(tabSelectedListener);

        // If no category was loaded, getTabAt(0) returns null and this line throws.
        String initialCategory = activity.tabLayout.getTabAt(0).getText().toString();
        activity.items.clear();
        AppUtils.fetchCutMeData(activity.activity, "Celebrity", initialCategory,
                new CelebrityDataListener(activity));
    }

}
