/*
 * Registers FauxDialogFragment for Dagger Android member injection, keyed by its class in the
 * multibound injector-factory map.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.dialogs.support.legacy.practitioner.FauxDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeFauxDialogFragment.FauxDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeFauxDialogFragment {
    private AppContributions_ContributeFauxDialogFragment() {
    }

    /**
     * Lookup uses the instance's exact class, so a subclass of FauxDialogFragment needs its own
     * entry to be injected.
     */
    @Binds
    @IntoMap
    @ClassKey(FauxDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FauxDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface FauxDialogFragmentSubcomponent extends AndroidInjector<FauxDialogFragment> {
        /**
         * Its create method binds the passed fragment into the new subcomponent.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<FauxDialogFragment> {}
    }
}
