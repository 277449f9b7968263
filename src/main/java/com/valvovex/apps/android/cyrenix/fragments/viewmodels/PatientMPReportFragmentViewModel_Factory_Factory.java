/*
 * Supplies PatientMPReportFragmentViewModel.Factory objects to a Dagger object graph. It holds a
 * provider of ViewModelCommonInjectables and a provider of DocumentPreviewViewController.Factory.
 * On each get() it takes one value from each provider and hands them to newInstance. The result is
 * a Factory that receives the preview controller factory rather than a finished controller.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.views.controllers.DocumentPreviewViewController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientMPReportFragmentViewModel_Factory_Factory implements Factory<PatientMPReportFragmentViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  private final Provider<DocumentPreviewViewController.Factory> documentPreviewViewControllerFactoryProvider;

  public PatientMPReportFragmentViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<DocumentPreviewViewController.Factory> documentPreviewViewControllerFactoryProvider) {
    this.injectablesProvider = injectablesProvider;
    this.documentPreviewViewControllerFactoryProvider = documentPreviewViewControllerFactoryProvider;
  }

  @Override
  public PatientMPReportFragmentViewModel.Factory get() {
    // Each call asks both providers again and constructs a distinct Factory. The arguments follow
    // the Factory constructor's order: injectables first, then the controller factory.
    return newInstance(injectablesProvider.get(), documentPreviewViewControllerFactoryProvider.get());
  }

  public static PatientMPReportFragmentViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<DocumentPreviewViewController.Factory> documentPreviewViewControllerFactoryProvider) {
    return new PatientMPReportFragmentViewModel_Factory_Factory(injectablesProvider, documentPreviewViewControllerFactoryProvider);
  }

  /**
   * Lets callers build the Factory from ready values without going through providers.
   */
  public static PatientMPReportFragmentViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables,
      DocumentPreviewViewController.Factory documentPreviewViewControllerFactory) {
    return new PatientMPReportFragmentViewModel.Factory(injectables, documentPreviewViewControllerFactory);
  }
}
