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
     * Hands the cut-out to the cutter's callback: SegmentationResult keeps the segmenter's output
     * bitmap, the foreground on transparent, in maskBitmap.
     */
    @Override
    public void onResult(SegmentationResult result) {
        cutter.callback.onSuccess(result.maskBitmap);
    }
}
