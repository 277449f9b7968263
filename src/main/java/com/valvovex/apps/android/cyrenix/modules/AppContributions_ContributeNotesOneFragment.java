/*
 * Hooks NotesOneFragment into Dagger's Android injection with its own subcomponent, whose factory
 * is contributed to the class-keyed injector factory map.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.fragments.practitioner.NotesOneFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AppContributions_ContributeNotesOneFragment.NotesOneFragmentSubcomponent.class
)
public abstract class AppContributions_ContributeNotesOneFragment {

    private AppContributions_ContributeNotesOneFragment() {
    }

    @Subcomponent
    public interface NotesOneFragmentSubcomponent
            extends AndroidInjector<NotesOneFragment> {

        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<NotesOneFragment> {

        }
    }

    /**
     * The key is NotesOneFragment.class only. NotesTwoFragment and NotesThreeFragment are entered
     * by their own modules under separate keys, so each maps to its own factory.
     */
    @Binds
    @IntoMap
    @ClassKey(NotesOneFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NotesOneFragmentSubcomponent.Factory factory);
}
