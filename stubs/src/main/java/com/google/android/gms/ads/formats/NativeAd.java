package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

// Stand-in for the Google Mobile Ads NativeAd: only its Image, the type of a native ad's icon.
public class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
