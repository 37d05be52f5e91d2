/*
 * Shows the images found in the app's ".CutOut" folder in a two-column grid. When one is tapped,
 * it decodes that image into the shared static AppUtils.previewBitmap and finishes with RESULT_OK.
 * The caller gets the picture from that field, not from the result Intent, which only names
 * ImageEditor1Activity. The decode and finish wait for AdHelper's onClosed callback.
 */
package com.obbetra.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.CutOutAdapter;
import app.ads.AdHelper;
import app.ads.AppUtils;
import app.ads.ItemClickListener;
import app.config.storage.files.ImageFileLoader;
import com.obbetra.R;

import java.io.File;
import java.util.ArrayList;

public class CutOutActivity extends AppCompatActivity {

    public Activity activity;
    public CutOutAdapter adapter;
    public ArrayList<String> imagePaths = new ArrayList<>();
    public GridLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public Intent resultIntent;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cut_out);
        activity = this;
        AppUtils.setupToolbar(activity,"Cut-Out");
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        // Loaded once in onCreate. The adapter and the click callback share this same list, so a
        // grid position indexes straight into it.
        imagePaths = ImageFileLoader.loadImagePaths(new File(AppUtils.getAppFolderPath(".CutOut")));
        adapter = new CutOutAdapter(activity, imagePaths, new ItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                AdHelper.showInterstitial(activity, new AdHelper.AdClosedListener() {
                    @Override
                    public void onClosed() {
                        // The position is captured at tap time but used only after onClosed fires,
                        // and it reads the list as it stands then.
                        AppUtils.previewBitmap = BitmapFactory.decodeFile(imagePaths.get(position));
                        resultIntent = new Intent(activity, ImageEditor1Activity.class);
                        // The result must be set before finish() so the caller receives RESULT_OK.
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                });

            }
        });
        recyclerView.setAdapter(adapter);
    }
}
