/*
 * A scan-completed callback that writes the scanned path and the resulting URI to the log. It
 * keeps the activity it was built with.
 */
package app.editor.ads.storage.media;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Scan callback of a saved background. It only logs, on the scanner's thread.
 */
public class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public final Activity activity;

    public MediaScanCompletedListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The URI is null when the scan failed, and the log then shows null.
        Log.i("ExternalStorage", "Scanned " + path + " -> uri=" + uri);
    }
}
