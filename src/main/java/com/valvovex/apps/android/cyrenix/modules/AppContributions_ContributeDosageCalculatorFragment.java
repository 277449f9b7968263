/*
 * Wires DosageCalculatorFragment into the dagger.android map of injector factories keyed by class,
 * through a subcomponent declared and bound here.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.DosageCalculatorFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Contributes the injector for {@link DosageCalculatorFragment}.
 */
@Module(subcomponents = {
        AppContributions_ContributeDosageCalculatorFragment.DosageCalculatorFragmentSubcomponent.class
})
public abstract class AppContributions_ContributeDosageCalculatorFragment {
    // Never instantiated; Dagger only reads the abstract binding.
    private AppContributions_ContributeDosageCalculatorFragment() {}

    // Without this entry, asking the dispatching injector to inject a DosageCalculatorFragment
    // would fail, because no factory would be found for its class.
    @Binds @IntoMap
    @ClassKey(DosageCalculatorFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            DosageCalculatorFragmentSubcomponent.Factory factory
    );

    @Subcomponent
    public interface DosageCalculatorFragmentSubcomponent
            extends AndroidInjector<DosageCalculatorFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<DosageCalculatorFragment> {}
    }
}
