package c.f.d.m;

import c.f.d.m.t.i;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Stand-in for Firebase Realtime Database's DataSnapshot: a is the node with its children in the
// file's order, b the reference it was read from.
public class a_2 {
    public final i a;
    public final DatabaseReference b;

    public a_2(DatabaseReference b, i a) {
        this.a = a;
        this.b = b;
    }

    // The snapshot of a child (empty when the child is not there).
    public a_2 a(String key) {
        return new a_2(b.a(key), i.b(DatabaseReference.child(a.a, key)));
    }

    // The value: a String, number or Boolean, a Map or List for a node with children, null when empty.
    public Object a() {
        return value(a.a);
    }

    // Whether the child is there.
    public boolean b(String key) {
        return DatabaseReference.child(a.a, key) != null;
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
