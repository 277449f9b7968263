/*
 * Feeds the module's ContentResolver method to Dagger: get() fetches the application from its
 * provider, asks the module for that application's content resolver, and throws if the module
 * returns null.
 */
package com.valvovex.apps.android.cyrenix.modules;

import android.content.ContentResolver;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppProvisions_ProvideContentResolverFactory implements Factory<ContentResolver> {
  private final AppProvisions module;
  /**
   * Queried on each get(), so the application is not resolved when the factory is built.
   */
  private final Provider<CyreNixApplication> applicationProvider;

  public AppProvisions_ProvideContentResolverFactory(
      AppProvisions module, Provider<CyreNixApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ContentResolver get() {
    return provideContentResolver(module, applicationProvider.get());
  }

  public static AppProvisions_ProvideContentResolverFactory create(
      AppProvisions module, Provider<CyreNixApplication> applicationProvider) {
    return new AppProvisions_ProvideContentResolverFactory(module, applicationProvider);
  }

  public static ContentResolver provideContentResolver(
      AppProvisions instance, CyreNixApplication app) {
    // The null check turns a missing resolver into an immediate NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideContentResolver(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
