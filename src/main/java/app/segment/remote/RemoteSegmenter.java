/*
 * Owns the process-wide link to the segmentation module's remote delegate. decode checks
 * availability, initializes the delegate on first use through initService, converts the frame with
 * toNativeParams and runs the segmentation; failures along the way return an empty SegmentResult.
 * attachContext stores the application context on the module, and initService later hands that
 * context to the delegate. decode, initService and attachContext are synchronized on the instance,
 * so initialization and decoding do not interleave.
 */
package app.segment.remote;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;

import app.availability.AvailabilityChecker;
import app.availability.DefaultAvailabilityChecker;
import app.common.ImageFrame;
import app.dynamic.WrappedContext;
import app.module.DynamicModule;
import app.module.ModuleLoader;
import app.module.loader.SegmentationModule;
import app.segment.ipc.DecodeOptions;
import app.segment.ipc.ImageSegDecoderDelegate;
import app.segment.ipc.SegmentFrame;
import app.segment.ipc.SegmentResult;
import app.util.Logger;

import com.huawei.hms.common.Preconditions;

public class RemoteSegmenter {

    public boolean initialized;

    public static final class Holder {
        public static final RemoteSegmenter instance = new RemoteSegmenter();
    }

    private RemoteSegmenter() {
        this.initialized = false;
    }

    /**
     * Requires a bitmap or an array-backed byte buffer. ByteBuffer.array throws for buffers
     * without an accessible array, and decode catches that and turns it into an empty result.
     */
    public static SegmentFrame toNativeParams(ImageFrame config) {
        Preconditions.checkState(config.bitmap != null || config.byteBuffer != null, "bitmap and byteBuffer can't be empty at the same time");

        byte[] bytes = null;
        if (config.byteBuffer != null) {
            bytes = config.byteBuffer.array();
        }
        ImageFrame.Property frame = config.property;
        // Width and height fill both pairs of size arguments of the SegmentFrame constructor.
        return new SegmentFrame(bytes, frame.width, frame.height, frame.format, frame.rotation, frame.width, frame.height, config.bitmap, frame.frameIndex);
    }

    public synchronized SegmentResult decode(Context appContext, Bundle extras, ImageFrame config, DecodeOptions listener) {
        AvailabilityChecker checker = DefaultAvailabilityChecker.Holder.instance;
        if (checker != null) {
            checker.checkAvailable(appContext, SegmentationModule.getInstance());
        }
        AvailabilityChecker checkerAvailabilityChecker = DefaultAvailabilityChecker.Holder.instance;
        boolean isAvailable = checkerAvailabilityChecker.checkAvailable(appContext, SegmentationModule.getInstance());
        if (!isAvailable) {
            return new SegmentResult();
        }

        SegmentationModule dynamicModule = SegmentationModule.getInstance();
        IInterface delegate = dynamicModule.getDelegate();
        // decode accepts any non-negative init code, so a positive code from the delegate also
        // marks the service initialized here, though initService itself sets the flag only on 0.
        if (!initialized) {
            int code = initService(listener, dynamicModule, delegate);
            if (code >= 0) {
                initialized = true;
            }
        }
        if (!initialized) {
            return new SegmentResult();
        }
        // An earlier successful init does not guarantee a delegate now, so a null delegate still
        // yields an empty result.
        if (delegate == null) {
            return new SegmentResult();
        }
        try {
            SegmentFrame params = toNativeParams(config);
            return ((ImageSegDecoderDelegate) delegate).runSegmentation(extras, params, listener);
        } catch (Exception e) {
            Logger.error("RemoteImageSegmentationDecoder",
                    "detect Exception  e: " + e);
        }
        return new SegmentResult();
    }

    /**
     * Returns -1 when the delegate is null or init throws, 0 when already initialized, and
     * otherwise the delegate's init code; only 0 sets initialized.
     */
    public synchronized int initService(DecodeOptions options, ModuleLoader dynamicModule, IInterface delegate)
    {
        if (null == delegate) {
            return -1;
        }
        else if (this.initialized) {
            return 0;
        }
        else {
            DynamicModule module = (DynamicModule) dynamicModule;
            try {
                Context context = module.getContext();
                int code = ((ImageSegDecoderDelegate) delegate).init(new WrappedContext(context), options);
                if (code == 0) {
                    this.initialized = true;
                }
                return code;
            } catch (Exception e) {
                Logger.error("RemoteImageSegmentationDecoder",
                        "initial Exception e: " + e);
            } catch (Throwable e) {
                Logger.error("RemoteImageSegmentationDecoder",
                        "initial Throwable e: " + e);
            }
        }
        return -1;
    }

    public synchronized void attachContext(Context context) {
        DynamicModule module = SegmentationModule.getInstance();
        if (context == null) {
            throw new IllegalArgumentException("applicationContext can't be null");
        }
        Context applicationContext = context.getApplicationContext();
        // Falls back to the given context when it has no application context; every attach then
        // starts a resolution attempt through resolveError.
        module.context = applicationContext == null ? context : applicationContext;
        DefaultAvailabilityChecker.Holder.instance.resolveError(context, SegmentationModule.getInstance());
    }
}
