/*
 * Copies the interstitial and native ad unit ids from a Firebase snapshot into AppController and
 * saves each to preferences with a synchronous commit. A child missing from the snapshot leaves
 * both the field and the saved value unchanged.
 */
package app.ads;

import android.content.SharedPreferences;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.obbetra.Common.AppController;

public final class RemoteAdConfigListener implements ValueEventListener {

    @Override
    public void onDataChange(DataSnapshot data) {
        if (data.hasChild("AdmobInterstitial")) {
            AppController.adUnitId = data.child("AdmobInterstitial").getValue().toString();
            SharedPreferences.Editor editor = AppController.preferences.edit();
            editor.putString("AdmobInterstitial", AppController.adUnitId);
            editor.commit();
        }

        if (data.hasChild("AdmobNative")) {
            AppController.nativeAdUnitId = data.child("AdmobNative").getValue().toString();
            SharedPreferences.Editor editor = AppController.preferences.edit();
            editor.putString("AdmobNative", AppController.nativeAdUnitId);
            editor.commit();
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // When the read is cancelled, ids saved by an earlier successful read take precedence; the
        // built-in defaults apply only when nothing was saved.
        AppController.nativeAdUnitId = AppController.preferences.getString("AdmobNative", "/6499/example/native");
        AppController.adUnitId = AppController.preferences.getString("AdmobInterstitial", "/6499/example/interstitial");
    }
}
