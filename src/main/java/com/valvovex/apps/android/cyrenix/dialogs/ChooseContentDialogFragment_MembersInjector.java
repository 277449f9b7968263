/*
 * Dagger members injector that fills the injected fields of ChooseContentDialogFragment. Each
 * injectMembers call takes one value from each of its three providers. It fills the two base-class
 * fields through the static methods of ExtendedDialogFragmentBase_MembersInjector, then assigns
 * the fragment's own view model factory through injectViewModelFactory.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseContentDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseContentDialogFragment_MembersInjector
        implements MembersInjector<ChooseContentDialogFragment> {

    /**
     * Providers are held instead of values, so nothing is resolved until injection runs.
     */
    private final Provider<RequestRegistry> requestRegistryProvider;
    private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;
    private final Provider<ChooseContentDialogViewModel.Factory> viewModelFactoryProvider;

    public ChooseContentDialogFragment_MembersInjector(
            Provider<RequestRegistry> requestRegistryProvider,
            Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
            Provider<ChooseContentDialogViewModel.Factory> viewModelFactoryProvider) {

        this.requestRegistryProvider = requestRegistryProvider;
        this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    /**
     * Static counterpart of the constructor, taking the same three providers in the same order.
     */
    public static MembersInjector<ChooseContentDialogFragment> create(
            Provider<RequestRegistry> requestRegistryProvider,
            Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
            Provider<ChooseContentDialogViewModel.Factory> viewModelFactoryProvider) {

        return new ChooseContentDialogFragment_MembersInjector(
                requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(ChooseContentDialogFragment instance) {

        // The request registry and dialog factory registry belong to the base class and are filled
        // before the fragment's own field.
        ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
        ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance,
                dialogFactoryRegistryProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    /**
     * Assigns the package-visible field directly, which works only because this class shares the
     * fragment's package.
     */
    public static void injectViewModelFactory(
            ChooseContentDialogFragment instance,
            ChooseContentDialogViewModel.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
