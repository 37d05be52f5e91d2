package c.f.d.m.t;

// Stand-in for Firebase Realtime Database's NamedNode: a child's key and node.
public class m {
    public final ChildKey a;
    public final Object b;

    public m(ChildKey a, Object b) {
        this.a = a;
        this.b = b;
    }
}
