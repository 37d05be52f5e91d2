/*
 * Lets the user pick photos from the device's media store, grouped by bucket into albums. onCreate
 * queries images newest-modified first, groups the rows into ImageAlbum objects by bucket id, and
 * appends one more album whose images are a cover item for each real album; the grid starts on
 * that overview. onBackPressed returns the grid to the overview. A click on the done view copies
 * selectedImageIds and selectedOrientations into arrays and hands them, after an interstitial, to
 * SelectImageStartCallback. singleMode comes from the AppUtils.scrapBookExtra intent extra.
 */
package com.obbetra.Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdHelper;
import app.ads.AppUtils;
import app.editor.ads.theme.display.ThemeApplier;
import app.data.SelectImageAdapter;
import app.editor.listeners.SelectImageStartCallback;
import app.editor.model.ImageAlbum;
import app.editor.model.ImageItem;

import com.obbetra.R;

import java.util.ArrayList;
import java.util.List;

public class SelectImageActivity extends AppCompatActivity implements View.OnClickListener {
    public Activity activity;
    public boolean busy = false;
    public int selectedAlbumIndex;
    /**
     * After onCreate the last element is always the overview album, and every earlier element is
     * one media-store bucket.
     */
    public List<ImageAlbum> albums;
    public LinearLayout imageListContainer;
    public LinearLayout selectedContainer;
    public TextView selectedCountText;
    public HorizontalScrollView selectedScrollView;
    /**
     * Static, so the value is shared by all instances; this class only ever sets it to 2.
     */
    public static int spanCount;

    public GridLayoutManager gridLayoutManager;
    public RecyclerView recyclerView;
    public SelectImageAdapter adapter;

    /**
     * True while the grid shows the album overview.
     */
    public boolean showingAlbums = true;
    public boolean singleMode = false;
    public boolean firstSelection = true;

    /**
     * Parallel to selectedOrientations: the same index describes the same photo, and onClick reads
     * both in this order.
     */
    public List<Integer> selectedImageIds = new ArrayList<>();
    public List<Integer> selectedOrientations = new ArrayList<>();

    /**
     * No return follows finish, so the overview reset below runs in both cases. showingAlbums is
     * set back to true at the end.
     */
    @Override
    public void onBackPressed() {
        if (showingAlbums)
            finish();
        spanCount = 2;
        gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The last album always holds the overview items built in onCreate.
        adapter.items = albums.get(albums.size()-1).images;
        // notify the adapter's observers that the whole data set changed
        adapter.notifyDataSetChanged();
        // Returns to the top of the overview whatever position the album grid was scrolled to.
        recyclerView.scrollToPosition(0);
        showingAlbums = true;
        AppUtils.setupToolbar(activity, "Album");
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, ahead of any view inflation.
        ThemeApplier.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        activity = SelectImageActivity.this;
        AppUtils.setupToolbar(activity, "Album");

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the extra is absent.
            singleMode = intent.getBooleanExtra(AppUtils.scrapBookExtra, false);
        }

        this.imageListContainer = (LinearLayout) findViewById(R.id.llListImageSelect);
        this.selectedContainer = (LinearLayout) findViewById(R.id.llSelected);

        (findViewById(R.id.linearDone)).setOnClickListener(this);

        this.selectedCountText = (TextView) findViewById(R.id.txtviewCount);
        selectedCountText.setText("(0/" + 9 + ")");

        this.selectedScrollView = (HorizontalScrollView) findViewById(R.id.mHorizontalScrollView);

        try {
            albums = new ArrayList();
            List<Integer> BucketNameList = new ArrayList();

            String[] strArr = new String[]{"_data", "_id", "bucket_display_name",
                    "bucket_id", MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION};
            // Sorted by date_modified descending, so the first row seen for each bucket is its
            // most recently modified image, which becomes its cover and index 0 of its lists.
            Cursor imagecursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, strArr, null,
                    null, "date_modified DESC");

