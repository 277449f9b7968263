/*
 * Provides injection for EditTemplateParametersDialogFragment, a class nested in
 * DocumentTemplateBuilderActivity, by declaring a subcomponent for it and binding that
 * subcomponent's factory into the class-keyed injector map.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.activities.DocumentTemplateBuilderActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Contributes the injector for {@link DocumentTemplateBuilderActivity.EditTemplateParametersDialogFragment}.
 */
@Module(subcomponents = {
        AppContributions_ContributeDocumentTemplateBuilderActivity_EditTemplateParametersDialogFragment.EditTemplateParametersDialogFragmentSubcomponent.class
})
public abstract class AppContributions_ContributeDocumentTemplateBuilderActivity_EditTemplateParametersDialogFragment {
    // Never instantiated: every method here is abstract and read only by Dagger.
    private AppContributions_ContributeDocumentTemplateBuilderActivity_EditTemplateParametersDialogFragment() {}

    // Keyed by the nested dialog class, not the enclosing activity, so each has its own entry; a
    // second binding for the same key would fail the build as a duplicate map key.
    @Binds @IntoMap
    @ClassKey(DocumentTemplateBuilderActivity.EditTemplateParametersDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            EditTemplateParametersDialogFragmentSubcomponent.Factory factory
    );

    @Subcomponent
    public interface EditTemplateParametersDialogFragmentSubcomponent
            extends AndroidInjector<DocumentTemplateBuilderActivity.EditTemplateParametersDialogFragment> {
        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<DocumentTemplateBuilderActivity.EditTemplateParametersDialogFragment> {}
    }
}
