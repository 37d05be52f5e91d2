/*
 * Pairs a producer with exactly one PendingTask, created with the source and never replaced.
 */
package app.tasks;

import app.tasks.internal.PendingTask;

/**
 * The producer's side of a task: whoever holds the source completes or fails its task, and the
 * listeners are added on the task.
 */
public class TaskSource<T> {
    public final PendingTask<T> task = new PendingTask<>();
}
