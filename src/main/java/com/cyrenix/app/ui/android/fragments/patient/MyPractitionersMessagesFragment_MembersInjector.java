/*
 * Assigns the dependencies of a MyPractitionersMessagesFragment from four Dagger providers. The
 * providers are stored once, by the constructor or by create. Every injectMembers call asks each
 * provider for a value with get() and writes it into the fragment. It sets the request and dialog
 * registries held by the fragment base class first, through FragmentBase_MembersInjector, then app
 * and viewModelFactory. The static inject methods each set a single field and can also be called
 * on their own.
 */
package com.cyrenix.app.ui.android.fragments.patient;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.cyrenix.app.viewmodels.fragments.patient.MyPractitionersMessagesFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyPractitionersMessagesFragment_MembersInjector implements MembersInjector<MyPractitionersMessagesFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<CyreNixApplication> appProvider;

  private final Provider<MyPractitionersMessagesFragmentViewModel.Factory> viewModelFactoryProvider;

  public MyPractitionersMessagesFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<MyPractitionersMessagesFragmentViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.appProvider = appProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static factory that only wraps the constructor and returns the result as the MembersInjector
   * interface.
   */
  public static MembersInjector<MyPractitionersMessagesFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<MyPractitionersMessagesFragmentViewModel.Factory> viewModelFactoryProvider) {
    return new MyPractitionersMessagesFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, appProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MyPractitionersMessagesFragment instance) {
    // Base-class fields are set before the subclass's own; if any get() throws, the fields after
    // it stay unassigned.
    FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectApp(instance, appProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectApp(MyPractitionersMessagesFragment instance, CyreNixApplication app) {
    // Writes the field directly, so app must stay visible to this package.
    instance.app = app;
  }

  public static void injectViewModelFactory(MyPractitionersMessagesFragment instance,
      MyPractitionersMessagesFragmentViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
