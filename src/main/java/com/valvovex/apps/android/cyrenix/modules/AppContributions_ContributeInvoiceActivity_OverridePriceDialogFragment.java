/*
 * Registers InvoiceActivity.OverridePriceDialogFragment for Dagger Android member injection by
 * keying a subcomponent factory under the nested class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.activities.InvoiceActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeInvoiceActivity_OverridePriceDialogFragment.OverridePriceDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeInvoiceActivity_OverridePriceDialogFragment {
    private AppContributions_ContributeInvoiceActivity_OverridePriceDialogFragment() {
    }

    /**
     * Keying on the nested class rather than InvoiceActivity keeps this entry separate from the
     * activity's own, so the fragment and its host get distinct subcomponents.
     */
    @Binds
    @IntoMap
    @ClassKey(InvoiceActivity.OverridePriceDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OverridePriceDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface OverridePriceDialogFragmentSubcomponent extends AndroidInjector<InvoiceActivity.OverridePriceDialogFragment> {
        /**
         * create binds the fragment instance into the subcomponent it returns.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<InvoiceActivity.OverridePriceDialogFragment> {}
    }
}
