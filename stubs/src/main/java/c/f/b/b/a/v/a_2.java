package c.f.b.b.a.v;

// Stand-in for the Google Mobile Ads AdRequest of an interstitial, with its Builder a_3.
public class a_2 {
    public a_2(a_3 builder, Object unused) {
    }

    public static class a_3 {
    }
}
