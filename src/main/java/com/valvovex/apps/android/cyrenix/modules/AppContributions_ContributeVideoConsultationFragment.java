/*
 * Registers VideoConsultationFragment for Dagger Android injection. The module declares a
 * subcomponent for the fragment and binds that subcomponent's factory into the injector-factory
 * map under the fragment's class. The fragment's request for injection is answered by looking up
 * its class in that map.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.fragments.common.videoconsultation.VideoConsultationFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeVideoConsultationFragment.VideoConsultationFragmentSubcomponent.class)
public abstract class AppContributions_ContributeVideoConsultationFragment {
    /**
     * The module is abstract and never instantiated.
     */
    private AppContributions_ContributeVideoConsultationFragment() {
    }

    /**
     * The map entry's key must be the exact fragment class, because lookup is by that class.
     */
    @Binds
    @IntoMap
    @ClassKey(VideoConsultationFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VideoConsultationFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface VideoConsultationFragmentSubcomponent extends AndroidInjector<VideoConsultationFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<VideoConsultationFragment> {}
    }
}
