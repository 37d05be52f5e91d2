/*
 * Ad-close callback for the overlay path, built by BackgroundBitmapTarget: after the interstitial
 * closes, the background activity returns RESULT_OK with an intent naming ImageEditor1Activity and
 * finishes. It reaches the activity through BackgroundBitmapTarget, BackgroundTarget, ItemClick
 * and BackgroundLoader in turn, and both bitmaps already sit in AppUtils.
 */
package app.editor.listeners;

import android.app.Activity;
import android.content.Intent;

import app.ads.AdHelper;

import com.obbetra.Activity.ImageEditor1Activity;

public class BackgroundTransitionCallback implements AdHelper.AdClosedListener {

    public final BackgroundBitmapTarget parent;

    public BackgroundTransitionCallback(BackgroundBitmapTarget parent) {
        this.parent = parent;
    }

    @Override
    public void onClosed() {
        parent.parent.outerClick.loader.activity.resultIntent = new Intent(parent.parent.outerClick.loader.activity.activity, ImageEditor1Activity.class);
       parent.parent.outerClick.loader.activity. setResult(Activity.RESULT_OK, parent.parent.outerClick.loader.activity.resultIntent);
       parent.parent.outerClick.loader.activity. finish();
    }
}
