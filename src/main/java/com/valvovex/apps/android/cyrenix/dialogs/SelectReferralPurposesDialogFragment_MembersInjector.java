/*
 * Dagger members injector that fills the fragment's injected fields: the request registry and the
 * dialog factory registry declared on the base class, then the view model factory declared on this
 * fragment. Each field gets a value from its provider's get() at the moment injectMembers runs,
 * not when the injector is built, so the provider's scoping decides whether instances are shared.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SelectReferralPurposesDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectReferralPurposesDialogFragment_MembersInjector implements MembersInjector<SelectReferralPurposesDialogFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<SelectReferralPurposesDialogViewModel.Factory> viewModelFactoryProvider;

  public SelectReferralPurposesDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<SelectReferralPurposesDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SelectReferralPurposesDialogFragment> create(Provider<RequestRegistry> requestRegistryProvider, Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider, Provider<SelectReferralPurposesDialogViewModel.Factory> viewModelFactoryProvider) {
    return new SelectReferralPurposesDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  /**
   * Base-class fields are set first through the base injector's static methods, then this class's
   * own field, following superclass-first order.
   */
  @Override
  public void injectMembers(SelectReferralPurposesDialogFragment instance) {
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the field directly, which requires viewModelFactory to be visible within this package,
   * so it cannot be private.
   */
  public static void injectViewModelFactory(SelectReferralPurposesDialogFragment instance, SelectReferralPurposesDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
