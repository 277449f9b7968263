/*
 * Sets up a cancel-appointment dialog fragment after construction by filling its injected fields,
 * in the Dagger MembersInjector style. One Provider is kept for each dependency. When
 * injectMembers runs, each provider is queried once: the two registries shared with the extended
 * dialog base go through that base's injector, and the cancel-appointment view model factory goes
 * straight into the fragment's field. The fragment's getViewModelFactory returns that field, so it
 * stays null until injection has happened.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CancelAppointmentDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CancelAppointmentDialogFragment_MembersInjector implements MembersInjector<CancelAppointmentDialogFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<CancelAppointmentDialogViewModel.Factory> viewModelFactoryProvider;

  public CancelAppointmentDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CancelAppointmentDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * A static counterpart of the constructor. The providers are only stored here and are first
   * called in injectMembers.
   */
  public static MembersInjector<CancelAppointmentDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CancelAppointmentDialogViewModel.Factory> viewModelFactoryProvider) {
    return new CancelAppointmentDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CancelAppointmentDialogFragment instance) {
    // The base-class registries are set before the subclass's view model factory. Each get() call
    // happens here, once per injectMembers call.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, with no null check. It can be called on its own when the factory
   * has already been resolved, without going through the providers.
   */
  public static void injectViewModelFactory(CancelAppointmentDialogFragment instance,
      CancelAppointmentDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
