/*
 * Builds PrescriptionPadMetadataHelper instances for Dagger. create wraps a Context provider, and
 * get reads a Context from it and passes it to newInstance. newInstance sits in the same package,
 * so it can call the helper's package-private constructor.
 */
package com.cyrenix.app.viewmodels.helpers.practitioner;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrescriptionPadMetadataHelper_Factory implements Factory<PrescriptionPadMetadataHelper> {
  private final Provider<Context> contextProvider;

  public PrescriptionPadMetadataHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PrescriptionPadMetadataHelper get() {
    // Each call builds a new helper and a fresh set of resource lookups; any single-instance
    // scoping happens outside this factory.
    return newInstance(contextProvider.get());
  }

  public static PrescriptionPadMetadataHelper_Factory create(Provider<Context> contextProvider) {
    return new PrescriptionPadMetadataHelper_Factory(contextProvider);
  }

  public static PrescriptionPadMetadataHelper newInstance(Context context) {
    return new PrescriptionPadMetadataHelper(context);
  }
}
