package com.google.android.gms.ads;

// Stand-in for the Google Mobile Ads AdListener of a native ad loader.
public abstract class AdListener {
    /**
     * Only the failure callback is here; the library's AdListener also has onAdLoaded, onAdOpened,
     * onAdClosed and onAdClicked.
     */
    public void onAdFailedToLoad(int errorCode) {
    }
}
