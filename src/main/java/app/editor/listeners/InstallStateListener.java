package app.editor.listeners;

import android.util.Log;
import android.widget.Toast;

import c.c.b.a.a_2;
import c.f.b.d.a.d.c_2;
import c.f.b.d.a.d.d_2;

import com.obbetra.Activity.DashboardActivity;

/**
 * Reacts to install state updates for an app update.
 */
public class InstallStateListener implements c_2 {
    private final DashboardActivity activity;

    public InstallStateListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object installState) {
        d_2 state = (d_2) installState;

        // State 11 shows a toast and state 4 unregisters the activity's listener. Every other
        // state is only logged.
        if (state.a == 11) {
            Toast.makeText(activity.activity, "New app is ready!", Toast.LENGTH_SHORT).show();
        } else if (state.a == 4) {
            if (activity.appUpdateManager != null) {
                activity.appUpdateManager.b(activity.installStateListener);
            }
        } else {
            Log.i("TAG", a_2.a("InstallStateUpdatedListener: state: ").append(state.a).toString());
        }
    }
}
