/*
 * Routes member injection for HandshakeTokenPresenterActivity through Dagger Android: the
 * activity's class keys a map entry whose factory creates a subcomponent that injects it.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.HandshakeTokenPresenterActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeHandshakeTokenPresenterActivity.HandshakeTokenPresenterActivitySubcomponent.class)
public abstract class AppContributions_ContributeHandshakeTokenPresenterActivity {
    private AppContributions_ContributeHandshakeTokenPresenterActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(HandshakeTokenPresenterActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HandshakeTokenPresenterActivitySubcomponent.Factory builder);

    @Subcomponent
    public interface HandshakeTokenPresenterActivitySubcomponent extends AndroidInjector<HandshakeTokenPresenterActivity> {
        /**
         * The factory's create method takes the activity instance and exposes it as a binding
         * inside the subcomponent, so dependencies there may receive it.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<HandshakeTokenPresenterActivity> {}
    }
}
