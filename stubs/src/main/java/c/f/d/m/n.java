package c.f.d.m;

// Stand-in for Firebase Realtime Database's ValueEventListener.
public interface n {
    // The snapshot of the node.
    void a(a_2 snapshot);

    // The read failed.
    void a(b_2 error);
}
