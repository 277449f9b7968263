/*
 * Lets Dagger Android inject SubmitCustomerSupportRequestDialogFragment. The module declares a
 * subcomponent for that fragment and puts the subcomponent's factory into the multibound map of
 * injector factories, under the fragment's class as key. When the fragment requests injection, the
 * lookup by its class reaches this factory.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.dialogs.practitioner.SubmitCustomerSupportRequestDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeSubmitCustomerSupportRequestDialogFragment.SubmitCustomerSupportRequestDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeSubmitCustomerSupportRequestDialogFragment {
    /**
     * Private so nobody constructs the module; only its annotated declarations matter.
     */
    private AppContributions_ContributeSubmitCustomerSupportRequestDialogFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(SubmitCustomerSupportRequestDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SubmitCustomerSupportRequestDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface SubmitCustomerSupportRequestDialogFragmentSubcomponent extends AndroidInjector<SubmitCustomerSupportRequestDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SubmitCustomerSupportRequestDialogFragment> {}
    }
}
