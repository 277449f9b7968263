/*
 * Makes CaptureSignatureDialogFragment injectable by giving it a child subcomponent and storing
 * that subcomponent's factory in the class-keyed map used for dispatch.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.CaptureSignatureDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeCaptureSignatureDialogFragment.CaptureSignatureDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeCaptureSignatureDialogFragment {
    /**
     * Private constructor blocks instantiation of this annotation-only module.
     */
    private AppContributions_ContributeCaptureSignatureDialogFragment() {
    }

    /**
     * The dispatching injector casts the wildcard factory back to the fragment type after looking
     * it up by class.
     */
    @Binds
    @IntoMap
    @ClassKey(CaptureSignatureDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CaptureSignatureDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface CaptureSignatureDialogFragmentSubcomponent extends AndroidInjector<CaptureSignatureDialogFragment> {
        /**
         * create is handed the fragment, which is injected right after.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CaptureSignatureDialogFragment> {}
    }
}
