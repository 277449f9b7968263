/*
 * Provides a Dagger Android injector for TransferPatientDialogFragment. The module declares the
 * fragment's subcomponent and binds its factory into the map of injector factories, keyed by the
 * fragment's class. At injection time the class lookup yields this factory, and that factory
 * builds the subcomponent which injects the fragment.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.TransferPatientDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeTransferPatientDialogFragment.TransferPatientDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeTransferPatientDialogFragment {
    /**
     * Stops instantiation; Dagger needs only the module's annotations.
     */
    private AppContributions_ContributeTransferPatientDialogFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(TransferPatientDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TransferPatientDialogFragmentSubcomponent.Factory builder);

    /**
     * One subcomponent instance injects one fragment; the nested Factory creates it.
     */
    @Subcomponent
    public interface TransferPatientDialogFragmentSubcomponent extends AndroidInjector<TransferPatientDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<TransferPatientDialogFragment> {}
    }
}
