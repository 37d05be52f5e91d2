package c.f.b.b.g.a;

import android.content.Context;

// Stand-in for the Google Mobile Ads call that creates a native ad loader builder (a qm2) for an ad
// unit id.
public class vl2 {
    public final String adUnitId;

    public vl2(ql2 client, Context context, String adUnitId, fb adapterCreator) {
        this.adUnitId = adUnitId;
    }

    public Object a(Context context, boolean unused) {
        return new qm2(adUnitId);
    }
}
