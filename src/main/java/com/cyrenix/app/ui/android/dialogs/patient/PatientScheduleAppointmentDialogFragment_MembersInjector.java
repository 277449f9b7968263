/*
 * Dagger members injector for the patient schedule-appointment dialog. injectMembers fills the two
 * fields the dialog inherits from ExtendedDialogFragmentBase through that class's own static
 * injectors, then sets viewModelFactory here. Each injectMembers call asks all three providers
 * again, so the component's scoping decides whether instances are shared.
 */
package com.cyrenix.app.ui.android.dialogs.patient;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.cyrenix.app.viewmodels.dialogs.patient.PatientScheduleAppointmentDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientScheduleAppointmentDialogFragment_MembersInjector implements MembersInjector<PatientScheduleAppointmentDialogFragment> {
  /**
   * One provider per injected field, in the order injectMembers uses them.
   */
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<PatientScheduleAppointmentDialogViewModel.Factory> viewModelFactoryProvider;

  public PatientScheduleAppointmentDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<PatientScheduleAppointmentDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PatientScheduleAppointmentDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<PatientScheduleAppointmentDialogViewModel.Factory> viewModelFactoryProvider) {
    return new PatientScheduleAppointmentDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PatientScheduleAppointmentDialogFragment instance) {
    // Base-class fields come first, following the class hierarchy; the field declared on the
    // dialog is set last.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static so a component can set this one field without building the injector; the field must be
   * non-private and reachable from this package.
   */
  public static void injectViewModelFactory(PatientScheduleAppointmentDialogFragment instance,
      PatientScheduleAppointmentDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
