/*
 * Contributes a Dagger injector for NotesThreeFragment. It consists of a subcomponent declared on
 * this module plus a map entry from the fragment class to that subcomponent's factory.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.fragments.practitioner.NotesThreeFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AppContributions_ContributeNotesThreeFragment.NotesThreeFragmentSubcomponent.class
)
public abstract class AppContributions_ContributeNotesThreeFragment {

    private AppContributions_ContributeNotesThreeFragment() {
    }

    /**
     * Each call to the factory's create yields a subcomponent bound to the one fragment passed in.
     * Its inject method accepts only NotesThreeFragment.
     */
    @Subcomponent
    public interface NotesThreeFragmentSubcomponent
            extends AndroidInjector<NotesThreeFragment> {

        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<NotesThreeFragment> {

        }
    }

    @Binds
    @IntoMap
    @ClassKey(NotesThreeFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NotesThreeFragmentSubcomponent.Factory factory);
}
