/*
 * Makes PatientMPReportFragment injectable by Dagger. A subcomponent is declared for the fragment,
 * and its factory is added to the map keyed by fragment class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.fragments.PatientMPReportFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AppContributions_ContributePatientMPReportFragment.PatientMPReportFragmentSubcomponent.class
)
public abstract class AppContributions_ContributePatientMPReportFragment {

    private AppContributions_ContributePatientMPReportFragment() {
    }

    @Subcomponent
    public interface PatientMPReportFragmentSubcomponent
            extends AndroidInjector<PatientMPReportFragment> {

        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<PatientMPReportFragment> {

        }
    }

    /**
     * The entry is keyed by the exact class. Only PatientMPReportFragment itself resolves to this
     * factory.
     */
    @Binds
    @IntoMap
    @ClassKey(PatientMPReportFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PatientMPReportFragmentSubcomponent.Factory factory);
}
