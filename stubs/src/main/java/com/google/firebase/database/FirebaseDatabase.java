package com.google.firebase.database;

// Stand-in for Firebase Realtime Database (FirebaseDatabase). The database is a JSON file whose path
// is the System property stub.database (default stubs/data/database.json).
public class FirebaseDatabase {
    public static final FirebaseDatabase instance = new FirebaseDatabase();

    public final String file;

    public FirebaseDatabase() {
        file = System.getProperty("stub.database", "stubs/data/database.json");
    }

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    // The reference to the node at the given key of the root.
    public DatabaseReference getReference(String key) {
        return new DatabaseReference(this, null).child(key);
    }
}
