/*
 * Dagger members injector that fills the injected fields of ChooseColorDialogFragment.
 * injectMembers takes one value from each of three providers: the request registry and dialog
 * factory registry go through the static methods of ExtendedDialogFragmentBase_MembersInjector,
 * and the view model factory is assigned by this class's own injectViewModelFactory.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseColorDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseColorDialogFragment_MembersInjector
        implements MembersInjector<ChooseColorDialogFragment> {

    /**
     * Providers are kept instead of values, so nothing is resolved until injectMembers runs.
     */
    private final Provider<RequestRegistry> requestRegistryProvider;
    private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;
    private final Provider<ChooseColorDialogViewModel.Factory> viewModelFactoryProvider;

    public ChooseColorDialogFragment_MembersInjector(
            Provider<RequestRegistry> requestRegistryProvider,
            Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
            Provider<ChooseColorDialogViewModel.Factory> viewModelFactoryProvider) {

        this.requestRegistryProvider = requestRegistryProvider;
        this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    /**
     * Static counterpart of the constructor, taking the same three providers in the same order.
     */
    public static MembersInjector<ChooseColorDialogFragment> create(
            Provider<RequestRegistry> requestRegistryProvider,
            Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
            Provider<ChooseColorDialogViewModel.Factory> viewModelFactoryProvider) {

        return new ChooseColorDialogFragment_MembersInjector(
                requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(ChooseColorDialogFragment instance) {

        // Base-class fields are filled first, then the fragment's own viewModelFactory.
        ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
        ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance,
                dialogFactoryRegistryProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    /**
     * Writes the package-visible field directly, which works only because this class shares the
     * fragment's package.
     */
    public static void injectViewModelFactory(
            ChooseColorDialogFragment instance,
            ChooseColorDialogViewModel.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
