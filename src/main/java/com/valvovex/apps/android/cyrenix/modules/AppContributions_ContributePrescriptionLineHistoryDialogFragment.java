/*
 * Registers PrescriptionLineHistoryDialogFragment for Dagger's Android injection: a subcomponent
 * injects the dialog, and its factory is entered in a multibound map under the dialog's class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.PrescriptionLineHistoryDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module takes effect only once a component installs it, and the subcomponent then sees that
 * component's bindings.
 */
@dagger.Module(subcomponents = AppContributions_ContributePrescriptionLineHistoryDialogFragment.PrescriptionLineHistoryDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributePrescriptionLineHistoryDialogFragment {
    private AppContributions_ContributePrescriptionLineHistoryDialogFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(PrescriptionLineHistoryDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PrescriptionLineHistoryDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface PrescriptionLineHistoryDialogFragmentSubcomponent extends AndroidInjector<PrescriptionLineHistoryDialogFragment> {
        /**
         * create takes the dialog instance and returns the subcomponent that fills its injectable
         * members.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PrescriptionLineHistoryDialogFragment> {}
    }
}
