/*
 * Lets Dagger inject PatientEHRFragment. A subcomponent is declared for the fragment, and its
 * factory is entered in the map of injector factories keyed by class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.fragments.PatientEHRFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AppContributions_ContributePatientEHRFragment.PatientEHRFragmentSubcomponent.class
)
public abstract class AppContributions_ContributePatientEHRFragment {

    private AppContributions_ContributePatientEHRFragment() {
    }

    @Subcomponent
    public interface PatientEHRFragmentSubcomponent
            extends AndroidInjector<PatientEHRFragment> {

        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<PatientEHRFragment> {

        }
    }

    /**
     * The key is the exact fragment class, so subclasses are not covered by this entry.
     */
    @Binds
    @IntoMap
    @ClassKey(PatientEHRFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PatientEHRFragmentSubcomponent.Factory factory);
}
