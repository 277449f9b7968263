/*
 * Registers PatientTimelineFragment for Dagger's Android injection, with a subcomponent that
 * injects it and that subcomponent's factory bound under the fragment's class key.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.fragments.PatientTimelineFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributePatientTimelineFragment.PatientTimelineFragmentSubcomponent.class)
public abstract class AppContributions_ContributePatientTimelineFragment {
    private AppContributions_ContributePatientTimelineFragment() {
    }

    /**
     * Dagger generates this binding, putting the factory in the map under the class key; a second
     * entry with the same key fails the build.
     */
    @Binds
    @IntoMap
    @ClassKey(PatientTimelineFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PatientTimelineFragmentSubcomponent.Factory builder);

    /**
     * The subcomponent performs members injection using bindings inherited from its parent.
     */
    @Subcomponent
    public interface PatientTimelineFragmentSubcomponent extends AndroidInjector<PatientTimelineFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PatientTimelineFragment> {}
    }
}
