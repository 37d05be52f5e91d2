// Stand-in for the AvailableAdapter of Huawei Mobile Services base (com.huawei.hms.adapter), which
// is not served. It answers from the package manager: HMS Core counts as available only when its
// package is installed, enabled and at least the version asked for.
package com.huawei.hms.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AvailableAdapter {

    private static final String HMS_PACKAGE = "com.huawei.hwid";

    private static final int SUCCESS = 0;
    private static final int SERVICE_MISSING = 1;
    private static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    private static final int SERVICE_DISABLED = 3;

    public final int minVersion;

    public AvailableAdapter(int minVersion) {
        this.minVersion = minVersion;
    }

    /**
     * Returns SUCCESS (0) when HMS Core is installed, enabled and not older than minVersion,
     * otherwise the non-zero code of what is wrong.
     */
    public int isHuaweiMobileServicesAvailable(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(HMS_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
        if (info.applicationInfo != null && !info.applicationInfo.enabled) {
            return SERVICE_DISABLED;
        }
        if (info.getLongVersionCode() < minVersion) {
            return SERVICE_VERSION_UPDATE_REQUIRED;
        }
        return SUCCESS;
    }

    /**
     * A missing or outdated HMS Core can be installed or updated by the user; a disabled one can't
     * be resolved from here.
     */
    public boolean isUserResolvableError(int result) {
        return result == SERVICE_MISSING || result == SERVICE_VERSION_UPDATE_REQUIRED;
    }

    /**
     * There is no HMS Core installer to start here: the availability is checked again and reported
     * to the callback as the outcome of the resolution.
     */
    public void startResolution(Activity activity, AvailableCallBack callback) {
        callback.onComplete(isHuaweiMobileServicesAvailable(activity));
    }

    public interface AvailableCallBack {
        void onComplete(int result);
    }
}
