package c.f.b.b.a.v;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.f.b.b.a.n;
import c.f.b.b.g.a.m8;

// Stand-in for the Google Mobile Ads InterstitialAd. A load reports on the main thread: an ad when
// the ad unit id is non-empty, a load error when it is empty.
public abstract class b_2 {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static void a(Context context, String adUnitId, a_2 request, c_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.a(new n(ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id."));
            } else {
                callback.a(new m8());
            }
        });
    }
}
