/*
 * One shared pair of executors. The worker pool creates threads on demand and reuses idle ones.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The executors tasks run on: work goes to a background thread, listeners are posted to the main
 * thread so they may touch views.
 */
public class TaskExecutorPool {
    public static final TaskExecutorPool instance = new TaskExecutorPool();

    public final Executor workerExecutor = Executors.newCachedThreadPool();
    public final Executor listenerExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            // A Handler is made for each command; posting only queues it, so the command never
            // runs inline on the calling thread.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private TaskExecutorPool() {
    }
}
