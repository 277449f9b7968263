/*
 * Registers dagger.android injection for ChooseDocumentTemplateDialogFragment: the module declares
 * a subcomponent for one fragment instance and binds that subcomponent's factory into the map
 * keyed by fragment class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.ChooseDocumentTemplateDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeChooseDocumentTemplateDialogFragment.ChooseDocumentTemplateDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeChooseDocumentTemplateDialogFragment {
    private AppContributions_ContributeChooseDocumentTemplateDialogFragment() {
    }

    /**
     * Without this entry, injecting the fragment fails because no factory is found for its class.
     */
    @Binds
    @IntoMap
    @ClassKey(ChooseDocumentTemplateDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChooseDocumentTemplateDialogFragmentSubcomponent.Factory builder);

    /**
     * Declares no modules, so the fragment's dependencies must be bound in an ancestor component.
     */
    @Subcomponent
    public interface ChooseDocumentTemplateDialogFragmentSubcomponent extends AndroidInjector<ChooseDocumentTemplateDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ChooseDocumentTemplateDialogFragment> {}
    }
}
