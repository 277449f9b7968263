/*
 * Hooks MedicalBusinessRegistrationActivity into Dagger member injection. It declares a
 * subcomponent for the activity and adds that subcomponent's factory to the class-keyed map of
 * injector factories.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.MedicalBusinessRegistrationActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AppContributions_ContributeMedicalBusinessRegistrationActivity
                .MedicalBusinessRegistrationActivitySubcomponent.class
)
public abstract class AppContributions_ContributeMedicalBusinessRegistrationActivity {

    private AppContributions_ContributeMedicalBusinessRegistrationActivity() {
    }

    @Subcomponent
    public interface MedicalBusinessRegistrationActivitySubcomponent
            extends AndroidInjector<MedicalBusinessRegistrationActivity> {

        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<MedicalBusinessRegistrationActivity> {

        }
    }

    /**
     * The map key is the exact activity class. A second contribution with the same key fails the
     * Dagger build as a duplicate map key.
     */
    @Binds
    @IntoMap
    @ClassKey(MedicalBusinessRegistrationActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MedicalBusinessRegistrationActivitySubcomponent.Factory factory);
}
