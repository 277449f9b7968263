/*
 * Assigns the dependencies of an EHREntryFormFragment from three Dagger providers held since
 * construction. Each injectMembers call takes a value from every provider with get(). It sets the
 * two base-class registries through FragmentBase_MembersInjector and then the view-model factory;
 * unlike the notes and messages injectors, it fills no app field.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.cyrenix.app.viewmodels.fragments.practitioner.EHREntryFormFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EHREntryFormFragment_MembersInjector implements MembersInjector<EHREntryFormFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<EHREntryFormFragmentViewModel.Factory> viewModelFactoryProvider;

  public EHREntryFormFragment_MembersInjector(Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<EHREntryFormFragmentViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<EHREntryFormFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<EHREntryFormFragmentViewModel.Factory> viewModelFactoryProvider) {
    // Only forwards to the constructor; the providers are not called until injectMembers runs.
    return new EHREntryFormFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EHREntryFormFragment instance) {
    // The order of these lines is the order of the get() calls; a provider that throws leaves the
    // later fields unset.
    FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(EHREntryFormFragment instance,
      EHREntryFormFragmentViewModel.Factory viewModelFactory) {
    // Direct field write, so viewModelFactory must be accessible from this package, and the value
    // replaces whatever the field held.
    instance.viewModelFactory = viewModelFactory;
  }
}
