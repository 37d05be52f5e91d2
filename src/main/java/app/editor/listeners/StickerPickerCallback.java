package app.editor.listeners;

import c.f.d.m.a_2;

import app.ads.AppUtils;

import com.google.android.material.tabs.TabLayout;
import com.obbetra.Activity.StickerActivity;

/**
 * Builds one tab per sticker section. Stickers then load for the first key and again for each tab
 * selected later.
 */
public class StickerPickerCallback implements AppUtils.DataLoadListener{

        public final StickerActivity activity;

        public StickerPickerCallback(StickerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemLoaded(a_2 snapshot) {
            String section_key=snapshot.a("name").a().toString();
            // Only the "%20" escape is turned back into a space; any other percent escape stays in
            // the tab text.
            section_key =section_key.replaceAll("%20"," ");
            TabLayout.g_2 tabOne = activity.tabLayout.c();
            tabOne.a(section_key);
            activity. tabLayout.a(tabOne, activity.tabLayout.a.isEmpty());

        }

        @Override
        public void onSuccess() {
            TabLayout.d_2 tabListener = new TabLayout.d_2() {
                @Override
                public void c(TabLayout.g_2 tab) {
                    String key = tab.b.toString();
                    // Cleared before every load because StickerPickerLoader appends each received
                    // item to this list.
                    activity.stickers.clear();
                    AppUtils.loadItems(activity.activity, "Sticker", key, new StickerPickerLoader(activity));

                }

                @Override
                public void a(TabLayout.g_2 tab) {
                }

                @Override
                public void b(TabLayout.g_2 tab) {

                }
            };
            // Register the tab listener only once
            if (!activity.tabLayout.I.contains(tabListener)) {
                activity.tabLayout.I.add(tabListener);
            }

            // Stickers load at once for this key, without waiting for the user to select a tab.
            String firstKey = activity.tabLayout.b(0).b.toString();
            activity.stickers.clear();
            AppUtils.loadItems(activity.activity, "Sticker", firstKey, new StickerPickerLoader(activity));
        }
    }
