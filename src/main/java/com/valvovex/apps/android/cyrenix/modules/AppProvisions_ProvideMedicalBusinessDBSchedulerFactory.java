/*
 * Supplies the two-thread database scheduler to Dagger from the module and rejects null.
 */
package com.valvovex.apps.android.cyrenix.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class AppProvisions_ProvideMedicalBusinessDBSchedulerFactory implements Factory<Scheduler> {
  private final AppProvisions module;

  public AppProvisions_ProvideMedicalBusinessDBSchedulerFactory(AppProvisions module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    // A new two-thread pool is built on every call; nothing is cached here.
    return provideMedicalBusinessDBScheduler(module);
  }

  public static AppProvisions_ProvideMedicalBusinessDBSchedulerFactory create(AppProvisions module) {
    return new AppProvisions_ProvideMedicalBusinessDBSchedulerFactory(module);
  }

  public static Scheduler provideMedicalBusinessDBScheduler(AppProvisions instance) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideMedicalBusinessDBScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
