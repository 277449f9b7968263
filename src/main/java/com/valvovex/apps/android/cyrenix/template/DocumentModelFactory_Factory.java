/*
 * Supplies DocumentModelFactory to the dependency injection graph. create returns one shared
 * factory held in a lazily loaded holder class, while get and newInstance build a new
 * DocumentModelFactory on every call.
 */
package com.valvovex.apps.android.cyrenix.template;

import dagger.internal.Factory;

public final class DocumentModelFactory_Factory implements Factory<DocumentModelFactory> {
  @Override
  public DocumentModelFactory get() {
    return newInstance();
  }

  public static DocumentModelFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DocumentModelFactory newInstance() {
    return new DocumentModelFactory();
  }

  private static final class InstanceHolder {
    private static final DocumentModelFactory_Factory INSTANCE = new DocumentModelFactory_Factory();
  }
}
