/*
 * Fills the dependency fields of a PatientEHRFragment from four Dagger providers. create, or the
 * constructor, only stores the providers. injectMembers then takes one instance from each
 * provider. The first two go to the shared FragmentBase_MembersInjector helpers, and the last two
 * go to the static setters here, which write the fragment's fields directly.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientEHRFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientEHRFragment_MembersInjector implements MembersInjector<PatientEHRFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<PatientEHRFragmentViewModel.Factory> viewModelFactoryProvider;

  private final Provider<CyreNixApplication> appProvider;

  public PatientEHRFragment_MembersInjector(Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<PatientEHRFragmentViewModel.Factory> viewModelFactoryProvider,
      Provider<CyreNixApplication> appProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.appProvider = appProvider;
  }

  public static MembersInjector<PatientEHRFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<PatientEHRFragmentViewModel.Factory> viewModelFactoryProvider,
      Provider<CyreNixApplication> appProvider) {
    return new PatientEHRFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider, appProvider);
  }

  @Override
  public void injectMembers(PatientEHRFragment instance) {
    // get() runs once per provider on each injectMembers call, so each provider's scope decides
    // whether fragments share an instance. Base-class members are set before the fragment's own.
    FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectApp(instance, appProvider.get());
  }

  /**
   * Static, so other injection code can set this one field without building a whole injector. It
   * assigns the field directly, so the field must be visible to this package.
   */
  public static void injectViewModelFactory(PatientEHRFragment instance,
       PatientEHRFragmentViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectApp(PatientEHRFragment instance, CyreNixApplication app) {
    instance.app = app;
  }
}
