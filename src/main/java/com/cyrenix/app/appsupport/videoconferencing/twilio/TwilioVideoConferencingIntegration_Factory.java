/*
 * Dagger factory that builds a TwilioVideoConferencingIntegration from a provided application.
 * get() asks the provider for the application on every call and constructs a new instance, so each
 * call repeats camera initialization.
 */
package com.cyrenix.app.appsupport.videoconferencing.twilio;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TwilioVideoConferencingIntegration_Factory implements Factory<TwilioVideoConferencingIntegration> {
  private final Provider<CyreNixApplication> appProvider;

  public TwilioVideoConferencingIntegration_Factory(Provider<CyreNixApplication> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public TwilioVideoConferencingIntegration get() {
    return newInstance(appProvider.get());
  }

  public static TwilioVideoConferencingIntegration_Factory create(
      Provider<CyreNixApplication> appProvider) {
    return new TwilioVideoConferencingIntegration_Factory(appProvider);
  }

  /**
   * Static entry point that skips the provider when the application is already at hand.
   */
  public static TwilioVideoConferencingIntegration newInstance(CyreNixApplication app) {
    return new TwilioVideoConferencingIntegration(app);
  }
}
