/*
 * Supplies VideoConsultationActivityViewModel.Factory to the dependency graph. It resolves the
 * common injectables from a Provider each time get() is called and passes them to the Factory
 * constructor.
 */
package com.cyrenix.app.viewmodels.activities.common.videoconsultation;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoConsultationActivityViewModel_Factory_Factory implements Factory<VideoConsultationActivityViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  public VideoConsultationActivityViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    this.injectablesProvider = injectablesProvider;
  }

  @Override
  public VideoConsultationActivityViewModel.Factory get() {
    // Calls the provider on every get(), so whether instances are shared depends on the provider's
    // scope.
    return newInstance(injectablesProvider.get());
  }

  /**
   * Static entry point that wraps the given provider in a new instance of this class.
   */
  public static VideoConsultationActivityViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    return new VideoConsultationActivityViewModel_Factory_Factory(injectablesProvider);
  }

  public static VideoConsultationActivityViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables) {
    return new VideoConsultationActivityViewModel.Factory(injectables);
  }
}
