package c.f.b.b.a.v;

import c.f.b.b.a.n;

// Stand-in for the Google Mobile Ads InterstitialAdLoadCallback.
public abstract class c_2 {
    // The interstitial loaded.
    public void a(Object interstitialAd) {
    }

    // The interstitial failed to load.
    public void a(n error) {
    }
}
