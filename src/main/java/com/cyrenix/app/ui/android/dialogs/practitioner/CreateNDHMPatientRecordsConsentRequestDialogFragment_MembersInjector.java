/*
 * Dagger injection for the consent-request dialog: it keeps three providers, and injectMembers
 * pulls one value from each. RequestRegistry and DialogFactoryRegistry go into fields declared on
 * ExtendedDialogFragmentBase, written through that class's injector, and the view model factory
 * goes into the dialog's own viewModelFactory field.
 */
package com.cyrenix.app.ui.android.dialogs.practitioner;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.cyrenix.app.viewmodels.dialogs.practitioner.CreateNDHMPatientRecordsConsentRequestDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateNDHMPatientRecordsConsentRequestDialogFragment_MembersInjector implements MembersInjector<CreateNDHMPatientRecordsConsentRequestDialogFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  /**
   * The type is the view model's nested Factory, so the dialog receives a factory rather than a
   * ready view model.
   */
  private final Provider<CreateNDHMPatientRecordsConsentRequestDialogViewModel.Factory> viewModelFactoryProvider;

  public CreateNDHMPatientRecordsConsentRequestDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CreateNDHMPatientRecordsConsentRequestDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Takes the same providers as the constructor; a component can use either.
   */
  public static MembersInjector<CreateNDHMPatientRecordsConsentRequestDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CreateNDHMPatientRecordsConsentRequestDialogViewModel.Factory> viewModelFactoryProvider) {
    return new CreateNDHMPatientRecordsConsentRequestDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CreateNDHMPatientRecordsConsentRequestDialogFragment instance) {
    // The order mirrors the type hierarchy: the two base fields, then the field declared on this
    // dialog.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, so it compiles only while viewModelFactory stays visible to this
   * package; there is no null check.
   */
  public static void injectViewModelFactory(CreateNDHMPatientRecordsConsentRequestDialogFragment instance,
      CreateNDHMPatientRecordsConsentRequestDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
