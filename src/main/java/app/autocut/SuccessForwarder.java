package app.autocut;

import app.tasks.TaskListener;

/**
 * Task listener that holds the cutter whose decode task it is registered on.
 */
public class SuccessForwarder implements TaskListener {
    public final AutoCutter cutter;

    public SuccessForwarder(AutoCutter autoCutter) {
        this.cutter = autoCutter;
    }

    /**
     * Called only when the decode task fails; its result goes through ResultForwarder.
     */
    @Override
    public void onFailure(Exception exception) {
        cutter.callback.onFailure(exception);
    }
}
