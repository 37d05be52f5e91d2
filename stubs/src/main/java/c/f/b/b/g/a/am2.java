package c.f.b.b.g.a;

// Stand-in for the Google Mobile Ads client registry: j is the shared instance, b its ad client.
public class am2 {
    public static final am2 j = new am2();

    public final ql2 b = new ql2();
}
