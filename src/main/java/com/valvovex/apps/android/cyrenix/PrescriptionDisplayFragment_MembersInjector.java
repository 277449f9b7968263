/*
 * Fills the dependency fields of a PrescriptionDisplayFragment from five providers. injectMembers
 * first hands the request registry and dialog factory registry to FragmentBase_MembersInjector for
 * the base-class fields. It then assigns the app, view-model factory and patient service through
 * the static inject methods here. Each provider's get() is called anew on every injection, so
 * whether instances are shared is up to each provider.
 */
package com.valvovex.apps.android.cyrenix;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrescriptionDisplayFragment_MembersInjector implements MembersInjector<PrescriptionDisplayFragment> {
  /**
   * Providers are kept rather than their values, so nothing is resolved until injectMembers runs.
   */
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<CyreNixApplication> appProvider;

  private final Provider<PrescriptionDisplayFragment.ViewModel.Factory> viewModelFactoryProvider;

  private final Provider<PatientService> patientServiceProvider;

  public PrescriptionDisplayFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<PrescriptionDisplayFragment.ViewModel.Factory> viewModelFactoryProvider,
      Provider<PatientService> patientServiceProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.appProvider = appProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.patientServiceProvider = patientServiceProvider;
  }

  public static MembersInjector<PrescriptionDisplayFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<PrescriptionDisplayFragment.ViewModel.Factory> viewModelFactoryProvider,
      Provider<PatientService> patientServiceProvider) {
    return new PrescriptionDisplayFragment_MembersInjector(
        requestRegistryProvider,
        dialogFactoryRegistryProvider,
        appProvider,
        viewModelFactoryProvider,
        patientServiceProvider);
  }

  @Override
  public void injectMembers(PrescriptionDisplayFragment instance) {
    // Base-class fields are set before this class's own, so the registries are already in place
    // when app and the other fields are assigned.
    FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectApp(instance, appProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPatientService(instance, patientServiceProvider.get());
  }

  /**
   * Writes straight into the fragment's field, so app, viewModelFactory and patientService must
   * stay non-private in PrescriptionDisplayFragment; these static methods also let a single field
   * be set without a provider.
   */
  public static void injectApp(PrescriptionDisplayFragment instance, CyreNixApplication app) {
    instance.app = app;
  }

  public static void injectViewModelFactory(
      PrescriptionDisplayFragment instance,
      PrescriptionDisplayFragment.ViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectPatientService(
      PrescriptionDisplayFragment instance, PatientService patientService) {
    instance.patientService = patientService;
  }
}
