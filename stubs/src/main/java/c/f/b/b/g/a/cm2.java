package c.f.b.b.g.a;

// Stand-in for the Google Mobile Ads wrapper of a FullScreenContentCallback.
public class cm2 {
    public final c.f.b.b.a.l a;

    public cm2(c.f.b.b.a.l a) {
        this.a = a;
    }
}
