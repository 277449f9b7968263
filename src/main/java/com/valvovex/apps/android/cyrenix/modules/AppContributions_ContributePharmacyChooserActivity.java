/*
 * Wires PharmacyChooserActivity into Dagger's Android injection: it declares an injecting
 * subcomponent and binds its factory into a class-keyed map.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.PharmacyChooserActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Naming the subcomponent here makes it a child of whichever component installs this module.
 */
@dagger.Module(subcomponents = AppContributions_ContributePharmacyChooserActivity.PharmacyChooserActivitySubcomponent.class)
public abstract class AppContributions_ContributePharmacyChooserActivity {
    private AppContributions_ContributePharmacyChooserActivity() {
    }

    /**
     * A lookup in that map by the activity's runtime class returns this factory.
     */
    @Binds
    @IntoMap
    @ClassKey(PharmacyChooserActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PharmacyChooserActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface PharmacyChooserActivitySubcomponent extends AndroidInjector<PharmacyChooserActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PharmacyChooserActivity> {}
    }
}
