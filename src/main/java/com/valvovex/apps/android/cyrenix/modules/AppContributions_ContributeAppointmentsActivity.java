/*
 * Supplies member injection for AppointmentsActivity by declaring a subcomponent and binding its
 * factory into the map that dagger.android dispatches on.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.activities.AppointmentsActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeAppointmentsActivity.AppointmentsActivitySubcomponent.class)
public abstract class AppContributions_ContributeAppointmentsActivity {
    private AppContributions_ContributeAppointmentsActivity() {
    }

    /**
     * Lookup happens by the activity's concrete class at injection time.
     */
    @Binds
    @IntoMap
    @ClassKey(AppointmentsActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AppointmentsActivitySubcomponent.Factory builder);

    /**
     * A new subcomponent is created for each injection, so nothing is carried over between
     * activity instances.
     */
    @Subcomponent
    public interface AppointmentsActivitySubcomponent extends AndroidInjector<AppointmentsActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<AppointmentsActivity> {}
    }
}
