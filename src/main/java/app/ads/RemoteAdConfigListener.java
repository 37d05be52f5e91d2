package app.ads;

import android.content.SharedPreferences;

import com.obbetra.Common.AppController;

/**
 * Copies ad unit ids from the data into AppController and stores them. The other callback reads
 * them back from storage.
 */
public final class RemoteAdConfigListener implements c.f.d.m.n {

    @Override
    public void a(c.f.d.m.a_2 data) {
        // A key missing from the data leaves the current id unchanged.
        if (data.b("AdmobInterstitial")) {
            AppController.adUnitId = data.a("AdmobInterstitial").a().toString();
            SharedPreferences.Editor editor = c.f.b.b.a.p.a.edit();
            editor.putString("AdmobInterstitial", AppController.adUnitId);
            editor.commit();
        }

        if (data.b("AdmobNative")) {
            AppController.nativeAdUnitId = data.a("AdmobNative").a().toString();
            SharedPreferences.Editor editor = c.f.b.b.a.p.a.edit();
            editor.putString("AdmobNative", AppController.nativeAdUnitId);
            editor.commit();
        }
    }

    @Override
    public void a(c.f.d.m.b_2 databaseError) {
        // The given default is used only when no value was stored before.
        AppController.nativeAdUnitId = c.f.b.b.a.p.a().getString("AdmobNative", "/6499/example/native");
        AppController.adUnitId = c.f.b.b.a.p.a().getString("AdmobInterstitial", "/6499/example/interstitial");
    }
}
