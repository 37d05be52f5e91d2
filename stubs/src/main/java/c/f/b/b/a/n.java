package c.f.b.b.a;

// Stand-in for the Google Mobile Ads LoadAdError, given when an ad fails to load.
public class n extends a_2 {
    public n(int code, String message) {
        super(code, message);
    }
}
