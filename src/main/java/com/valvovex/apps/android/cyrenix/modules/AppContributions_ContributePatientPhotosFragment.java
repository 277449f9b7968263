/*
 * Binds a factory for a PatientPhotosFragment subcomponent into a map keyed by that fragment's
 * class, so the fragment can be injected by lookup on its type.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.fragments.PatientPhotosFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The subcomponent becomes a child of any component that installs this module and inherits its
 * bindings.
 */
@dagger.Module(subcomponents = AppContributions_ContributePatientPhotosFragment.PatientPhotosFragmentSubcomponent.class)
public abstract class AppContributions_ContributePatientPhotosFragment {
    private AppContributions_ContributePatientPhotosFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(PatientPhotosFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PatientPhotosFragmentSubcomponent.Factory builder);

    /**
     * The subcomponent only injects members into an existing fragment and does not create one.
     */
    @Subcomponent
    public interface PatientPhotosFragmentSubcomponent extends AndroidInjector<PatientPhotosFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PatientPhotosFragment> {}
    }
}
