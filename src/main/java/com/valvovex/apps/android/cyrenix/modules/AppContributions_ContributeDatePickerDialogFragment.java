/*
 * Binds the subcomponent factory for DatePickerDialogFragment into the map of injector factories
 * keyed by class, so the date picker can be injected from the app graph.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.common.dialog.DatePickerDialogFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Contributes the injector for {@link DatePickerDialogFragment}.
 */
@Module(subcomponents = {
        AppContributions_ContributeDatePickerDialogFragment.DatePickerDialogFragmentSubcomponent.class
})
public abstract class AppContributions_ContributeDatePickerDialogFragment {
    private AppContributions_ContributeDatePickerDialogFragment() {}

    @Binds @IntoMap
    @ClassKey(DatePickerDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            DatePickerDialogFragmentSubcomponent.Factory factory
    );

    @Subcomponent
    public interface DatePickerDialogFragmentSubcomponent
            extends AndroidInjector<DatePickerDialogFragment> {
        /**
         * Each create call yields a fresh subcomponent for the one dialog instance passed in, and
         * nothing in this module keeps that subcomponent after injection.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<DatePickerDialogFragment> {}
    }
}