            // With a null cursor no albums are built, and the isEmpty check below adds a single
            // blank album.
            if (imagecursor != null) {
                int columnindex = imagecursor.getColumnIndex("bucket_display_name");
                int columnIndexPacketNumber = imagecursor.getColumnIndex("bucket_id");
                int columnIdIndex = imagecursor.getColumnIndex("_id");
                int idOrientation = imagecursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                while (imagecursor.moveToNext()) {
                    ImageAlbum imageAlbum = new ImageAlbum();
                    imageAlbum.bucketId = imagecursor.getInt(columnIndexPacketNumber);

                    String path = imagecursor.getString(imagecursor.getColumnIndex("_data"));

                    // BucketNameList holds bucket ids in the same order as albums, so indexOf
                    // gives the album's index. imageIds, orientations and paths are parallel
                    // lists, where one index means one image.
                    if (BucketNameList.contains(imageAlbum.bucketId)) {
                        // indexOf is a linear search, so grouping costs grow with the number of
                        // buckets.
                        ImageAlbum mainAlbum = this.albums.get(
                                BucketNameList.indexOf(imageAlbum.bucketId));
                        mainAlbum.imageIds.add(imagecursor.getInt(columnIdIndex));
                        mainAlbum.orientations.add(imagecursor.getInt(idOrientation));
                        mainAlbum.paths.add(path);
                    } else {
                        // A bucket seen for the first time takes its name and cover id from this
                        // row.
                        String packetName = imagecursor.getString(columnindex);
                        BucketNameList.add(imageAlbum.bucketId);
                        imageAlbum.albumName = packetName;
                        imageAlbum.coverId = imagecursor.getInt(columnIdIndex);
                        imageAlbum.imageIds.add(imagecursor.getInt(columnIdIndex));
                        imageAlbum.paths.add(path);
                        this.albums.add(imageAlbum);
                        // Added after the album is appended; it is the same object, so the
                        // orientations list stays in step with imageIds and paths.
                        imageAlbum.orientations.add(imagecursor.getInt(idOrientation));
                    }
                }

                // the last album entry holds the overview of all albums
                List<ImageItem> items = new ArrayList<>();
                for (int i = 0; i < albums.size(); i++) {
                    // Count is a string of the album size, for example "3" for three images. The
                    // orientation and path at index 0 belong to the cover image.
                    items.add(new ImageItem(activity, albums.get(i).albumName, "" + albums.get(i).imageIds.size(),
                            true, albums.get(i).coverId, albums.get(i).orientations.get(0), albums.get(i).paths.get(0)));
                }
                // Appended after the cover loop, so it becomes the last element while real albums
                // keep indexes 0 to size-2.
                albums.add(new ImageAlbum());
                albums.get(albums.size()-1).images = items;
                // The size()-1 bound skips the overview. With two buckets, albums has three
                // entries and items are built for indexes 0 and 1.
                for (int i = 0; i < albums.size() - 1; i++) {
                    albums.get(i).images = buildAlbumItems(i);
                }

                // The cursor is closed only when the loop and item building finish without an
                // exception.
                imagecursor.close();
            }
        } catch (Exception e) {
            // An unreadable media store leaves no albums, only the empty overview, and says so.
            albums.clear();
            Toast.makeText(this, "Could not read the photos", Toast.LENGTH_SHORT).show();
        }
        // Guarantees at least one element, so the albums.size()-1 lookups below and in
        // onBackPressed have something to read.
        if (albums.isEmpty()) {
            albums.add(new ImageAlbum());
        }
        busy = false;
        recyclerView = findViewById (R.id.recyclerView);
        spanCount = 2;
        gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter starts on the overview list, matching showingAlbums being true.
        adapter = new SelectImageAdapter(activity, albums.get(albums.size()-1).images, new AlbumClickListener(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds one grid item per image of the album at index. The name and count are empty and the
     * flag is false, unlike the overview's cover items. imageIds, orientations and paths must have
     * the same length.
     */
    public final List<ImageItem> buildAlbumItems(int index) {
        List<ImageItem> items = new ArrayList<>();
        ImageAlbum album = albums.get(index);
        List<Integer> ids = album.imageIds;
        List<Integer> orientations = album.orientations;
        List<String> paths = album.paths;
        for (int i = 0; i < ids.size(); i++) {
            items.add(new ImageItem(this, "", "", false, ids.get(i), orientations.get(i), paths.get(i)));
        }
        return items;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button acts like the back key, and the super result is still
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view are ignored.
        if(view.getId()!=R.id.linearDone)return;
        int size = selectedImageIds.size();
        // An empty selection shows a message and starts nothing.
        if (size == 0) {
            Toast.makeText(this, getString(R.string.strMinPhotoCount), Toast.LENGTH_SHORT).show();
            return;
        }
        // Each int id is widened to long for the callback.
        long[] lArr = new long[size];
        for (int i = 0; i < size; i++) {
            lArr[i] = selectedImageIds.get(i);
        }
        // selectedOrientations must have at least as many entries as selectedImageIds. Its values fill the
        // orientations array in the same order.
        int[] orientations = new int[size];
        for (int i = 0; i < size; i++) {
            orientations[i] = selectedOrientations.get(i);
        }
        // The arrays go to SelectImageStartCallback, which AdHelper runs in connection with
        // showing the interstitial.
        AdHelper.showInterstitial(activity, new SelectImageStartCallback(this, lArr, orientations));
    }
}
