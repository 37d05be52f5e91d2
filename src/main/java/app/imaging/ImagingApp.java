/*
 * Process-wide singleton. initialize builds it around an AnalyzerSetting made from the context,
 * and getInstance returns null until initialize has run.
 */
package app.imaging;

import android.content.Context;

import app.common.AnalyzerSetting;

/**
 * The imaging setup of the process, made once from the application.
 */
public class ImagingApp {
    public static ImagingApp instance;

    // The setting that segmentation loaders are obtained for.
    public AnalyzerSetting appContext;

    public ImagingApp(AnalyzerSetting appContext) {
        this.appContext = appContext;
    }

    public static void initialize(Context context) {
        // Each call replaces the previous instance.
        instance = new ImagingApp(new AnalyzerSetting(context));
    }

    public static ImagingApp getInstance() {
        return instance;
    }
}
