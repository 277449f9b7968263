/*
 * Registers DocumentTemplateBuilderActivity for member injection by binding its subcomponent's
 * factory into the map of injector factories keyed by class.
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
 * Contributes the injector for {@link DocumentTemplateBuilderActivity}.
 */
@Module(subcomponents = {
        AppContributions_ContributeDocumentTemplateBuilderActivity.DocumentTemplateBuilderActivitySubcomponent.class
})
public abstract class AppContributions_ContributeDocumentTemplateBuilderActivity {
    private AppContributions_ContributeDocumentTemplateBuilderActivity() {}

    // Binding under the wildcard AndroidInjector.Factory<?> lets this entry share one map with the
    // factories for the fragments and dialogs registered by the other contribution modules.
    @Binds @IntoMap
    @ClassKey(DocumentTemplateBuilderActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            DocumentTemplateBuilderActivitySubcomponent.Factory factory
    );

    @Subcomponent
    public interface DocumentTemplateBuilderActivitySubcomponent
            extends AndroidInjector<DocumentTemplateBuilderActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<DocumentTemplateBuilderActivity> {}
    }
}
