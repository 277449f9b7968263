/*
 * Makes SubmitPrescriptionActivity injectable through Dagger Android. The module declares a
 * subcomponent that injects the activity, and it binds that subcomponent's factory into the
 * injector-factory map under the activity's class. The activity's injection request is resolved
 * through that map entry.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.SubmitPrescriptionActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeSubmitPrescriptionActivity.SubmitPrescriptionActivitySubcomponent.class)
public abstract class AppContributions_ContributeSubmitPrescriptionActivity {
    /**
     * Not meant to be instantiated; Dagger uses the annotations alone.
     */
    private AppContributions_ContributeSubmitPrescriptionActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(SubmitPrescriptionActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SubmitPrescriptionActivitySubcomponent.Factory builder);

    /**
     * Injects one SubmitPrescriptionActivity instance per created subcomponent.
     */
    @Subcomponent
    public interface SubmitPrescriptionActivitySubcomponent extends AndroidInjector<SubmitPrescriptionActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SubmitPrescriptionActivity> {}
    }
}
