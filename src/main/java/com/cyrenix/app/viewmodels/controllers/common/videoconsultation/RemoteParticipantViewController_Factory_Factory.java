/*
 * Provides RemoteParticipantViewController.Factory to Dagger: get() reads the application from the
 * injected Provider and builds a new Factory through newInstance, while create() only wraps the
 * provider.
 */
package com.cyrenix.app.viewmodels.controllers.common.videoconsultation;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteParticipantViewController_Factory_Factory implements Factory<RemoteParticipantViewController.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  public RemoteParticipantViewController_Factory_Factory(
      Provider<CyreNixApplication> appProvider) {  this.appProvider = appProvider;
  }

  /**
   * Reads the provider on every call and returns a new Factory each time; any reuse of one
   * instance has to come from the component's scoping.
   */
  @Override
  public RemoteParticipantViewController.Factory get() {  return newInstance(appProvider.get());  }

  public static RemoteParticipantViewController_Factory_Factory create(
      Provider<CyreNixApplication> appProvider) {  return new RemoteParticipantViewController_Factory_Factory(appProvider);  }

  /**
   * Builds the Factory directly from an application instance, without a Provider.
   */
  public static RemoteParticipantViewController.Factory newInstance(CyreNixApplication app) {  return new RemoteParticipantViewController.Factory(app);  }
}
