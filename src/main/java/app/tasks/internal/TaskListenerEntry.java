/*
 * Bridges PendingTask to a TaskListener, and only for failure.
 */
package app.tasks.internal;

import app.tasks.TaskListener;

import java.util.concurrent.Executor;

/**
 * Calls the listener with the exception on the executor, when the task fails.
 */
public class TaskListenerEntry<T> implements PendingTask.Entry<T> {
    public final Executor executor;
    public final TaskListener listener;

    public TaskListenerEntry(Executor executor, TaskListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onSettled(final PendingTask<T> task) {
        // A successful task is ignored here; ResultListenerEntry handles that case.
        if (task.isSuccessful()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Settling happens before entries run, so exception is already set when this runs.
                listener.onFailure(task.exception);
            }
        });
    }
}
