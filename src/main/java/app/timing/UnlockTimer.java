/*
 * Lets a caller through at most once per 3000 ms of elapsedRealtime, shared process-wide through
 * Holder.
 */
package app.timing;

import android.os.SystemClock;

import app.util.Logger;

public class UnlockTimer {

    private static final long UNLOCK_INTERVAL = 3000;

    public long lastUnlockTime = -1;

    public static UnlockTimer getInstance() {
        return Holder.instance;
    }

    public static final class Holder {
        public static final UnlockTimer instance = new UnlockTimer();
    }

    UnlockTimer() {
    }

    /**
     * Passing calls record the current time: after a pass at 5000 ms, a call at 7000 is throttled
     * and one at 8000 passes.
     */
    public synchronized boolean isThrottled() {
        if (SystemClock.elapsedRealtime() - lastUnlockTime < UNLOCK_INTERVAL) {
            return true;
        }
        lastUnlockTime = SystemClock.elapsedRealtime();
        Logger.info("a", "unlock time = " + lastUnlockTime);
        return false;
    }
}
