package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

// Stand-in for the Google Mobile Ads UnifiedNativeAd. Its headline is the ad unit id it was loaded
// for; body, call to action, icon, rating and advertiser are empty (null), and it has no video.
public class UnifiedNativeAd {
    public final String headline;
    public final VideoController videoController = new VideoController();

    public UnifiedNativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public String getAdvertiser() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
