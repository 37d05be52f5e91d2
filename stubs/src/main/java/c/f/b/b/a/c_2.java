package c.f.b.b.a;

// Stand-in for the Google Mobile Ads AdListener of a native ad loader.
public abstract class c_2 {
    // The ad failed to load, with the error code.
    public void b(int errorCode) {
    }
}
