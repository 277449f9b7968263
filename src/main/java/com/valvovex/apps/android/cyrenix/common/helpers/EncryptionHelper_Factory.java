package com.valvovex.apps.android.cyrenix.common.helpers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for EncryptionHelper. Each get() builds a new helper with the context current in
 * the provider; the component wraps it in DoubleCheck to keep one.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EncryptionHelper_Factory implements Factory<EncryptionHelper> {
  private final Provider<Context> contextProvider;

  public EncryptionHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EncryptionHelper get() {
    return newInstance(contextProvider.get());
  }

  public static EncryptionHelper_Factory create(Provider<Context> contextProvider) {
    return new EncryptionHelper_Factory(contextProvider);
  }

  public static EncryptionHelper newInstance(Context context) {
    return new EncryptionHelper(context);
  }
}
