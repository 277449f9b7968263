/*
 * Wires EditPatientMPReportSettingsDialogFragment into Dagger Android injection by contributing
 * its subcomponent factory to the class-keyed injector map.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.EditPatientMPReportSettingsDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeEditPatientMPReportSettingsDialogFragment.EditPatientMPReportSettingsDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeEditPatientMPReportSettingsDialogFragment {
    /**
     * The private constructor keeps the module from being instantiated; every member is abstract
     * or nested, so Dagger needs no instance.
     */
    private AppContributions_ContributeEditPatientMPReportSettingsDialogFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(EditPatientMPReportSettingsDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EditPatientMPReportSettingsDialogFragmentSubcomponent.Factory builder);

    /**
     * Each call to the factory builds a new subcomponent whose inject method fills the given
     * fragment's injected members.
     */
    @Subcomponent
    public interface EditPatientMPReportSettingsDialogFragmentSubcomponent extends AndroidInjector<EditPatientMPReportSettingsDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<EditPatientMPReportSettingsDialogFragment> {}
    }
}
