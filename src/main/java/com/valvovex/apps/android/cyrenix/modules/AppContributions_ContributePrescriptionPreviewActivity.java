/*
 * Declares a subcomponent that injects PrescriptionPreviewActivity and binds the subcomponent's
 * factory into a map keyed by the activity's class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.activities.practitioner.PrescriptionPreviewActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Listing the subcomponent here makes it a child of whichever component installs this module, so
 * it inherits that component's bindings.
 */
@dagger.Module(subcomponents = AppContributions_ContributePrescriptionPreviewActivity.PrescriptionPreviewActivitySubcomponent.class)
public abstract class AppContributions_ContributePrescriptionPreviewActivity {
    private AppContributions_ContributePrescriptionPreviewActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(PrescriptionPreviewActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PrescriptionPreviewActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface PrescriptionPreviewActivitySubcomponent extends AndroidInjector<PrescriptionPreviewActivity> {
        /**
         * Its create method takes the activity and returns the subcomponent that injects it.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PrescriptionPreviewActivity> {}
    }
}
