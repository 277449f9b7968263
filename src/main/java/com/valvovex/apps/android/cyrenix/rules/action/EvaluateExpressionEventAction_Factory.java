/*
 * Dagger factory for EvaluateExpressionEventAction; since the action has no dependencies, create()
 * returns one shared factory held in a lazily loaded holder class, while every get() still builds
 * a new action.
 */
package com.valvovex.apps.android.cyrenix.rules.action;

import dagger.internal.Factory;

public final class EvaluateExpressionEventAction_Factory
    implements Factory<EvaluateExpressionEventAction> {
  @Override
  public EvaluateExpressionEventAction get() {
    return newInstance();
  }

  public static EvaluateExpressionEventAction_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EvaluateExpressionEventAction newInstance() {
    return new EvaluateExpressionEventAction();
  }

  private static final class InstanceHolder {
    private static final EvaluateExpressionEventAction_Factory INSTANCE =
        new EvaluateExpressionEventAction_Factory();
  }
}
