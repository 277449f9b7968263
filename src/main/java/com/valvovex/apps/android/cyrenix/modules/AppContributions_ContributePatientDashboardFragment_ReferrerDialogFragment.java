/*
 * Registers a Dagger injector for ReferrerDialogFragment, the class nested inside
 * PatientDashboardFragment. The module declares a subcomponent for the nested dialog and adds its
 * factory to the class-keyed injector factory map.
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
        subcomponents = AppContributions_ContributePatientDashboardFragment_ReferrerDialogFragment.ReferrerDialogFragmentSubcomponent.class
)
public abstract class AppContributions_ContributePatientDashboardFragment_ReferrerDialogFragment {

    private AppContributions_ContributePatientDashboardFragment_ReferrerDialogFragment() {
    }

    /**
     * The type argument is the nested class, so inject accepts only ReferrerDialogFragment
     * instances and not the enclosing dashboard fragment.
     */
    @Subcomponent
    public interface ReferrerDialogFragmentSubcomponent
            extends AndroidInjector<PatientDashboardFragment.ReferrerDialogFragment> {

        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<PatientDashboardFragment.ReferrerDialogFragment> {

        }
    }

    /**
     * The key PatientDashboardFragment.ReferrerDialogFragment.class is distinct from
     * PatientDashboardFragment.class, so this entry and the dashboard's entry sit side by side in
     * the same map.
     */
    @Binds
    @IntoMap
    @ClassKey(PatientDashboardFragment.ReferrerDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AppContributions_ContributePatientDashboardFragment_ReferrerDialogFragment.ReferrerDialogFragmentSubcomponent.Factory factory);
}
