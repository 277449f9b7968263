/*
 * Supplies member injection for CustomValueDialogFragment through a subcomponent whose factory is
 * entered into the parent's class-keyed map of injector factories.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.CustomValueDialogFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Contributes the injector for {@link CustomValueDialogFragment}.
 */
@Module(subcomponents = {
        AppContributions_ContributeCustomValueDialogFragment.CustomValueDialogFragmentSubcomponent.class
})
public abstract class AppContributions_ContributeCustomValueDialogFragment {
    private AppContributions_ContributeCustomValueDialogFragment() {}

    // Lookup is by the instance's exact class, so a subclass of CustomValueDialogFragment would
    // find no entry here and would need a binding of its own.
    @Binds @IntoMap
    @ClassKey(CustomValueDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            CustomValueDialogFragmentSubcomponent.Factory factory
    );

    @Subcomponent
    public interface CustomValueDialogFragmentSubcomponent
            extends AndroidInjector<CustomValueDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CustomValueDialogFragment> {}
    }
}
