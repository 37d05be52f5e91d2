/*
 * Listens for the Firebase instance-ID request started by the splash screen and prints a fixed
 * message once the token arrives; the token itself is not read and the stored activity is never
 * used.
 */
package app.editor.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import com.obbetra.Activity.SplashActivity;

public class SplashTokenListener implements OnCompleteListener<InstanceIdResult> {
    private final SplashActivity activity;

    public SplashTokenListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override  // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task<InstanceIdResult> task) {
        // Nothing is logged when isSuccessful() is false; the listener has no other effect.
        if (!task.isSuccessful()) {
            return;
        }
        // Only the arrival is printed; task.getResult() is never called.
        System.out.println("token...received");
    }
}
