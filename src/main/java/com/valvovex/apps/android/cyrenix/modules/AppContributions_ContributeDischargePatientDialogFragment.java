/*
 * Registers an injector for DischargePatientDialogFragment by putting its subcomponent's factory
 * into the parent graph's map of injector factories keyed by class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.DischargePatientDialogFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Contributes the injector for {@link DischargePatientDialogFragment}.
 */
@Module(subcomponents = {
        AppContributions_ContributeDischargePatientDialogFragment.DischargePatientDialogFragmentSubcomponent.class
})
public abstract class AppContributions_ContributeDischargePatientDialogFragment {
    // Never instantiated; Dagger only reads the abstract binding.
    private AppContributions_ContributeDischargePatientDialogFragment() {}

    // Dagger supplies the Factory parameter from the subcomponent declaration below; this method
    // only re-types it for the map.
    @Binds @IntoMap
    @ClassKey(DischargePatientDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            DischargePatientDialogFragmentSubcomponent.Factory factory
    );

    @Subcomponent
    public interface DischargePatientDialogFragmentSubcomponent
            extends AndroidInjector<DischargePatientDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<DischargePatientDialogFragment> {}
    }
}
