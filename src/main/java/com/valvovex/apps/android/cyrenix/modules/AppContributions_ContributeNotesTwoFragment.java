/*
 * Lets Dagger inject NotesTwoFragment by declaring a subcomponent for it and entering that
 * subcomponent's factory in the class-keyed map.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.fragments.practitioner.NotesTwoFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AppContributions_ContributeNotesTwoFragment.NotesTwoFragmentSubcomponent.class
)
public abstract class AppContributions_ContributeNotesTwoFragment {

    /**
     * The constructor is private so the abstract module cannot be instantiated. Dagger needs no
     * instance for it.
     */
    private AppContributions_ContributeNotesTwoFragment() {
    }

    @Subcomponent
    public interface NotesTwoFragmentSubcomponent
            extends AndroidInjector<NotesTwoFragment> {

        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<NotesTwoFragment> {

        }
    }

    /**
     * This only rebinds the declared Factory under the wider AndroidInjector.Factory<?> type so it
     * matches the map's value type.
     */
    @Binds
    @IntoMap
    @ClassKey(NotesTwoFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NotesTwoFragmentSubcomponent.Factory factory);
}
