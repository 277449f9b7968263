/*
 * Injects a DeclineReferralDialogFragment, taking one value from each of three providers per call.
 * The request registry and dialog factory registry go to the base class's injector methods, and
 * the view model factory is stored in the fragment's own field. The static create method only
 * wraps the constructor.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DeclineReferralDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeclineReferralDialogFragment_MembersInjector implements MembersInjector<DeclineReferralDialogFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<DeclineReferralDialogViewModel.Factory> viewModelFactoryProvider;

  public DeclineReferralDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<DeclineReferralDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DeclineReferralDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<DeclineReferralDialogViewModel.Factory> viewModelFactoryProvider) {
    return new DeclineReferralDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DeclineReferralDialogFragment instance) {
    // Base class fields are filled before the subclass field, and each provider's get runs once
    // per call. The fragment's getViewModelFactory returns null until this method has run.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static so the field can be set on its own. It relies on viewModelFactory having package
   * access, which works because both classes share a package.
   */
  public static void injectViewModelFactory(DeclineReferralDialogFragment instance,
      DeclineReferralDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
