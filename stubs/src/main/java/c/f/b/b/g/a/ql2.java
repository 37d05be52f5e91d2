package c.f.b.b.g.a;

// Stand-in for the Google Mobile Ads client that builds ad loaders; the stand-in needs no state.
public class ql2 {
}
