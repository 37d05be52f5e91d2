/*
 * Failure callback that TaskListenerEntry calls on its executor.
 */
package app.tasks;

/**
 * Receives the exception of a task that failed.
 */
public interface TaskListener {
    void onFailure(Exception exception);
}
