/*
 * Supplies DocumentPreviewActivityViewModel.Factory objects to Dagger. It holds two providers, and
 * each time get() runs it pulls one ViewModelCommonInjectables and one
 * DocumentPreviewViewController.Factory from them and passes both to the Factory constructor. The
 * static create() wraps providers in this class, and newInstance() builds a Factory directly from
 * values that are already resolved.
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.views.controllers.DocumentPreviewViewController;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DocumentPreviewActivityViewModel_Factory_Factory implements Factory<DocumentPreviewActivityViewModel.Factory> {
  // Source of the shared injectables. It is queried again on every get(), so whether callers share
  // one instance depends on how that binding is scoped.
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  private final Provider<DocumentPreviewViewController.Factory> documentPreviewViewControllerFactoryProvider;

  public DocumentPreviewActivityViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<DocumentPreviewViewController.Factory> documentPreviewViewControllerFactoryProvider) {
    this.injectablesProvider = injectablesProvider;
    this.documentPreviewViewControllerFactoryProvider = documentPreviewViewControllerFactoryProvider;
  }

  // Resolves both providers in argument order and delegates to newInstance(), so each call yields
  // a fresh Factory.
  @Override
  public DocumentPreviewActivityViewModel.Factory get() {
    return newInstance(injectablesProvider.get(), documentPreviewViewControllerFactoryProvider.get());
  }

  public static DocumentPreviewActivityViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<DocumentPreviewViewController.Factory> documentPreviewViewControllerFactoryProvider) {
    return new DocumentPreviewActivityViewModel_Factory_Factory(injectablesProvider, documentPreviewViewControllerFactoryProvider);
  }

  public static DocumentPreviewActivityViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables,
      DocumentPreviewViewController.Factory documentPreviewViewControllerFactory) {
    return new DocumentPreviewActivityViewModel.Factory(injectables, documentPreviewViewControllerFactory);
  }
}
