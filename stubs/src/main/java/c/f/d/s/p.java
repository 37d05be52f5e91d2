package c.f.d.s;

// Stand-in for Firebase Instance ID's InstanceIdResult: a is the id.
public class p {
    public final String a;

    public p(String a) {
        this.a = a;
    }
}
