package com.google.android.gms.ads;

// Stand-in for the Google Mobile Ads LoadAdError, given when an ad fails to load.
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
