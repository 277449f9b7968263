/*
 * Makes EncounterPresetEditFragment injectable through Dagger Android by mapping its class to a
 * factory for a dedicated subcomponent.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.fragments.EncounterPresetEditFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeEncounterPresetEditFragment.EncounterPresetEditFragmentSubcomponent.class)
public abstract class AppContributions_ContributeEncounterPresetEditFragment {
    private AppContributions_ContributeEncounterPresetEditFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(EncounterPresetEditFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EncounterPresetEditFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface EncounterPresetEditFragmentSubcomponent extends AndroidInjector<EncounterPresetEditFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<EncounterPresetEditFragment> {}
    }
}
