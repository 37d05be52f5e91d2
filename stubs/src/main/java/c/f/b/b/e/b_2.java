package c.f.b.b.e;

// Stand-in for the Google Play services ObjectWrapper that hands an object to a remote call.
public class b_2<T> {
    public final T a;

    public b_2(T a) {
        this.a = a;
    }
}
