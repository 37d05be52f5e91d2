package c.f.b.b.g.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import c.f.b.b.a.a_2;

// Stand-in for the Google Mobile Ads loaded interstitial. Shown, it reports itself shown and then
// dismissed at once on the main thread; shown a second time, it reports that it failed to show.
public class m8 extends c.f.b.b.a.v.b_2 {
    public final Remote b = new Remote();

    public static class Remote {
        public cm2 callback;
        public boolean shown;

        // Sets the full-screen callback.
        public void a(cm2 callback) throws RemoteException {
            this.callback = callback;
        }

        // Shows the ad in the wrapped activity.
        public void d(c.f.b.b.e.b_2<?> activity) throws RemoteException {
            final cm2 target = callback;
            final boolean alreadyShown = shown;
            shown = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (target == null) {
                    return;
                }
                if (alreadyShown) {
                    target.a.a(new a_2(1, "The ad has already been shown."));
                    return;
                }
                target.a.b();
                target.a.a();
            });
        }
    }
}
