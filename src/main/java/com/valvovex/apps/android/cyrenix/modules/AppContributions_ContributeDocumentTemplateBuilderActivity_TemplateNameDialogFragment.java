/*
 * Registers an injector for TemplateNameDialogFragment, nested in DocumentTemplateBuilderActivity,
 * by placing its subcomponent factory into the class-keyed map that the dispatching injector
 * consults.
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
 * Contributes the injector for {@link DocumentTemplateBuilderActivity.TemplateNameDialogFragment}.
 */
@Module(subcomponents = {
        AppContributions_ContributeDocumentTemplateBuilderActivity_TemplateNameDialogFragment.TemplateNameDialogFragmentSubcomponent.class
})
public abstract class AppContributions_ContributeDocumentTemplateBuilderActivity_TemplateNameDialogFragment {
    private AppContributions_ContributeDocumentTemplateBuilderActivity_TemplateNameDialogFragment() {}

    // The ClassKey must match the dialog's exact runtime class, because the map lookup uses that
    // class; subclasses need their own entries.
    @Binds @IntoMap
    @ClassKey(DocumentTemplateBuilderActivity.TemplateNameDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            TemplateNameDialogFragmentSubcomponent.Factory factory
    );

    // Extending AndroidInjector gives the subcomponent a single inject method that fills the
    // dialog's injected members.
    @Subcomponent
    public interface TemplateNameDialogFragmentSubcomponent
            extends AndroidInjector<DocumentTemplateBuilderActivity.TemplateNameDialogFragment> {
        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<DocumentTemplateBuilderActivity.TemplateNameDialogFragment> {}
    }
}
