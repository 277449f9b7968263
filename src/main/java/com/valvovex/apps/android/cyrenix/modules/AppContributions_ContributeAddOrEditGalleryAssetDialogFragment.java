/*
 * Wires AddOrEditGalleryAssetDialogFragment into dagger.android: the subcomponent declared here
 * injects one fragment instance, and its factory is published in the parent's map under the
 * fragment's class.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.dialogs.AddOrEditGalleryAssetDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AppContributions_ContributeAddOrEditGalleryAssetDialogFragment.AddOrEditGalleryAssetDialogFragmentSubcomponent.class)
public abstract class AppContributions_ContributeAddOrEditGalleryAssetDialogFragment {
    private AppContributions_ContributeAddOrEditGalleryAssetDialogFragment() {
    }

    /**
     * The value type is a wildcard so factories for unrelated target classes can share one map.
     */
    @Binds
    @IntoMap
    @ClassKey(AddOrEditGalleryAssetDialogFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AddOrEditGalleryAssetDialogFragmentSubcomponent.Factory builder);

    @Subcomponent
    public interface AddOrEditGalleryAssetDialogFragmentSubcomponent extends AndroidInjector<AddOrEditGalleryAssetDialogFragment> {
        /**
         * create receives the fragment being injected, and that instance is then available as a
         * binding inside the subcomponent.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<AddOrEditGalleryAssetDialogFragment> {}
    }
}
