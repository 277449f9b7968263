/*
 * Dagger factory for StopExecutionScriptEventAction. newInstance() calls the no-argument
 * constructor, and get() does the same on every call.
 */
package com.valvovex.apps.android.cyrenix.rules.action;

import dagger.internal.Factory;

public final class StopExecutionScriptEventAction_Factory implements Factory<StopExecutionScriptEventAction> {
  @Override
  public StopExecutionScriptEventAction get() {
    return newInstance();
  }

  public static StopExecutionScriptEventAction_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StopExecutionScriptEventAction newInstance() {
    return new StopExecutionScriptEventAction();
  }

  /**
   * Shared factory object that create() returns; it is built once, the first time the holder class
   * is touched.
   */
  private static final class InstanceHolder {
    private static final StopExecutionScriptEventAction_Factory INSTANCE = new StopExecutionScriptEventAction_Factory();
  }
}
