/*
 * Lets Dagger inject MyPatientsActivity. A subcomponent is declared for the activity, and its
 * factory is entered in the class-keyed map of injector factories.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.activities.MyPatientsActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AppContributions_ContributeMyPatientsActivity
                .MyPatientsActivitySubcomponent.class
)
public abstract class AppContributions_ContributeMyPatientsActivity {

    /**
     * The constructor is private and empty, because Dagger uses this abstract module only for its
     * annotations and its abstract binding.
     */
    private AppContributions_ContributeMyPatientsActivity() {
    }

    /**
     * Extending AndroidInjector<MyPatientsActivity> gives this subcomponent an inject method for
     * that activity type only.
     */
    @Subcomponent
    public interface MyPatientsActivitySubcomponent
            extends AndroidInjector<MyPatientsActivity> {

        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<MyPatientsActivity> {

        }
    }

    @Binds
    @IntoMap
    @ClassKey(MyPatientsActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MyPatientsActivitySubcomponent.Factory factory);
}
