/*
 * Gives PrescriptionPadActivity a Dagger subcomponent and binds that subcomponent's factory into
 * the class-keyed map of injector factories.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.activities.practitioner.PrescriptionPadActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributePrescriptionPadActivity.PrescriptionPadActivitySubcomponent.class)
public abstract class AppContributions_ContributePrescriptionPadActivity {
    private AppContributions_ContributePrescriptionPadActivity() {
    }

    /**
     * Dagger implements this method, storing the factory under the activity's class; a second
     * entry with that key fails the build.
     */
    @Binds
    @IntoMap
    @ClassKey(PrescriptionPadActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PrescriptionPadActivitySubcomponent.Factory builder);

    /**
     * The subcomponent injects members using bindings inherited from the parent component.
     */
    @Subcomponent
    public interface PrescriptionPadActivitySubcomponent extends AndroidInjector<PrescriptionPadActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PrescriptionPadActivity> {}
    }
}
