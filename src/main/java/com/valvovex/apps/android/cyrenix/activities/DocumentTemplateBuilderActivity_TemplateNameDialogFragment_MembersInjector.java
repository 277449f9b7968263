/*
 * Does the same job for TemplateNameDialogFragment: three providers are kept at construction and
 * read only when injectMembers runs. The request and dialog factory registries are stored through
 * ExtendedDialogFragmentBase_MembersInjector, because those fields sit on the shared dialog base.
 * The TemplateNameDialogViewModel factory is assigned directly to the fragment's own field. No
 * provider is checked for null, so a missing one fails at its get call during injection, not at
 * construction.
 */
package com.valvovex.apps.android.cyrenix.activities;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentTemplateBuilderActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentTemplateBuilderActivity_TemplateNameDialogFragment_MembersInjector implements MembersInjector<DocumentTemplateBuilderActivity.TemplateNameDialogFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  /**
   * This is the only provider whose type is tied to this fragment. The other two are the same
   * types that feed the open-template dialog's injector.
   */
  private final Provider<DocumentTemplateBuilderActivityViewModel.TemplateNameDialogViewModel.Factory> viewModelFactoryProvider;

  public DocumentTemplateBuilderActivity_TemplateNameDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<DocumentTemplateBuilderActivityViewModel.TemplateNameDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Returns a new injector each call. Sharing one is left to the caller.
   */
  public static MembersInjector<DocumentTemplateBuilderActivity.TemplateNameDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<DocumentTemplateBuilderActivityViewModel.TemplateNameDialogViewModel.Factory> viewModelFactoryProvider) {
    return new DocumentTemplateBuilderActivity_TemplateNameDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DocumentTemplateBuilderActivity.TemplateNameDialogFragment instance) {
    // Base-dialog fields are set before the fragment's own field.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, plain assignment. Callers pass the factory directly, bypassing the provider.
   */
  public static void injectViewModelFactory(
      DocumentTemplateBuilderActivity.TemplateNameDialogFragment instance,
      DocumentTemplateBuilderActivityViewModel.TemplateNameDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
