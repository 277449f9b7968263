/*
 * Fills the two registry fields of an ExtendedDialogFragmentBase, implementing Dagger's
 * MembersInjector contract. injectMembers asks each provider for a value and hands it to a static
 * setter that writes the matching field on the fragment. The static setters can also be called on
 * their own to set just one field.
 */
package com.valvovex.apps.android.cyrenix.common;

import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.dialog.DialogViewModel;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * All extended dialog fragments inject request and dialog factory registries
 */
public final class ExtendedDialogFragmentBase_MembersInjector<I extends Parcelable, P, N, VM extends DialogViewModel<I, P, N>>
        implements MembersInjector<ExtendedDialogFragmentBase<I, P, N, VM>> {
    /**
     * Kept as providers rather than values, so each injectMembers call fetches afresh; whether
     * fragments share one registry depends on what the provider returns.
     */
    private final Provider<RequestRegistry> requestRegistryProvider;
    private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

    public ExtendedDialogFragmentBase_MembersInjector(Provider<RequestRegistry> requestRegistryProvider,
                                                      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider) {
        this.requestRegistryProvider = requestRegistryProvider;
        this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    }

    /**
     * Static factory equivalent to the constructor; the type parameters are inferred from the
     * target, so one call site serves any fragment subtype.
     */
    public static <I extends Parcelable, P, N, VM extends DialogViewModel<I, P, N>> MembersInjector<ExtendedDialogFragmentBase<I, P, N, VM>> create(
            Provider<RequestRegistry> requestRegistryProvider,
            Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider) {
        return new ExtendedDialogFragmentBase_MembersInjector<>(requestRegistryProvider, dialogFactoryRegistryProvider);
    }

    @Override
    public void injectMembers(ExtendedDialogFragmentBase<I, P, N, VM> instance) {
        // The request registry is set before the dialog factory registry, and each call to get()
        // happens once per injected instance.
        injectRequestRegistry(instance, requestRegistryProvider.get());
        injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    }

    public static <I extends Parcelable, P, N, VM extends DialogViewModel<I, P, N>> void injectRequestRegistry(
            ExtendedDialogFragmentBase<I, P, N, VM> instance, RequestRegistry requestRegistry) {
        // Writes the package-private field directly, so this injector must stay in the same
        // package as ExtendedDialogFragmentBase.
        instance.requestRegistry = requestRegistry;
    }

    public static <I extends Parcelable, P, N, VM extends DialogViewModel<I, P, N>> void injectDialogFactoryRegistry(
            ExtendedDialogFragmentBase<I, P, N, VM> instance, DialogFactoryRegistry dialogFactoryRegistry) {
        // Plain field write with no null check, so a provider that yields null leaves the field
        // null.
        instance.dialogFactoryRegistry = dialogFactoryRegistry;
    }
}
