/*
 * Registers a dagger.android subcomponent and factory for the imported AlertDialogFragment, so an
 * instance of it can be injected through the class-keyed injector map.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.AlertDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeAlertDialogFragment.AlertDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeAlertDialogFragment {
    /**
     * Hidden constructor; the class exists only to carry annotations.
     */
    private AppContributions_ContributeAlertDialogFragment() {
    }

    /**
     * The key is the imported AlertDialogFragment, so a same-named class in another package is not
     * covered by this entry.
     */
    @Binds
    @IntoMap
    @ClassKey(AlertDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AlertDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface AlertDialogFragmentSubcomponent extends AndroidInjector<AlertDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<AlertDialogFragment> {}
    }
}
