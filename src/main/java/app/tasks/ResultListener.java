/*
 * Success callback that ResultListenerEntry calls on its executor.
 */
package app.tasks;

/**
 * Receives the result of a task that completed.
 */
public interface ResultListener<T> {
    void onResult(T result);
}
