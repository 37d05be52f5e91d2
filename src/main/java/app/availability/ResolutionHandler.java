/*
 * Starts the resolution Intent carried in a module's bundle from the currently tracked activity,
 * and reports whether it was launched.
 */
package app.availability;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import app.util.ActivityTracker;
import app.util.Logger;

public class ResolutionHandler {

    public boolean startResolution(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        // A missing errcode reads as -1, so only a bundle with errcode 2, an Intent and a live
        // activity gets launched.
        int errCode = bundle.getInt("errcode", -1);
        Intent intent = (Intent) bundle.getParcelable("resolution");
        Activity currentActivity = ActivityTracker.instance.getCurrentActivity();
        if (errCode == 2 && intent != null &&
                currentActivity != null && !currentActivity.isDestroyed()) {
            try {
                currentActivity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Logger.warn("d",
                        "notifyDownloadModuleIfNeeded e: " + e);
            } catch (Exception e) {
                Logger.warn("d",
                        "notifyDownloadModuleIfNeeded e: " + e);
            }
            return false;
        } else {
            return false;
        }
    }
}
