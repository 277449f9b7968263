/*
 * Provides the data synchronizer scheduler: get() calls the module's no-argument method through
 * the static helper, which throws on null.
 */
package com.valvovex.apps.android.cyrenix.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class AppProvisions_ProvideMedicalBusinessDataSynchronizerSchedulerFactory implements Factory<Scheduler> {
  private final AppProvisions module;

  public AppProvisions_ProvideMedicalBusinessDataSynchronizerSchedulerFactory(
      AppProvisions module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    // Every call builds a fresh single-thread pool, separate from any earlier one.
    return provideMedicalBusinessDataSynchronizerScheduler(module);
  }

  public static AppProvisions_ProvideMedicalBusinessDataSynchronizerSchedulerFactory create(
      AppProvisions module) {
    return new AppProvisions_ProvideMedicalBusinessDataSynchronizerSchedulerFactory(module);
  }

  public static Scheduler provideMedicalBusinessDataSynchronizerScheduler(AppProvisions instance) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideMedicalBusinessDataSynchronizerScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
