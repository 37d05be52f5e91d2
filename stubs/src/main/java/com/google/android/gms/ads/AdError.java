package com.google.android.gms.ads;

// Stand-in for the Google Mobile Ads AdError: an error code and its message.
public class AdError {
    private final int code;
    private final String message;

    /**
     * This stub takes no domain and has no getters, unlike the Google Mobile Ads AdError, which
     * also takes a domain and has getCode, getMessage and getDomain.
     */
    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
