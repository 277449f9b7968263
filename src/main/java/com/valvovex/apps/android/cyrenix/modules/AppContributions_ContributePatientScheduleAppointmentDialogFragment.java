/*
 * Declares a subcomponent for PatientScheduleAppointmentDialogFragment and binds its factory into
 * the map of injector factories, under the dialog's class, so the dialog can be injected by
 * looking up its runtime type.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.dialogs.patient.PatientScheduleAppointmentDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module has an effect only when a component installs it, and the subcomponent then reads that
 * component's bindings.
 */
@dagger.Module(subcomponents = AppContributions_ContributePatientScheduleAppointmentDialogFragment.PatientScheduleAppointmentDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributePatientScheduleAppointmentDialogFragment {
    private AppContributions_ContributePatientScheduleAppointmentDialogFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(PatientScheduleAppointmentDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PatientScheduleAppointmentDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface PatientScheduleAppointmentDialogFragmentSubcomponent extends AndroidInjector<PatientScheduleAppointmentDialogFragment> {
        /**
         * create receives the dialog instance and yields the subcomponent that fills its
         * injectable members.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PatientScheduleAppointmentDialogFragment> {}
    }
}
