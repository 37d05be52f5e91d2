package app.editor.listeners;

import c.f.d.m.a_2;

import app.ads.AppUtils;

import com.google.android.material.tabs.TabLayout;
import com.obbetra.Activity.BackgroundActivity;

/**
 * Builds one tab per background category. Backgrounds then load for the first key and again for
 * each tab selected later.
 */
public class BackgroundPickerCallback implements AppUtils.DataLoadListener{
        public final BackgroundActivity activity;
        public BackgroundPickerCallback(BackgroundActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemLoaded(a_2 snapshot) {
            String section_key=snapshot.a("name").a().toString();
            // Only "%20" and "%26" are decoded, to a space and "&"; other escapes stay in the tab
            // text.
            section_key =section_key.replaceAll("%20"," ");
            section_key =section_key.replaceAll("%26","&");
            TabLayout.g_2 tabOne = activity.tabLayout.c();
            tabOne.a(section_key);
            activity.tabLayout.a(tabOne, activity.tabLayout.a.isEmpty());

        }

        @Override
        public void onSuccess() {
            // The progress dialog closes once all categories have arrived, before any background
            // list loads.
            AppUtils.dismissProgressDialog();


            TabLayout.d_2 tabListener = new TabLayout.d_2() {
                @Override
                public void c(TabLayout.g_2 tab) {
                    String key = tab.b.toString();
                    // Cleared before each load because BackgroundLoader appends every item it
                    // receives.
                    activity.items.clear();
                    AppUtils.loadItems(activity.activity, "Background", key, new BackgroundLoader(activity));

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

            String firstKey = activity.tabLayout.b(0).b.toString();
            activity.items.clear();
            AppUtils.loadItems(activity.activity, "Background", firstKey, new BackgroundLoader(activity));
        }
    }
