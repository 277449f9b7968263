/*
 * Registers a Dagger injector for PatientDashboardFragment. The module pairs a subcomponent with a
 * map entry from the fragment's class to that subcomponent's factory.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.fragments.PatientDashboardFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AppContributions_ContributePatientDashboardFragment
                .PatientDashboardFragmentSubcomponent.class
)
public abstract class AppContributions_ContributePatientDashboardFragment {

    private AppContributions_ContributePatientDashboardFragment() {
    }

    @Subcomponent
    public interface PatientDashboardFragmentSubcomponent
            extends AndroidInjector<PatientDashboardFragment> {

        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<PatientDashboardFragment> {

        }
    }

    /**
     * This entry covers only the outer fragment. Its nested ReferrerDialogFragment is entered
     * under its own key by a separate module, so injecting one does not inject the other.
     */
    @Binds
    @IntoMap
    @ClassKey(PatientDashboardFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PatientDashboardFragmentSubcomponent.Factory factory);
}
