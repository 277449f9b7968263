/*
 * Fills a PatientInvoicesFragment's injected fields from three providers. injectMembers first sets
 * the two FragmentBase fields through FragmentBase_MembersInjector, then the fragment's own
 * viewModelFactory. It calls get() on each provider for every injection, so each provider decides
 * whether instances are shared across fragments.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientInvoicesFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientInvoicesFragment_MembersInjector implements MembersInjector<PatientInvoicesFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<PatientInvoicesFragmentViewModel.Factory> viewModelFactoryProvider;

  public PatientInvoicesFragment_MembersInjector(Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<PatientInvoicesFragmentViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static factory that does the same as the constructor, taking the three providers in the same
   * order.
   */
  public static MembersInjector<PatientInvoicesFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<PatientInvoicesFragmentViewModel.Factory> viewModelFactoryProvider) {
    return new PatientInvoicesFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PatientInvoicesFragment instance) {
    // Base-class fields are set before the subclass field, with one provider get() call per field.
    FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly. This works because viewModelFactory is package-private and this
   * class is in the fragment's package.
   */
  public static void injectViewModelFactory(PatientInvoicesFragment instance,
      PatientInvoicesFragmentViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
