package app.autocut;

import app.segment.SegmentationResult;
import app.tasks.ResultListener;

/**
 * Result listener for the SegmentationResult of the cutter's decode task.
 */
public class ResultForwarder implements ResultListener<SegmentationResult> {
    public final AutoCutter cutter;

    public ResultForwarder(AutoCutter autoCutter) {
        this.cutter = autoCutter;
    }

    /**
     * Hands the cut-out, the foreground on transparent, to the cutter's callback.
     */
    @Override
    public void onResult(SegmentationResult result) {
        cutter.callback.onSuccess(result.foregroundBitmap);
    }
}
