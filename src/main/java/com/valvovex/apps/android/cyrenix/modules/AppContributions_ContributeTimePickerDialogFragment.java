/*
 * Gives TimePickerDialogFragment a Dagger Android injector. The module attaches a subcomponent for
 * the fragment and binds the subcomponent's factory into the class-keyed map of injector
 * factories. That map is how the fragment's injection request reaches this subcomponent.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.common.dialog.TimePickerDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeTimePickerDialogFragment.TimePickerDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeTimePickerDialogFragment {
    /**
     * Private: the module is never constructed, only read for its annotations.
     */
    private AppContributions_ContributeTimePickerDialogFragment() {
    }

    /**
     * The key TimePickerDialogFragment.class is how the dispatching injector finds this factory.
     */
    @Binds
    @IntoMap
    @ClassKey(TimePickerDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TimePickerDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface TimePickerDialogFragmentSubcomponent extends AndroidInjector<TimePickerDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<TimePickerDialogFragment> {}
    }
}
