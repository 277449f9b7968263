/*
 * Dagger factory for DocumentTemplateBuilderActivityViewModel.Factory, which needs only
 * ViewModelCommonInjectables. get() reads that value from the held provider and hands it to
 * newInstance(), while create() just wraps a provider.
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DocumentTemplateBuilderActivityViewModel_Factory_Factory implements Factory<DocumentTemplateBuilderActivityViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  public DocumentTemplateBuilderActivityViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    this.injectablesProvider = injectablesProvider;
  }

  // Nothing is cached here: every call resolves the provider again and constructs a new Factory
  // around the result.
  @Override
  public DocumentTemplateBuilderActivityViewModel.Factory get() {
    return newInstance(injectablesProvider.get());
  }

  public static DocumentTemplateBuilderActivityViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    return new DocumentTemplateBuilderActivityViewModel_Factory_Factory(injectablesProvider);
  }

  // Lets callers that already hold the injectables build the Factory without going through a
  // provider.
  public static DocumentTemplateBuilderActivityViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables) {
    return new DocumentTemplateBuilderActivityViewModel.Factory(injectables);
  }
}
