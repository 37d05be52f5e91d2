/*
 * Wraps a Context and uses its package name as the key and as the one entry of a new bundle built
 * on each call.
 */
package app.common;

import android.content.Context;
import android.os.Bundle;

/**
 * The application's setting that analyzers are made for: its context, and the key and bundle that
 * name it to the segmentation engine.
 */
public class AnalyzerSetting {
    public final Context context;

    public AnalyzerSetting(Context context) {
        this.context = context;
    }

    public String getKey() {
        return context.getPackageName();
    }

    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        // The bundle holds just one string, under "packageName".
        bundle.putString("packageName", getKey());
        return bundle;
    }
}
