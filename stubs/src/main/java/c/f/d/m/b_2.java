package c.f.d.m;

// Stand-in for Firebase Realtime Database's DatabaseError: the message of the failed read.
public class b_2 {
    public final String a;

    public b_2(String message) {
        this.a = message;
    }
}
