/*
 * Wires DocumentPreviewActivity into dagger.android injection: its subcomponent factory goes into
 * the class-keyed injector map under the activity's class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.activities.DocumentPreviewActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Contributes the injector for {@link DocumentPreviewActivity}.
 */
@Module(subcomponents = AppContributions_ContributeDocumentPreviewActivity.DocumentPreviewActivitySubcomponent.class)
public abstract class AppContributions_ContributeDocumentPreviewActivity {
    private AppContributions_ContributeDocumentPreviewActivity() {}

    @Binds @IntoMap
    @ClassKey(DocumentPreviewActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            DocumentPreviewActivitySubcomponent.Factory factory
    );

    /**
     * Calling inject on this subcomponent with the activity sets the activity's injected fields
     * and methods from the subcomponent's graph, including bindings inherited from the parent.
     */
    @Subcomponent
    public interface DocumentPreviewActivitySubcomponent extends AndroidInjector<DocumentPreviewActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<DocumentPreviewActivity> {}
    }
}
