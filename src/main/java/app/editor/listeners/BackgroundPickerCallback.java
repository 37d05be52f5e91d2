/*
 * Builds the background picker's category tabs and starts loading the first category. Each loaded
 * snapshot adds one tab whose text is the decoded name. onSuccess dismisses the progress dialog,
 * registers a listener that refills activity.items for each newly selected tab, and fetches tab 0
 * with a fresh BackgroundLoader. The tab text is the key passed to fetchCutMeData, so the query
 * uses the decoded name.
 */
package app.editor.listeners;

import com.google.firebase.database.DataSnapshot;

import app.ads.AppUtils;

import com.google.android.material.tabs.TabLayout;
import com.obbetra.Activity.BackgroundActivity;

public class BackgroundPickerCallback implements AppUtils.DataLoadListener{
        public final BackgroundActivity activity;
        public BackgroundPickerCallback(BackgroundActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemLoaded(DataSnapshot snapshot) {
            String section_key=snapshot.child("name").getValue().toString();
            // Only %20 and %26 are decoded, so "Love%20%26%20Art" becomes "Love & Art". replaceAll
            // takes a regex, but these patterns contain no special characters.
            section_key =section_key.replaceAll("%20"," ");
            section_key =section_key.replaceAll("%26","&");
            TabLayout.Tab tabOne = activity.tabLayout.newTab();
            tabOne.setText(section_key);
            activity.tabLayout.addTab(tabOne);

        }

        @Override
        public void onSuccess() {
            AppUtils.dismissProgressDialog();


            TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    String key = tab.getText().toString();
                    // Cleared before each load because BackgroundLoader appends every item it
                    // receives. The shown grid is told, so no layout pass reads the emptied list.
                    activity.items.clear();
                    if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
                    // Each selection gets its own loader, which rebuilds the grid when its load
                    // succeeds.
                    AppUtils.fetchCutMeData(activity.activity, "Background", key, new BackgroundLoader(activity));

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }
            };
            // Register the tab listener only once
            activity.tabLayout.addOnTabSelectedListener(tabListener);

            // Tab 0 was selected when it was added to the empty TabLayout, before the listener
            // existed, so onTabSelected never fired for it and its items are fetched here. At
            // least one tab must have loaded, or getTabAt(0) returns null.
            String firstKey = activity.tabLayout.getTabAt(0).getText().toString();
            activity.items.clear();
            AppUtils.fetchCutMeData(activity.activity, "Background", firstKey, new BackgroundLoader(activity));
        }
    }
