package c.f.b.b.g.a;

// Stand-in for the Google Mobile Ads mediation adapter creator; the stand-in needs no state.
public class fb {
}
