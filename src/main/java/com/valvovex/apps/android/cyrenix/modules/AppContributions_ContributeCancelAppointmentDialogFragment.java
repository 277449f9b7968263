/*
 * Declares the dagger.android wiring for CancelAppointmentDialogFragment: a subcomponent that
 * injects one fragment and a map binding that exposes its factory under the fragment class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.CancelAppointmentDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeCancelAppointmentDialogFragment.CancelAppointmentDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeCancelAppointmentDialogFragment {
    private AppContributions_ContributeCancelAppointmentDialogFragment() {
    }

    /**
     * Dagger forbids two map entries with the same key, so this fragment class may be contributed
     * only once per map.
     */
    @Binds
    @IntoMap
    @ClassKey(CancelAppointmentDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CancelAppointmentDialogFragmentSubcomponent.Factory builder);

    /**
     * Bindings come from the parent component, since the subcomponent lists no modules.
     */
    @Subcomponent
    public interface CancelAppointmentDialogFragmentSubcomponent extends AndroidInjector<CancelAppointmentDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CancelAppointmentDialogFragment> {}
    }
}
