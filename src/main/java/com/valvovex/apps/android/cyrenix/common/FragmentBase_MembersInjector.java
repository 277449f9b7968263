/*
 * Dagger members injector that fills the two package-visible registry fields of a FragmentBase.
 * Each injectMembers call fetches a fresh value from each provider and assigns it through the
 * matching static method. The static methods can also set either field directly on any
 * FragmentBase.
 */
package com.valvovex.apps.android.cyrenix.common;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * All base fragments inject request and dialog factory registries
 */
public final class FragmentBase_MembersInjector<VM extends ViewModelBase> implements MembersInjector<FragmentBase<VM>> {
    /**
     * Providers are kept rather than values, so each injection asks them again.
     */
    private final Provider<RequestRegistry> requestRegistryProvider;
    private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

    public FragmentBase_MembersInjector(Provider<RequestRegistry> requestRegistryProvider,
                                        Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider) {
        this.requestRegistryProvider = requestRegistryProvider;
        this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;

    }

    public static <VM extends ViewModelBase> MembersInjector<FragmentBase<VM>> create(
            Provider<RequestRegistry> requestRegistryProvider,
            Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider) {
        return new FragmentBase_MembersInjector<>(requestRegistryProvider, dialogFactoryRegistryProvider);
    }

    @Override
    public void injectMembers(FragmentBase<VM> instance) {
        // Request registry first, then dialog factory registry; neither depends on the other.
        injectRequestRegistry(instance, requestRegistryProvider.get());
        injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    }

    public static <VM extends ViewModelBase> void injectRequestRegistry(FragmentBase<VM> instance,
                                                                        RequestRegistry requestRegistry) {
        // Works because this class shares FragmentBase's package and the fields are
        // package-private.
        instance.requestRegistry = requestRegistry;
    }

    public static <VM extends ViewModelBase> void injectDialogFactoryRegistry(FragmentBase<VM> instance,
                                                                              DialogFactoryRegistry dialogFactoryRegistry) {
        instance.dialogFactoryRegistry = dialogFactoryRegistry;
    }

}
