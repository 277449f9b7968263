/*
 * Publishes a subcomponent factory for ChooseColorDialogFragment in the dagger.android map, so the
 * fragment can be injected through its class key.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.ChooseColorDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeChooseColorDialogFragment.ChooseColorDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeChooseColorDialogFragment {
    private AppContributions_ContributeChooseColorDialogFragment() {
    }

    /**
     * The parameter is the subcomponent's Factory, exposed to the map under the wider wildcard
     * type.
     */
    @Binds
    @IntoMap
    @ClassKey(ChooseColorDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChooseColorDialogFragmentSubcomponent.Factory builder);

    /**
     * Each created instance injects exactly one fragment and is not kept afterwards.
     */
    @Subcomponent
    public interface ChooseColorDialogFragmentSubcomponent extends AndroidInjector<ChooseColorDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ChooseColorDialogFragment> {}
    }
}
