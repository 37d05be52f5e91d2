package c.f.d.m.t;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Stand-in for Firebase Realtime Database's IndexedNode: a node of the database file (a JSONObject,
// a JSONArray, a value, or null when empty) whose children iterate in the file's order.
public class i implements Iterable<m> {
    public final Object a;

    public i(Object a) {
        this.a = a;
    }

    public static i b(Object node) {
        return new i(node);
    }

    @Override
    public Iterator<m> iterator() {
        List<m> children = new ArrayList<>();
        if (a instanceof JSONObject) {
            Iterator<String> keys = ((JSONObject) a).keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object child = ((JSONObject) a).opt(key);
                if (child != JSONObject.NULL) {
                    children.add(new m(new ChildKey(key), child));
                }
            }
        } else if (a instanceof JSONArray) {
            for (int index = 0; index < ((JSONArray) a).length(); index++) {
                Object child = ((JSONArray) a).opt(index);
                if (child != null && child != JSONObject.NULL) {
                    children.add(new m(new ChildKey(String.valueOf(index)), child));
                }
            }
        }
        return children.iterator();
    }
}
