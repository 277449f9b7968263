/*
 * Fills the three injected fields of DocumentPreviewActivity.ChooseTemplateDialogFragment from
 * Dagger providers. The request registry and dialog factory registry are set through
 * ExtendedDialogFragmentBase_MembersInjector, and viewModelFactory is set on the fragment
 * directly. The constructor and create only hold the providers; nothing is resolved until
 * injectMembers, which calls get on each provider every time it runs, so whether fragments share
 * an instance depends on how each provider is scoped. The fragment must be injected before it
 * reads viewModelFactory.
 */
package com.valvovex.apps.android.cyrenix.activities;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.DocumentPreviewActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentPreviewActivity_ChooseTemplateDialogFragment_MembersInjector implements MembersInjector<DocumentPreviewActivity.ChooseTemplateDialogFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<DocumentPreviewActivityViewModel.ChooseTemplateDialogViewModel.Factory> viewModelFactoryProvider;

  public DocumentPreviewActivity_ChooseTemplateDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<DocumentPreviewActivityViewModel.ChooseTemplateDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Same as the constructor; the three provider types differ, so swapping arguments fails to
   * compile rather than mis-wiring.
   */
  public static MembersInjector<DocumentPreviewActivity.ChooseTemplateDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<DocumentPreviewActivityViewModel.ChooseTemplateDialogViewModel.Factory> viewModelFactoryProvider) {
    return new DocumentPreviewActivity_ChooseTemplateDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DocumentPreviewActivity.ChooseTemplateDialogFragment instance) {
    // Fields reached through the base class's injector are set first, then the fragment's own
    // field.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Public static setter that injectMembers reuses; it can also be called directly with a factory
   * that did not come from a provider.
   */
  public static void injectViewModelFactory(DocumentPreviewActivity.ChooseTemplateDialogFragment instance,
      DocumentPreviewActivityViewModel.ChooseTemplateDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
