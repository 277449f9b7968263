/*
 * Registers MainActivity for Dagger Android member injection by mapping its class to a
 * subcomponent factory.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.MainActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeMainActivity.MainActivitySubcomponent.class)
public abstract class AppContributions_ContributeMainActivity {
    private AppContributions_ContributeMainActivity() {
    }

    /**
     * The wildcard return type matches the value type of the injector-factory map this entry
     * joins.
     */
    @Binds
    @IntoMap
    @ClassKey(MainActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
        /**
         * The dispatching injector creates a fresh subcomponent from this factory on each
         * injection request.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MainActivity> {}
    }
}
