/*
 * Contributes an injector for EHREntryFormSelectorFragment by declaring its subcomponent and
 * binding that subcomponent's factory into the map of injector factories keyed by class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.fragments.practitioner.EHREntryFormSelectorFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Contributes the injector for {@link EHREntryFormSelectorFragment}.
 */
@Module(subcomponents = {
        AppContributions_ContributeEHREntryFormSelectorFragment.EHREntryFormSelectorFragmentSubcomponent.class
})
public abstract class AppContributions_ContributeEHREntryFormSelectorFragment {
    private AppContributions_ContributeEHREntryFormSelectorFragment() {}

    // The qualified parameter type resolves to the nested Factory below, which is exposed under
    // AndroidInjector.Factory<?> so it fits the shared map.
    @Binds @IntoMap
    @ClassKey(EHREntryFormSelectorFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            AppContributions_ContributeEHREntryFormSelectorFragment.EHREntryFormSelectorFragmentSubcomponent.Factory factory
    );

    @Subcomponent
    public interface EHREntryFormSelectorFragmentSubcomponent
            extends AndroidInjector<EHREntryFormSelectorFragment> {
        /**
         * create builds one subcomponent per fragment instance passed in.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<EHREntryFormSelectorFragment> {}
    }
}
