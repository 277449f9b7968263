/*
 * Hooks ViewPatientNDHMHealthIDCardDialogFragment into Dagger Android injection. The module
 * declares a subcomponent for the fragment and binds the subcomponent's factory into the
 * multibound map of injector factories, keyed by the fragment's class. The dispatching injector
 * uses the fragment's class to find the factory that builds this subcomponent.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.dialogs.practitioner.ViewPatientNDHMHealthIDCardDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeViewPatientNDHMHealthIDCardDialogFragment.ViewPatientNDHMHealthIDCardDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeViewPatientNDHMHealthIDCardDialogFragment {
    /**
     * Private, so the module is only ever read by Dagger and never constructed.
     */
    private AppContributions_ContributeViewPatientNDHMHealthIDCardDialogFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(ViewPatientNDHMHealthIDCardDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ViewPatientNDHMHealthIDCardDialogFragmentSubcomponent.Factory builder);

    /**
     * The subcomponent injects this single fragment type; the Factory nested inside is what gets
     * bound into the map.
     */
    @Subcomponent
    public interface ViewPatientNDHMHealthIDCardDialogFragmentSubcomponent extends AndroidInjector<ViewPatientNDHMHealthIDCardDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ViewPatientNDHMHealthIDCardDialogFragment> {}
    }
}
