/*
 * Registers PatientPhotoHistoryV2Activity with Dagger by declaring an injecting subcomponent and
 * binding its factory into the class-keyed map of injector factories.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.activities.PatientPhotoHistoryV2Activity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributePatientPhotoHistoryV2Activity.PatientPhotoHistoryV2ActivitySubcomponent.class)
public abstract class AppContributions_ContributePatientPhotoHistoryV2Activity {
    private AppContributions_ContributePatientPhotoHistoryV2Activity() {
    }

    /**
     * Dagger implements this binding: the factory goes into the map under the activity's class,
     * and a duplicate key in that map fails the build.
     */
    @Binds
    @IntoMap
    @ClassKey(PatientPhotoHistoryV2Activity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PatientPhotoHistoryV2ActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface PatientPhotoHistoryV2ActivitySubcomponent extends AndroidInjector<PatientPhotoHistoryV2Activity> {
        /**
         * Its create method takes the activity instance and returns the subcomponent that injects
         * it.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PatientPhotoHistoryV2Activity> {}
    }
}
