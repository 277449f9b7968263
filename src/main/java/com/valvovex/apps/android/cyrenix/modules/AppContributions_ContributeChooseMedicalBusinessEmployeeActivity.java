package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.ChooseMedicalBusinessEmployeeActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeChooseMedicalBusinessEmployeeActivity.ChooseMedicalBusinessEmployeeActivitySubcomponent.class)
public abstract class AppContributions_ContributeChooseMedicalBusinessEmployeeActivity {
    /**
     * Registers ChooseMedicalBusinessEmployeeActivity for Dagger's Android injection. It declares
     * a child subcomponent that fills the activity's injectable members, and it binds that
     * subcomponent's factory into a class-keyed map.
     */
    private AppContributions_ContributeChooseMedicalBusinessEmployeeActivity() {
    }

    /**
     * Dagger supplies the body: the factory is stored under this class key, so a lookup by an
     * instance's runtime class finds it.
     */
    @Binds
    @IntoMap
    @ClassKey(ChooseMedicalBusinessEmployeeActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChooseMedicalBusinessEmployeeActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface ChooseMedicalBusinessEmployeeActivitySubcomponent extends AndroidInjector<ChooseMedicalBusinessEmployeeActivity> {
        /**
         * Its create method takes the activity to inject and returns the subcomponent that injects
         * it.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ChooseMedicalBusinessEmployeeActivity> {}
    }
}
