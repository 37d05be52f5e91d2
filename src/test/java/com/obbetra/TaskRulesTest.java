/*
 * Checks two settling rules of the task classes through the auto-cutter's own ResultForwarder and
 * SuccessForwarder, with a Recorder as the cutter's callback. A task whose callable throws must
 * reach the callback once, with that same exception. A task that is completed and then failed must
 * keep its result. A listener added after the task has settled must still run, once. listen
 * attaches both forwarders to the pool's listener executor.
 */
package com.obbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import app.autocut.AutoCutter;
import app.autocut.CutCallback;
import app.autocut.ResultForwarder;
import app.autocut.SuccessForwarder;
import app.segment.SegmentationResult;
import app.tasks.TaskDefaults;
import app.tasks.TaskExecutorPool;
import app.tasks.TaskSource;
import app.tasks.internal.CallRunnable;
import app.tasks.internal.PendingTask;
import app.tasks.internal.ResultListenerEntry;
import app.tasks.internal.TaskListenerEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The task rules the auto-cut rests on, through the cutter's own forwarders. */
@RunWith(RobolectricTestRunner.class)
public class TaskRulesTest {

    /** Records what reaches the cutter's callback. */
    static class Recorder implements CutCallback {
        /**
         * Successes and failures go into one list, so a test sees both how many calls came and
         * which kind each was.
         */
        final List<Object> calls = new ArrayList<>();

        @Override
        public void onSuccess(Bitmap cutted) {
            calls.add(cutted);
        }

        @Override
        public void onFailure(Exception exception) {
            calls.add(exception);
        }
    }

    /** Adds the cutter's two forwarders to the task, as AutoCutter.Builder.build does. */
    static void listen(PendingTask<SegmentationResult> task, Recorder recorder) {
        // Built only to carry the recorder as its callback; the other arguments are left null or
        // zero.
        AutoCutter cutter = new AutoCutter(null, null, 0, null, recorder, null);
        task.addListener(new ResultListenerEntry<>(TaskExecutorPool.instance.listenerExecutor, new ResultForwarder(cutter)));
        task.addListener(new TaskListenerEntry<>(TaskExecutorPool.instance.listenerExecutor, new SuccessForwarder(cutter)));
    }

    @Test
    public void failingCallableReachesOnFailureOnly() {
        IllegalStateException thrown = new IllegalStateException("engine gone");
        TaskSource<SegmentationResult> source = new TaskSource<>();
        // The callable throws on the worker thread, and listen runs after execute, so the
        // listeners may attach before or after the task fails. Either way, exactly one call must
        // arrive.
        TaskExecutorPool.instance.workerExecutor.execute(new CallRunnable<>(TaskDefaults.handler, source, () -> {
            throw thrown;
        }));
        Recorder recorder = new Recorder();
        listen(source.task, recorder);

        assertTrue(TestSupport.waitFor(() -> !recorder.calls.isEmpty()));
        // One call only: the success forwarder must not also fire for a failed task.
        assertEquals(1, recorder.calls.size());
        assertSame(thrown, recorder.calls.get(0));
    }

    @Test
    public void lateListenerRunsOnceAndTaskSettlesOnce() {
        Bitmap cut = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        TaskSource<SegmentationResult> source = new TaskSource<>();
        // The cut bitmap is the third argument of SegmentationResult, and it is the value that
        // must reach onSuccess.
        source.task.complete(new SegmentationResult(null, null, cut, null));
        // Failing after completing must be ignored, so the exception stays null below.
        source.task.fail(new IllegalStateException("too late"));
        Recorder recorder = new Recorder();
        listen(source.task, recorder);

        // Idles the main looper before the count is checked, so listener work posted there has
        // run.
        TestSupport.idle();
        assertEquals(1, recorder.calls.size());
        assertSame(cut, recorder.calls.get(0));
        assertNull(source.task.exception);
    }
}
