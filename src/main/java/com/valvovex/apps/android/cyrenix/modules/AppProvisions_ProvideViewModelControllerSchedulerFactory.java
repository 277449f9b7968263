/*
 * Supplies an RxJava Scheduler from AppProvisions.provideViewModelControllerScheduler, which takes
 * no arguments. As a result, the factory holds only the module.
 */
package com.valvovex.apps.android.cyrenix.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class AppProvisions_ProvideViewModelControllerSchedulerFactory implements Factory<Scheduler> {
  private final AppProvisions module;

  public AppProvisions_ProvideViewModelControllerSchedulerFactory(AppProvisions module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    // Delegates on every call, so whether the same Scheduler is returned each time depends on the
    // module method.
    return provideViewModelControllerScheduler(module);
  }

  public static AppProvisions_ProvideViewModelControllerSchedulerFactory create(AppProvisions module) {
    return new AppProvisions_ProvideViewModelControllerSchedulerFactory(module);
  }

  public static Scheduler provideViewModelControllerScheduler(AppProvisions instance) {
    // A null Scheduler is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideViewModelControllerScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
