/*
 * Declares a subcomponent that injects PharmacyRegistrationActivity and puts its factory into the
 * multibound map, under the activity's class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.PharmacyRegistrationActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributePharmacyRegistrationActivity.PharmacyRegistrationActivitySubcomponent.class)
public abstract class AppContributions_ContributePharmacyRegistrationActivity {
    /**
     * Dagger needs no instance of this class, and the private constructor blocks creating one.
     */
    private AppContributions_ContributePharmacyRegistrationActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(PharmacyRegistrationActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PharmacyRegistrationActivitySubcomponent.Factory builder);

    /**
     * The subcomponent injects members of an existing activity, using bindings inherited from the
     * parent component.
     */
    @Subcomponent
    public interface PharmacyRegistrationActivitySubcomponent extends AndroidInjector<PharmacyRegistrationActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PharmacyRegistrationActivity> {}
    }
}
