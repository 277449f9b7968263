/*
 * Wires ChooseLanguageDialogFragment into Dagger's Android injection: it declares a subcomponent
 * that injects that dialog and puts the subcomponent's factory into a map keyed by the dialog's
 * class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.ChooseLanguageDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The subcomponent exists only once some component installs this module, and it then sees that
 * parent's bindings.
 */
@dagger.Module(subcomponents = AppContributions_ContributeChooseLanguageDialogFragment.ChooseLanguageDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeChooseLanguageDialogFragment {
    private AppContributions_ContributeChooseLanguageDialogFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(ChooseLanguageDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChooseLanguageDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface ChooseLanguageDialogFragmentSubcomponent extends AndroidInjector<ChooseLanguageDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ChooseLanguageDialogFragment> {}
    }
}
