package c.f.b.b.g.a;

// Stand-in for the Google Mobile Ads wrapper of an AdListener.
public class xk2 {
    public final c.f.b.b.a.c_2 a;

    public xk2(c.f.b.b.a.c_2 a) {
        this.a = a;
    }
}
