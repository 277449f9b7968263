/*
 * Gives PatientsListFragment a Dagger subcomponent and binds that subcomponent's factory into the
 * map that is keyed by the class to inject.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.fragments.PatientsListFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributePatientsListFragment.PatientsListFragmentSubcomponent.class)
public abstract class AppContributions_ContributePatientsListFragment {
    /**
     * The private constructor blocks creating an instance, since Dagger reads only the
     * annotations.
     */
    private AppContributions_ContributePatientsListFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(PatientsListFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PatientsListFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface PatientsListFragmentSubcomponent extends AndroidInjector<PatientsListFragment> {
        /**
         * The create method takes the fragment and returns the subcomponent that injects it.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PatientsListFragment> {}
    }
}
