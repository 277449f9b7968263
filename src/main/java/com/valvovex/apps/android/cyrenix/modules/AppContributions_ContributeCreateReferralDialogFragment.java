/*
 * Registers CreateReferralDialogFragment with the dispatching injector by contributing its
 * subcomponent factory to the map keyed by target class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.CreateReferralDialogFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Contributes the injector for {@link CreateReferralDialogFragment}.
 */
@Module(subcomponents = {
        AppContributions_ContributeCreateReferralDialogFragment.CreateReferralDialogFragmentSubcomponent.class
})
public abstract class AppContributions_ContributeCreateReferralDialogFragment {
    // Private; no caller ever constructs this module.
    private AppContributions_ContributeCreateReferralDialogFragment() {}

    @Binds @IntoMap
    @ClassKey(CreateReferralDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            CreateReferralDialogFragmentSubcomponent.Factory factory
    );

    // The subcomponent inherits the parent graph's bindings, so anything the dialog's injected
    // members require must be available there or the build fails.
    @Subcomponent
    public interface CreateReferralDialogFragmentSubcomponent
            extends AndroidInjector<CreateReferralDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CreateReferralDialogFragment> {}
    }
}
