/*
 * Sets up Dagger injection for PatientProfileFragment: a subcomponent injects the fragment, and
 * its factory is entered in a class-keyed map.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.fragments.PatientProfileFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributePatientProfileFragment.PatientProfileFragmentSubcomponent.class)
public abstract class AppContributions_ContributePatientProfileFragment {
    /**
     * No instance is ever created, because Dagger uses only the annotated members of this abstract
     * class.
     */
    private AppContributions_ContributePatientProfileFragment() {
    }

    /**
     * Without this entry, no factory is found in the map for PatientProfileFragment and that
     * fragment cannot be injected this way.
     */
    @Binds
    @IntoMap
    @ClassKey(PatientProfileFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PatientProfileFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface PatientProfileFragmentSubcomponent extends AndroidInjector<PatientProfileFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PatientProfileFragment> {}
    }
}
