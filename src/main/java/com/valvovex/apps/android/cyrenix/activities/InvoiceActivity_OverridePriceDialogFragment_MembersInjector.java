/*
 * Fills the three injectable fields of InvoiceActivity.OverridePriceDialogFragment. The request
 * registry and the dialog factory registry are declared on ExtendedDialogFragmentBase and are set
 * through that class's injector. The fragment's own view-model factory is set last. The providers
 * are stored once, and each injectMembers call asks each of them for one value.
 */
package com.valvovex.apps.android.cyrenix.activities;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.activities.viewmodels.InvoiceActivityViewModel;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InvoiceActivity_OverridePriceDialogFragment_MembersInjector implements MembersInjector<InvoiceActivity.OverridePriceDialogFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  /**
   * Supplies the factory for the nested OverridePriceDialogViewModel type, which is distinct from
   * the InvoiceActivityViewModel factory that the activity's injector uses.
   */
  private final Provider<InvoiceActivityViewModel.OverridePriceDialogViewModel.Factory> viewModelFactoryProvider;

  public InvoiceActivity_OverridePriceDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<InvoiceActivityViewModel.OverridePriceDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Passes the three providers unchanged to the constructor; their distinct generic types keep
   * them from being swapped.
   */
  public static MembersInjector<InvoiceActivity.OverridePriceDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<InvoiceActivityViewModel.OverridePriceDialogViewModel.Factory> viewModelFactoryProvider) {
    return new InvoiceActivity_OverridePriceDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  /**
   * Base-class fields are set before the fragment's own. No value is checked, so a provider that
   * returns null leaves that field null.
   */
  @Override
  public void injectMembers(InvoiceActivity.OverridePriceDialogFragment instance) {
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the fragment's field directly. It is static so it can be called without an injector
   * instance.
   */
  public static void injectViewModelFactory(
      InvoiceActivity.OverridePriceDialogFragment instance,
      InvoiceActivityViewModel.OverridePriceDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
