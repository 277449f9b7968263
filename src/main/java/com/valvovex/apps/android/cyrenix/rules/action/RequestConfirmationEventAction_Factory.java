/*
 * Dagger factory for RequestConfirmationEventAction. get() and newInstance() both produce a new
 * object per call, because the class needs no dependencies. create() hands out one shared factory.
 */
package com.valvovex.apps.android.cyrenix.rules.action;

import dagger.internal.Factory;

public final class RequestConfirmationEventAction_Factory implements Factory<RequestConfirmationEventAction> {
  @Override
  public RequestConfirmationEventAction get() {
    return newInstance();
  }

  public static RequestConfirmationEventAction_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RequestConfirmationEventAction newInstance() {
    return new RequestConfirmationEventAction();
  }

  /**
   * The JVM initialises the holder class lazily and only once, so INSTANCE is created on the first
   * create() call without explicit locking.
   */
  private static final class InstanceHolder {
    private static final RequestConfirmationEventAction_Factory INSTANCE = new RequestConfirmationEventAction_Factory();
  }
}
