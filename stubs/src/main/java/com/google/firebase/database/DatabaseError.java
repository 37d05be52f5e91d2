package com.google.firebase.database;

// Stand-in for Firebase Realtime Database's DatabaseError: the message of the failed read.
public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError(e.toString());
    }
}
