/*
 * Creates EventRuleProcessorFactoryHelper instances for Dagger from providers of the application,
 * the scheduler and the event action registry, or directly through the static newInstance.
 */
package com.valvovex.apps.android.cyrenix.rules;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.rules.action.EventActionRegistry;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class EventRuleProcessorFactoryHelper_Factory implements Factory<EventRuleProcessorFactoryHelper> {
  private final Provider<CyreNixApplication> appProvider;

  /**
   * Supplies whatever Scheduler it is bound to; the EventRuleProcessorScheduler name is declared
   * on the helper's constructor and is not checked here.
   */
  private final Provider<Scheduler> processorSchedulerProvider;

  private final Provider<EventActionRegistry> actionRegistryProvider;

  public EventRuleProcessorFactoryHelper_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<Scheduler> processorSchedulerProvider,
      Provider<EventActionRegistry> actionRegistryProvider) {
    this.appProvider = appProvider;
    this.processorSchedulerProvider = processorSchedulerProvider;
    this.actionRegistryProvider = actionRegistryProvider;
  }

  /**
   * Resolves all three providers on each call and builds a new helper, so this method does not
   * itself apply the singleton scope declared on the helper class.
   */
  @Override
  public EventRuleProcessorFactoryHelper get() {
    return newInstance(
        appProvider.get(), processorSchedulerProvider.get(), actionRegistryProvider.get());
  }

  public static EventRuleProcessorFactoryHelper_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<Scheduler> processorSchedulerProvider,
      Provider<EventActionRegistry> actionRegistryProvider) {
    return new EventRuleProcessorFactoryHelper_Factory(
        appProvider, processorSchedulerProvider, actionRegistryProvider);
  }

  /**
   * Calls the package-private constructor, which reads the API client from the app immediately.
   */
  public static EventRuleProcessorFactoryHelper newInstance(
      CyreNixApplication app,
      Scheduler processorScheduler,
      EventActionRegistry actionRegistry) {
    return new EventRuleProcessorFactoryHelper(app, processorScheduler, actionRegistry);
  }
}
