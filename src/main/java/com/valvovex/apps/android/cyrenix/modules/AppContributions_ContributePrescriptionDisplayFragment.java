/*
 * Declares the Dagger subcomponent for PrescriptionDisplayFragment and binds its factory into the
 * map of injector factories, keyed by the fragment's class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.PrescriptionDisplayFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributePrescriptionDisplayFragment.PrescriptionDisplayFragmentSubcomponent.class)
public abstract class AppContributions_ContributePrescriptionDisplayFragment {
    /**
     * Only the annotations matter to Dagger, so the private constructor blocks creating an
     * instance.
     */
    private AppContributions_ContributePrescriptionDisplayFragment() {
    }

    /**
     * The key is the exact class, so the lookup by runtime class matches only
     * PrescriptionDisplayFragment instances.
     */
    @Binds
    @IntoMap
    @ClassKey(PrescriptionDisplayFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PrescriptionDisplayFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface PrescriptionDisplayFragmentSubcomponent extends AndroidInjector<PrescriptionDisplayFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PrescriptionDisplayFragment> {}
    }
}
