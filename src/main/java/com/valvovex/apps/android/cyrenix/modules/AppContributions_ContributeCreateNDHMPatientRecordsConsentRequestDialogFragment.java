/*
 * Lets CreateNDHMPatientRecordsConsentRequestDialogFragment, a dialog from another package,
 * receive members from the app's graph: the module declares a subcomponent for it and binds that
 * subcomponent's factory into the class-keyed injector map.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.cyrenix.app.ui.android.dialogs.practitioner.CreateNDHMPatientRecordsConsentRequestDialogFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Contributes the injector for {@link CreateNDHMPatientRecordsConsentRequestDialogFragment}.
 */
@Module(subcomponents = {
        AppContributions_ContributeCreateNDHMPatientRecordsConsentRequestDialogFragment.CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponent.class
})
public abstract class AppContributions_ContributeCreateNDHMPatientRecordsConsentRequestDialogFragment {
    private AppContributions_ContributeCreateNDHMPatientRecordsConsentRequestDialogFragment() {}

    // @Binds adds no code path of its own; it only exposes the factory under the wider
    // AndroidInjector.Factory<?> type, so it can share one map with factories for other classes.
    @Binds @IntoMap
    @ClassKey(CreateNDHMPatientRecordsConsentRequestDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponent.Factory factory
    );

    @Subcomponent
    public interface CreateNDHMPatientRecordsConsentRequestDialogFragmentSubcomponent
            extends AndroidInjector<CreateNDHMPatientRecordsConsentRequestDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CreateNDHMPatientRecordsConsentRequestDialogFragment> {}
    }
}
