/*
 * Holds the outcome of one asynchronous task and the entries waiting for it. settle records the
 * outcome under the lock and copies the entries, then runs them after the lock is released.
 * Because they run outside the lock, an entry may add further listeners without deadlocking.
 * Entries run on the thread that settles the task or adds the entry; any hop to another thread is
 * up to the entry.
 */
package app.tasks.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * A task that completes with a result or fails with an exception, once. Each listener entry runs
 * once when the task settles; an entry added after that runs at once.
 */
public class PendingTask<T> {
    public boolean settled;
    public T result;
    public Exception exception;
    public final List<Entry<T>> entries = new ArrayList<>();

    /**
     * A listener together with the executor it is called on.
     */
    public interface Entry<T> {
        void onSettled(PendingTask<T> task);
    }

    public void complete(T result) {
        settle(result, null);
    }

    public void fail(Exception exception) {
        settle(null, exception);
    }

    public boolean isSuccessful() {
        // A completed task with a null result still counts as successful.
        return settled && exception == null;
    }

    public void addListener(Entry<T> entry) {
        synchronized (this) {
            // The check and the add share the lock with settle, so each entry is either queued
            // before settling or run directly, never lost and never run twice.
            if (!settled) {
                entries.add(entry);
                return;
            }
        }
        entry.onSettled(this);
    }

    // A task settles only once: a later complete or fail is ignored.
    private void settle(T result, Exception exception) {
        List<Entry<T>> toRun;
        synchronized (this) {
            if (settled) {
                return;
            }
            settled = true;
            this.result = result;
            this.exception = exception;
            // Copying and clearing under the lock lets the entries run after it is released.
            toRun = new ArrayList<>(entries);
            entries.clear();
        }
        for (Entry<T> entry : toRun) {
            entry.onSettled(this);
        }
    }
}
