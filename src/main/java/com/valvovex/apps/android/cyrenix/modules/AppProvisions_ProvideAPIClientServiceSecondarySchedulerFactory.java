/*
 * Adapts the secondary API client scheduler method to Dagger's Factory interface. get() pulls a
 * Context from its provider and passes it with the module to the static helper, which calls the
 * module and refuses a null scheduler. Nothing is stored between calls.
 */
package com.valvovex.apps.android.cyrenix.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class AppProvisions_ProvideAPIClientServiceSecondarySchedulerFactory implements Factory<Scheduler> {
  private final AppProvisions module;
  private final Provider<Context> contextProvider;

  public AppProvisions_ProvideAPIClientServiceSecondarySchedulerFactory(AppProvisions module,
                                                                        Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Scheduler get() {
    // Each call creates a fresh pool sized from the secondary thread-count resource.
    return provideAPIClientServiceSecondaryScheduler(module, contextProvider.get());
  }

  public static AppProvisions_ProvideAPIClientServiceSecondarySchedulerFactory create(
      AppProvisions module, Provider<Context> contextProvider) {
    return new AppProvisions_ProvideAPIClientServiceSecondarySchedulerFactory(module, contextProvider);
  }

  public static Scheduler provideAPIClientServiceSecondaryScheduler(AppProvisions instance,
                                                                    Context context) {
    // A null result raises a NullPointerException carrying this message, so it never reaches the
    // injection site.
    return Preconditions.checkNotNull(instance.provideAPIClientServiceSecondaryScheduler(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
