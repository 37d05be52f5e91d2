package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

// Stand-in for the Google Mobile Ads InterstitialAd. A load reports on the main thread: an ad when
// the ad unit id is non-empty, a load error when it is empty. Shown, the ad reports itself shown and
// then dismissed at once on the main thread; shown a second time, it reports that it failed to show.
public class InterstitialAd {
    public FullScreenContentCallback callback;
    public boolean shown;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id."));
            } else {
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    // A null activity is only logged; the show still goes ahead.
    public void show(Activity activity) {
        if (activity == null) {
            Log.w("Ads", "The activity for show is null, will proceed with show using the context provided when loading the ad.");
        }
        final FullScreenContentCallback target = callback;
        final boolean alreadyShown = shown;
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target == null) {
                return;
            }
            if (alreadyShown) {
                target.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                return;
            }
            target.onAdShowedFullScreenContent();
            target.onAdDismissedFullScreenContent();
        });
    }
}
