package b.u;

import android.util.Log;

// Stand-in for the Google Mobile Ads log utility: the messages go to the Android log.
public class u {
    private static final String TAG = "Ads";

    public static void c(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void d(String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    public static void e(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void h(String message) {
        Log.w(TAG, message);
    }
}
