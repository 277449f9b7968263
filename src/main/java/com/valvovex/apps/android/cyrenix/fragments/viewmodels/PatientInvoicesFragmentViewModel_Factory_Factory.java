/*
 * Supplies PatientInvoicesFragmentViewModel.Factory objects to a Dagger object graph. The class
 * keeps two providers, and each get() call pulls one ViewModelCommonInjectables and one
 * DocumentModelFactory from them, then passes both to newInstance, which constructs the Factory.
 * The static create wraps the providers, and newInstance lets callers build a Factory directly
 * from values they already hold.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.template.DocumentModelFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientInvoicesFragmentViewModel_Factory_Factory implements Factory<PatientInvoicesFragmentViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  private final Provider<DocumentModelFactory> documentModelFactoryProvider;

  public PatientInvoicesFragmentViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<DocumentModelFactory> documentModelFactoryProvider) {
    this.injectablesProvider = injectablesProvider;
    this.documentModelFactoryProvider = documentModelFactoryProvider;
  }

  @Override
  public PatientInvoicesFragmentViewModel.Factory get() {
    // The providers are queried on every call, and newInstance uses new, so each call returns a
    // distinct Factory. Whether its inputs are shared depends on how those providers are scoped.
    return newInstance(injectablesProvider.get(), documentModelFactoryProvider.get());
  }

  public static PatientInvoicesFragmentViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<DocumentModelFactory> documentModelFactoryProvider) {
    return new PatientInvoicesFragmentViewModel_Factory_Factory(injectablesProvider, documentModelFactoryProvider);
  }

  public static PatientInvoicesFragmentViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables, DocumentModelFactory documentModelFactory) {
    return new PatientInvoicesFragmentViewModel.Factory(injectables, documentModelFactory);
  }
}
