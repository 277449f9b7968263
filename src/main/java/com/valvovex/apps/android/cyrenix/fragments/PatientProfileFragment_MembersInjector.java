/*
 * Fills the injected fields of a PatientProfileFragment: the request registry and dialog factory
 * registry held by the base fragment, set through the base class's static injectors, and the
 * fragment's own PatientProfileFragmentViewModel.Factory. It follows the same steps as
 * PatientPhotosFragment_MembersInjector and differs only in the fragment and factory types.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientProfileFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientProfileFragment_MembersInjector implements MembersInjector<PatientProfileFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<PatientProfileFragmentViewModel.Factory> viewModelFactoryProvider;

  public PatientProfileFragment_MembersInjector(Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<PatientProfileFragmentViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Equivalent to the constructor; the providers are only stored, so no dependency is resolved
   * until injectMembers.
   */
  public static MembersInjector<PatientProfileFragment> create(Provider<RequestRegistry> requestRegistryProvider, Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider, Provider<PatientProfileFragmentViewModel.Factory> viewModelFactoryProvider) {
    return new PatientProfileFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PatientProfileFragment instance) {
    // Each get call runs on every injection, so whether two fragments share an instance depends on
    // how the provider is scoped.
    FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the package-private field directly, which requires this class to sit in the fragment's
   * package.
   */
  public static void injectViewModelFactory(PatientProfileFragment instance,
      PatientProfileFragmentViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
