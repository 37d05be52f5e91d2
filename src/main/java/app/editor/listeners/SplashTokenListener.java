package app.editor.listeners;

import c.f.b.b.k.d_2;
import c.f.b.b.k.i;
import c.f.d.s.p;

import com.obbetra.Activity.SplashActivity;

public class SplashTokenListener implements d_2<p> {
    private final SplashActivity activity;

    public SplashTokenListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override  // c.f.b.b.k.d_2
    public void a(i<p> task) {
        // Nothing is logged when d() is false; the listener has no other effect.
        if (!task.d()) {
            return;
        }
        System.out.println("token...received");
    }
}
