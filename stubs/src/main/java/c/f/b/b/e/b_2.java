package c.f.b.b.e;

// Stand-in for the Google Play services ObjectWrapper that hands an object to a remote call; the
// stand-in interstitial shows without the wrapped activity, so nothing is kept.
public class b_2<T> {
    public b_2(T a) {
    }
}
