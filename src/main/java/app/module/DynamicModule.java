/*
 * Finds a creator class by name through this class's loader and builds it with its no-argument
 * constructor. The subclass's createDelegate then turns the creator into the delegate. getDelegate
 * caches a successful result, so later calls return the same object; after a failure, each call
 * tries again. isLocalModule only checks that the class can be found, and getResolutionBundle
 * reports whether getDelegate succeeds.
 */
package app.module;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import app.util.Logger;

/**
 * A module that is loaded at run time from its creator class, found by name. A creator that ships
 * inside the app makes it a local module, which needs no HMS Core.
 */
public abstract class DynamicModule implements ModuleLoader {
    public Context context;
    public final String creatorClassName;
    public IInterface delegate;

    protected DynamicModule(String creatorClassName) {
        this.creatorClassName = creatorClassName;
    }

    public Context getContext() {
        return context;
    }

    public boolean isLocalModule() {
        return findCreatorClass() != null;
    }

    /**
     * Made once from a new creator instance; stays null while the creator can't be found or
     * fails.
     */
    @Override
    public synchronized IInterface getDelegate() {
        // synchronized stops two threads from each creating a delegate.
        if (delegate == null) {
            Class<?> creatorClass = findCreatorClass();
            if (creatorClass != null) {
                try {
                    // The cast requires the creator to implement IInterface; if it doesn't, the
                    // ClassCastException is caught and logged like any other failure.
                    delegate = createDelegate((IInterface) creatorClass.getDeclaredConstructor().newInstance());
                } catch (Exception e) {
                    Logger.error("DynamicModule", "createDelegate Exception e: " + e);
                }
            }
        }
        return delegate;
    }

    /**
     * errcode 0 when the module is loaded, 2 when it is missing. Only HMS Core could add the
     * "resolution" intent that downloads it, so none is added here.
     */
    public Bundle getResolutionBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("errcode", getDelegate() != null ? 0 : 2);
        return bundle;
    }

    protected abstract IInterface createDelegate(IInterface creator) throws RemoteException;

    private Class<?> findCreatorClass() {
        try {
            // Passing false loads the class without initializing it, so its static initializers
            // run only when it is first instantiated.
            return Class.forName(creatorClassName, false, DynamicModule.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
