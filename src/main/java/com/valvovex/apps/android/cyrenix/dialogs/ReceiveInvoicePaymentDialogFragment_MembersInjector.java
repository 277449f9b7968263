/*
 * Fills the injected fields of a ReceiveInvoicePaymentDialogFragment from three providers. Two of
 * these fields belong to the base class and are set through ExtendedDialogFragmentBase's injector.
 * The third is the fragment's own view-model factory. Each injectMembers call asks every provider
 * once, so whether instances are shared depends on how each provider is scoped.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ReceiveInvoicePaymentDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReceiveInvoicePaymentDialogFragment_MembersInjector
    implements MembersInjector<ReceiveInvoicePaymentDialogFragment> {
  /**
   * Each provider is kept rather than resolved here, so its value is only fetched when
   * injectMembers runs.
   */
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<ReceiveInvoicePaymentDialogViewModel.Factory> viewModelFactoryProvider;

  public ReceiveInvoicePaymentDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<ReceiveInvoicePaymentDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * A static creator that is equivalent to calling the constructor with the same three providers.
   */
  public static MembersInjector<ReceiveInvoicePaymentDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<ReceiveInvoicePaymentDialogViewModel.Factory> viewModelFactoryProvider) {
    return new ReceiveInvoicePaymentDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ReceiveInvoicePaymentDialogFragment instance) {
    // Base-class fields are filled before the subclass field, in the same order as superclass
    // construction.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static so the factory field can be set directly. It writes a package-private field, so it
   * relies on staying in the fragment's package.
   */
  public static void injectViewModelFactory(ReceiveInvoicePaymentDialogFragment instance,
      ReceiveInvoicePaymentDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
