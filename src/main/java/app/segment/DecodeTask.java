/*
 * Runs one segmentation as a Callable by passing the loader's context and extras, plus the frame
 * and options, to the shared RemoteSegmenter. It then repackages the input, output and preview
 * bitmaps as the source, foreground and grayscale bitmaps of a SegmentationResult.
 */
package app.segment;

import app.common.ImageFrame;
import app.segment.ipc.DecodeOptions;
import app.segment.ipc.SegmentResult;
import app.segment.remote.RemoteSegmenter;

import java.util.concurrent.Callable;

public class DecodeTask implements Callable {

    public final SegmentationLoader loader;
    public final ImageFrame config;
    public final DecodeOptions listener;

    public DecodeTask(SegmentationLoader loader, ImageFrame config, DecodeOptions listener) {
        this.loader = loader;
        this.config = config;
        this.listener = listener;
    }

    @Override
    public Object call() {
        SegmentResult result = RemoteSegmenter.Holder.instance.decode(loader.options.context, loader.extras, config, listener);
        return new SegmentationResult(result.maskBytes, result.inputBitmap, result.outputBitmap, result.previewBitmap);
    }
}
