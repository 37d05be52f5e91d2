/*
 * Lazily created singleton that ties DynamicModule to a fixed creator class name.
 */
package app.module.loader;

import android.os.IInterface;
import android.os.RemoteException;

import app.module.DynamicModule;
import app.segment.ipc.ImageSegCreator;

/**
 * The image segmentation module: its creator gives the ImageSegDecoderDelegate that
 * RemoteSegmenter decodes with.
 */
public class SegmentationModule extends DynamicModule {

    // The segmentation engine shipped with the app in place of the one HMS Core supplies.
    public static final String LOCAL_CREATOR = "stubs.engine.SegmentationEngine";

    /**
     * The holder is initialized on the first getInstance call, so class initialization creates the
     * instance lazily and thread-safely.
     */
    public static final class Holder {
        public static final SegmentationModule instance = new SegmentationModule();
    }

    private SegmentationModule() {
        super(LOCAL_CREATOR);
    }

    public static SegmentationModule getInstance() {
        return Holder.instance;
    }

    @Override
    protected IInterface createDelegate(IInterface creator) throws RemoteException {
        // Wraps the creator's binder in the ImageSegCreator interface and asks it for the decoder
        // delegate. A RemoteException propagates to getDelegate, which logs it.
        return ImageSegCreator.Stub.asInterface(creator.asBinder()).getDecoderDelegate();
    }
}
