/*
 * Gives ChooseNetworkPatientDialogFragment its own Dagger subcomponent and binds that
 * subcomponent's factory into the map of injector factories, under the dialog's class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.ChooseNetworkPatientDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeChooseNetworkPatientDialogFragment.ChooseNetworkPatientDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeChooseNetworkPatientDialogFragment {
    /**
     * Dagger reads only the annotations, so no instance is needed, and the private constructor
     * blocks creating one.
     */
    private AppContributions_ContributeChooseNetworkPatientDialogFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(ChooseNetworkPatientDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChooseNetworkPatientDialogFragmentSubcomponent.Factory builder);

    /**
     * The subcomponent does members injection only, filling the dialog's injectable fields and
     * methods from bindings inherited from the parent component.
     */
    @Subcomponent
    public interface ChooseNetworkPatientDialogFragmentSubcomponent extends AndroidInjector<ChooseNetworkPatientDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ChooseNetworkPatientDialogFragment> {}
    }
}
