/*
 * Hooks PatientPhotoHistoryActivity into Dagger's Android injection: a subcomponent injects the
 * activity, and its factory is bound into a multibound map under the activity's class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.PatientPhotoHistoryActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributePatientPhotoHistoryActivity.PatientPhotoHistoryActivitySubcomponent.class)
public abstract class AppContributions_ContributePatientPhotoHistoryActivity {
    /**
     * The private constructor blocks creating an instance, which is never needed because Dagger
     * reads only the annotations.
     */
    private AppContributions_ContributePatientPhotoHistoryActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(PatientPhotoHistoryActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PatientPhotoHistoryActivitySubcomponent.Factory builder);

    /**
     * Injecting an activity through this subcomponent fills its injectable members from bindings
     * inherited from the parent.
     */
    @Subcomponent
    public interface PatientPhotoHistoryActivitySubcomponent extends AndroidInjector<PatientPhotoHistoryActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PatientPhotoHistoryActivity> {}
    }
}
