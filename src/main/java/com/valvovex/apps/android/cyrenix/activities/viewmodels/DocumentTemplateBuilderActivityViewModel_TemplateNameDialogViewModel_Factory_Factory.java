/*
 * Dagger factory for TemplateNameDialogViewModel.Factory, nested in
 * DocumentTemplateBuilderActivityViewModel. create() stores an application provider, and get()
 * resolves it and forwards the CyreNixApplication to newInstance(), which calls the Factory
 * constructor.
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DocumentTemplateBuilderActivityViewModel_TemplateNameDialogViewModel_Factory_Factory implements Factory<DocumentTemplateBuilderActivityViewModel.TemplateNameDialogViewModel.Factory> {
  // Held unresolved; get() calls it each time rather than caching the application once.
  private final Provider<CyreNixApplication> appProvider;

  public DocumentTemplateBuilderActivityViewModel_TemplateNameDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider) {
    this.appProvider = appProvider;
  }

  // Each call builds a separate Factory instance.
  @Override
  public DocumentTemplateBuilderActivityViewModel.TemplateNameDialogViewModel.Factory get() {
    return newInstance(appProvider.get());
  }

  public static DocumentTemplateBuilderActivityViewModel_TemplateNameDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider) {
    return new DocumentTemplateBuilderActivityViewModel_TemplateNameDialogViewModel_Factory_Factory(appProvider);
  }

  // Direct construction path for callers that already have the application, bypassing the
  // provider.
  public static DocumentTemplateBuilderActivityViewModel.TemplateNameDialogViewModel.Factory newInstance(
      CyreNixApplication app) {
    return new DocumentTemplateBuilderActivityViewModel.TemplateNameDialogViewModel.Factory(app);
  }
}
