/*
 * Registers a Dagger injector for MedicalBusinessEmployeeRegistrationActivity. The module declares
 * a subcomponent for the activity and puts that subcomponent's factory into a map of injector
 * factories keyed by class, so the activity's members can be injected through that map.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.MedicalBusinessEmployeeRegistrationActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AppContributions_ContributeMedicalBusinessEmployeeRegistrationActivity
                .MedicalBusinessEmployeeRegistrationActivitySubcomponent.class
)
public abstract class AppContributions_ContributeMedicalBusinessEmployeeRegistrationActivity {

    private AppContributions_ContributeMedicalBusinessEmployeeRegistrationActivity() {
    }

    @Subcomponent
    public interface MedicalBusinessEmployeeRegistrationActivitySubcomponent
            extends AndroidInjector<MedicalBusinessEmployeeRegistrationActivity> {

        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<MedicalBusinessEmployeeRegistrationActivity> {

        }
    }

    @Binds
    @IntoMap
    @ClassKey(MedicalBusinessEmployeeRegistrationActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MedicalBusinessEmployeeRegistrationActivitySubcomponent.Factory factory);
}
