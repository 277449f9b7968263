/*
 * Builds MedicalBusinessDataSynchronizerProvider objects for Dagger. On each get() it takes one
 * synchronizer from the stored provider and passes it through newInstance to the wrapper's
 * constructor.
 */
package com.valvovex.apps.android.cyrenix.sync;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MedicalBusinessDataSynchronizerProvider_Factory implements
    Factory<MedicalBusinessDataSynchronizerProvider> {
  private final Provider<MedicalBusinessDataSynchronizer> synchronizerProvider;

  public MedicalBusinessDataSynchronizerProvider_Factory(
      Provider<MedicalBusinessDataSynchronizer> synchronizerProvider) {
    this.synchronizerProvider = synchronizerProvider;
  }

  @Override
  public MedicalBusinessDataSynchronizerProvider get() {
    // The wrapper receives whatever the synchronizer provider returns at this moment. If that
    // provider is scoped, successive wrappers share one synchronizer.
    return newInstance(synchronizerProvider.get());
  }

  public static MedicalBusinessDataSynchronizerProvider_Factory create(
      Provider<MedicalBusinessDataSynchronizer> synchronizerProvider) {
    return new MedicalBusinessDataSynchronizerProvider_Factory(synchronizerProvider);
  }

  public static MedicalBusinessDataSynchronizerProvider newInstance(
      MedicalBusinessDataSynchronizer synchronizer) {
    return new MedicalBusinessDataSynchronizerProvider(synchronizer);
  }
}
