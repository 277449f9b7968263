/*
 * Fills the injectable fields of a PrescriptionPreviewFragment from seven Dagger providers. The
 * constructor, or the static create factory, stores the providers. injectMembers then pulls one
 * value from each provider and writes it into the fragment. It sets the two fields declared on the
 * base fragment first, through FragmentBase_MembersInjector, and then the five fields of the
 * fragment itself, through the static setters below. Those setters also let other injection code
 * assign a single field without building this injector.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.cyrenix.app.viewmodels.fragments.practitioner.PrescriptionPreviewFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps providers rather than values, so every injectMembers call asks each provider again.
 * Whether that yields a new or a shared object depends on the binding behind each provider.
 */
public final class PrescriptionPreviewFragment_MembersInjector implements MembersInjector<PrescriptionPreviewFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  private final Provider<Environments> environmentsProvider;

  private final Provider<PatientService> patientServiceProvider;

  private final Provider<PrescriptionPreviewFragmentViewModel.Factory> viewModelFactoryProvider;

  public PrescriptionPreviewFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<Environments> environmentsProvider,
      Provider<PatientService> patientServiceProvider,
      Provider<PrescriptionPreviewFragmentViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
    this.environmentsProvider = environmentsProvider;
    this.patientServiceProvider = patientServiceProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PrescriptionPreviewFragment> create(
      Provider<RequestRegistry> requestRegistryProvider, Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider, Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider, Provider<Environments> environmentsProvider, Provider<PatientService> patientServiceProvider,
      Provider<PrescriptionPreviewFragmentViewModel.Factory> viewModelFactoryProvider) {
    return new PrescriptionPreviewFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, appProvider, clientServiceProvider, environmentsProvider, patientServiceProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PrescriptionPreviewFragment instance) {
    // The base-class members are injected before the subclass's own, so the inherited registries
    // are already set when the fragment's fields arrive. Each provider's get() runs once per call.
    FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectApp(instance, appProvider.get());
    injectClientService(instance, clientServiceProvider.get());
    injectEnvironments(instance, environmentsProvider.get());
    injectPatientService(instance, patientServiceProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so app must not be private on PrescriptionPreviewFragment. The
   * same holds for every static setter below.
   */
  public static void injectApp(PrescriptionPreviewFragment instance, CyreNixApplication app) {
    instance.app = app;
  }

  public static void injectClientService(PrescriptionPreviewFragment instance,
      APIClientService clientService) {
    instance.clientService = clientService;
  }

  public static void injectEnvironments(PrescriptionPreviewFragment instance,
      Environments environments) {
    instance.environments = environments;
  }

  public static void injectPatientService(PrescriptionPreviewFragment instance,
      PatientService patientService) {
    instance.patientService = patientService;
  }

  /**
   * Only stores the factory; no view model is created here.
   */
  public static void injectViewModelFactory(PrescriptionPreviewFragment instance,
      PrescriptionPreviewFragmentViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
