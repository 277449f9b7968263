/*
 * Wraps AppProvisions.provideAPIClientServiceMainScheduler as a Factory for Dagger. It holds the
 * module and a Context provider, resolves the Context when get() is called, and rejects a null
 * result. No result is cached here, so each get() call builds a new thread pool.
 */
package com.valvovex.apps.android.cyrenix.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class AppProvisions_ProvideAPIClientServiceMainSchedulerFactory implements Factory<Scheduler> {
  private final AppProvisions module;
  /**
   * Read on every get(), not at construction, so a Context is fetched only when a scheduler is
   * requested.
   */
  private final Provider<Context> contextProvider;

  public AppProvisions_ProvideAPIClientServiceMainSchedulerFactory(AppProvisions module,
                                                                   Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Scheduler get() {
    return provideAPIClientServiceMainScheduler(module, contextProvider.get());
  }

  public static AppProvisions_ProvideAPIClientServiceMainSchedulerFactory create(AppProvisions module,
                                                                                 Provider<Context> contextProvider) {
    return new AppProvisions_ProvideAPIClientServiceMainSchedulerFactory(module, contextProvider);
  }

  public static Scheduler provideAPIClientServiceMainScheduler(AppProvisions instance,
                                                               Context context) {
    // checkNotNull throws NullPointerException with this message if the module method returns
    // null.
    return Preconditions.checkNotNull(instance.provideAPIClientServiceMainScheduler(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
