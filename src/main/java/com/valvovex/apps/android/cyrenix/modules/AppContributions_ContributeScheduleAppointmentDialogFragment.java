/*
 * Wires ScheduleAppointmentDialogFragment into Dagger's Android injection by declaring an
 * injecting subcomponent and binding its factory into a map keyed by the dialog's class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.ScheduleAppointmentDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeScheduleAppointmentDialogFragment.ScheduleAppointmentDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeScheduleAppointmentDialogFragment {
    /**
     * The private constructor blocks creating an instance, since Dagger uses only the annotations.
     */
    private AppContributions_ContributeScheduleAppointmentDialogFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(ScheduleAppointmentDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ScheduleAppointmentDialogFragmentSubcomponent.Factory builder);

    /**
     * The subcomponent performs members injection only, using bindings inherited from the parent
     * component.
     */
    @Subcomponent
    public interface ScheduleAppointmentDialogFragmentSubcomponent extends AndroidInjector<ScheduleAppointmentDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ScheduleAppointmentDialogFragment> {}
    }
}
