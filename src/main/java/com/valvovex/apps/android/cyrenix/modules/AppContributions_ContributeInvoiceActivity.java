/*
 * Registers InvoiceActivity for Dagger Android member injection through a class-keyed subcomponent
 * factory.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.activities.InvoiceActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Nested classes of InvoiceActivity are keyed separately, since lookup uses the exact class of the
 * instance being injected.
 */
@dagger.Module(subcomponents = AppContributions_ContributeInvoiceActivity.InvoiceActivitySubcomponent.class)
public abstract class AppContributions_ContributeInvoiceActivity {
    private AppContributions_ContributeInvoiceActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(InvoiceActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(InvoiceActivitySubcomponent.Factory builder);

    /**
     * Carries no scope annotation; the dispatching injector makes a new one for each activity it
     * injects.
     */
    @Subcomponent
    public interface InvoiceActivitySubcomponent extends AndroidInjector<InvoiceActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<InvoiceActivity> {}
    }
}
