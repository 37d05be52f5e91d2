package app.editor.listeners;

import android.util.Log;
import android.widget.Toast;

import app.util.common.helpers.PolygonSplitter;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import com.obbetra.Activity.DashboardActivity;

/**
 * Reacts to install state updates for an app update.
 */
public class InstallStateListener implements InstallStateUpdatedListener {
    private final DashboardActivity activity;

    public InstallStateListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState installState) {
        InstallState state = (InstallState) installState;

        // State 11 shows a toast and state 4 unregisters the activity's listener. Every other
        // state is only logged.
        if (state.installStatus() == 11) {
            Toast.makeText(activity.activity, "New app is ready!", Toast.LENGTH_SHORT).show();
        } else if (state.installStatus() == 4) {
            if (activity.appUpdateManager != null) {
                activity.appUpdateManager.unregisterListener(activity.installStateListener);
            }
        } else {
            Log.i("TAG", PolygonSplitter.buildName("InstallStateUpdatedListener: state: ").append(state.installStatus()).toString());
        }
    }
}
