/*
 * Supplies a ScheduleAppointmentDialogFragment with its dependencies. The request registry and
 * dialog factory registry are routed to the shared base-class injector, and the appointment
 * view-model factory is assigned directly. Providers are stored at construction and only resolved
 * during injectMembers, one get() apiece per call.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ScheduleAppointmentDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScheduleAppointmentDialogFragment_MembersInjector
    implements MembersInjector<ScheduleAppointmentDialogFragment> {
  /**
   * Kept as providers so no dependency is created until an instance is actually injected.
   */
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<ScheduleAppointmentDialogViewModel.Factory> viewModelFactoryProvider;

  public ScheduleAppointmentDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<ScheduleAppointmentDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Gives the same result as the public constructor and simply forwards all three providers.
   */
  public static MembersInjector<ScheduleAppointmentDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<ScheduleAppointmentDialogViewModel.Factory> viewModelFactoryProvider) {
    return new ScheduleAppointmentDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ScheduleAppointmentDialogFragment instance) {
    // The inherited fields go first, then injectViewModelFactory sets the field that
    // getViewModelFactory() on the fragment is expected to return.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the package-private viewModelFactory field directly, which only works from within the
   * fragment's package.
   */
  public static void injectViewModelFactory(ScheduleAppointmentDialogFragment instance,
      ScheduleAppointmentDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
