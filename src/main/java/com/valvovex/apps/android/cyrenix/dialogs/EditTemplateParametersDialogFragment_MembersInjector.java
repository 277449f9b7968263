/*
 * Fills the dependency fields of an EditTemplateParametersDialogFragment from three Dagger
 * providers. The constructor or the static create method only stores the providers. injectMembers
 * then takes one value from each provider and assigns them: the request registry and dialog
 * factory registry go through the base class's injector helpers, and the view model factory goes
 * straight into the fragment's own field.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.EditTemplateParametersDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({"rawtypes"})
public final class EditTemplateParametersDialogFragment_MembersInjector implements MembersInjector<EditTemplateParametersDialogFragment> {
  // Providers are kept instead of values, so get() is called on each injectMembers call; whether
  // that returns a shared or a new object depends on the provider.
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<EditTemplateParametersDialogViewModel.Factory> viewModelFactoryProvider;

  public EditTemplateParametersDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<EditTemplateParametersDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<EditTemplateParametersDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<EditTemplateParametersDialogViewModel.Factory> viewModelFactoryProvider) {
    return new EditTemplateParametersDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EditTemplateParametersDialogFragment instance) {
    // Both registries are fields of the base fragment class, so they are set through that class's
    // injector helpers rather than being assigned here.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  // Static, so the fragment's field can be set without building an injector. It assigns the
  // package-visible field directly and does no null check.
  public static void injectViewModelFactory(EditTemplateParametersDialogFragment instance,
      EditTemplateParametersDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
