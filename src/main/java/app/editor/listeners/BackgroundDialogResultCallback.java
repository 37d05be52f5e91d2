/*
 * Ad-close callback for BackgroundTarget's no-overlay path: once the interstitial closes, the
 * background activity returns RESULT_OK with an intent naming ImageEditor1Activity and finishes.
 */
package app.editor.listeners;

import android.app.Activity;
import android.content.Intent;

import app.ads.AdHelper;

import com.obbetra.Activity.ImageEditor1Activity;

public class BackgroundDialogResultCallback implements AdHelper.AdClosedListener{

    public final BackgroundLoader.ItemClick.BackgroundTarget parent;

    public BackgroundDialogResultCallback(BackgroundLoader.ItemClick.BackgroundTarget parent) {
        this.parent = parent;
    }

    @Override
    public void onClosed() {
        // The intent carries no extras; the picked bitmap is already in AppUtils.iconBitmap, set
        // before the ad was shown.
        parent.outerClick.loader.activity.resultIntent = new Intent(parent.outerClick.loader.activity.activity, ImageEditor1Activity.class);
       parent.outerClick.loader.activity.setResult(Activity.RESULT_OK, parent.outerClick.loader.activity.resultIntent);
       parent.outerClick.loader.activity. finish();
    }
}
