/*
 * Dagger factory for LoggingEventAction. get() delegates to newInstance(), so each call builds a
 * new object and nothing is cached here. create() returns a single factory instance built once by
 * the holder class.
 */
package com.valvovex.apps.android.cyrenix.rules.action;

import dagger.internal.Factory;

public final class LoggingEventAction_Factory implements Factory<LoggingEventAction> {
  @Override
  public LoggingEventAction get() {
    return newInstance();
  }

  public static LoggingEventAction_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LoggingEventAction newInstance() {
    return new LoggingEventAction();
  }

  private static final class InstanceHolder {
    private static final LoggingEventAction_Factory INSTANCE = new LoggingEventAction_Factory();
  }
}
