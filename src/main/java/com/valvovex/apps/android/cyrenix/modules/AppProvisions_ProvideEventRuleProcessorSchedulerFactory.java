/*
 * Supplies the event rule processor scheduler to Dagger from the module alone, since that method
 * needs no inputs, and refuses a null result.
 */
package com.valvovex.apps.android.cyrenix.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class AppProvisions_ProvideEventRuleProcessorSchedulerFactory implements Factory<Scheduler> {
  private final AppProvisions module;

  public AppProvisions_ProvideEventRuleProcessorSchedulerFactory(AppProvisions module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    // Each call creates a new single-thread pool; this class stores nothing.
    return provideEventRuleProcessorScheduler(module);
  }

  public static AppProvisions_ProvideEventRuleProcessorSchedulerFactory create(AppProvisions module) {
    return new AppProvisions_ProvideEventRuleProcessorSchedulerFactory(module);
  }

  public static Scheduler provideEventRuleProcessorScheduler(AppProvisions instance) {
    // Throws NullPointerException with this message if the module yields null.
    return Preconditions.checkNotNull(instance.provideEventRuleProcessorScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
