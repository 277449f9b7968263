/*
 * Dagger factory for NDHMHelper: get() asks the Context provider for a context on each call and
 * passes it to a new NDHMHelper, so nothing is cached here. create wraps a provider, and
 * newInstance builds a helper directly from a given Context.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A provider-instantiation of the {@link com.valvovex.apps.android.cyrenix.helpers.NDHMHelper}
 * class.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NDHMHelper_Factory implements Factory<NDHMHelper> {
  private final Provider<Context> contextProvider;

  public NDHMHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NDHMHelper get() {
    return newInstance(contextProvider.get());
  }

  public static NDHMHelper_Factory create(Provider<Context> contextProvider) {
    return new NDHMHelper_Factory(contextProvider);
  }

  public static NDHMHelper newInstance(Context context) {
    return new NDHMHelper(context);
  }
}
