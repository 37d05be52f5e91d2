package app.ads;

// Full-screen callback attached to a loaded interstitial.
public class InterstitialCloseAdapter extends c.f.b.b.a.l {
    public final AdHelper.AdCloseHandler closeHandler;

    public InterstitialCloseAdapter(AdHelper.AdCloseHandler closeHandler) {
        this.closeHandler = closeHandler;
    }

    /**
     * Forwards to the caller's listener; a null listener is allowed and skipped.
     */
    @Override
    public void a() {
        if (closeHandler.listener != null)
            closeHandler.listener.onClosed();
    }

    @Override
    public void a(c.f.b.b.a.a_2 adEvent) {

    }

    /**
     * Drops the static reference held in AdHelper.interstitialAd.
     */
    @Override
    public void b() {
        AdHelper.interstitialAd = null;
    }
}
