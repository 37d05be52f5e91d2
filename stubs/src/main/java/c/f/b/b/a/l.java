package c.f.b.b.a;

// Stand-in for the Google Mobile Ads FullScreenContentCallback of a shown interstitial.
public abstract class l {
    // The ad was dismissed.
    public void a() {
    }

    // The ad failed to show.
    public void a(a_2 adError) {
    }

    // The ad was shown.
    public void b() {
    }
}
