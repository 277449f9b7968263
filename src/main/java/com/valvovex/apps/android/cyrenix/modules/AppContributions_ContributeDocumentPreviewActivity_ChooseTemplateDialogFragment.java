/*
 * Contributes an injector for the dialog nested inside DocumentPreviewActivity, registered
 * separately from the activity's own and keyed by the nested class, so the dialog can be injected
 * on its own.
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
 * Contributes the injector for {@link DocumentPreviewActivity.ChooseTemplateDialogFragment}.
 */
@Module(subcomponents = {
        AppContributions_ContributeDocumentPreviewActivity_ChooseTemplateDialogFragment.ChooseTemplateDialogFragmentSubcomponent.class
})
public abstract class AppContributions_ContributeDocumentPreviewActivity_ChooseTemplateDialogFragment {
    private AppContributions_ContributeDocumentPreviewActivity_ChooseTemplateDialogFragment() {}

    // The nested class is its own map key, distinct from DocumentPreviewActivity, so the
    // activity's entry never serves the dialog and the dialog's entry never serves the activity.
    @Binds @IntoMap
    @ClassKey(DocumentPreviewActivity.ChooseTemplateDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            ChooseTemplateDialogFragmentSubcomponent.Factory factory
    );

    @Subcomponent
    public interface ChooseTemplateDialogFragmentSubcomponent
            extends AndroidInjector<DocumentPreviewActivity.ChooseTemplateDialogFragment> {
        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<DocumentPreviewActivity.ChooseTemplateDialogFragment> {}
    }
}
