/*
 * Makes AddAttachmentDialogFragment injectable by declaring a child subcomponent and putting that
 * subcomponent's factory into a multibound map keyed by the fragment class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.AddAttachmentDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeAddAttachmentDialogFragment.AddAttachmentDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeAddAttachmentDialogFragment {
    private AppContributions_ContributeAddAttachmentDialogFragment() {
    }

    /**
     * Declares an alias with no body; Dagger supplies the Factory and rejects a second entry under
     * the same class key.
     */
    @Binds
    @IntoMap
    @ClassKey(AddAttachmentDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AddAttachmentDialogFragmentSubcomponent.Factory builder);

    /**
     * Lists no modules, so it resolves dependencies from its parent plus the fragment itself.
     */
    @Subcomponent
    public interface AddAttachmentDialogFragmentSubcomponent extends AndroidInjector<AddAttachmentDialogFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<AddAttachmentDialogFragment> {}
    }
}
