/*
 * Dagger members injector that fills the fields of a document-template dialog fragment from three
 * providers. Each injectMembers call takes one value from every provider. It sets the request
 * registry and the dialog factory registry through the base class's injector, then this fragment's
 * own view model factory.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseDocumentTemplateDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseDocumentTemplateDialogFragment_MembersInjector implements MembersInjector<ChooseDocumentTemplateDialogFragment> {
  /**
   * Each provider is queried once per injectMembers call, not when the injector is built.
   */
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<ChooseDocumentTemplateDialogViewModel.Factory> viewModelFactoryProvider;

  public ChooseDocumentTemplateDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<ChooseDocumentTemplateDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static factory with the same arguments as the constructor; it returns the injector typed as
   * MembersInjector.
   */
  public static MembersInjector<ChooseDocumentTemplateDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<ChooseDocumentTemplateDialogViewModel.Factory> viewModelFactoryProvider) {
    return new ChooseDocumentTemplateDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  /**
   * The inherited fields are filled before the fragment's own field, the same order as its class
   * hierarchy.
   */
  @Override
  public void injectMembers(ChooseDocumentTemplateDialogFragment instance) {
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the package-private field directly, which works only because the injector shares the
   * fragment's package.
   */
  public static void injectViewModelFactory(
      ChooseDocumentTemplateDialogFragment instance,
      ChooseDocumentTemplateDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
