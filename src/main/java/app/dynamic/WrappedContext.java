/*
 * A Binder whose asBinder returns itself, so the wrapper fits wherever an IInterface is taken. It
 * carries only the context reference.
 */
package app.dynamic;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A context wrapped in a binder, so it can be handed to a segmentation module through its
 * interface; in the same process the module reads it from the field.
 */
public class WrappedContext extends Binder implements IInterface {
    public final Context context;

    public WrappedContext(Context context) {
        this.context = context;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
