/*
 * Fills the injectable fields of the prescriber-choice dialog fragment from four providers. It
 * sets the request registry and dialog factory registry through the base class's injector helpers,
 * then sets this class's view-model factory and application fields. Each field gets a fresh get()
 * from its provider at every injection.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChoosePrescriberDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChoosePrescriberDialogFragment_MembersInjector implements MembersInjector<ChoosePrescriberDialogFragment> {
    private final Provider<RequestRegistry> requestRegistryProvider;

    private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

    private final Provider<ChoosePrescriberDialogViewModel.Factory> viewModelFactoryProvider;

    private final Provider<CyreNixApplication> appProvider;

    /**
     * Only stores the providers; nothing is resolved until injectMembers runs.
     */
    public ChoosePrescriberDialogFragment_MembersInjector(Provider<RequestRegistry> requestRegistryProvider, Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider, Provider<ChoosePrescriberDialogViewModel.Factory> viewModelFactoryProvider, Provider<CyreNixApplication> appProvider) {
        this.requestRegistryProvider = requestRegistryProvider;
        this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.appProvider = appProvider;
    }

    public static MembersInjector<ChoosePrescriberDialogFragment> create(Provider<RequestRegistry> requestRegistryProvider, Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider, Provider<ChoosePrescriberDialogViewModel.Factory> viewModelFactoryProvider, Provider<CyreNixApplication> appProvider) {
        return new ChoosePrescriberDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider, appProvider);
    }

    @Override
    public void injectMembers(ChoosePrescriberDialogFragment instance) {
        // The base-class fields are filled first, through that class's own static helpers, so the
        // base class decides how they are assigned.
        ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
        ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
        injectApp(instance, appProvider.get());
    }

    /**
     * Writes the package-private field directly, which works only because this class is in the
     * fragment's package.
     */
    public static void injectViewModelFactory(ChoosePrescriberDialogFragment instance,
            ChoosePrescriberDialogViewModel.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * The app field is read later by each row's populate to compare medical business URIs.
     */
    public static void injectApp(ChoosePrescriberDialogFragment instance, CyreNixApplication app) {
        instance.app = app;
    }
}
