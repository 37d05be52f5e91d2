/*
 * Receives progress updates from ProgressHelper and posts a Runnable to the activity's UI thread
 * for each one; that Runnable's body is empty, so no progress is shown.
 */
package app.editor.listeners;

import app.editor.ads.ProgressHelper;

import com.obbetra.Activity.EraserActivity;

public class EraserProgressListener implements ProgressHelper.ProgressListener {
    private final EraserActivity activity;

    public EraserProgressListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
