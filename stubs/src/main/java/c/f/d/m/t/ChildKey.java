package c.f.d.m.t;

// Stand-in for Firebase Realtime Database's ChildKey: a is the key.
public class ChildKey {
    public final String a;

    public ChildKey(String a) {
        this.a = a;
    }
}
