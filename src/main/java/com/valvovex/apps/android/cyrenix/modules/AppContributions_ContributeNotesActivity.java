/*
 * Contributes a Dagger subcomponent for NotesActivity and enters its factory in the map of
 * injector factories keyed by class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.activities.practitioner.NotesActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AppContributions_ContributeNotesActivity.NotesActivitySubcomponent.class
)
public abstract class AppContributions_ContributeNotesActivity {

    private AppContributions_ContributeNotesActivity() {
    }

    @Subcomponent
    public interface NotesActivitySubcomponent
            extends AndroidInjector<NotesActivity> {

        @Subcomponent.Factory
        interface Factory
                extends AndroidInjector.Factory<NotesActivity> {

        }
    }

    @Binds
    @IntoMap
    @ClassKey(NotesActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NotesActivitySubcomponent.Factory factory);
}
