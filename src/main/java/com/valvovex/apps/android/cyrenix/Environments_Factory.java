/*
 * Dagger Factory for Environments. get() pulls a Context from the provider on each call and builds
 * a new instance through newInstance, so any single-instance caching is left to whatever wraps
 * this factory.
 */
package com.valvovex.apps.android.cyrenix;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Environments_Factory implements Factory<Environments> {
  private final Provider<Context> contextProvider;

  public Environments_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Environments get() {
    return newInstance(contextProvider.get());
  }

  public static Environments_Factory create(Provider<Context> contextProvider) {
    return new Environments_Factory(contextProvider);
  }

  public static Environments newInstance(Context context) {
    return new Environments(context);
  }
}
