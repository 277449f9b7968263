/*
 * Declares a child subcomponent for ChooseContentDialogFragment and binds its factory into the
 * multibound injector map keyed by that fragment class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.ChooseContentDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The subcomponent listed here becomes a child of the including component and inherits its
 * bindings.
 */
@dagger.Module(subcomponents = AppContributions_ContributeChooseContentDialogFragment.ChooseContentDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeChooseContentDialogFragment {
    private AppContributions_ContributeChooseContentDialogFragment() {
    }

    /**
     * The key must be this exact fragment class; a duplicate key elsewhere in the same map is
     * rejected by Dagger.
     */
    @Binds
    @IntoMap
    @ClassKey(ChooseContentDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChooseContentDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface ChooseContentDialogFragmentSubcomponent extends AndroidInjector<ChooseContentDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ChooseContentDialogFragment> {}
    }
}
