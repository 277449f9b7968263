/*
 * Declares the subcomponent that injects SelectAdditionalInstructionsDialogFragment and puts its
 * factory into the multibound map of injector factories, under that dialog's class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.dialogs.practitioner.SelectAdditionalInstructionsDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module takes effect only when a component installs it, and the subcomponent then inherits
 * that component's bindings.
 */
@dagger.Module(subcomponents = AppContributions_ContributeSelectAdditionalInstructionsDialogFragment.SelectAdditionalInstructionsDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeSelectAdditionalInstructionsDialogFragment {
    private AppContributions_ContributeSelectAdditionalInstructionsDialogFragment() {
    }

    /**
     * A lookup by the dialog's runtime class returns this factory, and without the entry the
     * dialog cannot be injected this way.
     */
    @Binds
    @IntoMap
    @ClassKey(SelectAdditionalInstructionsDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SelectAdditionalInstructionsDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface SelectAdditionalInstructionsDialogFragmentSubcomponent extends AndroidInjector<SelectAdditionalInstructionsDialogFragment> {
        /**
         * create takes the dialog and returns its subcomponent.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SelectAdditionalInstructionsDialogFragment> {}
    }
}
