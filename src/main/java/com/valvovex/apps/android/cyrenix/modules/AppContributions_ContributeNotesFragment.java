/*
 * Lets Dagger inject NotesFragment by declaring a subcomponent for it and binding that
 * subcomponent's factory into the class-keyed factory map.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.fragments.practitioner.NotesFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AppContributions_ContributeNotesFragment.NotesFragmentSubcomponent.class
)
public abstract class AppContributions_ContributeNotesFragment {

    /**
     * The constructor is private and never called. The module is abstract, and Dagger reads only
     * its annotations and its abstract binding.
     */
    private AppContributions_ContributeNotesFragment() {
    }

    @Subcomponent
    public interface NotesFragmentSubcomponent
            extends AndroidInjector<NotesFragment> {

        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<NotesFragment> {

        }
    }

    /**
     * The key is NotesFragment.class, which is separate from the keys of the other note fragments'
     * modules.
     */
    @Binds
    @IntoMap
    @ClassKey(NotesFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NotesFragmentSubcomponent.Factory factory);
}
