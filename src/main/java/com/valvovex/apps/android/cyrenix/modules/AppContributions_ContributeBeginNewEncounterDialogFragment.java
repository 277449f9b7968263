/*
 * Adds BeginNewEncounterDialogFragment to the dagger.android injector map: the subcomponent
 * injects one fragment, and its factory is stored under the fragment class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.BeginNewEncounterDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The subcomponents attribute makes the subcomponent a child of whatever component includes this
 * module, which lets it see that component's bindings.
 */
@dagger.Module(subcomponents = AppContributions_ContributeBeginNewEncounterDialogFragment.BeginNewEncounterDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeBeginNewEncounterDialogFragment {
    private AppContributions_ContributeBeginNewEncounterDialogFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(BeginNewEncounterDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BeginNewEncounterDialogFragmentSubcomponent.Factory builder);

    /**
     * It declares no modules of its own, so anything the fragment needs must be bound in an
     * ancestor component.
     */
    @Subcomponent
    public interface BeginNewEncounterDialogFragmentSubcomponent extends AndroidInjector<BeginNewEncounterDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<BeginNewEncounterDialogFragment> {}
    }
}
