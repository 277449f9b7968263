/*
 * Registers PrescriptionPreviewFragment with Dagger by declaring its injecting subcomponent and
 * binding that subcomponent's factory into the class-keyed map.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.fragments.practitioner.PrescriptionPreviewFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributePrescriptionPreviewFragment.PrescriptionPreviewFragmentSubcomponent.class)
public abstract class AppContributions_ContributePrescriptionPreviewFragment {
    private AppContributions_ContributePrescriptionPreviewFragment() {
    }

    /**
     * Dagger supplies the body, and a duplicate entry for this class key in the same map fails the
     * build.
     */
    @Binds
    @IntoMap
    @ClassKey(PrescriptionPreviewFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PrescriptionPreviewFragmentSubcomponent.Factory builder);

    /**
     * The subcomponent only fills injectable members of a fragment that already exists and does
     * not construct one.
     */
    @Subcomponent
    public interface PrescriptionPreviewFragmentSubcomponent extends AndroidInjector<PrescriptionPreviewFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PrescriptionPreviewFragment> {}
    }
}
