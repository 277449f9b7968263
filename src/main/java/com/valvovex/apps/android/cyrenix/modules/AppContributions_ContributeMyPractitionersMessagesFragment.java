/*
 * Makes MyPractitionersMessagesFragment injectable by declaring a Dagger subcomponent for it and
 * adding that subcomponent's factory to the class-keyed injector factory map.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.fragments.patient.MyPractitionersMessagesFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AppContributions_ContributeMyPractitionersMessagesFragment.MyPractitionersMessagesFragmentSubcomponent.class
)
public abstract class AppContributions_ContributeMyPractitionersMessagesFragment {

    private AppContributions_ContributeMyPractitionersMessagesFragment() {
    }

    @Subcomponent
    public interface MyPractitionersMessagesFragmentSubcomponent
            extends AndroidInjector<MyPractitionersMessagesFragment> {

        /**
         * The factory's create takes the fragment instance and binds it into the subcomponent, so
         * bindings inside the subcomponent can depend on that fragment.
         */
        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<MyPractitionersMessagesFragment> {

        }
    }

    /**
     * The entry is keyed by the fragment class itself. A subclass would be a different key and
     * would not match this entry.
     */
    @Binds
    @IntoMap
    @ClassKey(MyPractitionersMessagesFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MyPractitionersMessagesFragmentSubcomponent.Factory factory);
}
