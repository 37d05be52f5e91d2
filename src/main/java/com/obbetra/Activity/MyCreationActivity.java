/*
 * Shows the images saved in the app's Image folder in a two-column grid, with a full-width
 * placeholder before each run of up to four images.
 */
package com.obbetra.Activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AppUtils;
import app.config.storage.files.ImageFileLoader;
import app.data.CreationAdapter;

import com.obbetra.R;

import java.io.File;
import java.util.ArrayList;

public class MyCreationActivity extends AppCompatActivity {
    public Activity activity;
    public CreationAdapter imageAdapter;
    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    public ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        activity = this;
        AppUtils.setupToolbar(activity, "My Creation");
        recyclerView = findViewById(R.id.recyclerView);
        gridLayoutManager = new GridLayoutManager(activity, 2);
        // Null entries are placeholders that span the full row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // The lookup reads the imagePaths field each time it is called, so it sees the
                // list assigned below.
                if (imagePaths.get(i) == null) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        imagePaths = ImageFileLoader.loadImagePaths(new File(AppUtils.getAppFolderPath("Image")));
        // Inserting at i grows the list, so the loop sees the shifted items: [a,b,c,d,e,f] becomes
        // [null,a,b,c,d,null,e,f]. An empty folder gets no nulls.
        for (int i = 0; i < imagePaths.size(); i++) {
            if (i % 5 == 0) {
                imagePaths.add(i, null);
            }
        }

        imageAdapter = new CreationAdapter(activity, imagePaths);
        recyclerView.setAdapter(imageAdapter);
    }
}
