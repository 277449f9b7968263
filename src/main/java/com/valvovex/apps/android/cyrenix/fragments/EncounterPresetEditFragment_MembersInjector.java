/*
 * Fills the fragment's injected fields from four providers. The two fields it inherits are set
 * through the base class's injector, then the fragment's own app and viewModelFactory fields are
 * set. Every injectMembers call calls get() on each provider once, so whether an instance is
 * shared or new depends on how that provider is bound.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.EncounterPresetEditFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one provider for each injected field; it does not cache the values the providers return.
 */
public final class EncounterPresetEditFragment_MembersInjector implements MembersInjector<EncounterPresetEditFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<CyreNixApplication> appProvider;

  private final Provider<EncounterPresetEditFragmentViewModel.Factory> viewModelFactoryProvider;

  public EncounterPresetEditFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<EncounterPresetEditFragmentViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.appProvider = appProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static factory that does the same thing as the constructor.
   */
  public static MembersInjector<EncounterPresetEditFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<EncounterPresetEditFragmentViewModel.Factory> viewModelFactoryProvider) {
    return new EncounterPresetEditFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, appProvider, viewModelFactoryProvider);
  }

  /**
   * Base-class fields are injected first, then this class's own fields.
   */
  @Override
  public void injectMembers(EncounterPresetEditFragment instance) {
    FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectApp(instance, appProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the package-private field directly, which is why the fragment's injected fields are
   * not private.
   */
  public static void injectApp(EncounterPresetEditFragment instance, CyreNixApplication app) {
    instance.app = app;
  }

  public static void injectViewModelFactory(EncounterPresetEditFragment instance,
      EncounterPresetEditFragmentViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
