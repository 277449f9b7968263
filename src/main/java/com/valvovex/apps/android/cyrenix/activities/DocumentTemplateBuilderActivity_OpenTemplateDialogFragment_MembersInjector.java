/*
 * Fills the injected fields of an OpenTemplateDialogFragment from three stored providers.
 * Construction only keeps the providers, and nothing is fetched until injectMembers runs. The
 * request registry and dialog factory registry belong to the base dialog class, so they go through
 * ExtendedDialogFragmentBase_MembersInjector's static setters. The view model factory is written
 * straight into the fragment, and it stays null until injection has run.
 */
package com.valvovex.apps.android.cyrenix.activities;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentTemplateBuilderActivity_OpenTemplateDialogFragment_MembersInjector implements MembersInjector<DocumentTemplateBuilderActivity.OpenTemplateDialogFragment> {
  /**
   * The providers are stored, not their values, so each injectMembers call draws its objects anew,
   * subject to each provider's scope.
   */
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<DocumentTemplateBuilderActivityViewModel.OpenTemplateDialogViewModel.Factory> viewModelFactoryProvider;

  public DocumentTemplateBuilderActivity_OpenTemplateDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<DocumentTemplateBuilderActivityViewModel.OpenTemplateDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static entry point that matches the constructor argument for argument, with the result typed
   * as the MembersInjector interface.
   */
  public static MembersInjector<DocumentTemplateBuilderActivity.OpenTemplateDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<DocumentTemplateBuilderActivityViewModel.OpenTemplateDialogViewModel.Factory> viewModelFactoryProvider) {
    return new DocumentTemplateBuilderActivity_OpenTemplateDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DocumentTemplateBuilderActivity.OpenTemplateDialogFragment instance) {
    // Base-class fields are set first, then the fragment's own view model factory.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, so code holding no injector instance can set the field. It only assigns, so the
   * fragment's field must be reachable from this package.
   */
  public static void injectViewModelFactory(
      DocumentTemplateBuilderActivity.OpenTemplateDialogFragment instance,
      DocumentTemplateBuilderActivityViewModel.OpenTemplateDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
