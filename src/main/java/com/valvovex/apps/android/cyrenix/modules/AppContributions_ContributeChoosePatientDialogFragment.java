/*
 * Registers a per-instance injector for ChoosePatientDialogFragment. The nested subcomponent's
 * factory goes into the parent graph's class-keyed map of injector factories, where a dispatching
 * injector finds it by the fragment's class and uses it to build a subcomponent that fills the
 * fragment's injected members.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.ChoosePatientDialogFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Contributes the injector for {@link ChoosePatientDialogFragment}.
 */
@Module(subcomponents = {
        AppContributions_ContributeChoosePatientDialogFragment.ChoosePatientDialogFragmentSubcomponent.class
})
public abstract class AppContributions_ContributeChoosePatientDialogFragment {
    // Private because the module holds only abstract binding methods, so Dagger never needs an
    // instance of it.
    private AppContributions_ContributeChoosePatientDialogFragment() {}

    @Binds @IntoMap
    @ClassKey(ChoosePatientDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ChoosePatientDialogFragmentSubcomponent.Factory factory
    );

    @Subcomponent
    public interface ChoosePatientDialogFragmentSubcomponent
            extends AndroidInjector<ChoosePatientDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ChoosePatientDialogFragment> {}
    }
}
