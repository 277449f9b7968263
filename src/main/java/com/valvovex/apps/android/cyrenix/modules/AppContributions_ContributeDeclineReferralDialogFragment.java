/*
 * Enables injection of DeclineReferralDialogFragment: the module names its subcomponent in the
 * annotation and binds that subcomponent's factory into the class-keyed injector map.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.DeclineReferralDialogFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Contributes the injector for {@link DeclineReferralDialogFragment}.
 */
@Module(subcomponents = {
        AppContributions_ContributeDeclineReferralDialogFragment.DeclineReferralDialogFragmentSubcomponent.class
})
public abstract class AppContributions_ContributeDeclineReferralDialogFragment {
    private AppContributions_ContributeDeclineReferralDialogFragment() {}

    @Binds @IntoMap
    @ClassKey(DeclineReferralDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            DeclineReferralDialogFragmentSubcomponent.Factory factory
    );

    // This subcomponent becomes part of the graph only through the subcomponents attribute above,
    // and only once this module is included in a parent component.
    @Subcomponent
    public interface DeclineReferralDialogFragmentSubcomponent
            extends AndroidInjector<DeclineReferralDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<DeclineReferralDialogFragment> {}
    }
}
