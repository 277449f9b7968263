/*
 * Dagger provider for DialogFactoryRegistry: get() calls newInstance() and builds a new registry
 * each time, while create() hands out one stateless factory object made lazily by the holder
 * class.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import dagger.internal.Factory;

public final class DialogFactoryRegistry_Factory implements Factory<DialogFactoryRegistry> {
    @Override
    public DialogFactoryRegistry get() {
        return newInstance();
    }

    public static DialogFactoryRegistry_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static DialogFactoryRegistry newInstance() {
        return new DialogFactoryRegistry();
    }

    private static final class InstanceHolder {
        private static final DialogFactoryRegistry_Factory INSTANCE = new DialogFactoryRegistry_Factory();
    }
}
