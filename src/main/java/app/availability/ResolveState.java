/*
 * Holds the resolution flags shared by AvailabilityChecker and the HMS adapter callback, and tests
 * whether com.huawei.android.hsf is installed as a system app.
 */
package app.availability;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import app.util.Logger;

import com.huawei.hms.adapter.AvailableAdapter;

public class ResolveState {

    public boolean isAvailable;
    public boolean isResolving;

    public ResolveState() {
        isAvailable = false;
        isResolving = false;
    }

    public static boolean isPackageInternal(Context context) {
        boolean isInternal = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "com.huawei.android.hsf", 0);
            isInternal = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            Logger.warn("c",
                    "isPackageInternal Exception e: " + e);
        }
        return isInternal;
    }

    /**
     * Clears isResolving when the adapter's resolution finishes, and sets isAvailable only for
     * result 0.
     */
    public final AvailableAdapter.AvailableCallBack resolutionCallback = new AvailableAdapter.AvailableCallBack() {
        @Override
        public void onComplete(int result) {
            isResolving = false;
            isAvailable = result == 0;
        }
    };
}
