/*
 * Makes InvoiceActivity.UpdateQuantityDialogFragment injectable by adding its subcomponent factory
 * to Dagger Android's class-keyed injector map.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.activities.InvoiceActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeInvoiceActivity_UpdateQuantityDialogFragment.UpdateQuantityDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeInvoiceActivity_UpdateQuantityDialogFragment {
    /**
     * Blocks instantiation; the module only declares an abstract binding and a nested
     * subcomponent.
     */
    private AppContributions_ContributeInvoiceActivity_UpdateQuantityDialogFragment() {
    }

    /**
     * When the fragment is injected through the dispatching injector, that injector looks up this
     * exact class, calls the factory with the fragment, and injects it through the returned
     * subcomponent.
     */
    @Binds
    @IntoMap
    @ClassKey(InvoiceActivity.UpdateQuantityDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(UpdateQuantityDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface UpdateQuantityDialogFragmentSubcomponent extends AndroidInjector<InvoiceActivity.UpdateQuantityDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<InvoiceActivity.UpdateQuantityDialogFragment> {}
    }
}
