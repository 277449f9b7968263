/*
 * Gives ScheduleAppointmentActivity a Dagger subcomponent and binds that subcomponent's factory
 * into the class-keyed injector map.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.activities.patient.ScheduleAppointmentActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeScheduleAppointmentActivity.ScheduleAppointmentActivitySubcomponent.class)
public abstract class AppContributions_ContributeScheduleAppointmentActivity {
    private AppContributions_ContributeScheduleAppointmentActivity() {
    }

    /**
     * Dagger implements this binding; a second entry with the same class key in the map fails the
     * build.
     */
    @Binds
    @IntoMap
    @ClassKey(ScheduleAppointmentActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ScheduleAppointmentActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface ScheduleAppointmentActivitySubcomponent extends AndroidInjector<ScheduleAppointmentActivity> {
        /**
         * Its create method takes the activity instance and returns the subcomponent that injects
         * it.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ScheduleAppointmentActivity> {}
    }
}
