/*
 * Exposes the module's Context method through Dagger's Factory: each get() resolves the
 * application, returns its application context through the module, and fails fast on null.
 */
package com.valvovex.apps.android.cyrenix.modules;

import android.content.Context;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppProvisions_ProvideContextFactory implements Factory<Context> {
  private final AppProvisions module;
  private final Provider<CyreNixApplication> applicationProvider;

  public AppProvisions_ProvideContextFactory(
      AppProvisions module, Provider<CyreNixApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    // Every call goes back to the application provider and the module; nothing is kept.
    return provideContext(module, applicationProvider.get());
  }

  public static AppProvisions_ProvideContextFactory create(
      AppProvisions module, Provider<CyreNixApplication> applicationProvider) {
    return new AppProvisions_ProvideContextFactory(module, applicationProvider);
  }

  public static Context provideContext(AppProvisions instance, CyreNixApplication app) {
    // A null from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideContext(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
