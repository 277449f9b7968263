/*
 * Dagger members injector for the additional-instructions dialog. Construction only stores three
 * providers; the values are fetched in injectMembers, which sets the two inherited fields via
 * ExtendedDialogFragmentBase_MembersInjector and then the dialog's viewModelFactory. The static
 * create and injectViewModelFactory methods let a component obtain the injector without the
 * constructor or set the factory alone.
 */
package com.cyrenix.app.ui.android.dialogs.practitioner;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.cyrenix.app.viewmodels.dialogs.practitioner.SelectAdditionalInstructionsDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectAdditionalInstructionsDialogFragment_MembersInjector implements MembersInjector<SelectAdditionalInstructionsDialogFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  /**
   * Typed by the view model's nested Factory class, which ties this injector to that view model.
   */
  private final Provider<SelectAdditionalInstructionsDialogViewModel.Factory> viewModelFactoryProvider;

  public SelectAdditionalInstructionsDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<SelectAdditionalInstructionsDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SelectAdditionalInstructionsDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<SelectAdditionalInstructionsDialogViewModel.Factory> viewModelFactoryProvider) {
    return new SelectAdditionalInstructionsDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SelectAdditionalInstructionsDialogFragment instance) {
    // Request registry, then dialog factory registry, then the view model factory; each get() is
    // made afresh on every call.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns without checking, so the value passed in lands in the field unchanged.
   */
  public static void injectViewModelFactory(SelectAdditionalInstructionsDialogFragment instance,
      SelectAdditionalInstructionsDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
