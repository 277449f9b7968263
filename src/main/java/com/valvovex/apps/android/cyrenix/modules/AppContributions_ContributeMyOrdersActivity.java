/*
 * Contributes a Dagger injector for MyOrdersActivity. A subcomponent is paired with a map entry
 * that points the activity's class at the subcomponent's factory.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.MyOrdersActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AppContributions_ContributeMyOrdersActivity
                .MyOrdersActivitySubcomponent.class
)
public abstract class AppContributions_ContributeMyOrdersActivity {

    private AppContributions_ContributeMyOrdersActivity() {
    }

    @Subcomponent
    public interface MyOrdersActivitySubcomponent
            extends AndroidInjector<MyOrdersActivity> {

        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<MyOrdersActivity> {

        }
    }

    @Binds
    @IntoMap
    @ClassKey(MyOrdersActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MyOrdersActivitySubcomponent.Factory factory);
}
