/*
 * Fills the injected fields of a PatientTimelineFragment from four Dagger providers. The
 * constructor, or the static create method, stores the providers. Each call to injectMembers then
 * takes one value from every provider and writes it into the fragment. The two fields declared on
 * FragmentBase are set through FragmentBase_MembersInjector, and the fragment's own
 * viewModelFactory and app fields are set through the static helpers here, which can also be
 * called alone to set a single field.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientTimelineFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientTimelineFragment_MembersInjector implements MembersInjector<PatientTimelineFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<PatientTimelineFragmentViewModel.Factory> viewModelFactoryProvider;

  private final Provider<CyreNixApplication> appProvider;

  public PatientTimelineFragment_MembersInjector(Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<PatientTimelineFragmentViewModel.Factory> viewModelFactoryProvider,
      Provider<CyreNixApplication> appProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.appProvider = appProvider;
  }

  public static MembersInjector<PatientTimelineFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<PatientTimelineFragmentViewModel.Factory> viewModelFactoryProvider,
      Provider<CyreNixApplication> appProvider) {
    return new PatientTimelineFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider, appProvider);
  }

  @Override
  public void injectMembers(PatientTimelineFragment instance) {
    // Base-class fields are written before the subclass ones. Each provider's get() runs once per
    // injection, so injecting the same fragment twice overwrites every field with whatever the
    // providers return the second time.
    FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectApp(instance, appProvider.get());
  }

  public static void injectViewModelFactory(PatientTimelineFragment instance,
      PatientTimelineFragmentViewModel.Factory viewModelFactory) {
    // Assigns the field directly, so viewModelFactory must stay non-private and in this package. A
    // null factory is stored as is.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectApp(PatientTimelineFragment instance, CyreNixApplication app) {
    instance.app = app;
  }
}
