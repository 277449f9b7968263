/*
 * Fills the injected fields of a PatientPhotosFragment from three providers. The request registry
 * and dialog factory registry belong to the base fragment and are set through the base class's
 * static injectors; the view-model factory is the fragment's own field. Providers are stored at
 * construction and asked for a value only when injectMembers runs, so this must happen before the
 * fragment reads viewModelFactory.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientPhotosFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientPhotosFragment_MembersInjector implements MembersInjector<PatientPhotosFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<PatientPhotosFragmentViewModel.Factory> viewModelFactoryProvider;

  public PatientPhotosFragment_MembersInjector(Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<PatientPhotosFragmentViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PatientPhotosFragment> create(Provider<RequestRegistry> requestRegistryProvider, Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider, Provider<PatientPhotosFragmentViewModel.Factory> viewModelFactoryProvider) {
    return new PatientPhotosFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PatientPhotosFragment instance) {
    // Base-class fields are filled before the subclass field, matching the order of the class
    // hierarchy.
    FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the package-private field directly, which works because this class shares the
   * fragment's package.
   */
  public static void injectViewModelFactory(PatientPhotosFragment instance, PatientPhotosFragmentViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
