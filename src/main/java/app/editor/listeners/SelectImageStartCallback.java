/*
 * Runs once the ad is closed: it opens the collage mixer with the chosen photo ids, their
 * orientations and the single-mode flag, then finishes the selection screen so it is removed from
 * the back stack.
 */
package app.editor.listeners;

import android.content.Intent;

import app.ads.AdHelper;

import com.obbetra.Activity.PhotoCollageMixerActivity;
import com.obbetra.Activity.SelectImageActivity;

public class SelectImageStartCallback implements AdHelper.AdClosedListener {
    private final SelectImageActivity activity;
    private final long[] photoIds;
    private final int[] orientations;

    public SelectImageStartCallback(SelectImageActivity activity, long[] photoIds, int[] orientations) {
        this.activity = activity;
        this.photoIds = photoIds;
        this.orientations = orientations;
    }

    @Override
    public void onClosed() {
        // singleMode is read when the ad closes, not when this callback is built, and is sent
        // under the "scrap_book" key.
        boolean scrapBook = activity.singleMode;
        Intent intent = new Intent(activity, PhotoCollageMixerActivity.class);
        // The extra keys must match the names the mixer reads; the two arrays are expected to line
        // up by index.
        intent.putExtra("photo_id_list", photoIds);
        intent.putExtra("photo_orientation_list", orientations);
        intent.putExtra("scrap_book", scrapBook);
        activity.startActivity(intent);
        activity.finish();
    }
}
