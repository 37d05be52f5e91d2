package c.f.b.b.a.w;

// Stand-in for the Google Mobile Ads ad request of a native ad loader, with its Builder a_2.
public class c_2 {
    public c_2(a_2 builder, Object unused) {
    }

    public static class a_2 {
    }
}
