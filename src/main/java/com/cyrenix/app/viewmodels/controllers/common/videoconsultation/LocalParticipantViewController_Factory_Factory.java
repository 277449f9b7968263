/*
 * Provides LocalParticipantViewController.Factory to Dagger: get() reads the application from the
 * injected Provider and builds a new Factory through newInstance, while create() only wraps the
 * provider.
 */
package com.cyrenix.app.viewmodels.controllers.common.videoconsultation;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalParticipantViewController_Factory_Factory implements Factory<LocalParticipantViewController.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  public LocalParticipantViewController_Factory_Factory(
      Provider<CyreNixApplication> appProvider) {  this.appProvider = appProvider;
  }

  /**
   * Reads the provider on every call and returns a new Factory each time; any reuse of one
   * instance has to come from the component's scoping.
   */
  @Override
  public LocalParticipantViewController.Factory get() {  return newInstance(appProvider.get());  }

  public static LocalParticipantViewController_Factory_Factory create(
      Provider<CyreNixApplication> appProvider) {  return new LocalParticipantViewController_Factory_Factory(appProvider);  }

  /**
   * Builds the Factory directly from an application instance, without a Provider.
   */
  public static LocalParticipantViewController.Factory newInstance(CyreNixApplication app) {  return new LocalParticipantViewController.Factory(app);  }
}
