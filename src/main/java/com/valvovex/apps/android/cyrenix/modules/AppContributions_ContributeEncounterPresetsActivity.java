/*
 * Registers EncounterPresetsActivity with Dagger Android's class-keyed injector map so the
 * activity can request member injection from the installing component.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.activities.EncounterPresetsActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeEncounterPresetsActivity.EncounterPresetsActivitySubcomponent.class)
public abstract class AppContributions_ContributeEncounterPresetsActivity {
    /**
     * The private constructor blocks instantiation of this holder of abstract declarations.
     */
    private AppContributions_ContributeEncounterPresetsActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(EncounterPresetsActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EncounterPresetsActivitySubcomponent.Factory builder);

    /**
     * Extending AndroidInjector gives this subcomponent an inject method for the activity, which
     * fills its injected fields and methods.
     */
    @Subcomponent
    public interface EncounterPresetsActivitySubcomponent extends AndroidInjector<EncounterPresetsActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<EncounterPresetsActivity> {}
    }
}
