/*
 * Fills an EncounterPresetsSearchFragment's injected fields from four providers. The two
 * dependencies declared on FragmentBase are set through FragmentBase_MembersInjector first, then
 * the fragment's own app and view model factory are assigned directly. Each injectMembers call
 * reads every provider once, so how values are shared depends on the providers themselves.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.EncounterPresetsSearchFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements dagger's MembersInjector, taking one provider per injected field of the fragment or
 * its base class.
 */
public final class EncounterPresetsSearchFragment_MembersInjector
    implements MembersInjector<EncounterPresetsSearchFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<CyreNixApplication> appProvider;

  private final Provider<EncounterPresetsSearchFragmentViewModel.Factory> viewModelFactoryProvider;

  public EncounterPresetsSearchFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<EncounterPresetsSearchFragmentViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.appProvider = appProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<EncounterPresetsSearchFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<EncounterPresetsSearchFragmentViewModel.Factory> viewModelFactoryProvider) {
    return new EncounterPresetsSearchFragment_MembersInjector(
        requestRegistryProvider, dialogFactoryRegistryProvider, appProvider, viewModelFactoryProvider);
  }

  /**
   * Base-class fields are filled before the fragment's own, and all four are set before this
   * method returns.
   */
  @Override
  public void injectMembers(EncounterPresetsSearchFragment instance) {
    FragmentBase_MembersInjector.injectRequestRegistry(
        instance, requestRegistryProvider.get());
    FragmentBase_MembersInjector.injectDialogFactoryRegistry(
        instance, dialogFactoryRegistryProvider.get());
    injectApp(instance, appProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static setters work on any instance without an injector and rely on the fields being
   * package-visible from this package.
   */
  public static void injectApp(EncounterPresetsSearchFragment instance, CyreNixApplication app) {
    instance.app = app;
  }

  public static void injectViewModelFactory(EncounterPresetsSearchFragment instance,
      EncounterPresetsSearchFragmentViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
