/*
 * Ties ConfirmDialogFragment into dagger.android injection by binding the factory of its own
 * subcomponent into the parent's map of injector factories keyed by class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.ConfirmDialogFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Contributes the injector for {@link ConfirmDialogFragment}.
 */
@Module(subcomponents = {
        AppContributions_ContributeConfirmDialogFragment.ConfirmDialogFragmentSubcomponent.class
})
public abstract class AppContributions_ContributeConfirmDialogFragment {
    private AppContributions_ContributeConfirmDialogFragment() {}

    @Binds @IntoMap
    @ClassKey(ConfirmDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ConfirmDialogFragmentSubcomponent.Factory factory
    );

    @Subcomponent
    public interface ConfirmDialogFragmentSubcomponent
            extends AndroidInjector<ConfirmDialogFragment> {
        /**
         * Its create method receives the dialog instance and returns the subcomponent whose inject
         * call then sets the dialog's injected fields.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ConfirmDialogFragment> {}
    }
}
