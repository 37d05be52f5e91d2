/*
 * Builds the sticker picker's category tabs and starts loading the first category. Each snapshot
 * adds a tab titled with its name, with only %20 decoded. onSuccess registers a listener that
 * clears activity.stickers and fetches the newly selected tab with a fresh StickerPickerLoader,
 * then fetches tab 0 directly. Unlike the background picker, it dismisses no progress dialog.
 */
package app.editor.listeners;

import com.google.firebase.database.DataSnapshot;

import app.ads.AppUtils;

import com.google.android.material.tabs.TabLayout;
import com.obbetra.Activity.StickerActivity;

public class StickerPickerCallback implements AppUtils.DataLoadListener{

        public final StickerActivity activity;

        public StickerPickerCallback(StickerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemLoaded(DataSnapshot snapshot) {
            String section_key=snapshot.child("name").getValue().toString();
            // "Party%20Hats" becomes "Party Hats", while %26 and other escapes stay as they are.
            // The tab text is later sent as the category key.
            section_key =section_key.replaceAll("%20"," ");
            TabLayout.Tab tabOne = activity.tabLayout.newTab();
            tabOne.setText(section_key);
            activity. tabLayout.addTab(tabOne);

        }

        @Override
        public void onSuccess() {
            TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    String key = tab.getText().toString();
                    // Cleared before every load because StickerPickerLoader appends each received
                    // item to this list. The shown grid is told, so no layout pass reads the
                    // emptied list.
                    activity.stickers.clear();
                    if (activity.stickerAdapter != null) activity.stickerAdapter.notifyDataSetChanged();
                    // Each selection gets its own loader, which rebuilds the grid when its load
                    // succeeds.
                    AppUtils.fetchCutMeData(activity.activity, "Sticker", key, new StickerPickerLoader(activity));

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

            // The first tab was selected when it was added, before the listener was registered, so
            // it gets no onTabSelected and is loaded here. If no tab has loaded, getTabAt(0)
            // returns null.
            String firstKey = activity.tabLayout.getTabAt(0).getText().toString();
            activity.stickers.clear();
            AppUtils.fetchCutMeData(activity.activity, "Sticker", firstKey, new StickerPickerLoader(activity));
        }
    }
