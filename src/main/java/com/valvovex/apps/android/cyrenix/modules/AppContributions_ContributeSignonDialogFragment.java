/*
 * Declares a Dagger subcomponent for SignonDialogFragment and binds its factory into the
 * class-keyed map of injector factories.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.SignonDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeSignonDialogFragment.SignonDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeSignonDialogFragment {
    private AppContributions_ContributeSignonDialogFragment() {
    }

    /**
     * Dagger generates this binding, so a lookup by the dialog's runtime class finds the factory;
     * a duplicate key fails the build.
     */
    @Binds
    @IntoMap
    @ClassKey(SignonDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SignonDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface SignonDialogFragmentSubcomponent extends AndroidInjector<SignonDialogFragment> {
        /**
         * create takes the dialog instance and returns the subcomponent that injects it.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SignonDialogFragment> {}
    }
}
