/*
 * Listens for a Void task started by the splash screen and prints one of two fixed messages
 * depending on whether the task succeeded; the stored activity is never read.
 */
package app.editor.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.obbetra.Activity.SplashActivity;

public class SplashTaskListener implements OnCompleteListener<Void> {
    private final SplashActivity activity;

    public SplashTaskListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override  // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task<Void> task) {
        // Only logs the outcome of isSuccessful(); nothing else depends on it.
        if (!task.isSuccessful()) {
            System.out.println("FFF...nooo");
        } else {
            System.out.println("FFF...yesss");
        }
    }
}
