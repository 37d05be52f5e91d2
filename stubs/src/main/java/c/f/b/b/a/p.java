package c.f.b.b.a;

import android.content.Context;
import android.content.SharedPreferences;

// Stand-in for the Google Mobile Ads preference store and argument check.
public class p {
    // The preferences of the context handed to a(Context); the app stores its ad ids in them.
    public static SharedPreferences a;

    public static void a(Context context) {
        a = context.getSharedPreferences("ads", Context.MODE_PRIVATE);
    }

    public static SharedPreferences a() {
        return a;
    }

    // Returns the reference, or throws NullPointerException with the message when it is null.
    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
