/*
 * Lets the user pick a background image and hands it back to the activity that started this
 * screen. onCreate shows a progress dialog and requests the "Background" category data through
 * AppUtils.fetchCutMeData, passing a BackgroundPickerCallback built on this activity. The search
 * icon opens PixaBayActivity for a result. When that result arrives, Glide loads the returned URL
 * as a Bitmap and stores it in the shared AppUtils.iconBitmap. The "isFromCollage" launch extra
 * then decides whether the caller gets the image through those shared statics or as a saved file
 * path.
 */
package com.obbetra.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.ads.AdHelper;
import app.ads.AppUtils;
import app.editor.ads.storage.media.MediaScanCompletedListener;
import app.data.BackgroundAdapter;
import app.editor.listeners.BackgroundPickerCallback;
import app.editor.model.BackgroundItem;

import com.google.android.material.tabs.TabLayout;
import com.obbetra.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BackgroundActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity activity;
    /**
     * Read once from the "isFromCollage" extra in onCreate and false when the extra is absent; it
     * decides which of the two return paths onActivityResult takes.
     */
    public boolean fromCollage = false;

    public ImageView searchImage;
    public TabLayout tabLayout;
    public RecyclerView recyclerView;

    public GridLayoutManager gridLayoutManager;
    public BackgroundAdapter adapter;
    public ArrayList<BackgroundItem> items = new ArrayList<>();
    public Intent resultIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);

        activity = this;

        fromCollage = getIntent().getBooleanExtra("isFromCollage", false);

        AppUtils.setupToolbar(activity, "Background");
        searchImage = (ImageView) findViewById(R.id.imgSearch);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        AppUtils.showProgressDialog(activity);
        AppUtils.fetchCutMeData(activity, "Background", "Category", new BackgroundPickerCallback(this));

        searchImage.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the search screen opened in onClick under REQUEST_IMAGE_SEARCH is
        // handled. A cancelled search changes nothing.
        if (requestCode == AppUtils.REQUEST_IMAGE_SEARCH && resultCode == Activity.RESULT_OK) {
            // The search screen returns its choice under the "imageUrl" extra. Glide loads it
            // asynchronously, so the progress dialog stays up until the target below receives the
            // decoded bitmap.
            String imageUrl = data.getStringExtra("imageUrl");

            AppUtils.showProgressDialog(activity);
            RequestBuilder<Bitmap> request = Glide.with(activity).asBitmap();
            request.load(imageUrl);
            request.into(new CustomTarget() {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    Bitmap bitmap = AppUtils.iconBitmap = (Bitmap) resource;
                    // Clearing backgroundBitmap leaves iconBitmap as the only AppUtils field that
                    // carries the newly chosen image.
                    AppUtils.backgroundBitmap = null;
                    // A searched image has no overlay, so the editor allows blur on it.
                    ImageEditor1Activity.isBlurAllowed = true;

                    if (fromCollage) {
                        saveBitmap(bitmap);
                    } else {
                        AppUtils.dismissProgressDialog();
                        // This result intent has no extras, so the caller must read the image from
                        // AppUtils.iconBitmap.
                        resultIntent = new Intent(activity, ImageEditor1Activity.class);
                        setResult(Activity.RESULT_OK, resultIntent);
                        finish();
                    }
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                }
            });
        }
    }

    /**
     * Writes the bitmap as a PNG into the app's private files directory and asks the media scanner
     * to index it. It then shows an interstitial, and only when that closes does it return the
     * file's absolute path under "background_path". The file name is fixed, so each save
     * overwrites the previous one.
     */
    public void saveBitmap(Bitmap bitmap) {
        final File file = new File(activity.getFilesDir(), "Nature_1.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
        }

        try {
            MediaScannerConnection.scanFile(
                    activity.getApplicationContext(),
                    new String[]{file.getAbsolutePath()},
                    null,
                    new MediaScanCompletedListener(activity)
            );
        } catch (Exception e) {
        }

        // The result is set and the activity finished only from onClosed, so returning the path
        // waits on this callback.
        AdHelper.showInterstitial(activity, new AdHelper.AdClosedListener() {
            @Override
            public void onClosed() {
                Intent intent = new Intent();
                intent.putExtra("background_path", file.getAbsolutePath());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgSearch) {
            // The launch intent is also kept in resultIntent, and the reply is matched by REQUEST_IMAGE_SEARCH
            // in onActivityResult.
            startActivityForResult(resultIntent = new Intent(activity, PixaBayActivity.class), AppUtils.REQUEST_IMAGE_SEARCH);
        }
    }
}
