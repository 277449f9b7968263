/*
 * A Dagger members injector that fills the three injected fields of an
 * AcceptReferralDialogFragment from providers it keeps from construction. Each injectMembers call
 * takes one value from each provider. It hands the request registry and the dialog factory
 * registry to the base-class injector, then sets the fragment's own view-model factory field
 * directly. The static injectViewModelFactory lets a caller set only that one field.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AcceptReferralDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AcceptReferralDialogFragment_MembersInjector implements MembersInjector<AcceptReferralDialogFragment> {
  /**
   * The providers are not read at construction, only when injectMembers runs, so one injector can
   * serve many fragment instances.
   */
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<AcceptReferralDialogViewModel.Factory> viewModelFactoryProvider;

  public AcceptReferralDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<AcceptReferralDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * A static entry point that does the same as the constructor but returns the interface type.
   */
  public static MembersInjector<AcceptReferralDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<AcceptReferralDialogViewModel.Factory> viewModelFactoryProvider) {
    return new AcceptReferralDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AcceptReferralDialogFragment instance) {
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(AcceptReferralDialogFragment instance,
      AcceptReferralDialogViewModel.Factory viewModelFactory) {
    // Assigns the field directly, so the fragment's viewModelFactory field must stay visible
    // within this package.
    instance.viewModelFactory = viewModelFactory;
  }
}
