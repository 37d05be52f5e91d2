/*
 * Single-method contract that DynamicModule implements to hand out its delegate.
 */
package app.module;

import android.os.IInterface;

/**
 * Loads a module and gives the delegate its calls go to, or null when it can't be loaded.
 */
public interface ModuleLoader {
    IInterface getDelegate();
}
