/*
 * Makes ChoosePrescriberDialogFragment injectable: the subcomponent below is declared on this
 * module, and its factory is bound into the class-keyed map of injector factories so that a lookup
 * by the fragment's class yields it.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.ChoosePrescriberDialogFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Contributes the injector for {@link ChoosePrescriberDialogFragment}.
 */
@Module(subcomponents = {
        AppContributions_ContributeChoosePrescriberDialogFragment.ChoosePrescriberDialogFragmentSubcomponent.class
})
public abstract class AppContributions_ContributeChoosePrescriberDialogFragment {
    private AppContributions_ContributeChoosePrescriberDialogFragment() {}

    // The key is the exact fragment class; a second module keying the same class would be a
    // duplicate map key, which Dagger rejects at build time.
    @Binds @IntoMap
    @ClassKey(ChoosePrescriberDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ChoosePrescriberDialogFragmentSubcomponent.Factory factory
    );

    @Subcomponent
    public interface ChoosePrescriberDialogFragmentSubcomponent
            extends AndroidInjector<ChoosePrescriberDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ChoosePrescriberDialogFragment> {}
    }
}
