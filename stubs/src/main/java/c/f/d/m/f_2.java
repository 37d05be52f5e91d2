package c.f.d.m;

// Stand-in for Firebase Realtime Database (FirebaseDatabase). The database is a JSON file whose path
// is the System property stub.database (default stubs/data/database.json).
public class f_2 {
    public static final f_2 instance = new f_2();

    public final String file;

    public f_2() {
        file = System.getProperty("stub.database", "stubs/data/database.json");
    }

    public static f_2 b() {
        return instance;
    }

    // The reference to the node at the given key of the root.
    public DatabaseReference a(String key) {
        return new DatabaseReference(this, null).a(key);
    }
}
