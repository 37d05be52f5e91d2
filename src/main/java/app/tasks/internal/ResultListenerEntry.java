/*
 * Bridges PendingTask to a ResultListener, and only for success.
 */
package app.tasks.internal;

import app.tasks.ResultListener;

import java.util.concurrent.Executor;

/**
 * Calls the listener with the result on the executor, when the task completes.
 */
public class ResultListenerEntry<T> implements PendingTask.Entry<T> {
    public final Executor executor;
    public final ResultListener<T> listener;

    public ResultListenerEntry(Executor executor, ResultListener<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onSettled(final PendingTask<T> task) {
        // A failed task is ignored here; TaskListenerEntry handles that case.
        if (!task.isSuccessful()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Settling happens before entries run, so result is already set when this runs.
                listener.onResult(task.result);
            }
        });
    }
}
