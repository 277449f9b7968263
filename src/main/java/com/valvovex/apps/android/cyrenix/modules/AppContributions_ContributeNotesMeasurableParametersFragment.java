/*
 * Makes NotesMeasurableParametersFragment injectable by Dagger. A subcomponent is declared for the
 * fragment, and its factory is added to the map keyed by fragment class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.fragments.practitioner.NotesMeasurableParametersFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AppContributions_ContributeNotesMeasurableParametersFragment.NotesMeasurableParametersFragmentSubcomponent.class
)
public abstract class AppContributions_ContributeNotesMeasurableParametersFragment {

    private AppContributions_ContributeNotesMeasurableParametersFragment() {
    }

    @Subcomponent
    public interface NotesMeasurableParametersFragmentSubcomponent
            extends AndroidInjector<NotesMeasurableParametersFragment> {

        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<NotesMeasurableParametersFragment> {

        }
    }

    @Binds
    @IntoMap
    @ClassKey(NotesMeasurableParametersFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NotesMeasurableParametersFragmentSubcomponent.Factory factory);
}
