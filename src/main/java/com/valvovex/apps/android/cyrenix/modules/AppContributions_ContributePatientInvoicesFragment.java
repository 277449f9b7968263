/*
 * Contributes a Dagger injector for PatientInvoicesFragment through a subcomponent whose factory
 * is placed in the class-keyed map of injector factories.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.fragments.PatientInvoicesFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AppContributions_ContributePatientInvoicesFragment
                .PatientInvoicesFragmentSubcomponent.class
)
public abstract class AppContributions_ContributePatientInvoicesFragment {

    private AppContributions_ContributePatientInvoicesFragment() {
    }

    @Subcomponent
    public interface PatientInvoicesFragmentSubcomponent
            extends AndroidInjector<PatientInvoicesFragment> {

        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<PatientInvoicesFragment> {

        }
    }

    /**
     * This aliases the subcomponent Factory as AndroidInjector.Factory<?> under the
     * PatientInvoicesFragment key. A second entry with that key fails the build.
     */
    @Binds
    @IntoMap
    @ClassKey(PatientInvoicesFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PatientInvoicesFragmentSubcomponent.Factory factory);
}
