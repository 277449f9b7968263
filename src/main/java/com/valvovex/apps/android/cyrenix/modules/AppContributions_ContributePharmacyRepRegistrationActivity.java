/*
 * Registers PharmacyRepRegistrationActivity with Dagger: a subcomponent handles its members
 * injection, and that subcomponent's factory is bound in a map keyed by the activity's class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.PharmacyRepRegistrationActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributePharmacyRepRegistrationActivity.PharmacyRepRegistrationActivitySubcomponent.class)
public abstract class AppContributions_ContributePharmacyRepRegistrationActivity {
    private AppContributions_ContributePharmacyRepRegistrationActivity() {
    }

    /**
     * Dagger supplies the body; a duplicate entry for this class key in the same map fails the
     * build.
     */
    @Binds
    @IntoMap
    @ClassKey(PharmacyRepRegistrationActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PharmacyRepRegistrationActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface PharmacyRepRegistrationActivitySubcomponent extends AndroidInjector<PharmacyRepRegistrationActivity> {
        /**
         * Its create method takes the activity instance and returns the subcomponent bound to it.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PharmacyRepRegistrationActivity> {}
    }
}
