/*
 * Sticker picker screen: onCreate sets the toolbar and looks up the tab layout and recycler view,
 * then starts AppUtils.fetchCutMeData for the "Sticker" data under "Category". The result goes to
 * a StickerPickerCallback that holds this activity. The adapter, grid layout manager and sticker
 * list are public fields not assigned here.
 */
package com.obbetra.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.listeners.StickerPickerCallback;
import app.ads.AppUtils;
import app.data.StickerAdapter;
import app.editor.model.StickerItem;

import com.google.android.material.tabs.TabLayout;
import com.obbetra.R;

import java.util.ArrayList;

public class StickerActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    public RecyclerView recyclerView;
    public StickerAdapter stickerAdapter;
    public GridLayoutManager gridLayoutManager;
    public Activity activity;
    public Intent nextIntent;
    public ArrayList<StickerItem> stickers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        activity = this;
        AppUtils.setupToolbar(this, "Sticker");
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Nothing is shown until the callback delivers data; the activity hands itself to the
        // callback so it can reach these views.
        AppUtils.fetchCutMeData(activity, "Sticker", "Category", new StickerPickerCallback(this));
    }
}
