/*
 * A Dagger members injector for AddAttachmentDialogFragment. On each injectMembers call it takes
 * one value from each of three providers and passes the request registry and the dialog factory
 * registry to the base-class injector. It then assigns the view-model factory that the fragment's
 * getViewModelFactory hands to the base.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AddAttachmentDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddAttachmentDialogFragment_MembersInjector implements MembersInjector<AddAttachmentDialogFragment> {
  /**
   * The providers are held unread until injection, so values are fetched for each fragment rather
   * than once per injector.
   */
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<AddAttachmentDialogViewModel.Factory> viewModelFactoryProvider;

  public AddAttachmentDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<AddAttachmentDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AddAttachmentDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<AddAttachmentDialogViewModel.Factory> viewModelFactoryProvider) {
    return new AddAttachmentDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AddAttachmentDialogFragment instance) {
    // The two base-class fields are set through the base class's own injector, the same calls the
    // referral dialog's injector makes.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Lets a caller set only the view-model factory, leaving the base-class fields untouched.
   */
  public static void injectViewModelFactory(AddAttachmentDialogFragment instance,
      AddAttachmentDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
