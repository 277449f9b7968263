/*
 * Builds VelocityContextFactory instances. Unlike the other factories in this package, get()
 * resolves only the application provider right away. It hands the VelocityServiceHelper provider
 * itself to the constructor, so that helper is fetched later, inside createContext(). The static
 * create() and newInstance() mirror the constructor and get().
 */
package com.valvovex.apps.android.cyrenix.velocity;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VelocityContextFactory_Factory implements Factory<VelocityContextFactory> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<VelocityServiceHelper> velocityServiceHelperProvider;

  public VelocityContextFactory_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<VelocityServiceHelper> velocityServiceHelperProvider) {
    this.appProvider = appProvider;
    this.velocityServiceHelperProvider = velocityServiceHelperProvider;
  }

  @Override
  public VelocityContextFactory get() {
    // The helper provider is passed unresolved, which matches the constructor's Provider parameter
    // and defers building the helper until a context is created.
    return newInstance(appProvider.get(), velocityServiceHelperProvider);
  }

  public static VelocityContextFactory_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<VelocityServiceHelper> velocityServiceHelperProvider) {
    return new VelocityContextFactory_Factory(appProvider, velocityServiceHelperProvider);
  }

  public static VelocityContextFactory newInstance(CyreNixApplication in_app, Provider<VelocityServiceHelper> in_velocityServiceHelperProvider) {
    return new VelocityContextFactory(in_app, in_velocityServiceHelperProvider);
  }
}
