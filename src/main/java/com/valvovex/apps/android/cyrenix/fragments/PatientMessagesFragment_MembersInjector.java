/*
 * Fills a PatientMessagesFragment's injected fields from four Providers given at construction.
 * injectMembers calls get on each Provider. It sets the two base-class fields through
 * FragmentBase_MembersInjector first, then the fragment's own app and viewModelFactory fields. The
 * static inject methods write those fields directly, so they must be reachable from this package.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientMessagesFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientMessagesFragment_MembersInjector implements MembersInjector<PatientMessagesFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<CyreNixApplication> appProvider;

  private final Provider<PatientMessagesFragmentViewModel.Factory> viewModelFactoryProvider;

  public PatientMessagesFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<PatientMessagesFragmentViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.appProvider = appProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static factory taking the Providers in the same order as the constructor and wrapping them in
   * a new injector.
   */
  public static MembersInjector<PatientMessagesFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<PatientMessagesFragmentViewModel.Factory> viewModelFactoryProvider) {
    return new PatientMessagesFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, appProvider, viewModelFactoryProvider);
  }

  /**
   * The order is base-class fields, then subclass fields. Each value is requested from its
   * Provider when injection runs, so the fragment gets whatever the Provider supplies at that
   * moment.
   */
  @Override
  public void injectMembers(PatientMessagesFragment instance) {
    FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectApp(instance, appProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the given value as is, null included. It can be called alone to set only this field.
   */
  public static void injectApp(PatientMessagesFragment instance, CyreNixApplication app) {
    instance.app = app;
  }

  public static void injectViewModelFactory(PatientMessagesFragment instance,
      PatientMessagesFragmentViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
