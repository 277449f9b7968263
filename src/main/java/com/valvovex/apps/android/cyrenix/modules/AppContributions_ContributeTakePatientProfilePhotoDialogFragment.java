/*
 * Wires TakePatientProfilePhotoDialogFragment into Dagger Android injection. A subcomponent
 * dedicated to the fragment is declared on the module, and its factory is bound into the map of
 * injector factories under the fragment's class. When the fragment is injected, its class selects
 * this factory, which builds the subcomponent.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.dialogs.practitioner.TakePatientProfilePhotoDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeTakePatientProfilePhotoDialogFragment.TakePatientProfilePhotoDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeTakePatientProfilePhotoDialogFragment {
    /**
     * The private constructor blocks instantiation of the module.
     */
    private AppContributions_ContributeTakePatientProfilePhotoDialogFragment() {
    }

    /**
     * Both the map key and the subcomponent's type argument name the same fragment class; they
     * must agree, or the lookup would hand out the wrong injector.
     */
    @Binds
    @IntoMap
    @ClassKey(TakePatientProfilePhotoDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TakePatientProfilePhotoDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface TakePatientProfilePhotoDialogFragmentSubcomponent extends AndroidInjector<TakePatientProfilePhotoDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<TakePatientProfilePhotoDialogFragment> {}
    }
}
