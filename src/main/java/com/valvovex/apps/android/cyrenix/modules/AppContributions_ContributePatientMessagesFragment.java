/*
 * Declares a subcomponent that injects PatientMessagesFragment and binds its factory into a map
 * keyed by that fragment's class, for class-based injector lookup.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.fragments.PatientMessagesFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Listing the subcomponent here makes it a child of whichever component installs this module.
 */
@dagger.Module(subcomponents = AppContributions_ContributePatientMessagesFragment.PatientMessagesFragmentSubcomponent.class)
public abstract class AppContributions_ContributePatientMessagesFragment {
    private AppContributions_ContributePatientMessagesFragment() {
    }

    /**
     * The key is the exact class, so the lookup by runtime class matches only
     * PatientMessagesFragment instances.
     */
    @Binds
    @IntoMap
    @ClassKey(PatientMessagesFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PatientMessagesFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface PatientMessagesFragmentSubcomponent extends AndroidInjector<PatientMessagesFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PatientMessagesFragment> {}
    }
}
