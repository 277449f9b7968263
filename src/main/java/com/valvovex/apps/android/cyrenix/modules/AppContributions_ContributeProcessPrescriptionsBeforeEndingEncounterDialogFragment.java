/*
 * Hooks ProcessPrescriptionsBeforeEndingEncounterDialogFragment into Dagger's Android injection: a
 * subcomponent injects the dialog, and its factory is bound into the multibound map under the
 * dialog's class, so lookup by runtime type finds it.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.ProcessPrescriptionsBeforeEndingEncounterDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Nothing here is active until a component installs this module, and the subcomponent then becomes
 * that component's child and uses its bindings.
 */
@dagger.Module(subcomponents = AppContributions_ContributeProcessPrescriptionsBeforeEndingEncounterDialogFragment.ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeProcessPrescriptionsBeforeEndingEncounterDialogFragment {
    private AppContributions_ContributeProcessPrescriptionsBeforeEndingEncounterDialogFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(ProcessPrescriptionsBeforeEndingEncounterDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface ProcessPrescriptionsBeforeEndingEncounterDialogFragmentSubcomponent extends AndroidInjector<ProcessPrescriptionsBeforeEndingEncounterDialogFragment> {
        /**
         * create receives the dialog instance and returns the subcomponent bound to that instance.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ProcessPrescriptionsBeforeEndingEncounterDialogFragment> {}
    }
}
