/*
 * Builds VideoConsultationFragmentViewModel.Factory objects for the Dagger dependency graph. An
 * instance holds four providers. Each get() call takes one value from every provider, in
 * constructor-argument order, and passes them to newInstance, which calls the Factory constructor
 * directly. create is the static way to wire the providers in, and newInstance can also be called
 * with ready-made values when no providers are involved.
 */
package com.cyrenix.app.viewmodels.fragments.common.videoconsultation;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.cyrenix.app.appsupport.videoconferencing.VideoConferencingIntegration;
import com.cyrenix.app.viewmodels.controllers.common.videoconsultation.LocalParticipantViewController;
import com.cyrenix.app.viewmodels.controllers.common.videoconsultation.RemoteParticipantViewController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoConsultationFragmentViewModel_Factory_Factory implements Factory<VideoConsultationFragmentViewModel.Factory> {
  /**
   * Stored unresolved, so this dependency is obtained only when get() runs, not when this object
   * is built.
   */
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  private final Provider<VideoConferencingIntegration> integrationProvider;

  /**
   * Holds a factory of controllers rather than a controller, so the view model factory receives
   * something it can use to create participant controllers itself.
   */
  private final Provider<LocalParticipantViewController.Factory> localParticipantViewControllerFactoryProvider;

  private final Provider<RemoteParticipantViewController.Factory> remoteParticipantViewControllerFactoryProvider;

  public VideoConsultationFragmentViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<VideoConferencingIntegration> integrationProvider,
      Provider<LocalParticipantViewController.Factory> localParticipantViewControllerFactoryProvider,
      Provider<RemoteParticipantViewController.Factory> remoteParticipantViewControllerFactoryProvider) {
    this.injectablesProvider = injectablesProvider;
    this.integrationProvider = integrationProvider;
    this.localParticipantViewControllerFactoryProvider = localParticipantViewControllerFactoryProvider;
    this.remoteParticipantViewControllerFactoryProvider = remoteParticipantViewControllerFactoryProvider;
  }

  /**
   * Nothing is cached: every call asks all four providers again and constructs a new Factory.
   * Whether the dependencies are shared between calls depends only on how the providers themselves
   * are scoped.
   */
  @Override
  public VideoConsultationFragmentViewModel.Factory get() {
    return newInstance(injectablesProvider.get(), integrationProvider.get(), localParticipantViewControllerFactoryProvider.get(), remoteParticipantViewControllerFactoryProvider.get());
  }

  /**
   * Does the same as the constructor and fetches nothing from the providers, so wiring this up has
   * no side effects on the dependencies.
   */
  public static VideoConsultationFragmentViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<VideoConferencingIntegration> integrationProvider,
      Provider<LocalParticipantViewController.Factory> localParticipantViewControllerFactoryProvider,
      Provider<RemoteParticipantViewController.Factory> remoteParticipantViewControllerFactoryProvider) {
    return new VideoConsultationFragmentViewModel_Factory_Factory(injectablesProvider, integrationProvider, localParticipantViewControllerFactoryProvider, remoteParticipantViewControllerFactoryProvider);
  }

  /**
   * Static, so callers that already hold plain values can build the Factory without wrapping them
   * in providers. get() also routes through here, so both paths share a single constructor call.
   */
  public static VideoConsultationFragmentViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables, VideoConferencingIntegration integration,
      LocalParticipantViewController.Factory localParticipantViewControllerFactory,
      RemoteParticipantViewController.Factory remoteParticipantViewControllerFactory) {
    return new VideoConsultationFragmentViewModel.Factory(injectables, integration, localParticipantViewControllerFactory, remoteParticipantViewControllerFactory);
  }
}
