package com.google.android.gms.ads;

// Stand-in for the Google Mobile Ads FullScreenContentCallback of a shown interstitial.
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
