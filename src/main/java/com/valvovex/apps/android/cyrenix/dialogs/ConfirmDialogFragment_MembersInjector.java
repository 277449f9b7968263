/*
 * Fills the injectable fields of the confirmation dialog fragment from three providers. The
 * request registry and dialog factory registry are set through the base class's injector helpers.
 * The generic view-model factory is set directly on the fragment's package-private field. Each
 * injection calls get() on every provider again, so it is the providers' scoping that decides
 * whether instances are shared.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.dialog.GenericDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmDialogFragment_MembersInjector implements MembersInjector<ConfirmDialogFragment> {
    private final Provider<RequestRegistry> requestRegistryProvider;

    private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

    private final Provider<GenericDialogViewModel.Factory> viewModelFactoryProvider;

    public ConfirmDialogFragment_MembersInjector(Provider<RequestRegistry> requestRegistryProvider, Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider, Provider<GenericDialogViewModel.Factory> viewModelFactoryProvider) {
        this.requestRegistryProvider = requestRegistryProvider;
        this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    /**
     * A static entry point that only wraps the three providers in a new injector, without
     * resolving them.
     */
    public static MembersInjector<ConfirmDialogFragment> create(Provider<RequestRegistry> requestRegistryProvider, Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider, Provider<GenericDialogViewModel.Factory> viewModelFactoryProvider) {
        return new ConfirmDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
    }

    /**
     * The base-class fields go in first, then this class's own field. getViewModelFactory returns
     * that field, so it must be set before the fragment asks for its view model.
     */
    @Override
    public void injectMembers(ConfirmDialogFragment instance) {
        ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
        ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    /**
     * Also usable on its own to set just the factory on an existing fragment.
     */
    public static void injectViewModelFactory(ConfirmDialogFragment instance,
            GenericDialogViewModel.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
