/*
 * Registers EHREntryFormFragment for member injection: its subcomponent factory is bound into the
 * parent graph's class-keyed injector map.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.fragments.practitioner.EHREntryFormFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Contributes the injector for {@link EHREntryFormFragment}.
 */
@Module(subcomponents = {
        AppContributions_ContributeEHREntryFormFragment.EHREntryFormFragmentSubcomponent.class
})
public abstract class AppContributions_ContributeEHREntryFormFragment {
    private AppContributions_ContributeEHREntryFormFragment() {}

    // Dagger supplies the factory argument from the subcomponent listed in the module annotation.
    @Binds @IntoMap
    @ClassKey(EHREntryFormFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            EHREntryFormFragmentSubcomponent.Factory factory
    );

    // The fully qualified type in the extends clause names the same class as the import, so the
    // subcomponent and the ClassKey refer to one type.
    @Subcomponent
    public interface EHREntryFormFragmentSubcomponent
            extends AndroidInjector<com.cyrenix.app.ui.android.fragments.practitioner.EHREntryFormFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<com.cyrenix.app.ui.android.fragments.practitioner.EHREntryFormFragment> {}
    }
}
