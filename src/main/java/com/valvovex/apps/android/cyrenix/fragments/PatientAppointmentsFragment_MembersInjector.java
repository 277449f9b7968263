/*
 * Fills the injected fields of a PatientAppointmentsFragment from four Dagger providers held by
 * one injector instance. A call to injectMembers asks each provider for a value with get() and
 * stores it on the fragment. The request and dialog registries go into fields inherited from the
 * fragment base class, through FragmentBase_MembersInjector, before the fragment's own app and
 * view model factory fields are set. The static inject methods let other code set a single field
 * without building an injector.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientAppointmentsFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The four providers are fixed at construction and can be reused to inject any number of fragment
 * instances.
 */
public final class PatientAppointmentsFragment_MembersInjector implements MembersInjector<PatientAppointmentsFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<CyreNixApplication> appProvider;

  private final Provider<PatientAppointmentsFragmentViewModel.Factory> viewModelFactoryProvider;

  public PatientAppointmentsFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<PatientAppointmentsFragmentViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.appProvider = appProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static factory that only wraps the constructor and hands the injector back as the
   * MembersInjector interface type.
   */
  public static MembersInjector<PatientAppointmentsFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<PatientAppointmentsFragmentViewModel.Factory> viewModelFactoryProvider) {
    return new PatientAppointmentsFragment_MembersInjector(
        requestRegistryProvider,
        dialogFactoryRegistryProvider,
        appProvider,
        viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PatientAppointmentsFragment instance) {
    // Base-class fields go first and are delegated to the base injector, so the base class's
    // setting logic is not repeated here; get() is called anew on each injection.
    FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectApp(instance, appProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so app must stay visible to this package and must not be private.
   */
  public static void injectApp(PatientAppointmentsFragment instance, CyreNixApplication app) {
    instance.app = app;
  }

  public static void injectViewModelFactory(PatientAppointmentsFragment instance,
      PatientAppointmentsFragmentViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
