/*
 * Decides whether a dynamic module's remote delegate is usable, and starts a user-facing
 * resolution when it is not. checkAvailable recomputes available, throttled by UnlockTimer while
 * unavailable, and may launch the module's bundle resolution through resolver. resolveError clears
 * the flags and launches either the HMS adapter's resolution or that bundle. state is shared with
 * the adapter callback that reports the outcome.
 */
package app.availability;

import android.app.Activity;
import android.content.Context;

import app.module.DynamicModule;
import app.module.ModuleLoader;
import app.timing.UnlockTimer;
import app.util.ActivityTracker;

import com.huawei.hms.adapter.AvailableAdapter;

public abstract class AvailabilityChecker {

    public ResolveState state;
    public ResolutionHandler resolver;
    public boolean available;
    public boolean resolving;

    protected AvailabilityChecker() {
        available = false;
        resolving = false;
        state = new ResolveState();
        resolver = new ResolutionHandler();
    }

    /**
     * A local module is available exactly when its delegate is non-null. A non-local one also
     * needs the system hsf package and an HMS check returning 0; if the package test fails, the
     * previous value is kept.
     */
    public boolean checkAvailable(Context context, ModuleLoader moduleLoader) {
        // while unavailable, re-check at most once per unlock interval
        if (!available && UnlockTimer.getInstance().isThrottled()) {
            return false;
        } else {
            DynamicModule dynamicModule = (DynamicModule) moduleLoader;
            if (dynamicModule.isLocalModule()) {
                available = dynamicModule.getDelegate() != null;
            } else if (ResolveState.isPackageInternal(context)) {
                available = new AvailableAdapter(40002300).isHuaweiMobileServicesAvailable(context) == 0
                        && dynamicModule.getDelegate() != null;
            }
            // The bundle resolution starts only after the adapter callback reported success and
            // none is pending; resolving stays true until resolveError resets it.
            if (!available && state.isAvailable && !resolving && resolver.startResolution(dynamicModule.getResolutionBundle())) {
                resolving = true;
            }
        }
        return available;
    }

    public synchronized void resolveError(Context context, ModuleLoader moduleLoader) {
        resolving = false;
        state.isAvailable = false;
        DynamicModule dynamicModule = (DynamicModule) moduleLoader;
        if (dynamicModule.isLocalModule()) {
            return;
        }
        if (ResolveState.isPackageInternal(context)) {
            boolean isServiceAvailable = new AvailableAdapter(40002300).isHuaweiMobileServicesAvailable(context) == 0;
            if (!isServiceAvailable) {
                // HMS Core missing or outdated: let the user resolve it once at a time
                if (!state.isResolving) {
                    AvailableAdapter adapter = new AvailableAdapter(40002300);
                    int result = adapter.isHuaweiMobileServicesAvailable(context);
                    if (result != 0 && adapter.isUserResolvableError(result)) {
                        Activity activity = ActivityTracker.instance.getCurrentActivity();
                        // Without a live activity nothing starts and isResolving stays false, so a
                        // later call can retry.
                        if (activity != null && !activity.isDestroyed()) {
                            state.isResolving = true;
                            adapter.startResolution(activity, state.resolutionCallback);
                        }
                    }
                }
            } else {
                resolver.startResolution(dynamicModule.getResolutionBundle());
            }
        }
    }

}
