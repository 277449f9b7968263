/*
 * Registers SelectReferralPurposesDialogFragment with Dagger: a subcomponent injects the dialog,
 * and its factory is bound in the class-keyed map.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.SelectReferralPurposesDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeSelectReferralPurposesDialogFragment.SelectReferralPurposesDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeSelectReferralPurposesDialogFragment {
    /**
     * Dagger needs no instance of this class, and the private constructor blocks creating one.
     */
    private AppContributions_ContributeSelectReferralPurposesDialogFragment() {
    }

    /**
     * Dagger supplies the body, and a duplicate entry for this class key fails the build.
     */
    @Binds
    @IntoMap
    @ClassKey(SelectReferralPurposesDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SelectReferralPurposesDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface SelectReferralPurposesDialogFragmentSubcomponent extends AndroidInjector<SelectReferralPurposesDialogFragment> {
        /**
         * The create method takes the dialog instance and returns the subcomponent that injects
         * it.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SelectReferralPurposesDialogFragment> {}
    }
}
