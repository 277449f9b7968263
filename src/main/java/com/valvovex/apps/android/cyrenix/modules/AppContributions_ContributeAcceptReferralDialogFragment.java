/*
 * Registers a Dagger subcomponent for AcceptReferralDialogFragment and binds its factory into the
 * class-keyed map that dagger.android reads when that fragment requests member injection.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.AcceptReferralDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeAcceptReferralDialogFragment.AcceptReferralDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeAcceptReferralDialogFragment {
    /**
     * Private, so the module is never instantiated; Dagger only reads its declarations.
     */
    private AppContributions_ContributeAcceptReferralDialogFragment() {
    }

    /**
     * The key must match the fragment's exact runtime class, so a subclass would need its own
     * entry.
     */
    @Binds
    @IntoMap
    @ClassKey(AcceptReferralDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AcceptReferralDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface AcceptReferralDialogFragmentSubcomponent extends AndroidInjector<AcceptReferralDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<AcceptReferralDialogFragment> {}
    }
}
