package c.f.b.b.g.a;

import c.f.b.b.a.x.k;

// Stand-in for the Google Mobile Ads wrapper of an OnUnifiedNativeAdLoadedListener.
public class r5 {
    public final k.a_2 a;

    public r5(k.a_2 a) {
        this.a = a;
    }
}
