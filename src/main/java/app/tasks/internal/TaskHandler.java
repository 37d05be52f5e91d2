package app.tasks.internal;

/**
 * The task API that a CallRunnable runs its Callable for. TaskDefaults.handler is the shared one.
 */
public class TaskHandler {
}
