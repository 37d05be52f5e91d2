package sdk.kit.ml.vision.callback;

import android.os.IInterface;

/**
 * Binder callback that a segmentation delegate reports decodeSegment results to.
 */
public interface ImageSegCallback extends IInterface {
}
