/*
 * Thin static wrappers over android.util.Log at info, warning and error levels; they pass the tag
 * and message on unchanged.
 */
package app.util;

import android.util.Log;

/**
 * Static log calls of the imaging and availability classes, written to the Android log.
 */
public class Logger {

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
