/*
 * Makes OpenTemplateDialogFragment, nested in DocumentTemplateBuilderActivity, injectable by
 * contributing its subcomponent's factory to the parent's map of injector factories keyed by
 * class.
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
 * Contributes the injector for {@link DocumentTemplateBuilderActivity.OpenTemplateDialogFragment}.
 */
@Module(subcomponents = {
        AppContributions_ContributeDocumentTemplateBuilderActivity_OpenTemplateDialogFragment.OpenTemplateDialogFragmentSubcomponent.class
})
public abstract class AppContributions_ContributeDocumentTemplateBuilderActivity_OpenTemplateDialogFragment {
    private AppContributions_ContributeDocumentTemplateBuilderActivity_OpenTemplateDialogFragment() {}

    @Binds @IntoMap
    @ClassKey(DocumentTemplateBuilderActivity.OpenTemplateDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            OpenTemplateDialogFragmentSubcomponent.Factory factory
    );

    // Whatever the dialog's injected members need must be bound in this subcomponent or inherited
    // from its parent, or Dagger reports a missing binding when the graph is built.
    @Subcomponent
    public interface OpenTemplateDialogFragmentSubcomponent
            extends AndroidInjector<DocumentTemplateBuilderActivity.OpenTemplateDialogFragment> {
        /**
         * The factory's create receives the dialog itself, which then becomes available for
         * injection within the subcomponent.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<DocumentTemplateBuilderActivity.OpenTemplateDialogFragment> {}
    }
}
