package c.f.b.b.a.x;

import c.f.b.b.a.t;

// Stand-in for the Google Mobile Ads UnifiedNativeAd.
public abstract class k {
    // The advertiser.
    public abstract String a();

    // The body text.
    public abstract String b();

    // The call to action.
    public abstract String c();

    // The star rating.
    public abstract Double d();

    public abstract t e();

    // OnUnifiedNativeAdLoadedListener.
    public interface a_2 {
        void a(k unifiedNativeAd);
    }
}
