/*
 * Adds ChooseEncounterPresetDialogFragment to the class-keyed map of injector factories by
 * declaring its subcomponent and binding that subcomponent's factory under the fragment class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.ChooseEncounterPresetDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeChooseEncounterPresetDialogFragment.ChooseEncounterPresetDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeChooseEncounterPresetDialogFragment {
    private AppContributions_ContributeChooseEncounterPresetDialogFragment() {
    }

    /**
     * The binding is an alias only; Dagger generates the Factory and places it in the map.
     */
    @Binds
    @IntoMap
    @ClassKey(ChooseEncounterPresetDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChooseEncounterPresetDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface ChooseEncounterPresetDialogFragmentSubcomponent extends AndroidInjector<ChooseEncounterPresetDialogFragment> {
        /**
         * create binds the passed fragment as an instance inside the new subcomponent, which then
         * injects its members.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ChooseEncounterPresetDialogFragment> {}
    }
}
