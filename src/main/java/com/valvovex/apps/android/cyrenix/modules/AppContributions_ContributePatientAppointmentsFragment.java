/*
 * Makes PatientAppointmentsFragment injectable by Dagger. A subcomponent is declared for the
 * fragment, and its factory is contributed to the map of injector factories keyed by class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.fragments.PatientAppointmentsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AppContributions_ContributePatientAppointmentsFragment.PatientAppointmentsFragmentSubcomponent.class
)
public abstract class AppContributions_ContributePatientAppointmentsFragment {

    private AppContributions_ContributePatientAppointmentsFragment() {
    }

    @Subcomponent
    public interface PatientAppointmentsFragmentSubcomponent
            extends AndroidInjector<PatientAppointmentsFragment> {

        /**
         * create receives the fragment instance and binds it into the new subcomponent, so that
         * instance is itself available to bindings inside it.
         */
        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<PatientAppointmentsFragment> {

        }
    }

    /**
     * Keyed by the exact fragment class. A duplicate key from another module would fail the Dagger
     * build.
     */
    @Binds
    @IntoMap
    @ClassKey(PatientAppointmentsFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PatientAppointmentsFragmentSubcomponent.Factory factory);
}
