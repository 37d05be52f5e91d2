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
}
