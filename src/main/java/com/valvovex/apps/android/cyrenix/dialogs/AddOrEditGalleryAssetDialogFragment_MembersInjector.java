/*
 * Supplies this fragment's three injected dependencies, one Provider for each. injectMembers takes
 * one value from each provider. It hands the request registry and the dialog factory registry to
 * the base class's injector, and then writes the view model factory straight into the fragment's
 * own field.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.AddOrEditGalleryAssetDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddOrEditGalleryAssetDialogFragment_MembersInjector
    implements MembersInjector<AddOrEditGalleryAssetDialogFragment> {
  /**
   * All three providers are fixed at construction and queried only within injectMembers.
   */
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<AddOrEditGalleryAssetDialogViewModel.Factory> viewModelFactoryProvider;

  public AddOrEditGalleryAssetDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<AddOrEditGalleryAssetDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static entry point that only forwards to the constructor; it adds no checks of its own.
   */
  public static MembersInjector<AddOrEditGalleryAssetDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<AddOrEditGalleryAssetDialogViewModel.Factory> viewModelFactoryProvider) {
    return new AddOrEditGalleryAssetDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AddOrEditGalleryAssetDialogFragment instance) {
    // The base class fields are filled before the subclass field, and get() is called once for
    // each provider on every call.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static so that the factory field can also be set without a full injector instance.
   */
  public static void injectViewModelFactory(AddOrEditGalleryAssetDialogFragment instance,
      AddOrEditGalleryAssetDialogViewModel.Factory viewModelFactory) {
    // Writes the field directly, so viewModelFactory must stay visible within this package.
    instance.viewModelFactory = viewModelFactory;
  }
}
