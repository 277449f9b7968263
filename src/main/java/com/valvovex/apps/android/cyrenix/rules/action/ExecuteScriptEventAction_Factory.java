/*
 * Dagger factory that builds a new ExecuteScriptEventAction, which takes no dependencies, on each
 * get() call, while create() always returns one shared factory object held in a lazily loaded
 * holder class.
 */
package com.valvovex.apps.android.cyrenix.rules.action;

import dagger.internal.Factory;

public final class ExecuteScriptEventAction_Factory implements Factory<ExecuteScriptEventAction> {
  @Override
  public ExecuteScriptEventAction get() {
    return newInstance();
  }

  public static ExecuteScriptEventAction_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ExecuteScriptEventAction newInstance() {
    return new ExecuteScriptEventAction();
  }

  private static final class InstanceHolder {
    private static final ExecuteScriptEventAction_Factory INSTANCE = new ExecuteScriptEventAction_Factory();
  }
}
