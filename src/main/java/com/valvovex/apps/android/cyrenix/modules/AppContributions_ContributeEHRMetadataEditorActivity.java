/*
 * Registers a per-instance injector for EHRMetadataEditorActivity, so that Dagger's Android
 * dispatching injector can fill the activity's injected members from the component that installs
 * this module.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.activities.practitioner.EHRMetadataEditorActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Listing the subcomponent here makes it a child of whatever component includes this module, so it
 * can use that component's bindings.
 */
@dagger.Module(subcomponents = AppContributions_ContributeEHRMetadataEditorActivity.EHRMetadataEditorActivitySubcomponent.class)
public abstract class AppContributions_ContributeEHRMetadataEditorActivity {
    private AppContributions_ContributeEHRMetadataEditorActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(EHRMetadataEditorActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EHRMetadataEditorActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface EHRMetadataEditorActivitySubcomponent extends AndroidInjector<EHRMetadataEditorActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<EHRMetadataEditorActivity> {}
    }
}
