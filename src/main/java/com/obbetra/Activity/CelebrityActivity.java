/*
 * Opens a screen titled "Sticker" and requests the "Celebrity" category data through
 * AppUtils.fetchCutMeData, passing a CelebrityLoadListener built on this activity. onCreate
 * assigns only the tab layout and the list view. After it, gridLayoutManager, adapter and
 * resultIntent are still null, and items starts empty.
 */
package com.obbetra.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AppUtils;
import app.data.CelebrityAdapter;
import app.editor.listeners.CelebrityLoadListener;
import app.editor.model.Celebrity;

import com.google.android.material.tabs.TabLayout;
import com.obbetra.R;

import java.util.ArrayList;

public class CelebrityActivity extends AppCompatActivity {

    public Activity activity;
    public TabLayout tabLayout;
    public RecyclerView recyclerView;

    public GridLayoutManager gridLayoutManager;
    public CelebrityAdapter adapter;
    public ArrayList<Celebrity> items = new ArrayList<>();
    public Intent resultIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_celebrity);

        activity = this;

        AppUtils.setupToolbar(activity, "Sticker");
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // No progress dialog is shown before this request, unlike the background screen.
        AppUtils.fetchCutMeData(activity, "Celebrity", "Category", new CelebrityLoadListener(this));
    }
}
