/*
 * Contributes an injector for EditTemplateParametersDialogFragment: the fragment's class keys a
 * multibound map entry, and the dispatching injector uses that entry to build a subcomponent and
 * inject the fragment.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.EditTemplateParametersDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeEditTemplateParametersDialogFragment.EditTemplateParametersDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeEditTemplateParametersDialogFragment {
    private AppContributions_ContributeEditTemplateParametersDialogFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(EditTemplateParametersDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EditTemplateParametersDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface EditTemplateParametersDialogFragmentSubcomponent extends AndroidInjector<EditTemplateParametersDialogFragment> {
        /**
         * create receives the fragment itself and binds it into the subcomponent, so bindings
         * inside it can depend on that instance.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<EditTemplateParametersDialogFragment> {}
    }
}
