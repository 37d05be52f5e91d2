/*
 * Adapter that turns a Callable into a Runnable for an executor and routes its outcome into a
 * TaskSource.
 */
package app.tasks.internal;

import app.tasks.TaskSource;

import java.util.concurrent.Callable;

/**
 * Runs a Callable on the executor it is handed to and settles the source's task with the outcome.
 */
public class CallRunnable<T> implements Runnable {
    public final TaskHandler handler;
    public final TaskSource<T> source;
    public final Callable<T> callable;

    public CallRunnable(TaskHandler handler, TaskSource<T> source, Callable<T> callable) {
        this.handler = handler;
        this.source = source;
        this.callable = callable;
    }

    /**
     * The task completes with what call returns, or fails with the exception it throws.
     */
    @Override
    public void run() {
        try {
            source.task.complete(callable.call());
        } catch (Exception e) {
            // Checked and unchecked exceptions alike become the task's failure.
            source.task.fail(e);
        }
    }
}
