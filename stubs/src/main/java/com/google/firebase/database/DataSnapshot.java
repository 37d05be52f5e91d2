package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Stand-in for Firebase Realtime Database's DataSnapshot: a node of the database file (a JSONObject,
// a JSONArray, a value, or null when empty) and the reference it was read from.
public class DataSnapshot {
    public final DatabaseReference reference;
    public final Object node;

    public DataSnapshot(DatabaseReference reference, Object node) {
        this.reference = reference;
        this.node = node;
    }

    // The snapshot of a child (empty when the child is not there).
    public DataSnapshot child(String key) {
        return new DataSnapshot(reference.child(key), DatabaseReference.child(node, key));
    }

    // Whether the child is there.
    public boolean hasChild(String key) {
        return DatabaseReference.child(node, key) != null;
    }

    // The snapshots of the children that are there, in the file's order.
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            Iterator<String> keys = ((JSONObject) node).keys();
            while (keys.hasNext()) {
                addChild(children, keys.next());
            }
        } else if (node instanceof JSONArray) {
            for (int index = 0; index < ((JSONArray) node).length(); index++) {
                addChild(children, String.valueOf(index));
            }
        }
        return children;
    }

    private void addChild(List<DataSnapshot> children, String key) {
        if (hasChild(key)) {
            children.add(child(key));
        }
    }

    // The value: a String, number or Boolean, a Map or List for a node with children, null when empty.
    public Object getValue() {
        return value(node);
    }

    public static Object value(Object node) {
        if (node instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            Iterator<String> keys = ((JSONObject) node).keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, value(DatabaseReference.child(node, key)));
            }
            return map;
        }
        if (node instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int index = 0; index < ((JSONArray) node).length(); index++) {
                list.add(value(DatabaseReference.child(node, String.valueOf(index))));
            }
            return list;
        }
        return node;
    }
}
