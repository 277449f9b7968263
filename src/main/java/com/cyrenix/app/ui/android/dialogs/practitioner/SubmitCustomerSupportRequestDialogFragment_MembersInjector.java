/*
 * Gives the customer-support-request dialog its three dependencies. injectMembers resolves each
 * Provider once per call; the two registries are written by the base dialog's injector into fields
 * declared there, and the view model factory is written here into the dialog's own field. A
 * component may also use create or the static injectViewModelFactory directly.
 */
package com.cyrenix.app.ui.android.dialogs.practitioner;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.cyrenix.app.viewmodels.dialogs.practitioner.SubmitCustomerSupportRequestDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds providers instead of instances, so nothing is resolved until injectMembers runs.
 */
public final class SubmitCustomerSupportRequestDialogFragment_MembersInjector implements MembersInjector<SubmitCustomerSupportRequestDialogFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<SubmitCustomerSupportRequestDialogViewModel.Factory> viewModelFactoryProvider;

  public SubmitCustomerSupportRequestDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<SubmitCustomerSupportRequestDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * A static factory taking the same arguments as the constructor.
   */
  public static MembersInjector<SubmitCustomerSupportRequestDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<SubmitCustomerSupportRequestDialogViewModel.Factory> viewModelFactoryProvider) {
    return new SubmitCustomerSupportRequestDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SubmitCustomerSupportRequestDialogFragment instance) {
    // Inherited fields first, RequestRegistry then DialogFactoryRegistry, then the dialog's view
    // model factory.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Direct field assignment, so the dialog's viewModelFactory must not be private.
   */
  public static void injectViewModelFactory(SubmitCustomerSupportRequestDialogFragment instance,
      SubmitCustomerSupportRequestDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
