package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

// Stand-in for Firebase Realtime Database's DatabaseReference: the path of keys from the root of the
// database file.
public class DatabaseReference {
    public final FirebaseDatabase database;
    public final List<String> path = new ArrayList<>();

    public DatabaseReference(FirebaseDatabase database, DatabaseReference parent) {
        this.database = database;
        if (parent != null) {
            path.addAll(parent.path);
        }
    }

    // The reference to a child node.
    public DatabaseReference child(String key) {
        DatabaseReference child = new DatabaseReference(database, this);
        child.path.add(key);
        return child;
    }

    // Reads the file and gives the listener, on the main thread, the snapshot of this node (empty
    // when the node is not there), or the error when the file can't be read.
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Object node;
            try {
                String text = new String(Files.readAllBytes(Paths.get(database.file)), StandardCharsets.UTF_8);
                // The image addresses name the image server's port as ${stub.port}.
                text = text.replace("${stub.port}", String.valueOf(Integer.getInteger("stub.port", 18765)));
                node = new JSONTokener(text).nextValue();
            } catch (IOException | org.json.JSONException e) {
                listener.onCancelled(DatabaseError.fromException(e));
                return;
            }
            for (String key : path) {
                node = child(node, key);
            }
            listener.onDataChange(new DataSnapshot(this, node));
        });
    }

    // The child of a node under a key (an index for a list), or null.
    public static Object child(Object node, String key) {
        Object child = null;
        if (node instanceof JSONObject) {
            child = ((JSONObject) node).opt(key);
        } else if (node instanceof JSONArray) {
            try {
                child = ((JSONArray) node).opt(Integer.parseInt(key));
            } catch (NumberFormatException e) {
                child = null;
            }
        }
        return child == JSONObject.NULL ? null : child;
    }
}
