/*
 * Fills in the three dependencies of a gallery-browsing dialog fragment after the fragment has
 * been constructed, under Dagger's MembersInjector contract. The constructor only stores one
 * Provider per dependency. Each injectMembers call then asks every provider for a value at that
 * moment, so whether instances are shared depends on the providers' scopes. The request registry
 * and the dialog factory registry are set through the base class's injector, and the view model
 * factory is then written into the subclass's package-visible field.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BrowseGalleryDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrowseGalleryDialogFragment_MembersInjector implements MembersInjector<BrowseGalleryDialogFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<BrowseGalleryDialogViewModel.Factory> viewModelFactoryProvider;

  public BrowseGalleryDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<BrowseGalleryDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Same as calling the constructor. The providers are kept and not called, so nothing is resolved
   * until injectMembers runs.
   */
  public static MembersInjector<BrowseGalleryDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<BrowseGalleryDialogViewModel.Factory> viewModelFactoryProvider) {
    return new BrowseGalleryDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BrowseGalleryDialogFragment instance) {
    // The base-class fields are set first, then the subclass field. The providers are called in
    // this order, so the request registry is resolved before the other two.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static and public so a component can set the field with a factory it has already resolved. No
   * check is made, so passing null leaves the field null.
   */
  public static void injectViewModelFactory(BrowseGalleryDialogFragment instance,
      BrowseGalleryDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
