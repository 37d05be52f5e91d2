/*
 * Declares a binder interface with one call that hands back a decoder delegate, together with the
 * Stub and Proxy that marshal that call. asInterface uses the local implementation when the binder
 * lives in the same process and otherwise wraps the binder in a Proxy. The Proxy's call turns the
 * binder in the reply into an ImageSegDecoderDelegate.
 */
package app.segment.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ImageSegCreator extends IInterface {
    ImageSegDecoderDelegate getDecoderDelegate() throws RemoteException;

    abstract class Stub extends Binder implements ImageSegCreator {
        /**
         * Returns null for a null binder. The descriptor string passed to queryLocalInterface is
         * the same one the Proxy writes as its interface token.
         */
        public static ImageSegCreator asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationCreator");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ImageSegCreator)) {
                return new Proxy(iBinder);
            }
            return (ImageSegCreator) queryLocalInterface;
        }

        public static class Proxy implements ImageSegCreator {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public ImageSegDecoderDelegate getDecoderDelegate() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationCreator");
                    // Transaction code 1 is the only code this interface sends. readException
                    // rethrows any exception the remote side recorded, before the binder is read.
                    this.remote.transact(1, obtain, parcel2, 0);
                    parcel2.readException();
                    // A null binder in the reply makes asInterface return null, so callers can
                    // receive no delegate.
                    return ImageSegDecoderDelegate.Stub.asInterface(parcel2.readStrongBinder());
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact or readException throws.
                    parcel2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
