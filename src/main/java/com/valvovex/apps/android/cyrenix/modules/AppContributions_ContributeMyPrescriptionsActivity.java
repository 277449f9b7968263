/*
 * Registers MyPrescriptionsActivity with Dagger member injection. It uses a subcomponent whose
 * factory is placed in the class-keyed map of injector factories.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.MyPrescriptionsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AppContributions_ContributeMyPrescriptionsActivity
                .MyPrescriptionsActivitySubcomponent.class
)
public abstract class AppContributions_ContributeMyPrescriptionsActivity {

    private AppContributions_ContributeMyPrescriptionsActivity() {
    }

    @Subcomponent
    public interface MyPrescriptionsActivitySubcomponent
            extends AndroidInjector<MyPrescriptionsActivity> {

        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<MyPrescriptionsActivity> {

        }
    }

    /**
     * Adds the subcomponent factory under the MyPrescriptionsActivity key. Another contribution
     * with the same key would make the Dagger build fail as a duplicate map key.
     */
    @Binds
    @IntoMap
    @ClassKey(MyPrescriptionsActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MyPrescriptionsActivitySubcomponent.Factory factory);
}
