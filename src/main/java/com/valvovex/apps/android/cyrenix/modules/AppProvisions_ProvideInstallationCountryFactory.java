/*
 * Provides the InstallationCountry string: get() resolves a Context and asks the module for the
 * country code.
 */
package com.valvovex.apps.android.cyrenix.modules;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppProvisions_ProvideInstallationCountryFactory implements Factory<String> {
  private final AppProvisions module;
  private final Provider<Context> contextProvider;

  public AppProvisions_ProvideInstallationCountryFactory(
      AppProvisions module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideInstallationCountry(module, contextProvider.get());
  }

  public static AppProvisions_ProvideInstallationCountryFactory create(
      AppProvisions module, Provider<Context> contextProvider) {
    return new AppProvisions_ProvideInstallationCountryFactory(module, contextProvider);
  }

  public static String provideInstallationCountry(AppProvisions instance, Context context) {
    // Unlike the other factories, the result is returned without checkNotNull, since the module
    // method returns null when no country package defines a code.
    return instance.provideInstallationCountry(context);
  }
}
