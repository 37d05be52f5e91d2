package c.f.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.f.b.b.g.a.g5;
import c.f.b.b.g.a.qm2;

// Stand-in for the Google Mobile Ads AdLoader of native ads. A load delivers, on the main thread, an
// ad whose headline is the ad unit id; an empty ad unit id is reported to the AdListener instead.
public class d_2 {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public final qm2 builder;

    public d_2(Context context, qm2 builder) {
        this.builder = builder;
    }

    public void a(c.f.b.b.a.w.c_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (builder.adUnitId == null || builder.adUnitId.isEmpty()) {
                if (builder.adListener != null) {
                    builder.adListener.a.b(ERROR_CODE_INVALID_REQUEST);
                }
            } else if (builder.nativeAdListener != null) {
                builder.nativeAdListener.a.a(new g5(builder.adUnitId));
            }
        });
    }
}
