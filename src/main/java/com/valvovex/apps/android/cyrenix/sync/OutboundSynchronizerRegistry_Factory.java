/*
 * Dagger factory for OutboundSynchronizerRegistry, which takes no dependencies; one shared factory
 * serves every caller and each get() constructs a new registry.
 */
package com.valvovex.apps.android.cyrenix.sync;

import dagger.internal.Factory;

@SuppressWarnings("unchecked")
public final class OutboundSynchronizerRegistry_Factory implements Factory<OutboundSynchronizerRegistry> {
    @Override
    public OutboundSynchronizerRegistry get() {
        return newInstance();
    }

    public static OutboundSynchronizerRegistry_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static OutboundSynchronizerRegistry newInstance() {
        return new OutboundSynchronizerRegistry();
    }

    /**
     * The JVM creates INSTANCE once, thread-safely, when create() first loads this holder class.
     */
    private static final class InstanceHolder {
        private static final OutboundSynchronizerRegistry_Factory INSTANCE = new OutboundSynchronizerRegistry_Factory();
    }
}
