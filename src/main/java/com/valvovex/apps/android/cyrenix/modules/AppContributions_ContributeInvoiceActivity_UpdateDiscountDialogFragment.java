/*
 * Lets InvoiceActivity.UpdateDiscountDialogFragment receive member injection from Dagger Android
 * via a class-keyed subcomponent factory.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.activities.InvoiceActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The subcomponent becomes a child of whichever component installs this module, so it can use that
 * component's bindings as well as the fragment bound at creation.
 */
@dagger.Module(subcomponents = AppContributions_ContributeInvoiceActivity_UpdateDiscountDialogFragment.UpdateDiscountDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeInvoiceActivity_UpdateDiscountDialogFragment {
    private AppContributions_ContributeInvoiceActivity_UpdateDiscountDialogFragment() {
    }

    @Binds
    @IntoMap
    @ClassKey(InvoiceActivity.UpdateDiscountDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(UpdateDiscountDialogFragmentSubcomponent.Factory builder);

    /**
     * Its inject method fills the fragment's injected members.
     */
    @Subcomponent
    public interface UpdateDiscountDialogFragmentSubcomponent extends AndroidInjector<InvoiceActivity.UpdateDiscountDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<InvoiceActivity.UpdateDiscountDialogFragment> {}
    }
}
