/*
 * Binds a subcomponent factory for EncounterPresetsSearchFragment into the map Dagger Android uses
 * to inject framework objects by class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.fragments.EncounterPresetsSearchFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Naming the subcomponent here attaches it to the component that installs this module; without
 * that, the factory type aliased below would have no binding.
 */
@dagger.Module(subcomponents = AppContributions_ContributeEncounterPresetsSearchFragment.EncounterPresetsSearchFragmentSubcomponent.class)
public abstract class AppContributions_ContributeEncounterPresetsSearchFragment {
    private AppContributions_ContributeEncounterPresetsSearchFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(EncounterPresetsSearchFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EncounterPresetsSearchFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface EncounterPresetsSearchFragmentSubcomponent extends AndroidInjector<EncounterPresetsSearchFragment> {
        /**
         * The dispatching injector calls create on each injection request, passing in the
         * fragment.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<EncounterPresetsSearchFragment> {}
    }
}
