/*
 * Registers ReceiveNDHMHealthIDOTPDialogFragment for Dagger's Android injection: a subcomponent
 * does its members injection, and that subcomponent's factory is bound under the dialog's class
 * key.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.dialogs.practitioner.ReceiveNDHMHealthIDOTPDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The subcomponent becomes a child of whichever component installs this module.
 */
@dagger.Module(subcomponents = AppContributions_ContributeReceiveNDHMHealthIDOTPDialogFragment.ReceiveNDHMHealthIDOTPDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeReceiveNDHMHealthIDOTPDialogFragment {
    private AppContributions_ContributeReceiveNDHMHealthIDOTPDialogFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(ReceiveNDHMHealthIDOTPDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ReceiveNDHMHealthIDOTPDialogFragmentSubcomponent.Factory builder);

    /**
     * Injection fills the dialog's injectable fields and methods from bindings inherited from the
     * parent component.
     */
    @Subcomponent
    public interface ReceiveNDHMHealthIDOTPDialogFragmentSubcomponent extends AndroidInjector<ReceiveNDHMHealthIDOTPDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ReceiveNDHMHealthIDOTPDialogFragment> {}
    }
}
