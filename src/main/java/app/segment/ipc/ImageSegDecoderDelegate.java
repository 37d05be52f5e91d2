/*
 * Declares the binder interface of a segmentation decoder and its Proxy, which marshals each call
 * into a parcel, runs a transaction and reads the reply. decodeSegment, runSegmentation and init
 * use transaction codes 1, 2 and 3. Every call starts with the same interface token. An int marker
 * comes before each nullable Parcelable argument: 1 when a body follows and 0 when the argument is
 * null. The remote end must read the same markers in the same order.
 * ImageSegCreator.getDecoderDelegate returns instances of this interface.
 */
package app.segment.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.dynamic.WrappedContext;
import sdk.kit.ml.vision.callback.ImageSegCallback;

public interface ImageSegDecoderDelegate extends IInterface {
    int decodeSegment(ImageSegCallback imageSegCallback, DecodeOptions options) throws RemoteException;

    SegmentResult runSegmentation(Bundle bundle, SegmentFrame streamData, DecodeOptions options) throws RemoteException;

    int init(WrappedContext context, DecodeOptions options) throws RemoteException;

    abstract class Stub extends Binder implements ImageSegDecoderDelegate {
        /**
         * Uses the same lookup as ImageSegCreator.Stub.asInterface: null for a null binder, the
         * local object when it implements this interface, otherwise a Proxy.
         */
        public static ImageSegDecoderDelegate asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationDecoderDelegate");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ImageSegDecoderDelegate)) {
                return new Proxy(iBinder);
            }
            return (ImageSegDecoderDelegate) queryLocalInterface;
        }

        public static class Proxy implements ImageSegDecoderDelegate {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public int decodeSegment(ImageSegCallback callback, DecodeOptions options) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationDecoderDelegate");
                    // A null callback is sent as a null binder rather than being rejected here.
                    obtain.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The 1 or 0 marker lets the reader tell a present options object from null.
                    // Writing the body without its marker would shift every later read.
                    if (options != null) {
                        obtain.writeInt(1);
                        options.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(1, obtain, parcel2, 0);
                    parcel2.readException();
                    // The int result is read only after readException, because an exception
                    // recorded by the remote end comes ahead of the return value in the reply.
                    return parcel2.readInt();
                } finally {
                    parcel2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public SegmentResult runSegmentation(Bundle bundle, SegmentFrame streamData, DecodeOptions options) throws RemoteException {
                SegmentResult segmentResultCreateFromParcel;
                Parcel obtain = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationDecoderDelegate");
                    // Arguments go in the fixed order bundle, streamData, options, each with its
                    // own marker. For example, a null bundle with both others present writes 0,
                    // then 1 and the frame body, then 1 and the options body.
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (streamData != null) {
                        obtain.writeInt(1);
                        streamData.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (options != null) {
                        obtain.writeInt(1);
                        options.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(2, obtain, parcel2, 0);
                    parcel2.readException();
                    // A 0 marker in the reply means the remote end returned no result, so the
                    // method returns null instead of parsing a SegmentResult.
                    if (parcel2.readInt() != 0) {
                        segmentResultCreateFromParcel = SegmentResult.CREATOR.createFromParcel(parcel2);
                    } else {
                        segmentResultCreateFromParcel = null;
                    }
                    return segmentResultCreateFromParcel;
                } finally {
                    parcel2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public int init(WrappedContext context, DecodeOptions options) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationDecoderDelegate");
                    // Only the context's binder travels. A null context is sent as a null binder.
                    obtain.writeStrongBinder(context != null ? context.asBinder() : null);
                    if (options != null) {
                        obtain.writeInt(1);
                        options.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // init uses transaction code 3, after decodeSegment and runSegmentation.
                    this.remote.transact(3, obtain, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readInt();
                } finally {
                    parcel2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
