/*
 * Supplies the candidate list and quick-select scheduler to Dagger and rejects a null result; only
 * the module is needed, since the module method takes no arguments.
 */
package com.valvovex.apps.android.cyrenix.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class AppProvisions_ProvideCandidateListAndQuickSelectDataSchedulerFactory implements Factory<Scheduler> {
  private final AppProvisions module;

  public AppProvisions_ProvideCandidateListAndQuickSelectDataSchedulerFactory(AppProvisions module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    // No caching here: every call starts another two-thread pool.
    return provideCandidateListAndQuickSelectDataScheduler(module);
  }

  public static AppProvisions_ProvideCandidateListAndQuickSelectDataSchedulerFactory create(
      AppProvisions module) {
    return new AppProvisions_ProvideCandidateListAndQuickSelectDataSchedulerFactory(module);
  }

  public static Scheduler provideCandidateListAndQuickSelectDataScheduler(AppProvisions instance) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideCandidateListAndQuickSelectDataScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
