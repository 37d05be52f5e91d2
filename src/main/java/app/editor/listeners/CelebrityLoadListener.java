package app.editor.listeners;

import com.google.android.material.tabs.TabLayout;
import com.obbetra.Activity.CelebrityActivity;

import app.ads.AppUtils;

import c.f.d.m.a_2;

/**
 * Adds one tab per loaded category, then fetches the items for the first tab.
 */
public class CelebrityLoadListener implements AppUtils.DataLoadListener {
    private final CelebrityActivity activity;

    public CelebrityLoadListener(CelebrityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLoaded(a_2 child) {
        // Only the "%20" escape is turned back into a space; other escapes stay as they are.
        String category = child.a("name").a().toString().replaceAll("%20", " ");
        TabLayout.g_2 tab = activity.tabLayout.c();
        tab.a(category);
        activity.tabLayout.a(tab, activity.tabLayout.a.isEmpty());
    }

    @Override
    public void onSuccess() {
        TabLayout.d_2 tabSelectedListener = new TabLayout.d_2() {
            @Override
            public void c(TabLayout.g_2 gVar) {
                String selectedCategory = gVar.b.toString();
                // Items are cleared before every fetch because CelebrityDataListener only appends
                // to the list.
                activity.items.clear();
                AppUtils.fetchCutMeData(activity.activity, "Celebrity", selectedCategory,
                        new CelebrityDataListener(activity));
            }

            @Override
            public void b(TabLayout.g_2 gVar) {
                // Not used
            }

            @Override
            public void a(TabLayout.g_2 gVar) {
                // Not used
            }
        };
        if (!activity.tabLayout.I.contains(tabSelectedListener)) {
            activity.tabLayout.I.add(tabSelectedListener);
        }

        // The initial category is fetched directly here rather than through the tab-selection
        // callback.
        String initialCategory = activity.tabLayout.b(0).b.toString();
        activity.items.clear();
        AppUtils.fetchCutMeData(activity.activity, "Celebrity", initialCategory,
                new CelebrityDataListener(activity));
    }

}
