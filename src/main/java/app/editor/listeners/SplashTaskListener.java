package app.editor.listeners;

import c.f.b.b.k.d_2;
import c.f.b.b.k.i;

import com.obbetra.Activity.SplashActivity;

public class SplashTaskListener implements d_2<Void> {
    private final SplashActivity activity;

    public SplashTaskListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override  // c.f.b.b.k.d_2
    public void a(i<Void> task) {
        // Only logs the outcome of d(); nothing else depends on it.
        if (!task.d()) {
            System.out.println("FFF...nooo");
        } else {
            System.out.println("FFF...yesss");
        }
    }
}
