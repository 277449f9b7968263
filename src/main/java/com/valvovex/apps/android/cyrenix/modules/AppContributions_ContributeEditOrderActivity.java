/*
 * Lets EditOrderActivity be member-injected through Dagger Android by keying a subcomponent
 * factory under the activity's class in a multibound map.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.EditOrderActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeEditOrderActivity.EditOrderActivitySubcomponent.class)
public abstract class AppContributions_ContributeEditOrderActivity {
    private AppContributions_ContributeEditOrderActivity() {
    }

    /**
     * The key is matched against the exact runtime class of the instance, and a second binding
     * under the same key fails as a duplicate.
     */
    @Binds
    @IntoMap
    @ClassKey(EditOrderActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EditOrderActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface EditOrderActivitySubcomponent extends AndroidInjector<EditOrderActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<EditOrderActivity> {}
    }
}
