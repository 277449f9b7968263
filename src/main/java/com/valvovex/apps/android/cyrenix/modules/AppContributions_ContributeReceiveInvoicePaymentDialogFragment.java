/*
 * Declares a Dagger subcomponent for ReceiveInvoicePaymentDialogFragment and binds its factory
 * into the map of injector factories, keyed by the dialog's class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.ReceiveInvoicePaymentDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeReceiveInvoicePaymentDialogFragment.ReceiveInvoicePaymentDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeReceiveInvoicePaymentDialogFragment {
    /**
     * Dagger reads only the annotations, so no instance is needed, and the private constructor
     * blocks creating one.
     */
    private AppContributions_ContributeReceiveInvoicePaymentDialogFragment() {
    }

    /**
     * The key is the exact class, so only ReceiveInvoicePaymentDialogFragment instances match it
     * when the map is looked up by runtime class.
     */
    @Binds
    @IntoMap
    @ClassKey(ReceiveInvoicePaymentDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ReceiveInvoicePaymentDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface ReceiveInvoicePaymentDialogFragmentSubcomponent extends AndroidInjector<ReceiveInvoicePaymentDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ReceiveInvoicePaymentDialogFragment> {}
    }
}
