/*
 * Wires MyPractitionersActivity into Dagger's Android injection. Its subcomponent is declared on
 * the module, and its factory is contributed to the map keyed by activity class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.activities.patient.MyPractitionersActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Including this module in a component brings both the subcomponent and the map entry into that
 * component's graph. Leaving it out drops both.
 */
@Module(
        subcomponents = AppContributions_ContributeMyPractitionersActivity.MyPractitionersActivitySubcomponent.class
)
public abstract class AppContributions_ContributeMyPractitionersActivity {

    private AppContributions_ContributeMyPractitionersActivity() {
    }

    @Subcomponent
    public interface MyPractitionersActivitySubcomponent
            extends AndroidInjector<MyPractitionersActivity> {

        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<MyPractitionersActivity> {

        }
    }

    @Binds
    @IntoMap
    @ClassKey(MyPractitionersActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MyPractitionersActivitySubcomponent.Factory factory);
}
