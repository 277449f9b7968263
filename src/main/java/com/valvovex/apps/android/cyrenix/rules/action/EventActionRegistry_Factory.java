/*
 * Dagger factory for EventActionRegistry. It holds one provider for each of the nine actions the
 * registry constructor takes, and calls them only when get() runs, so building the factory
 * constructs no actions. get() then passes each provider's result through newInstance into the
 * registry constructor, which fills the type-to-action map. The static create and newInstance
 * methods let Dagger code wire the factory and build the registry without calling its
 * package-private constructor.
 */
package com.valvovex.apps.android.cyrenix.rules.action;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventActionRegistry_Factory implements Factory<EventActionRegistry> {
  /**
   * Stored unresolved; get() is the only method that calls these providers.
   */
  private final Provider<AddEHRCompositionEntryEventAction>
      addEHRCompositionEntryEventActionProvider;

  private final Provider<AddOrUpdateEHRCompositionEntryEventAction>
      addOrUpdateEHRCompositionEntryEventActionProvider;

  private final Provider<ApplyPresetEventAction> applyPresetEventActionProvider;

  private final Provider<EvaluateExpressionEventAction> evaluateExpressionEventActionProvider;

  private final Provider<ExecuteScriptEventAction> executeScriptEventActionProvider;

  private final Provider<LoggingEventAction> loggingEventActionProvider;

  /**
   * The stop-execution provider comes before request-confirmation here, following the
   * constructor's parameter order rather than the order of the registry's puts; since the registry
   * uses a hash map, that order has no effect.
   */
  private final Provider<StopExecutionScriptEventAction> stopExecutionScriptEventActionProvider;

  private final Provider<RequestConfirmationEventAction> requestConfirmationEventActionProvider;

  private final Provider<UpdateEHRCompositionEntryEventAction>
      updateEHRCompositionEntryEventActionProvider;

  /**
   * Only records the providers; the action objects are created later, on each get().
   */
  public EventActionRegistry_Factory(
      Provider<AddEHRCompositionEntryEventAction> addEHRCompositionEntryEventActionProvider,
      Provider<AddOrUpdateEHRCompositionEntryEventAction>
          addOrUpdateEHRCompositionEntryEventActionProvider,
      Provider<ApplyPresetEventAction> applyPresetEventActionProvider,
      Provider<EvaluateExpressionEventAction> evaluateExpressionEventActionProvider,
      Provider<ExecuteScriptEventAction> executeScriptEventActionProvider,
      Provider<LoggingEventAction> loggingEventActionProvider,
      Provider<StopExecutionScriptEventAction> stopExecutionScriptEventActionProvider,
      Provider<RequestConfirmationEventAction> requestConfirmationEventActionProvider,
      Provider<UpdateEHRCompositionEntryEventAction> updateEHRCompositionEntryEventActionProvider) {
    this.addEHRCompositionEntryEventActionProvider = addEHRCompositionEntryEventActionProvider;
    this.addOrUpdateEHRCompositionEntryEventActionProvider =
        addOrUpdateEHRCompositionEntryEventActionProvider;
    this.applyPresetEventActionProvider = applyPresetEventActionProvider;
    this.evaluateExpressionEventActionProvider = evaluateExpressionEventActionProvider;
    this.executeScriptEventActionProvider = executeScriptEventActionProvider;
    this.loggingEventActionProvider = loggingEventActionProvider;
    this.stopExecutionScriptEventActionProvider = stopExecutionScriptEventActionProvider;
    this.requestConfirmationEventActionProvider = requestConfirmationEventActionProvider;
    this.updateEHRCompositionEntryEventActionProvider = updateEHRCompositionEntryEventActionProvider;
  }

  @Override
  public EventActionRegistry get() {
    // Pulls one action from every provider, in the constructor's parameter order, and builds a new
    // registry; whether the same action objects are returned each time depends on the providers
    // passed in.
    return newInstance(
        addEHRCompositionEntryEventActionProvider.get(),
        addOrUpdateEHRCompositionEntryEventActionProvider.get(),
        applyPresetEventActionProvider.get(),
        evaluateExpressionEventActionProvider.get(),
        executeScriptEventActionProvider.get(),
        loggingEventActionProvider.get(),
        stopExecutionScriptEventActionProvider.get(),
        requestConfirmationEventActionProvider.get(),
        updateEHRCompositionEntryEventActionProvider.get());
  }

  /**
   * Static wiring point that just wraps the given providers in a new factory without resolving any
   * of them.
   */
  public static EventActionRegistry_Factory create(
      Provider<AddEHRCompositionEntryEventAction> addEHRCompositionEntryEventActionProvider,
      Provider<AddOrUpdateEHRCompositionEntryEventAction>
          addOrUpdateEHRCompositionEntryEventActionProvider,
      Provider<ApplyPresetEventAction> applyPresetEventActionProvider,
      Provider<EvaluateExpressionEventAction> evaluateExpressionEventActionProvider,
      Provider<ExecuteScriptEventAction> executeScriptEventActionProvider,
      Provider<LoggingEventAction> loggingEventActionProvider,
      Provider<StopExecutionScriptEventAction> stopExecutionScriptEventActionProvider,
      Provider<RequestConfirmationEventAction> requestConfirmationEventActionProvider,
      Provider<UpdateEHRCompositionEntryEventAction>
          updateEHRCompositionEntryEventActionProvider) {
    return new EventActionRegistry_Factory(
        addEHRCompositionEntryEventActionProvider,
        addOrUpdateEHRCompositionEntryEventActionProvider,
        applyPresetEventActionProvider,
        evaluateExpressionEventActionProvider,
        executeScriptEventActionProvider,
        loggingEventActionProvider,
        stopExecutionScriptEventActionProvider,
        requestConfirmationEventActionProvider,
        updateEHRCompositionEntryEventActionProvider);
  }

  /**
   * Builds the registry directly from ready action instances; its parameters match the registry
   * constructor one for one, in the same order.
   */
  public static EventActionRegistry newInstance(
      AddEHRCompositionEntryEventAction addEHRAction,
      AddOrUpdateEHRCompositionEntryEventAction addOrUpdateEHRAction,
      ApplyPresetEventAction applyPresetAction,
      EvaluateExpressionEventAction evaluateExpressionAction,
      ExecuteScriptEventAction executeScriptAction,
      LoggingEventAction loggingAction,
      StopExecutionScriptEventAction stopExecutionScriptAction,
      RequestConfirmationEventAction requestConfirmationAction,
      UpdateEHRCompositionEntryEventAction updateEHRAction) {
    return new EventActionRegistry(
        addEHRAction,
        addOrUpdateEHRAction,
        applyPresetAction,
        evaluateExpressionAction,
        executeScriptAction,
        loggingAction,
        stopExecutionScriptAction,
        requestConfirmationAction,
        updateEHRAction);
  }
}
