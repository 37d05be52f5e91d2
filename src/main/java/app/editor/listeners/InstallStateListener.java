/*
 * Reacts to in-app update install states on the dashboard. It tells the user when the download is
 * ready, stops listening once installation completes and logs every other status.
 */
package app.editor.listeners;

import android.util.Log;
import android.widget.Toast;

import app.util.common.helpers.PolygonSplitter;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import com.obbetra.Activity.DashboardActivity;

public class InstallStateListener implements InstallStateUpdatedListener {
    private final DashboardActivity activity;

    public InstallStateListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        // DOWNLOADED shows a toast and INSTALLED unregisters the activity's listener. Every other
        // state is only logged.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            Toast.makeText(activity.activity, "New app is ready!", Toast.LENGTH_SHORT).show();
        } else if (state.installStatus() == InstallStatus.INSTALLED) {
            // unregisterListener is given activity.installStateListener, so that field must hold
            // the registered instance for listening to stop.
            if (activity.appUpdateManager != null) {
                activity.appUpdateManager.unregisterListener(activity.installStateListener);
            }
        } else {
            // installStatus is an int code, so the log line records the raw number.
            Log.i("TAG", PolygonSplitter.buildName("InstallStateUpdatedListener: state: ").append(state.installStatus()).toString());
        }
    }
}
