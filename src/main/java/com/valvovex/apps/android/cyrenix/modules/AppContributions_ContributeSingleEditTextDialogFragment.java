/*
 * Registers an injector for SingleEditTextDialogFragment with Dagger Android. The module names its
 * subcomponent, and it binds that subcomponent's factory into the map of injector factories, keyed
 * by the fragment's class. A dispatching injector can then find that factory and build the
 * subcomponent when the fragment asks to be injected.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.SingleEditTextDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeSingleEditTextDialogFragment.SingleEditTextDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeSingleEditTextDialogFragment {
    /**
     * The private constructor keeps this abstract module from being instantiated; Dagger reads
     * only its annotations.
     */
    private AppContributions_ContributeSingleEditTextDialogFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(SingleEditTextDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SingleEditTextDialogFragmentSubcomponent.Factory builder);

    /**
     * The subcomponent's single duty is to inject SingleEditTextDialogFragment.
     */
    @Subcomponent
    public interface SingleEditTextDialogFragmentSubcomponent extends AndroidInjector<SingleEditTextDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SingleEditTextDialogFragment> {}
    }
}
