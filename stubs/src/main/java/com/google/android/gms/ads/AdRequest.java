package com.google.android.gms.ads;

// Stand-in for the Google Mobile Ads AdRequest, with its Builder; the stand-in ads need no targeting.
public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
