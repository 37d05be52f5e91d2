/*
 * Sets the static instance first, then starts activity tracking and imaging, and opens the
 * preferences the ad ids are stored in.
 */
package com.obbetra.Common;

import android.app.Application;
import android.content.SharedPreferences;

import app.imaging.ImagingApp;
import app.util.ActivityTracker;

/**
 * The application. Holds the process-wide instance and the two ad unit ids, and starts the parts
 * that the screens read but nothing else starts.
 */
public class AppController extends Application {
    /**
     * Set first in onCreate, because AppUtils reads it when the class loads.
     */
    public static AppController instance;

    /**
     * Interstitial and native ad unit ids. SplashActivity fills them from native-lib and
     * RemoteAdConfigListener replaces them with the remote values.
     */
    public static String adUnitId;
    public static String nativeAdUnitId;

    /**
     * The preferences that RemoteAdConfigListener stores the remote ad ids in.
     */
    public static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Keeps the current activity for the module resolution prompts.
        registerActivityLifecycleCallbacks(ActivityTracker.instance);
        // The segmentation setting that AutoCutter hands to SegmentationLoader.
        ImagingApp.initialize(this);
        // Stays null until onCreate has run.
        preferences = getSharedPreferences("ads", MODE_PRIVATE);
    }
}
