/*
 * Holds one static TaskHandler, created when the class is first used.
 */
package app.tasks;

import app.tasks.internal.TaskHandler;

/**
 * The shared task objects.
 */
public class TaskDefaults {
    public static final TaskHandler handler = new TaskHandler();
}
