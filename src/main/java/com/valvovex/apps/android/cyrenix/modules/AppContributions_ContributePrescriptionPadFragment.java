/*
 * Wires PrescriptionPadFragment into Dagger's Android injection with a subcomponent and a factory
 * bound under the fragment's class key.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.fragments.practitioner.PrescriptionPadFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributePrescriptionPadFragment.PrescriptionPadFragmentSubcomponent.class)
public abstract class AppContributions_ContributePrescriptionPadFragment {
    /**
     * The private constructor blocks creating an instance, since Dagger reads only the
     * annotations.
     */
    private AppContributions_ContributePrescriptionPadFragment() {
    }

    /**
     * A lookup in the map by the fragment's runtime class finds this factory, and without this
     * entry that fragment cannot be injected this way.
     */
    @Binds
    @IntoMap
    @ClassKey(PrescriptionPadFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PrescriptionPadFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface PrescriptionPadFragmentSubcomponent extends AndroidInjector<PrescriptionPadFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PrescriptionPadFragment> {}
    }
}
